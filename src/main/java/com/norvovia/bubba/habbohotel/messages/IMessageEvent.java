package com.norvovia.bubba.habbohotel.messages;

import com.norvovia.bubba.network.ConnectionHandled;

/**
 * Each Message Event must have {@link #invoke(ConnectionHandled, ClientMessage)}
 */
public interface IMessageEvent {

    /**
     * Invoke Message to read information
     *
     * @param session       {@link ConnectionHandled}
     * @param clientMessage {@link ClientMessage}
     */
    void invoke(ConnectionHandled session, ClientMessage clientMessage);

}
