/*
 * Reads one length-prefixed string and accepts it as an email only if it contains one of three
 * domain fragments. Acceptance is an empty "DO" reply, and rejection is a "BK" alert, the same
 * header that Habbo.sendAlertMessage uses.
 */
package com.norvovia.bubba.habbohotel.register;

import com.norvovia.bubba.habbohotel.messages.ClientMessage;
import com.norvovia.bubba.habbohotel.messages.IMessageEvent;
import com.norvovia.bubba.habbohotel.messages.ServerMessage;
import com.norvovia.bubba.network.ConnectionHandled;

public class CheckEmailMessageEvent implements IMessageEvent {

    @Override
    public void invoke(ConnectionHandled session, ClientMessage clientMessage) {
        final String email = clientMessage.getNextString();
        ServerMessage checkEmail;
        // This is a case-sensitive substring match anywhere in the text, so a domain written in
        // upper case goes to the alert branch.
        if (email.contains("@hotmail") || email.contains("@gmail") || email.contains("@outlook")) {
            checkEmail = new ServerMessage("DO");
        } else {
            checkEmail = new ServerMessage("BK");
            checkEmail.appendValue("Invalid Email:\n- Outlook\n- Hotmail\n- Gmail");
        }
        checkEmail.appendSeparator1();
        session.send(checkEmail);
    }

}
