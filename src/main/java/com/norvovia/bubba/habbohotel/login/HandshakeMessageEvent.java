/*
 * Answers the client's handshake with two messages in a fixed order: first a "DA" message carrying
 * a constant value, then an "@H" message holding a bracketed list of the numbers 100 through 1000.
 */
package com.norvovia.bubba.habbohotel.login;

import com.norvovia.bubba.habbohotel.messages.ClientMessage;
import com.norvovia.bubba.habbohotel.messages.IMessageEvent;
import com.norvovia.bubba.habbohotel.messages.ServerMessage;
import com.norvovia.bubba.network.ConnectionHandled;

public class HandshakeMessageEvent implements IMessageEvent {

	@Override
	public void invoke(ConnectionHandled session, ClientMessage clientMessage) {
		ServerMessage ValidMonthMessage = new ServerMessage("DA");
		 
		ValidMonthMessage.appendValue("RAHIIIKHJIPAIQAdd-MM-yyyy");
		ValidMonthMessage.appendSeparator2();
		ValidMonthMessage.appendSeparator1();
		 
		session.send(ValidMonthMessage);
		 
		ServerMessage tpckMessage = new ServerMessage("@H");
		tpckMessage.appendValue("[");
		String value = "";
		// Builds "100,101,...,999," so that the appended "1000]" closes the list, 901 numbers in
		// all.
		for(int i = 100; i < 1000; i++) {
			value += i + ",";
		}
		value += "1000]";

		tpckMessage.appendValue(value);
		tpckMessage.appendSeparator1();
		 
		session.send(tpckMessage);
	}
}
