package com.norvovia.bubba;

import com.norvovia.bubba.habbohotel.game.Game;
import com.norvovia.bubba.habbohotel.messages.RequestMessages;
import com.norvovia.bubba.network.ConnectionListener;
import com.norvovia.bubba.storage.DatabaseManager;

import java.util.Hashtable;
import java.util.logging.Logger;

/** 
 * Main class of the Bubba Server (Habbo V18 Server).
 * 
 * This class holds the core managers of the server.
 */
public class Bubba {
	
	/**
	 * Hotel Main Logger.
	 */
	static final Logger LOGGER = Logger.getGlobal();
	
	/**
	 * Settings required for the server to work.
	 */
	static final Hashtable<String, String> CONFIGURATION_SETTINGS = new Hashtable<String, String>() {

		/** Default Serial Version UID. */
		private static final long serialVersionUID = 1L;

		{
			put("com.bubba.ip", "127.0.0.1"); 
			put("com.bubba.port", "3232");
			put("jdbc.bubba.host", "localhost");
			put("jdbc.bubba.database", "bubbaj");
			put("jdbc.bubba.username", "root");
			put("jdbc.bubba.password", "changeme");
			put("module.bubba.welcomemessage", "Welcome to the hotel. Bubba Emulator V18.\n- Quorvin: Main Developer.");
			put("module.bubba.dbgmode", "1");
		}
	};
	
	/** Server listening for incoming connections. */
	private static ConnectionListener connectionListener;
	
	/** Manager receiving the Habbo request messages. */
	private static RequestMessages requestMessagesManager;
	
	/** Database manager, hands out database connections. */
	private static DatabaseManager databaseManager;
	
	/** Game manager holding the hotel state. */
	private static Game gameManager;
	
	/** 
	 * Initialize the Bubba Environment Resources.
	 */
	public static void initializeEmulator() {
		System.out.println(
				"		 ____         ___   ___         \n" + 
				"		|  _ \\       / _ \\ / _ \\        \n" + 
				"		| |_) )_   _| |_) ) |_) ) __  __\n" + 
				"		|  _ (| | | |  _ <|  _ < /  \\/ /\n" + 
				"		| |_) ) |_| | |_) ) |_) | ()  < \n" + 
				"		|____/ \\___/|  __/|  __/ \\__/\\_\\\n" + 
				"		             | |   | |           \n" + 
				"		             |_|   |_|           \n" +
				"		    HABBO V18 SERVER QUORVIN.\n");
		
		final long startCurrentTimeMills = System.currentTimeMillis();
		
		LOGGER.info("Starting Bubba Environment...");
		
		databaseManager = new DatabaseManager();
		
		LOGGER.info("DatabaseSystem started sucessfully!");

		LOGGER.info("Initializing Game...");
		
		gameManager = new Game();
		
		requestMessagesManager = new RequestMessages();
		
		LOGGER.info("Registred " + requestMessagesManager.getRegistredMessages() + " request messages!");
		
		connectionListener = new ConnectionListener();
		
		LOGGER.info("SocketSystem started sucessfully!");
		
		LOGGER.info("Bubba - Initialized in [" + (System.currentTimeMillis() - startCurrentTimeMills) + "ms]");
	}
	
	/**
	 * This method gonna destroy completely Bubba Environment from VM.
	 */
	public static void onDestroyingVM() {
		//#ENDNETWORKING
		connectionListener.stop();
		 
		//#ENDDATABASE 
		databaseManager.stop();
		
		LOGGER.info("Environment destroyed!");
		
		// halt, not exit: this also runs as the shutdown hook, where exit would wait for ever.
		Runtime.getRuntime().halt(0);
	}
	
	/**
	 * Gets the current settings, contains important informations about the configurable stuffs of the server.
	 * 
	 * @return {@link Hashtable#class} with the configurable stuffs.
	 */    
	public static Hashtable<String, String> getCurrentSettings() { return CONFIGURATION_SETTINGS; }
 
	/**
	 * Gets the request messages manager handler, manage all received (request) messages.
	 * 
	 * @return {@link RequestMessages#class}.
	 */    
	public static RequestMessages getRequestMessagesManager() { return requestMessagesManager; }
	
	/**
	 * Gets the connections server manager handler, manage all connections.
	 * 
	 * @return {@link ConnectionListener#class}.
	 */ 
	public static ConnectionListener getConnectionListener() { return connectionListener; }		
	
	/**
	 * Gets the database manager handler.
	 * 
	 * @return {@link DatabaseManager#class}.
	 */ 
	public static DatabaseManager getDatabaseManager() { return databaseManager; }
	
	/**
	 * Gets the game manager.
	 * 
	 * @return {@link Game#class}.
	 */ 
	public static Game getGame() { return gameManager; }
}
