/*
 * Accepts client connections on the configured address and port. The constructor binds the server
 * socket and starts a monitor thread that runs run(). For each accepted socket, run() sets a read
 * timeout, wraps it in a ConnectionHandler, records it in CLIENTS and runs it on the cached pool.
 * Handlers remove themselves from CLIENTS when their loop ends, and stop() ends accepting and asks
 * every recorded handler to stop.
 */
package com.norvovia.bubba.network;

import com.norvovia.bubba.Bubba;
import com.norvovia.bubba.threading.ThreadChannelFactory;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ServerSocketFactory;

public class ConnectionListener implements Runnable {

	private final Thread SOCKET_MONITOR = new Thread(this, "SOCKETSYSTEM");
	/**
	 * Copy-on-write so that stop() can iterate while handler threads remove themselves.
	 */
	private final CopyOnWriteArrayList<ConnectionHandler> CLIENTS = new CopyOnWriteArrayList<ConnectionHandler>();
	private final Executor THREAD_POOL_CONNECTIONS = Executors.newCachedThreadPool(new ThreadChannelFactory("socketsystem", Thread.MAX_PRIORITY, false));
	private final ServerSocketFactory SERVER_SOCKET_FACTORY = ServerSocketFactory.getDefault();
	private ServerSocket serversocket;

	private volatile boolean listenNewConnections = true;

	public ConnectionListener() {
		try {
			this.serversocket = SERVER_SOCKET_FACTORY.createServerSocket();
			this.serversocket.setReuseAddress(true);
			this.serversocket.bind(new InetSocketAddress(Bubba.getCurrentSettings().get("com.bubba.ip"), Integer.parseInt(Bubba.getCurrentSettings().get("com.bubba.port"))));
			this.SOCKET_MONITOR.setPriority(Thread.MAX_PRIORITY);
			this.SOCKET_MONITOR.start();
		} catch (Exception e) {
			// If binding fails the monitor thread is never started, so no connection is accepted.
			System.err.println("ERROR STARTING SOCKET SYSTEM!");
		}
	}

	@Override
	public void run() {
		try {
			while (listenNewConnections) {
				Socket clientSocket = serversocket.accept();
				// 120000 ms: a client silent for two minutes gets SocketTimeoutException in its
				// handler's read.
				clientSocket.setSoTimeout(1000*120);
				// The handler's constructor sends the greeting here, on the monitor thread, before
				// the pool runs it.
				ConnectionHandler connectionHandler = new ConnectionHandler(clientSocket);
				CLIENTS.add(connectionHandler);
				THREAD_POOL_CONNECTIONS.execute(connectionHandler);
			}

		} catch (Exception e) {
			// stop() closes the server socket, which ends accept() with an exception.
			if (listenNewConnections)
				e.printStackTrace();
		}
	}

	public CopyOnWriteArrayList<ConnectionHandler> getAllConnectionHandleds() {
		return this.CLIENTS;
	}

	public void stop() {
		listenNewConnections = false;
		SOCKET_MONITOR.interrupt();
		try {
			// accept() doesn't heed the interrupt: closing the server socket ends it.
			serversocket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (ConnectionHandler connectionHandler : CLIENTS) {
			connectionHandler.setRun(false);
		}
	}
}
