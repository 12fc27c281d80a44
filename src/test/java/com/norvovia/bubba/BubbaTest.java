/*
 * Runs the emulator once for the whole class and talks to it over real sockets through
 * HotelClient, checking replies byte for byte up to each \001. All tests share one server and one
 * database, so each user name is built from System.nanoTime() to stay apart from names stored by
 * earlier runs. Tests that stop a part of the server put a new one in place in finally, for the
 * tests that follow. The last test checks VL64 encoding directly and needs no server.
 */
package com.norvovia.bubba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norvovia.bubba.habbohotel.encoding.VL64;
import com.norvovia.bubba.network.ConnectionListener;
import com.norvovia.bubba.storage.DatabaseClient;
import com.norvovia.bubba.storage.DatabaseManager;

import java.net.ConnectException;
import java.net.Socket;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The socket jobs, through the server as Bubba.initializeEmulator() starts it against MariaDB.
 */
public class BubbaTest {

	@BeforeClass
	public static void startServer() { Bubba.initializeEmulator(); }

	private static String uniqueName() { return "user" + System.nanoTime(); }

	@Test
	public void greetsHelloAndHandshake() throws Exception {
		try(HotelClient client = new HotelClient()) {
			// The server speaks first on connect; expect returns everything up to and including
			// the first \001, so this must be the whole of what came before it.
			assertEquals("@@\001", client.expect("\001"));
			// Both messages of one write are answered.
			client.send(HotelClient.message(206, "") + HotelClient.message(202, ""));
			assertEquals("DUIH\001", client.expect("\001"));
			assertEquals("DARAHIIIKHJIPAIQAdd-MM-yyyy\002\001", client.expect("\001"));
			// Only the ends of the list are pinned; the .* lets its middle vary.
			assertTrue(client.expect("\001").matches("@H\\[100,101,.*,999,1000]\001"));
		}
	}

	@Test
	public void registersUser() throws Exception {
		String username = uniqueName();
		Calendar calendar = Calendar.getInstance();
		try(HotelClient client = new HotelClient()) {
			client.expect("@@\001");
			client.send(49, "");
			// Calendar months count from zero, hence the +1, and the expected date carries no zero
			// padding.
			assertEquals("Bc" + calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + "\001", client.expect("\001"));
			client.send(42, HotelClient.string(username));
			// H is VL64 for 0; once the name has been stored below, the same check gives PA, VL64
			// for 4.
			assertEquals("@dH\001", client.expect("\001"));
			client.send(203, HotelClient.string(username) + HotelClient.string("abc"));
			// Both "abc" and "secret!" get the same error prefix; only "secret" passes.
			assertTrue(client.expect("\001").startsWith("BKPassword invalid"));
			client.send(203, HotelClient.string(username) + HotelClient.string("secret!"));
			assertTrue(client.expect("\001").startsWith("BKPassword invalid"));
			client.send(203, HotelClient.string(username) + HotelClient.string("secret"));
			assertEquals("DZH\001", client.expect("\001"));
			for(String email : new String[] { "a@gmail.com", "a@hotmail.com", "a@outlook.com" }) {
				client.send(197, HotelClient.string(email));
				assertEquals("DO\001", client.expect("\001"));
			}
			client.send(197, HotelClient.string("a@example.com"));
			assertTrue(client.expect("\001").startsWith("BKInvalid Email"));
			client.send(146, HotelClient.string("01.01.1990"));
			assertEquals("CY1\001", client.expect("\001"));
			// Message 43 gets no reply, so nothing is read here; the name check that follows sees
			// the stored user because the session handles its messages in turn.
			client.register(username, "secret1");
			client.send(42, HotelClient.string(username));
			assertEquals("@dPA\001", client.expect("\001"));
			// A taken name is taken whatever its length.
			client.register("bubb", "secret1");
			client.send(42, HotelClient.string("bubb"));
			assertEquals("@dPA\001", client.expect("\001"));

			try(DatabaseClient databaseClient = Bubba.getDatabaseManager().getFreeDatabaseClient()) {
				ResultSet resultSet = databaseClient.executeResultSet("SELECT * FROM server_users WHERE username = ?", username);
				Statement statement = resultSet.getStatement();
				assertTrue(resultSet.next());
				// The stored password must not hold the plain text.
				assertFalse(resultSet.getString("password").contains("secret1"));
				assertEquals(username + "@gmail.com", resultSet.getString("email"));
				assertEquals("01.01.1990", resultSet.getString("date"));
				resultSet.close();
				// Closing the result set must also have closed the statement that made it.
				assertTrue(statement.isClosed());
			}
			client.send(46, "");
			assertEquals("DO\001", client.expect("\001"));
		}
	}

	@Test
	public void logsInAndOut() throws Exception {
		String username = uniqueName();
		try(HotelClient client = new HotelClient()) {
			client.expect("@@\001");
			client.register(username, "secret1");
			client.send(4, HotelClient.string(username) + HotelClient.string("wrong1"));
			assertEquals("@aLogin Incorrect: Invalid username/password combination.\001", client.expect("\001"));
			// A wrong password is answered with an error and leaves no online Habbo under the
			// name.
			assertNull(Bubba.getGame().getHabboManager().getHabboByUsername(username));

			client.send(4, HotelClient.string(username) + HotelClient.string("secret1"));
			// Everything up to the welcome alert from the settings comes back as one string, so
			// the checks below look for pieces anywhere in it.
			String welcome = client.expect("BK" + Bubba.getCurrentSettings().get("module.bubba.welcomemessage") + "\001");
			assertTrue(welcome.contains("@B\001@DH\001@C\001"));
			// The figure, sex and other fields must match what HotelClient.register stores.
			assertTrue(welcome.contains("@E\002" + username + "\002hd-180-1.ch-255-66\002M\002\002Hch=s02/53,51,44\002H\001"));
			// A new user's coins are 0.0, in the same @F reply that sendcoins later updates.
			assertTrue(welcome.contains("@F0.0\001"));

			client.send(12, "");
			assertEquals("@L\002\001", client.expect("\001"));
			client.send(7, "");
			assertEquals("@Gclub_habbo\002HHHI\001", client.expect("\001"));
			assertNotNull(Bubba.getGame().getHabboManager().getHabboByUsername(username));
			// When the client ends its side, the server closes the socket.
			client.socket.shutdownOutput();
			assertEquals(-1, client.socket.getInputStream().read());
		}
		// Removal of the user may lag the closed socket, so this polls for up to 5 seconds (50 ×
		// 100 ms) before the last check.
		for(int i = 0; i < 50 && Bubba.getGame().getHabboManager().getHabboByUsername(username) != null; i++)
			Thread.sleep(100);
		assertNull(Bubba.getGame().getHabboManager().getHabboByUsername(username));
	}

	@Test
	public void leavesUnknownMessageUnhandled() throws Exception {
		try(HotelClient client = new HotelClient()) {
			client.expect("@@\001");
			// 999 gets no reply: the first thing to arrive is the answer to 206, which also shows
			// the connection still works.
			client.send(999, "");
			client.send(206, "");
			assertEquals("DUIH\001", client.expect("\001"));
		}
	}

	@Test
	public void listenerStops() throws Exception {
		Bubba.getConnectionListener().stop();
		// The socket is closed once the accept thread has let go of it.
		try {
			// The update clause sleeps 100 ms after each connect that still succeeds, giving the
			// listener about 5 seconds; a ConnectException ends the loop.
			for(int i = 0; i < 50; i++, Thread.sleep(100))
				new Socket("127.0.0.1", 3232).close();
			fail("Still listening");
		} catch(ConnectException expected) {
		} finally {
			// A new listener is made whether or not the check passed, so the stopped one is not
			// left in place for the later tests.
			new ConnectionListener();
		}
	}

	@Test
	public void databaseManagerStopsAndFails() throws Exception {
		Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
		DatabaseManager databaseManager = new DatabaseManager();
		// Threads present now but not before are the ones the new manager started; each must be
		// gone within 5 seconds of stop.
		Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
		started.removeAll(threads);
		databaseManager.stop();
		for(Thread thread : started) {
			thread.join(5000);
			assertFalse(thread.getName(), thread.isAlive());
		}

		// Pointing the settings at a missing database must make the constructor throw; finally
		// puts the name back.
		Bubba.getCurrentSettings().put("jdbc.bubba.database", "bubbaj_missing");
		try {
			new DatabaseManager();
			fail("Started without its database");
		} catch(RuntimeException expected) {
		} finally {
			Bubba.getCurrentSettings().put("jdbc.bubba.database", "bubbaj");
		}
	}

	@Test
	public void encodesVL64() {
		// 0 encodes as "@" of length 1, the length sitting at bit 3 and up: 64|8 = 72, "H".
		assertEquals("H", VL64.VL64Encode(0));
		assertEquals("I", VL64.VL64Encode(1));
		assertEquals("M", VL64.VL64Encode(-1));
		// Low bits 0 give '@' and 4>>2 = 1 gives 'A'; length 2 makes the head 64|16 = 80, 'P'.
		assertEquals("PA", VL64.VL64Encode(4));
		assertEquals("X@A", VL64.VL64Encode(256));
		// Same body as 256, "@@A" of length 3 (64|24 = 88, 'X'); the sign adds 4, giving 92, the
		// backslash.
		assertEquals("\\@A", VL64.VL64Encode(-256));
	}
}
