/*
 * Keeps the in-memory list of logged-in Habbo objects: the login event builds one from a database
 * row with generateNewHabbo and registers it with addNewUser, while name lookups and console
 * broadcasts read the list. The copy-on-write list lets a broadcast iterate a snapshot while users
 * are added or removed.
 */
package com.norvovia.bubba.collections;

import com.norvovia.bubba.habbohotel.objects.Habbo;
import com.norvovia.bubba.network.ConnectionHandled;

import java.sql.ResultSet;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

public class HabboManager {

	private List<Habbo> usersList;
	
	public HabboManager() { usersList = new CopyOnWriteArrayList<Habbo>(); }
	
	
	/**
	 * @param username string.
	 * @return {@link Habbo} with that username, or null if none is online.
	 */
	public Habbo getHabboByUsername(String username) {
		// Linear scan over the list; if two entries share a username, the first one added wins.
		Optional<Habbo> habboByUsername = usersList.stream().filter(habbo -> habbo.getUsername().equals(username)).findFirst();
		
		if(habboByUsername.isPresent()) 
			return habboByUsername.get();

		return null;
	}

	public Habbo generateNewHabbo(ResultSet resultSet, ConnectionHandled session) throws Exception {
		// Reads columns by name from the current row, so the caller must already have advanced it
		// with next(); an empty gender value throws on charAt(0).
		return new Habbo(
				resultSet.getInt("id"), 
				resultSet.getString("username"), 
				resultSet.getString("password"), 
				resultSet.getString("figure"), 
				resultSet.getString("gender").charAt(0), 
				resultSet.getInt("coins"), 
				resultSet.getString("motto"), 
				resultSet.getString("console_motto"), 
				resultSet.getInt("game_movies"), 
				resultSet.getInt("films"), 
				session);
	}
	
	public void addNewUser(Habbo habbo) { if(!usersList.contains(habbo)) usersList.add(habbo); } 
	
	public void deleteUser(Habbo habbo) { if(usersList.contains(habbo)) usersList.remove(habbo); }
	
	public List<Habbo> getAllUsers() { return usersList; }
}
