#!/usr/bin/env bash
# Makes MariaDB ready for Bubba: installs Debian's server when missing, starts it, loads the
# schema and lets root log in over TCP with the password of Bubba's settings. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")"

if ! dpkg -s mariadb-server >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
	service mariadb start
fi

mariadb < src/main/resources/bubbaj.sql
mariadb -e "ALTER USER 'root'@'localhost' IDENTIFIED VIA mysql_native_password USING PASSWORD('changeme') OR unix_socket;"
