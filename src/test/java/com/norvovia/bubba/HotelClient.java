package com.norvovia.bubba;

import com.norvovia.bubba.habbohotel.encoding.Base64;

import java.io.EOFException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A plain socket client for the tests: sends framed client messages to 127.0.0.1:3232 and reads the replies.
 */
class HotelClient implements AutoCloseable {

	final Socket socket = new Socket("127.0.0.1", 3232);
	private final Reader reader;
	private final StringBuilder received = new StringBuilder();

	HotelClient() throws Exception {
		socket.setSoTimeout(10000);
		reader = new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1);
	}

	/** A string as the client writes it: 2 Base64 characters of length, then the text. */
	static String string(String text) { return Base64.Base64Encode(text.length()) + text; }

	/** A message as the client frames it: 3 Base64 characters of length, 2 of message id, then the body. */
	static String message(int id, String body) {
		String message = Base64.Base64Encode(id) + body;
		return "@" + Base64.Base64Encode(message.length()) + message;
	}

	void send(int id, String body) throws Exception { send(message(id, body)); }

	/** Sends framed messages in one write. */
	void send(String messages) throws Exception { socket.getOutputStream().write(messages.getBytes(StandardCharsets.ISO_8859_1)); }

	/** Reads until the text has come; returns what came up to its end and keeps the rest for the next call. */
	String expect(String text) throws Exception {
		char[] buffer = new char[8192];
		while(received.indexOf(text) < 0) {
			int length = reader.read(buffer);
			if(length < 0)
				throw new EOFException("Closed before " + text + " came, after: " + received);
			received.append(buffer, 0, length);
		}
		int end = received.indexOf(text) + text.length();
		String reply = received.substring(0, end);
		received.delete(0, end);
		return reply;
	}

	/** Stores a new user with message 43, which has no reply; the server handles the session's messages in turn. */
	void register(String username, String password) throws Exception {
		send(43, "@B" + string(username) + "@C" + string("hd-180-1.ch-255-66") + "@D" + string("M")
				+ "@E@A@B" + string(username + "@gmail.com") + "@F" + string("01.01.1990") + "@G@A@A@A@A@" + string(password));
	}

	/** Registers a new user and logs it in; the console motto that follows tells that the user is online. Returns the welcome. */
	String registerAndLogin(String username) throws Exception {
		register(username, "secret1");
		send(4, string(username) + string("secret1"));
		expect("@F0.0\001");
		send(12, "");
		return expect("@L\002\001");
	}

	@Override
	public void close() throws Exception { socket.close(); }
}
