-- Schema of the Bubba server: the users that registration stores and login reads.
CREATE DATABASE IF NOT EXISTS bubbaj;

CREATE TABLE IF NOT EXISTS bubbaj.server_users (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	username VARCHAR(50) NOT NULL,
	password VARCHAR(100) NOT NULL,
	figure VARCHAR(255) NOT NULL DEFAULT '',
	gender CHAR(1) NOT NULL DEFAULT 'M',
	coins INT NOT NULL DEFAULT 0,
	motto VARCHAR(100) NOT NULL DEFAULT '',
	console_motto VARCHAR(100) NOT NULL DEFAULT '',
	game_movies INT NOT NULL DEFAULT 0,
	films INT NOT NULL DEFAULT 0,
	email VARCHAR(100) NOT NULL DEFAULT '',
	date VARCHAR(20) NOT NULL DEFAULT ''
);
