/*
 * Checks the local Top Score table: which results the submit prompt accepts, where a named result
 * is placed, and the text SaveStore keeps as one UTF string in record 1. Each test starts at the
 * prompt with results 90 to 40 in slots 0 to 4 and a game result of 70.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Top Score table, the local record and the SaveStore text behind them. */
public class ScoreTableTest {
	/**
	 * Six names scored 0, each name and score followed by the next separators in SEPARATORS order,
	 * then the tail that loadScores keeps as it is.
	 */
	static final String DEFAULT = "A@0/B*0~C^0(D)0!E#0%F&0$::::::lv0";
	static ValentinesHeart_N240_320 midlet;
	static MenuCanvas menu;

	@BeforeClass
	public static void start() {
		midlet = Emulator.start(false);
		menu = midlet.menuCanvas;
	}

	/** The submit prompt after a game whose result was 70, over a table of five listed results. */
	@Before
	public void submitPrompt() throws Exception {
		menu.playerNames = new String[] { "P", "Q", "R", "S", "T", "U" };
		menu.scores = new int[] { 90, 80, 60, 50, 40, 0 };
		midlet.gameCanvas.savedCompatibility = 70;
		ValentinesHeart_N240_320.screenState = 13;
		midlet.display.setCurrent(menu);
		Emulator.waitShown(menu);
	}

	private static String stored() throws Exception {
		RecordStore store = RecordStore.openRecordStore("ValentinesHeart_M2", true);
		String text = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF();
		store.closeRecordStore();
		return text;
	}

	/** What a new start of the MIDlet does: SaveStore reads the store again, the table is filled. */
	private static void restart() throws Exception {
		// Clearing these two fields makes loadState read the record store again instead of the
		// text it already holds.
		Emulator.set(SaveStore.class, "loaded", false);
		Emulator.set(SaveStore.class, "savedText", null);
		Method load = ValentinesHeart_N240_320.class.getDeclaredMethod("loadScores");
		load.setAccessible(true);
		load.invoke(midlet);
	}

	@Test
	public void namedResultEntersTableIsSavedAndShown() throws Exception {
		// 70 enters slot 5 and swaps up past 40, 50 and 60, stopping below 80, so Ann lands in
		// slot 2 and U drops out; the stored text must survive a restart.
		Emulator.key(Emulator.POUND);
		Emulator.waitShown(midlet.nameEntryScreen);
		midlet.nameEntryScreen.setString("Ann");
		midlet.commandAction(null, midlet.nameEntryScreen);
		Emulator.waitShown(menu);
		assertEquals(23, ValentinesHeart_N240_320.screenState);
		assertEquals("P@90/Q*80~Ann^70(R)60!S#50%T&40$::::::lv0", stored());
		Emulator.paint(1);
		Emulator.key(Emulator.FIRE);
		assertEquals(2, ValentinesHeart_N240_320.screenState);

		restart();
		assertArrayEquals(new String[] { "P", "Q", "Ann", "R", "S", "T" }, menu.playerNames);
		assertArrayEquals(new int[] { 90, 80, 70, 60, 50, 40 }, menu.scores);
	}

	@Test
	public void resultEqualToTheFifthIsListedAboveIt() throws Exception {
		midlet.gameCanvas.savedCompatibility = 40;
		// A result equal to the one above it still swaps, so 40 moves above T's 40 and stops under
		// S's 50: Bo in slot 4, T in slot 5.
		Emulator.key(Emulator.RIGHT_SOFT);
		Emulator.waitShown(midlet.nameEntryScreen);
		midlet.nameEntryScreen.setString("Bo");
		midlet.commandAction(null, midlet.nameEntryScreen);
		assertEquals("Bo", menu.playerNames[4]);
		assertEquals("T", menu.playerNames[5]);
	}

	@Test
	public void resultBelowAllFiveGoesBackToMenuUnsaved() throws Exception {
		String before = stored();
		// 39 is below all five listed results, so the prompt returns to the menu and the stored
		// text stays as it was.
		midlet.gameCanvas.savedCompatibility = 39;
		Emulator.key(Emulator.POUND);
		assertEquals(2, ValentinesHeart_N240_320.screenState);
		assertSame(menu, midlet.display.getCurrent());
		assertEquals(before, stored());
	}

	@Test
	public void savedTextReadsBackAndAnEmptyRecordBecomesTheDefault() throws Exception {
		String text = "Zed@99/Y*88~X^77(W)66!V#55%U&44$::::::lv3";
		SaveStore.saveState(text);
		restart();
		assertEquals(text, SaveStore.loadState());
		assertEquals("Zed", menu.playerNames[0]);
		assertEquals(44, menu.scores[5]);

		// An empty record is expected to be replaced by DEFAULT both in SaveStore's text and in
		// the store, and loaded into the table.
		ByteArrayOutputStream empty = new ByteArrayOutputStream();
		new DataOutputStream(empty).writeUTF("");
		RecordStore store = RecordStore.openRecordStore("ValentinesHeart_M2", true);
		store.setRecord(1, empty.toByteArray(), 0, empty.size());
		store.closeRecordStore();
		restart();
		assertEquals(DEFAULT, SaveStore.loadState());
		assertEquals(DEFAULT, stored());
		assertEquals("F", menu.playerNames[5]);
	}
}
