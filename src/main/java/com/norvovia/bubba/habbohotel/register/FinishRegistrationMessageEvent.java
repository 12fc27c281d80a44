/*
 * Replies to the final registration step with an empty "DO" message. Nothing is read from the
 * payload and nothing is stored here, because the user row is inserted by the handler registered
 * for id 43.
 */
package com.norvovia.bubba.habbohotel.register;

import com.norvovia.bubba.habbohotel.messages.ClientMessage;
import com.norvovia.bubba.habbohotel.messages.IMessageEvent;
import com.norvovia.bubba.habbohotel.messages.ServerMessage;
import com.norvovia.bubba.network.ConnectionHandled;

public class FinishRegistrationMessageEvent implements IMessageEvent {

    @Override
    public void invoke(ConnectionHandled session, ClientMessage clientMessage) {
        ServerMessage finishRegistrationOK = new ServerMessage("DO");
        finishRegistrationOK.appendSeparator1();
        session.send(finishRegistrationOK);
    }

}
