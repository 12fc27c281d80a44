/*
 * Reads the full registration form from one packet and inserts a new server_users row whose
 * password column holds the hash from Habbo.hashPassword, not the plain text.
 */
package com.norvovia.bubba.habbohotel.register;

import com.norvovia.bubba.Bubba;
import com.norvovia.bubba.habbohotel.messages.ClientMessage;
import com.norvovia.bubba.habbohotel.messages.IMessageEvent;
import com.norvovia.bubba.habbohotel.objects.Habbo;
import com.norvovia.bubba.network.ConnectionHandled;
import com.norvovia.bubba.storage.DatabaseClient;

public class RegistrationInformationMessageEvent implements IMessageEvent {

    @Override
    public void invoke(ConnectionHandled session, ClientMessage clientMessage) {
        // Fields are read in a fixed order, and each incrementPointer skips a fixed number of
        // characters before the next two-character length prefix. Reordering these reads or
        // changing a skip count shifts every later field.
        clientMessage.incrementPointer(2);
        final String username = clientMessage.getNextString();

        clientMessage.incrementPointer(2);
        final String figure = clientMessage.getNextString();

        clientMessage.incrementPointer(2);
        final String gender = clientMessage.getNextString();

        clientMessage.incrementPointer(6);
        final String email = clientMessage.getNextString();

        clientMessage.incrementPointer(2);
        final String date = clientMessage.getNextString();

        clientMessage.incrementPointer(11);
        final String password = clientMessage.getNextString();

        try (DatabaseClient databaseClient = Bubba.getDatabaseManager().getFreeDatabaseClient()) {
            databaseClient.executeNonQuery("INSERT INTO `bubbaj`.`server_users` (`username`, "
                    + "`password`, `figure`, `gender`, `email`, `date`) VALUES "
                    + "( ?, ?, ?, ?, ?,?);", username, Habbo.hashPassword(username, password), figure, gender, email, date);
            databaseClient.leaveConnection(false);
        } catch (Exception e) {
            System.err.println("CAN'T REGISTER NEW USER");
        }
    }
}
