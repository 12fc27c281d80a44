/*
 * Accepts any birthday: the payload is never read, and every request gets a "CY" reply carrying
 * "1" followed by separator 1.
 */
package com.norvovia.bubba.habbohotel.register;

import com.norvovia.bubba.habbohotel.messages.ClientMessage;
import com.norvovia.bubba.habbohotel.messages.IMessageEvent;
import com.norvovia.bubba.habbohotel.messages.ServerMessage;
import com.norvovia.bubba.network.ConnectionHandled;

public class CheckBirthdayMessageEvent implements IMessageEvent {

    @Override
    public void invoke(ConnectionHandled session, ClientMessage clientMessage) {
        ServerMessage BirthdayOK = new ServerMessage("CY");
        BirthdayOK.appendValue("1");
        BirthdayOK.appendSeparator1();
        session.send(BirthdayOK);
    }

}
