/*
 * Checks the global submission and the global scorecard against ScoreServer, which the MIDlet
 * reaches because the JVM's HTTP proxy properties point at a free local port before it starts. The
 * MIDlet's timer is cancelled and the test runs ScoreSubmitTask itself, so tick counts are exact;
 * each test gets a fresh server on the same port, stopped after it.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Global submission and the global scorecard, against the score server stand-in. */
public class GlobalScoreTest {
	static int port;
	static ValentinesHeart_N240_320 midlet;
	static ScoreScreen screen;
	ScoreServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 picks a free port, and the socket closes at once so ScoreServer can bind that
		// port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		midlet = Emulator.start(false);
		screen = midlet.scoreScreen;
	}

	@Before
	public void startServer() throws Exception {
		server = new ScoreServer(port);
	}

	@After
	public void stopServer() {
		server.server.stop(0);
	}

	private static void ticks(int n) {
		for (int i = 0; i < n; ++i) {
			midlet.scoreSubmitTask.run();
		}
	}

	private static String text(int item) {
		return ((StringItem)screen.get(item)).getText();
	}

	/** From the submit prompt: Yes, the name, then email and country and Submit. */
	private static void submit(String name, int result) throws Exception {
		midlet.gameCanvas.savedCompatibility = result;
		ValentinesHeart_N240_320.screenState = 13;
		midlet.display.setCurrent(midlet.menuCanvas);
		Emulator.waitShown(midlet.menuCanvas);
		// STAR at the submit prompt opens the name entry; the MIDlet's handler reads only the
		// text, so a null command will do, and items 0 and 1 are the fields askDetails appended.
		Emulator.key(Emulator.STAR);
		Emulator.waitShown(midlet.nameEntryScreen);
		midlet.nameEntryScreen.setString(name);
		midlet.commandAction(null, midlet.nameEntryScreen);
		Emulator.waitShown(screen);
		((TextField)screen.get(0)).setString("ann@mail.example");
		((TextField)screen.get(1)).setString("New Zealand");
		screen.commandAction((Command)Emulator.get(screen, "submitCommand"), screen);
		assertEquals(11, ValentinesHeart_N240_320.screenState);
	}

	@Test
	public void submissionReachesServerWithEachDetailAsItsOwnParameter() throws Exception {
		submit("Jos\u00e9 Li", 77);
		// Nothing is recorded after eight ticks; the ninth sends the result.
		ticks(8);
		assertEquals("sent at the tenth tick", 0, server.submissions.size());
		ticks(1);
		Map<String, String> sent = server.submissions.get(0);
		// The space arrives as an underscore, while urlEncode itself writes UTF-8 bytes as %XX, é
		// as %C3%A9, and leaves ~ as it is.
		assertEquals("Jos\u00e9_Li", sent.get("name"));
		assertEquals("77", sent.get("score"));
		assertEquals("ann@mail.example", sent.get("email"));
		assertEquals("New Zealand", sent.get("country"));
		assertEquals(midlet.profile.uid, sent.get("UID"));
		assertEquals(2, ValentinesHeart_N240_320.screenState);
		assertEquals(0, midlet.menuCanvas.mode);
		Emulator.waitShown(midlet.menuCanvas);

		Method encode = ScoreSubmitTask.class.getDeclaredMethod("urlEncode", String.class);
		encode.setAccessible(true);
		assertEquals("Jos%C3%A9%20Li~", encode.invoke(null, "Jos\u00e9 Li~"));
	}

	@Test
	public void failedSubmissionOffersRetryThatSendsAgain() throws Exception {
		// With no server the first attempt leaves only Connection Failed on the form; Retry resets
		// the countdown, and nine ticks later the result is recorded.
		server.server.stop(0);
		submit("Ann", 55);
		ticks(9);
		assertEquals(1, screen.size());
		assertEquals("Connection Failed\n", text(0));
		server = new ScoreServer(port);
		screen.commandAction(screen.retryCommand, screen);
		ticks(9);
		assertEquals("Ann", server.submissions.get(0).get("name"));
		assertEquals(2, ValentinesHeart_N240_320.screenState);
		Emulator.waitShown(midlet.menuCanvas);
	}

	@Test
	public void scorecardListsRecordedResultsBestFirstOncePerVisit() throws Exception {
		// ScoreServer sorts by score, so Bo 80 comes before Ann 50; three ticks add one item only,
		// since tick returns while the form holds anything.
		for (String[] s : new String[][] { { "Ann", "50" }, { "Bo", "80" } }) {
			Map<String, String> q = new HashMap<>();
			q.put("name", s[0]);
			q.put("score", s[1]);
			server.submissions.add(q);
		}
		ValentinesHeart_N240_320.screenState = 24;
		midlet.display.setCurrent(midlet.menuCanvas);
		Emulator.waitShown(midlet.menuCanvas);
		Emulator.key(Emulator.LEFT_SOFT);
		assertEquals(12, ValentinesHeart_N240_320.screenState);
		Emulator.waitShown(screen);
		ticks(3);
		assertEquals(1, screen.size());
		assertEquals("Bo 80\nAnn 50\n", text(0));

		// Back empties the form, so the next visit fetches again; with the server stopped that
		// fetch shows Connection Failed, and the last Back leaves the form empty for later tests.
		screen.commandAction(screen.backCommand, screen);
		assertEquals(2, ValentinesHeart_N240_320.screenState);
		assertEquals(0, midlet.menuCanvas.mode);
		Emulator.waitShown(midlet.menuCanvas);

		server.server.stop(0);
		ValentinesHeart_N240_320.screenState = 24;
		Emulator.key(Emulator.STAR);
		ticks(1);
		assertEquals("Connection Failed\n", text(0));
		screen.commandAction(screen.backCommand, screen);
	}
}
