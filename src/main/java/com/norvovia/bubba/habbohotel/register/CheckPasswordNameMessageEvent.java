/*
 * Validates a registration password, replying "DZ" with "H" when it passes, or a "BK" alert
 * listing the rules when it fails.
 */
package com.norvovia.bubba.habbohotel.register;

import com.norvovia.bubba.habbohotel.messages.ClientMessage;
import com.norvovia.bubba.habbohotel.messages.IMessageEvent;
import com.norvovia.bubba.habbohotel.messages.ServerMessage;
import com.norvovia.bubba.network.ConnectionHandled;

public class CheckPasswordNameMessageEvent implements IMessageEvent {

    @Override
    public void invoke(ConnectionHandled session, ClientMessage clientMessage) {
        // skip the username
        clientMessage.getNextString();
        // The username read just before must be consumed first, because getNextString advances the
        // shared pointer; without that read this call would return the username.
        final String password = clientMessage.getNextString();
        ServerMessage checkPasswordCharacters;
        // Passes only when the length is at least 6 and every character is an ASCII letter or
        // digit. For example, "abc123" passes, while "abc12" and "abc-123" fail.
        if (password.length() >= 6 && !password.matches(".*[^A-Za-z0-9].*")) {
            checkPasswordCharacters = new ServerMessage("DZ");
            checkPasswordCharacters.appendValue("H");
        } else {
            checkPasswordCharacters = new ServerMessage("BK");
            checkPasswordCharacters.appendValue(
                    "Password invalid:\n"
                    + "- Must have more than 6 chars.\n"
                    + "- Can't have special chars. ");
        }
        checkPasswordCharacters.appendSeparator1();
        session.send(checkPasswordCharacters);
    }

}
