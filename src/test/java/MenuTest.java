/*
 * Exercises the menu canvas with the MIDlet's timer running, so states advance on their own and
 * tests wait on conditions instead of counting frames. Setup waits out loading, dismisses the
 * intro with FIRE if it is showing and forces state 2; the selection is read by reflection.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Start, the main menu, paged text and the sound entry, with the MIDlet's own timer driving the menu canvas. */
public class MenuTest {
	static ValentinesHeart_N240_320 midlet;
	static MenuCanvas menu;

	@BeforeClass
	public static void start() {
		midlet = Emulator.start(true);
		menu = midlet.menuCanvas;
	}

	/** The loading bar fills by itself, the intro follows, FIRE opens the main menu. */
	@Before
	public void toMainMenu() {
		Emulator.waitFor(() -> ValentinesHeart_N240_320.screenState != 0);
		if (ValentinesHeart_N240_320.screenState == 1) {
			Emulator.key(Emulator.FIRE);
		}
		ValentinesHeart_N240_320.screenState = 2;
	}

	private static int selection() throws Exception {
		return (Integer)Emulator.get(menu, "menuSelection");
	}

	@Test
	public void startShowsLoadingThenIntroThenMenu() {
		ValentinesHeart_N240_320.screenState = 0;
		Emulator.waitFor(() -> ValentinesHeart_N240_320.screenState == 1);
		Emulator.key(Emulator.FIRE);
		assertEquals(2, ValentinesHeart_N240_320.screenState);
	}

	@Test
	public void menuWrapsAndSelectsStateByEntry() throws Exception {
		// UP from entry 0 wraps to 6 and DOWN returns to 0, so the menu has seven entries; entry 3
		// with LEFT_SOFT gives state 23, and after FIRE two UPs and FIRE give 21.
		while (selection() != 0) {
			Emulator.key(Emulator.DOWN);
		}
		Emulator.key(Emulator.UP);
		assertEquals(6, selection());
		Emulator.key(Emulator.DOWN);
		assertEquals(0, selection());
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN);
		Emulator.key(Emulator.LEFT_SOFT);
		assertEquals(23, ValentinesHeart_N240_320.screenState);
		Emulator.key(Emulator.FIRE);
		Emulator.key(Emulator.UP, Emulator.UP, Emulator.FIRE);
		assertEquals(21, ValentinesHeart_N240_320.screenState);
	}

	@Test
	public void instructionsAndAboutTurnPagesWithinTheirText() throws Exception {
		// Paging stops at page 3 of this text, so the third DOWN from page 1 changes nothing; FIRE
		// on page 2 returns to state 2.
		ValentinesHeart_N240_320.screenState = 21;
		Emulator.waitFor(() -> menu.pageIndex == 1);
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN);
		Emulator.waitFor(() -> menu.pageIndex == 3);
		Emulator.key(Emulator.UP);
		Emulator.waitFor(() -> menu.pageIndex == 2);
		Emulator.key(Emulator.FIRE);
		assertEquals(2, ValentinesHeart_N240_320.screenState);

		ValentinesHeart_N240_320.screenState = 25;
		Emulator.key(Emulator.DOWN);
		Emulator.waitFor(() -> menu.pageIndex == 1);
		Emulator.key(Emulator.FIRE);
		assertEquals(2, ValentinesHeart_N240_320.screenState);
	}

	@Test
	public void soundEntryFlipsLabelAndFlag() throws Exception {
		// items holds the menu's own array, so reading it after each FIRE shows the label flip
		// between Sound Off and Sound On.
		while (selection() != 2) {
			Emulator.key(Emulator.DOWN);
		}
		String[] items = (String[])Emulator.get(menu, "menuItems");
		Emulator.key(Emulator.FIRE);
		assertEquals("Sound Off", items[2]);
		assertEquals(1, midlet.soundOff);
		Emulator.key(Emulator.FIRE);
		assertEquals("Sound On", items[2]);
		assertEquals(0, midlet.soundOff);
		assertEquals(2, ValentinesHeart_N240_320.screenState);
	}
}
