/*
 * Replies to the client's hello with one "DU" message holding the fixed value "IH" and the first
 * separator, reading nothing from the client message.
 */
package com.norvovia.bubba.habbohotel.login;

import com.norvovia.bubba.habbohotel.messages.ClientMessage;
import com.norvovia.bubba.habbohotel.messages.IMessageEvent;
import com.norvovia.bubba.habbohotel.messages.ServerMessage;
import com.norvovia.bubba.network.ConnectionHandled;

public class HelloMessageEvent implements IMessageEvent {

	@Override
	public void invoke(ConnectionHandled session, ClientMessage clientMessage) {
		ServerMessage connectionOKMessage = new ServerMessage("DU");
		 
		connectionOKMessage.appendValue("IH");
			 
		connectionOKMessage.appendSeparator1();
		 
		session.send(connectionOKMessage);
	}
}
