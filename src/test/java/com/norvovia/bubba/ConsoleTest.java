/*
 * Starts Main as a fresh child JVM for each test, with the same java and classpath, its output and
 * errors going to a temp file, and types console commands into its standard input. Tests watch the
 * effect through logged-in HotelClient sockets or by reading the log file again until a line
 * appears. Each test ends by killing the child, so nothing carries over between tests.
 */
package com.norvovia.bubba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The console commands, with Main started as a child JVM and the commands written to its standard input.
 */
public class ConsoleTest {

	private File output;
	private Process server;
	private Writer console;

	@Before
	public void startMain() throws Exception {
		output = File.createTempFile("bubba", ".log");
		output.deleteOnExit();
		// redirectErrorStream merges errors into the same file, so output() sees both.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"), Main.class.getName())
				.redirectErrorStream(true).redirectOutput(output).start();
		console = new OutputStreamWriter(server.getOutputStream());
		// Polls up to 30 seconds (300 × 100 ms) for the listener's start line; the assertion
		// prints the whole log when it fails.
		for(int i = 0; i < 300 && !output().contains("SocketSystem started sucessfully!"); i++)
			Thread.sleep(100);
		assertTrue(output(), output().contains("HABBO V18 SERVER") && output().contains("DatabaseSystem started sucessfully!")
				&& output().contains("Registred 12 request messages!"));
	}

	@After
	public void stopMain() throws Exception {
		// The forcible kill ends the child even when the test did not, freeing port 3232 for the
		// next child.
		server.destroyForcibly().waitFor();
	}

	/**
	 * Reads the whole file again on each call, as the child keeps appending to it.
	 */
	private String output() throws Exception { return new String(Files.readAllBytes(output.toPath())); }

	private void console(String command) throws Exception {
		// The newline ends the command; without the flush it could stay in the writer's buffer.
		console.write(command + "\n");
		console.flush();
	}

	/** The console reads its commands in turn: once this alert has come, every command before it has run. */
	private void waitForConsole(HotelClient client) throws Exception {
		console("hotelalert sync");
		client.expect("BK sync\001");
	}

	@Test
	public void hotelAlertReachesEveryLoggedInClient() throws Exception {
		try(HotelClient first = new HotelClient(); HotelClient second = new HotelClient()) {
			first.registerAndLogin("alert" + System.nanoTime());
			second.registerAndLogin("alert" + System.nanoTime());
			console("hotelalert Hello hotel");
			// Each client must get the alert itself; expect fails after the 10-second socket
			// timeout if it never comes.
			first.expect("BK Hello hotel\001");
			second.expect("BK Hello hotel\001");
		}
	}

	@Test
	public void sendCoinsRaisesCoins() throws Exception {
		try(HotelClient client = new HotelClient()) {
			client.registerAndLogin("coins" + System.nanoTime());
			// A non-number leaves the coins alone: the first update seen is 5.0, and 7 then adds
			// to it for 12.0.
			console("sendcoins five");
			console("sendcoins 5");
			client.expect("@F5.0\001");
			console("sendcoins 7");
			client.expect("@F12.0\001");
		}
	}

	@Test
	public void updatesWelcomeMessage() throws Exception {
		try(HotelClient watcher = new HotelClient(); HotelClient welcomed = new HotelClient(); HotelClient unwelcomed = new HotelClient()) {
			watcher.registerAndLogin("watcher" + System.nanoTime());
			console("updtwelmsg New welcome");
			// The next login must start only after the command has run, so the watcher waits for
			// the sync alert.
			waitForConsole(watcher);
			assertTrue(welcomed.registerAndLogin("welcomed" + System.nanoTime()).contains("BK New welcome\001"));

			console("updtwelmsg");
			waitForConsole(watcher);
			// With no text after the command, a new login's welcome holds no BK alert at all.
			assertFalse(unwelcomed.registerAndLogin("unwelcomed" + System.nanoTime()).contains("BK"));
		}
	}

	@Test
	public void updatesDebugMode() throws Exception {
		try(HotelClient client = new HotelClient()) {
			client.registerAndLogin("debug" + System.nanoTime());
			console("updtdbgmode 0");
			waitForConsole(client);
			client.send(7, "");
			// The log line comes after the reply: the next reply tells that it has been decided.
			client.send(206, "");
			client.expect("DUIH");
			assertFalse(output(), output().contains("Handled message [7]"));
			console("updtdbgmode 1");
			waitForConsole(client);
			client.send(7, "");
			client.expect("@G");
			// With debug on, the log line may come after the reply, so this polls up to 5 seconds
			// for it.
			for(int i = 0; i < 50 && !output().contains("Handled message [7]"); i++)
				Thread.sleep(100);
			assertTrue(output(), output().contains("Handled message [7]"));
		}
	}

	private void assertEndsCleanly() throws Exception {
		// The child must exit on its own within 20 seconds and with status 0.
		assertTrue(server.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, server.exitValue());
	}

	@Test
	public void destroyVMEnds() throws Exception {
		console("destroyvm");
		assertEndsCleanly();
		assertTrue(output().contains("Environment destroyed!"));
	}

	@Test
	public void exitEnds() throws Exception {
		console("exit");
		assertEndsCleanly();
		assertTrue(output().contains("Environment destroyed!"));
	}

	/** At a signal the JVM's own logging shuts its handlers in a hook of its own, so no log line is asked for. */
	@Test
	public void terminationSignalEnds() throws Exception {
		// destroy asks for normal termination, unlike the forcible kill in stopMain, and the child
		// must still exit with 0.
		server.destroy();
		assertEndsCleanly();
	}
}
