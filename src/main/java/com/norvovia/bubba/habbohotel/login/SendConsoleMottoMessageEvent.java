/*
 * Sends the logged-in user's console motto back to that user as an "@L" message.
 */
package com.norvovia.bubba.habbohotel.login;

import com.norvovia.bubba.habbohotel.messages.ClientMessage;
import com.norvovia.bubba.habbohotel.messages.IMessageEvent;
import com.norvovia.bubba.habbohotel.messages.ServerMessage;
import com.norvovia.bubba.network.ConnectionHandled;

public class SendConsoleMottoMessageEvent implements IMessageEvent {

	@Override
	public void invoke(ConnectionHandled session, ClientMessage clientMessage) {
		ServerMessage consoleMotto = new ServerMessage("@L");
		// Needs a Habbo on the session, which LoginDetailsMessageEvent sets after a successful
		// login.
		consoleMotto.appendValue(session.getHabbo().getConsoleMotto());
		consoleMotto.appendSeparator2();
		consoleMotto.appendSeparator1();
		session.send(consoleMotto);
	}
}
