package com.norvovia.bubba.network;

import com.norvovia.bubba.Bubba;
import com.norvovia.bubba.habbohotel.encoding.Base64;
import com.norvovia.bubba.habbohotel.messages.ClientMessage;
import com.norvovia.bubba.habbohotel.messages.ServerMessage;
import com.norvovia.bubba.habbohotel.objects.Habbo;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.logging.Logger;

/**
 * Controls everything related to a client connection, like datareceived from
 * the current connection or send messages to the current connection.
 */
public class ConnectionHandled {

    private final Logger LOGGER = Logger.getGlobal();
    public Socket userSocket;
    private PrintWriter outputStream;
    private Habbo habbo;

    public ConnectionHandled() {

    }

    /**
     * Description: Handles a new connection from a client and saves his socket
     * and sends a hello to the client
     */
    public void onConnection(Socket userSocket, PrintWriter outputStream) {
        this.userSocket = userSocket;
        this.outputStream = outputStream;

        // The hello message goes out as soon as the socket is accepted, before ConnectionHandler
        // has even created the reader.
        ServerMessage HelloMessage = new ServerMessage("@@");
        HelloMessage.appendSeparator1();
        send(HelloMessage);
        LOGGER.info("New Connection Created!");
    }

    /**
     * Description: Handling packets received from the current socket, we parse
     * the message and extract the protocolID and then we create a new
     * clientMessage sending to our interlligent protocol.
     */
    public void onDataReceived(String dataFromClient) {
        // The protocol ID is the two characters at index 3 and 4, so input shorter than 5
        // characters throws StringIndexOutOfBoundsException before any handler runs.
        String header = dataFromClient.substring(3, 5);
        int pid = Base64.Base64Decode(header);
        ClientMessage clientMessage = new ClientMessage(dataFromClient);
        if (Bubba.getRequestMessagesManager().invokeMessageFromSession(this, clientMessage, pid)) {
            if (Bubba.getCurrentSettings().get("module.bubba.dbgmode").equals("1")) {
                LOGGER.info("Handled message [" + pid + "]");
            }
        } else {
            if (Bubba.getCurrentSettings().get("module.bubba.dbgmode").equals("1")) {
                LOGGER.info("UNHANDLED message [" + pid + "] - [" + dataFromClient + "]");
            }
        }
        // 3 Base64 characters give the length of the message after them; what follows is the next
        // message of the same read.
        int length = 3 + Base64.Base64Decode(dataFromClient.substring(0, 3));
        if (dataFromClient.length() > length) {
            onDataReceived(dataFromClient.substring(length));
        }
    }

    /**
     * Description: Handles the client disconnection and destroy all objects
     * assiciated with the current session
     */
    public void onDissconnection() {
        // The socket is closed before it is dropped. After these are cleared, send() on this
        // session throws NullPointerException, so nothing may send once disconnection has run.
        try {
            userSocket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        userSocket = null;
        outputStream = null;

        // Only sessions that were given a Habbo are removed from the Habbo manager.
        if (getHabbo() != null)
            Bubba.getGame().getHabboManager().deleteUser(getHabbo());

        Logger.getGlobal().info("Connection Destroyed!");
    }

    /**
     * Description: Sends a message to the current socket
     */
    public void send(ServerMessage serverMessage) {
        // The writer is created without autoflush, so every message is flushed here on its own.
        outputStream.write(serverMessage.collect());
        outputStream.flush();
    }

    /**
     * Description: Close the current socket
     */
    public void destroy() throws IOException {
        // Closing the socket makes the handler's blocking read fail, which ends its loop and runs
        // onDissconnection.
        userSocket.close();
    }

    /**
     * @return the habbo
     */
    public Habbo getHabbo() {
        return habbo;
    }

    /**
     * @param habbo the habbo to set
     */
    public void setHabbo(Habbo habbo) {
        this.habbo = habbo;
    }
}
