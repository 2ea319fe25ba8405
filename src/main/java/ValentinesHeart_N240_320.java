import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the menu and game canvases, the score screens and the timer task that drives
 * them, and keeps the Top Score table in the SaveStore text.
 */
public final class ValentinesHeart_N240_320 extends MIDlet implements CommandListener {
	// Separators of the saved text in order: after name 1, after score 1, after name 2, ...
	private static final String SEPARATORS = "@/*~^()!#%&$";

	static int screenState;

	Display display;
	Font font, smallFont;
	int screenWidth, screenHeight;
	MenuCanvas menuCanvas;
	HeartGameCanvas gameCanvas;
	ScoreSubmitTask scoreSubmitTask;
	ScoreScreen scoreScreen;
	TextBox nameEntryScreen;
	// 1 once the menu has turned the sound off
	int soundOff;
	Clock clock = new Clock();
	Profile profile = new Profile();
	// the saved text after the six names and scores, written back as it was read
	private String savedTail;

	protected void startApp() {
		// startApp runs again after a pause; without this return a second timer and fresh canvases
		// would replace the running ones.
		if (display != null) {
			return;
		}
		display = Display.getDisplay(this);
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		menuCanvas = new MenuCanvas(this);
		menuCanvas.setFullScreenMode(true);
		screenWidth = menuCanvas.getWidth();
		screenHeight = menuCanvas.getHeight();
		gameCanvas = new HeartGameCanvas(this);
		gameCanvas.setFullScreenMode(true);
		scoreScreen = new ScoreScreen(this);
		nameEntryScreen = new TextBox("Your name", "", 10, TextField.ANY);
		nameEntryScreen.addCommand(new Command("OK", Command.OK, 1));
		nameEntryScreen.setCommandListener(this);
		// Base 36 of the start time in milliseconds.
		profile.uid = Long.toString(System.currentTimeMillis(), 36);
		loadScores();
		screenState = 0;
		display.setCurrent(menuCanvas);
		// The field is assigned before scheduling, and the first run is immediate, then every 100
		// ms.
		new Timer().scheduleAtFixedRate(scoreSubmitTask = new ScoreSubmitTask(this), 0, 100);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/** Reads the saved text into the Top Score table: six names and results, then the tail. */
	private void loadScores() {
		String text = SaveStore.loadState();
		int start = 0;
		for (int i = 0; i < 6; ++i) {
			// Name i ends at separator 2i and its result at 2i+1: in "A@0/B*0~..." name "A" stops
			// at '@' and result "0" at '/'. A missing separator makes indexOf give -1 and
			// substring throw.
			int mid = text.indexOf(SEPARATORS.charAt(2 * i), start);
			int end = text.indexOf(SEPARATORS.charAt(2 * i + 1), mid);
			menuCanvas.playerNames[i] = text.substring(start, mid);
			menuCanvas.scores[i] = Integer.parseInt(text.substring(mid + 1, end));
			start = end + 1;
		}
		// For the default text this is "::::::lv0".
		savedTail = text.substring(start);
	}

	/**
	 * OK on the name entry: a global submission goes on to the submission form; a local record
	 * takes slot 5 beside its result, moves up past every result it is not below, is saved and
	 * Top Score is shown.
	 */
	public void commandAction(Command c, Displayable d) {
		String name = nameEntryScreen.getString();
		if (menuCanvas.awaitingResult) {
			scoreScreen.askDetails(name);
			return;
		}
		String[] names = menuCanvas.playerNames;
		int[] scores = menuCanvas.scores;
		// Only the name is written; scores[5] must already hold the result.
		names[5] = name;
		// With >= an equal result passes the one above it: 40 entered beside 40 ends in slot 4.
		// With 90,80,60,50,40 and 70, the loop stops at slot 2.
		for (int i = 5; i > 0 && scores[i] >= scores[i - 1]; --i) {
			String n = names[i];
			names[i] = names[i - 1];
			names[i - 1] = n;
			int s = scores[i];
			scores[i] = scores[i - 1];
			scores[i - 1] = s;
		}
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 6; ++i) {
			// The same layout loadScores reads, so a save reads back unchanged.
			text.append(names[i]).append(SEPARATORS.charAt(2 * i)).append(scores[i]).append(SEPARATORS.charAt(2 * i + 1));
		}
		SaveStore.saveState(text.append(savedTail).toString());
		screenState = 23;
		display.setCurrent(menuCanvas);
	}

	/** Seconds of play, counted by the game canvas. */
	static final class Clock {
		int elapsed;
	}

	/** The player's details sent with a global submission; uid names this install. */
	static final class Profile {
		String email, country, uid;
	}
}
