/*
 * Routes each incoming client packet to its handler by numeric packet id. The constructor fills
 * one HashMap with a single handler instance per id, and invokeMessageFromSession looks the id up
 * and passes the session and the ClientMessage through unchanged. Each handler therefore reads the
 * payload starting from the message's current pointer, and one instance per id serves every call
 * made through this map.
 */
package com.norvovia.bubba.habbohotel.messages;

import com.norvovia.bubba.habbohotel.login.HandshakeMessageEvent;
import com.norvovia.bubba.habbohotel.login.HelloMessageEvent;
import com.norvovia.bubba.habbohotel.login.LoginDetailsMessageEvent;
import com.norvovia.bubba.habbohotel.login.SendConsoleMottoMessageEvent;
import com.norvovia.bubba.habbohotel.login.SendHCDaysMessageEvent;
import com.norvovia.bubba.habbohotel.register.ActualDateMessageEvent;
import com.norvovia.bubba.habbohotel.register.CheckBirthdayMessageEvent;
import com.norvovia.bubba.habbohotel.register.CheckEmailMessageEvent;
import com.norvovia.bubba.habbohotel.register.CheckPasswordNameMessageEvent;
import com.norvovia.bubba.habbohotel.register.CheckUsernameMessageEvent;
import com.norvovia.bubba.habbohotel.register.FinishRegistrationMessageEvent;
import com.norvovia.bubba.habbohotel.register.RegistrationInformationMessageEvent;
import com.norvovia.bubba.network.ConnectionHandled;

import java.util.HashMap;
import java.util.Map;

public class RequestMessages {

    /**
     * All Registered Messages.
     */
    private Map<Integer, IMessageEvent> requestMessages;

    /**
     * Register all Messages and initialize class.
     */
    public RequestMessages() {
        // Twelve distinct ids are registered below, so getRegistredMessages reports 12. Putting an
        // id that is already present would replace the earlier handler rather than add a second
        // one.
        requestMessages = new HashMap<Integer, IMessageEvent>();
        requestMessages.put(49, new ActualDateMessageEvent());
        requestMessages.put(206, new HelloMessageEvent());
        requestMessages.put(202, new HandshakeMessageEvent());
        requestMessages.put(42, new CheckUsernameMessageEvent());
        requestMessages.put(203, new CheckPasswordNameMessageEvent());
        requestMessages.put(197, new CheckEmailMessageEvent());
        requestMessages.put(146, new CheckBirthdayMessageEvent());
        requestMessages.put(46, new FinishRegistrationMessageEvent());
        requestMessages.put(43, new RegistrationInformationMessageEvent());
        requestMessages.put(4, new LoginDetailsMessageEvent());
        requestMessages.put(12, new SendConsoleMottoMessageEvent());
        requestMessages.put(7, new SendHCDaysMessageEvent());
    }

    /**
     * Invoke Request Messages sent by Client.
     *
     * @param session       {@link ConnectionHandled}
     * @param clientMessage {@link ClientMessage}
     * @param pid           {@link Integer}
     * @return {@link Boolean}
     */
    public boolean invokeMessageFromSession(ConnectionHandled session, ClientMessage clientMessage, int pid) {
        // An unknown id returns false without reading from clientMessage, which leaves unhandled
        // packets to the caller. A known id returns true once the handler's invoke has returned,
        // whatever that handler sent.
        if (requestMessages.containsKey(pid)) {
            requestMessages.get(pid).invoke(session, clientMessage);
            return true;
        }
        return false;
    }

    /**
     * Get Registered Messages
     *
     * @return {@link Integer}
     */
    public int getRegistredMessages() {
        // Counts map entries, meaning distinct ids, not handler classes.
        return requestMessages.size();
    }

}
