/*
 * Runs one client connection on its own thread. The constructor sends the greeting through
 * ConnectionHandled and opens a reader. run() then passes each read to
 * ConnectionHandled.onDataReceived until the stream ends, a read times out, an error occurs or
 * setRun(false) is seen. Finally it tears the session down and removes itself from the listener's
 * client list.
 */
package com.norvovia.bubba.network;

import com.norvovia.bubba.Bubba;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Controls all outgoing and input message from the server.
 */
public class ConnectionHandler implements Runnable {

    private ConnectionHandled connectionHandled;
    private BufferedReader inputStream;
    /**
     * Volatile so that setRun from another thread is seen, but it is checked only between reads.
     */
    private volatile boolean run;

    public ConnectionHandler(Socket userSocket) {
        try {
            this.connectionHandled = new ConnectionHandled();
            this.connectionHandled.onConnection(userSocket, new PrintWriter(userSocket.getOutputStream(), false));

            this.inputStream = new BufferedReader(
                    new InputStreamReader(userSocket.getInputStream()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        this.run = true;
        while (this.run) {
            try {
                String packet = "";
                char[] msg = new char[512];

                // At end of stream read returns -1, so the copy loop runs zero times and the empty
                // packet stops the loop.
                int length = inputStream.read(msg);
                for (int i = 0; i < length; i++) {
                    packet += msg[i];
                }

                if (!packet.isEmpty()) {
                    this.connectionHandled.onDataReceived(packet);
                } else {
                    this.run = false;
                }

                Thread.sleep(100);
            } catch (SocketTimeoutException stioe) {
                this.run = false;

            } catch (Exception e) {
                this.run = false;
                e.printStackTrace();
            }
        }
        this.connectionHandled.onDissconnection();
        Bubba.getConnectionListener().getAllConnectionHandleds().remove(this);
    }

    /**
     * @return the connectionHandled
     */
    public ConnectionHandled getConnectionHandled() {
        return connectionHandled;
    }

    public void setRun(boolean run) {
        this.run = run;
    }
}
