/*
 * Tells the registration client whether a username is already taken by looking for an exact
 * matching row in server_users.
 */
package com.norvovia.bubba.habbohotel.register;

import com.norvovia.bubba.Bubba;
import com.norvovia.bubba.habbohotel.messages.ClientMessage;
import com.norvovia.bubba.habbohotel.messages.IMessageEvent;
import com.norvovia.bubba.habbohotel.messages.ServerMessage;
import com.norvovia.bubba.network.ConnectionHandled;
import com.norvovia.bubba.storage.DatabaseClient;

import java.sql.ResultSet;

public class CheckUsernameMessageEvent implements IMessageEvent {

    @Override
    public void invoke(ConnectionHandled session, ClientMessage clientMessage) {
        String username = clientMessage.getNextString();
        // try-with-resources closes the database client even if the query or the send throws. Any
        // exception only prints a line to standard error, so the client gets no reply when it is
        // thrown before send.
        try (DatabaseClient databaseClient = Bubba.getDatabaseManager().getFreeDatabaseClient()) {
            ResultSet resultSet
                    = databaseClient.executeResultSet("SELECT username FROM server_users WHERE username = ?", username);
            ServerMessage usernameOK = new ServerMessage("@d");
            // One matching row is enough: "PA" marks the name as taken and "H" as free, both under
            // header "@d".
            if (resultSet.next()) {
                usernameOK.appendValue("PA");
            } else {
                usernameOK.appendValue("H");
            }
            usernameOK.appendSeparator1();

            session.send(usernameOK);
            databaseClient.leaveConnection(false);
            resultSet.close();
        } catch (Exception e) {
            System.err.println("Can't check username for registration!");
        }
    }

}
