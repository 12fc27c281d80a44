/*
 * Logs a user in from the username and password, read in that order from the client message. The
 * password is hashed together with the username before the query, so stored passwords must have
 * been made with the same Habbo.hashPassword. On a matching row the Habbo is built, greeted, bound
 * to the session and added to the online list; otherwise an "@a" alert reports the failed login.
 */
package com.norvovia.bubba.habbohotel.login;

import com.norvovia.bubba.Bubba;
import com.norvovia.bubba.habbohotel.messages.ClientMessage;
import com.norvovia.bubba.habbohotel.messages.IMessageEvent;
import com.norvovia.bubba.habbohotel.messages.ServerMessage;
import com.norvovia.bubba.habbohotel.objects.Habbo;
import com.norvovia.bubba.network.ConnectionHandled;
import com.norvovia.bubba.storage.DatabaseClient;

import java.sql.ResultSet;

public class LoginDetailsMessageEvent implements IMessageEvent {

	@Override
	public void invoke(ConnectionHandled session, ClientMessage clientMessage) {
		String username = clientMessage.getNextString(); 
		String password = clientMessage.getNextString();
		
		// Any exception, from the query or from building the Habbo, only prints the username to
		// stderr, and the client gets no reply.
		try(DatabaseClient databaseClient = Bubba.getDatabaseManager().getFreeDatabaseClient()) { 
			ResultSet resultSet = databaseClient.executeResultSet("SELECT * FROM server_users WHERE username = ? AND password = ?", username, Habbo.hashPassword(username, password));
			   
			if(resultSet.next()) {
				Habbo habbo = Bubba.getGame().getHabboManager().generateNewHabbo(resultSet, session);
				 
				habbo.sendWelcome();
				
				session.setHabbo(habbo);
				
				Bubba.getGame().getHabboManager().addNewUser(habbo);
			} else {
				ServerMessage loginIncorrectAlert = new ServerMessage("@a");
				loginIncorrectAlert.appendValue("Login Incorrect: Invalid username/password combination.");
				loginIncorrectAlert.appendSeparator1();
				session.send(loginIncorrectAlert);
			}
			
			resultSet.close();
			
			databaseClient.leaveConnection(false);
			
		} catch(Exception exception) { System.err.println("Can't login user!".concat(" (" + username + ")")); }
	}
}
