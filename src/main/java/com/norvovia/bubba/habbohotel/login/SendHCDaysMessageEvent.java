/*
 * Answers the club-days request with one fixed "@G" message made of the name club_habbo, three
 * VL64 zeros and the value "I", so every user gets the same reply whatever their account holds.
 */
package com.norvovia.bubba.habbohotel.login;

import com.norvovia.bubba.habbohotel.messages.ClientMessage;
import com.norvovia.bubba.habbohotel.messages.IMessageEvent;
import com.norvovia.bubba.habbohotel.messages.ServerMessage;
import com.norvovia.bubba.network.ConnectionHandled;

public class SendHCDaysMessageEvent implements IMessageEvent {

	@Override
	public void invoke(ConnectionHandled session, ClientMessage clientMessage) {
		ServerMessage habboclub = new ServerMessage("@G");
		habboclub.appendValue("club_habbo");
		habboclub.appendSeparator2();
		habboclub.appendVL64Int(0);
		habboclub.appendVL64Int(0);
		habboclub.appendVL64Int(0);
		habboclub.appendValue("I");  
		habboclub.appendSeparator1();
		session.send(habboclub); 
	}
}
