/*
 * Creates and owns the HabboManager that tracks online users, logs once it exists, and hands it
 * out through getHabboManager.
 */
package com.norvovia.bubba.habbohotel.game;

import com.norvovia.bubba.collections.HabboManager;

import java.util.logging.Logger;

public class Game {

	private final Logger LOGGER = Logger.getGlobal(); 
	
	private HabboManager habboManager; 
	 
	public Game() {
		habboManager = new HabboManager();

		LOGGER.info("HabboManager class initialized!");
	}
	
	/**
	 * @return {@link HabboManager#class}
	 */
	public HabboManager getHabboManager() { return habboManager; }
}
