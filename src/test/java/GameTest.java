/*
 * Plays the game through the MIDlet's own canvases with its timer cancelled, so frames come only
 * from Emulator.paint and keys reach the canvas on the event thread. Each test begins on the gift
 * list in stage 1, and private fields such as the scores and the time left are set by reflection
 * to reach catches and level ends in a few frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Start Game, play, levels, pause and the pause menu, through the MIDlet's own canvases. */
public class GameTest {
	static ValentinesHeart_N240_320 midlet;
	static HeartGameCanvas game;

	@BeforeClass
	public static void start() {
		// Without the timer, frame counts such as 980 and 20 in the tests below are exact.
		midlet = Emulator.start(false);
		game = midlet.gameCanvas;
	}

	/** Back from a game (state 17), then Play Again and the story: each test begins on the gift list. */
	@Before
	public void startGame() throws Exception {
		Emulator.serially(() -> {
			ValentinesHeart_N240_320.screenState = 17;
			midlet.display.setCurrent(midlet.menuCanvas);
		});
		Emulator.waitShown(midlet.menuCanvas);
		Emulator.paint(1);
		// One frame is painted in state 17 before state 2 is forced, from which FIRE gives state
		// 20 and a second FIRE the game canvas.
		Emulator.serially(() -> ValentinesHeart_N240_320.screenState = 2);
		Emulator.key(Emulator.FIRE);
		assertEquals(20, ValentinesHeart_N240_320.screenState);
		Emulator.paint(1);
		Emulator.key(Emulator.FIRE);
		Emulator.waitShown(game);
	}

	private static void intoPlay() {
		// Three DOWNs reach the last gift page, where FIRE leaves the list; the 200-frame cap
		// stops a stuck canvas from hanging the test.
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		for (int i = 0; i < 200 && game.mode != 0; ++i) {
			Emulator.paint(1);
		}
		assertEquals(0, game.mode);
	}

	/** Ends the level with the given scores and reveals the compatibility on the level score. */
	private static void endLevel(int guy, int girl) throws Exception {
		Emulator.set(game, "guyScore", guy);
		Emulator.set(game, "girlScore", girl);
		// A timeLeft of 1 ends play within the next ten frames, and the 101 after them let the
		// level score reveal the compatibility.
		Emulator.set(game, "timeLeft", 1);
		Emulator.paint(10);
		assertEquals(1, game.mode);
		Emulator.paint(101);
	}

	@Test
	public void startGameGoesThroughGiftPagesAndPanelIntoPlay() throws Exception {
		assertEquals(3, game.mode);
		assertEquals(1, game.stage);
		// Paging stops at page 3 instead of wrapping: 0, 1, 2, 3, then 3 again.
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.DOWN);
		assertEquals(3, midlet.menuCanvas.pageIndex);
		Emulator.key(Emulator.UP, Emulator.FIRE);
		assertEquals("FIRE before the last page keeps the list", 3, game.mode);
		assertEquals(0, midlet.menuCanvas.pageIndex);
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		assertEquals(2, game.mode);
		intoPlay();
		// Ten frames take one count off timeLeft, which is why 980 frames below leave play running
		// and 20 more reach 0.
		Emulator.paint(10);
		assertEquals(98, Emulator.get(game, "timeLeft"));
	}

	@Test
	public void timeRunsOutToLevelScoreAndKeysJump() throws Exception {
		intoPlay();
		Emulator.key('2', '1');
		int[] catchState = (int[])Emulator.get(game, "catchState");
		assertEquals(1, catchState[0]);
		assertEquals(1, catchState[1]);
		Emulator.paint(980);
		assertEquals(0, game.mode);
		Emulator.paint(20);
		assertEquals(1, game.mode);
		assertEquals(0, Emulator.get(game, "timeLeft"));
	}

	@Test
	public void caughtGiftsScoreByKindAndCatcher() throws Exception {
		intoPlay();
		int[] kind = (int[])Emulator.get(game, "giftKind");
		int[] state = (int[])Emulator.get(game, "giftState");
		int[] baseX = (int[])Emulator.get(game, "giftBaseX");
		int[] offset = (int[])Emulator.get(game, "giftOffset");
		int[] y = (int[])Emulator.get(game, "giftY");
		int[] charY = (int[])Emulator.get(game, "guyY");
		// kind, catcher (0 guy at x 50, 1 girl at x 20): guy's score, girl's score after the catch
		int[][] cases = { { 5, 0, 10, 13 }, { 5, 1, 7, 10 }, { 6, 1, 13, 10 }, { 6, 0, 10, 7 }, { 20, 1, 20, 10 } };
		// Both scores start at 10 and the other gifts are parked at y 500, so only gift 0 is
		// caught. Kind 5 caught by the guy raises the girl to 13 and caught by the girl lowers the
		// guy to 7; kind 6 is the reverse.
		for (int[] c : cases) {
			Emulator.set(game, "guyScore", 10);
			Emulator.set(game, "girlScore", 10);
			for (int i = 0; i < 3; ++i) {
				y[i] = 500;
			}
			kind[0] = c[0];
			state[0] = 0;
			offset[0] = 0;
			baseX[0] = (c[1] == 0 ? 40 : 10) - midlet.screenWidth;
			y[0] = 120;
			charY[0] = charY[1] = 290;
			charY[c[1]] = 190;
			Emulator.paint(1);
			assertEquals("guy, kind " + c[0], c[2], Emulator.get(game, "guyScore"));
			assertEquals("girl, kind " + c[0], c[3], Emulator.get(game, "girlScore"));
			// State 1 is expected when the new total passes 20, else 2: kind 5 caught by the guy
			// gives 10 + 13 = 23, so 1; caught by the girl, 7 + 10 = 17, so 2.
			assertEquals(c[2] + c[3] > 20 ? 1 : 2, state[0]);
		}
	}

	@Test
	public void compatibilityIsTheTotalLessTheGapInPercent() throws Exception {
		// guy, girl, compatibility
		int[][] cases = { { 30, 20, 80 }, { 40, 0, 0 }, { 0, 0, 0 }, { 2, 1, 66 } };
		// Compatibility is the total less the gap as a truncated percent of the total: 30 and 20
		// give 40 * 100 / 50 = 80, 2 and 1 give 200 / 3 = 66, and 0 and 0 give 0.
		for (int[] c : cases) {
			game.mode = 0;
			endLevel(c[0], c[1]);
			assertEquals(c[0] + c[1], game.totalScore);
			assertEquals(c[2], Emulator.get(game, "compatibility"));
			assertEquals(c[2], game.savedCompatibility);
		}
	}

	@Test
	public void goodLevelsAdvanceThroughFourStagesThenResults() throws Exception {
		intoPlay();
		// With the revealed percentage held at 0 below a compatibility of 80, FIRE on the level
		// score is ignored.
		Emulator.set(game, "revealedCompatibility", 0);
		Emulator.set(game, "compatibility", 80);
		game.mode = 1;
		Emulator.key(Emulator.FIRE);
		assertEquals("FIRE waits for the percentage", 1, game.mode);
		for (int stage = 1; stage < 4; ++stage) {
			game.mode = 0;
			endLevel(60, 40);
			Emulator.key(Emulator.FIRE);
			assertEquals(stage + 1, game.stage);
			assertEquals(0, game.mode);
			assertNotNull(game.roadImage);
			Emulator.paint(2);
		}
		// A fourth good level ends the run: state 17, then a menu frame gives 9 and FIRE gives 13.
		endLevel(60, 40);
		Emulator.key(Emulator.FIRE);
		assertEquals(17, ValentinesHeart_N240_320.screenState);
		Emulator.waitShown(midlet.menuCanvas);
		Emulator.paint(1);
		assertEquals(9, ValentinesHeart_N240_320.screenState);
		Emulator.key(Emulator.FIRE);
		assertEquals(13, ValentinesHeart_N240_320.screenState);
	}

	@Test
	public void lowTotalOrLowCompatibilityEndsTheRun() throws Exception {
		// guy, girl: total 99 with compatibility 98, then total 100 with compatibility 20
		int[][] cases = { { 50, 49 }, { 90, 10 } };
		// 50 and 49 total 99, one short of 100 despite 98 percent; 90 and 10 reach 100 with only
		// 20 percent; both send the run back to stage 1 and state 17.
		for (int[] c : cases) {
			startGame();
			intoPlay();
			endLevel(c[0], c[1]);
			Emulator.key(Emulator.FIRE);
			assertEquals(1, game.stage);
			assertEquals(17, ValentinesHeart_N240_320.screenState);
		}
	}

	@Test
	public void poundPausesAndResumes() throws Exception {
		intoPlay();
		// While paused, 30 frames keep timeLeft at 99 and a digit starts no jump; a second POUND
		// resumes the count.
		Emulator.key(Emulator.POUND);
		Emulator.paint(30);
		assertEquals(99, Emulator.get(game, "timeLeft"));
		Emulator.key('2');
		assertEquals(0, ((int[])Emulator.get(game, "catchState"))[0]);
		Emulator.key(Emulator.POUND);
		Emulator.paint(10);
		assertEquals(98, Emulator.get(game, "timeLeft"));
	}

	@Test
	public void starOpensPauseMenuWhoseEntriesLeadBackIn() throws Exception {
		intoPlay();
		Emulator.paint(25);
		Emulator.key(Emulator.STAR);
		assertEquals(15, ValentinesHeart_N240_320.screenState);
		Emulator.waitShown(midlet.menuCanvas);
		Emulator.paint(1);
		assertEquals(100, ValentinesHeart_N240_320.screenState);
		assertFalse(game.imagesLoaded);

		// Continue: back into the same stage and time
		Emulator.key(Emulator.FIRE);
		Emulator.waitShown(game);
		assertEquals(0, game.mode);
		assertEquals(97, Emulator.get(game, "timeLeft"));

		// Main Menu: the first entry is now Continue, and it goes back into the game
		Emulator.key(Emulator.STAR);
		Emulator.waitShown(midlet.menuCanvas);
		Emulator.paint(1);
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		assertEquals(2, ValentinesHeart_N240_320.screenState);
		assertEquals("Continue", ((String[])Emulator.get(midlet.menuCanvas, "menuItems"))[0]);
		Emulator.key(Emulator.FIRE);
		Emulator.waitShown(game);
		assertEquals(97, Emulator.get(game, "timeLeft"));

		// New Game: the story again
		Emulator.key(Emulator.STAR);
		Emulator.waitShown(midlet.menuCanvas);
		Emulator.paint(1);
		Emulator.key(Emulator.DOWN, Emulator.FIRE);
		assertEquals(20, ValentinesHeart_N240_320.screenState);
		Emulator.paint(1);
		assertSame(midlet.menuCanvas, midlet.display.getCurrent());
		assertTrue(midlet.menuCanvas.textLines[0].startsWith("What makes him smile"));
	}
}
