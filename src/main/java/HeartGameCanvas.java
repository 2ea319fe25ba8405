/*
 * Runs a two-character gift-catching game on a MIDP GameCanvas, where each call to paint both
 * advances and draws the game, switching on mode between play (0), the level result heart (1), a
 * sliding instructions intro (2) and a four-page gift list (3). keyPressed only changes state that
 * the next paint acts on: jump states in catchState, the menu canvas's pageIndex, the paused flag,
 * and, on the result screen, the move to the next stage with its image set swapped in. loadImages,
 * run from showNotify, must fill the image fields before paint uses them, and it first drops
 * images held by the midlet's menu canvas. When timeLeft runs out, computeCompatibility turns the
 * two scores into a percentage, and showResults stores it and hands the display back to the menu
 * canvas.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;

// ************** Class for heart game canvas***************

final class HeartGameCanvas extends GameCanvas {

	/**
	 * The midlet supplies the screen size, the soundOff flag, the clock whose elapsed count paint
	 * bumps, the Display used to switch screens, and the menu canvas whose images, page index,
	 * text lines and bottom image this canvas reads and writes.
	 */
	private ValentinesHeart_N240_320 midlet;

	/**
	 * stage picks which images loadImages and the stage branches of keyPressed load, which
	 * background layout and ground height paint uses, and how fast gifts move (2, 4 or 8 pixels
	 * per frame); keyPressed moves it from 1 up to 4.
	 */
	byte stage; // game level (1-4)
	/**
	 * mode selects the paint branch: 0 play, 1 level score and compatibility heart, 2 instructions
	 * intro, 3 gift list pages. Play ends when paint sets 1 at timeout, and the intro sets 0 once
	 * its panel has slid away.
	 */
	byte mode; // screen mode
	/**
	 * Copied once from the midlet in the constructor; paint uses them for full-width lines and for
	 * the scroll wrap distance, while modes 1 and 3 also read the midlet's own values.
	 */
	int screenWidth, screenHeight;
	/**
	 * Set true after the first loadImages attempt, even if an image failed to load, so later
	 * showNotify calls never reload; stage changes swap images in keyPressed instead.
	 */
	boolean imagesLoaded;

	/**
	 * Counts play and result frames. Every 10th frame takes a second off timeLeft and moves the
	 * wave, every 50th lets the vehicle start, and in mode 1 its parity makes the final percentage
	 * blink. resetGame zeroes it.
	 */
	private int frameCount;

	/**
	 * totalScore is the sum of both scores taken at timeout and is checked against 100 on the
	 * result screen; savedCompatibility keeps a copy of the percentage, written both at timeout
	 * and when results are shown.
	 */
	int totalScore, savedCompatibility;

	/**
	 * Runs from 1 to 1000 and back to 0 while not paused, in every mode; paint uses its multiples
	 * of 10 to advance the midlet clock.
	 */
	private int tickCounter;
	// guy and girl scores initially 0
	private int guyScore, girlScore;
	// time limit for game play initially set to 99
	private int timeLeft = 99;

	/**
	 * compatibility is the final percentage from computeCompatibility. revealedCompatibility
	 * climbs from 0 by one per result frame until it matches, which drives both the counting text
	 * and the filling heart, and FIRE is ignored until the two are equal.
	 */
	private int compatibility, revealedCompatibility;
	/**
	 * While true, paint draws only the PAUSED bar and skips every counter, scroll and score
	 * update, and every key except the pause key is ignored, so the game resumes exactly where it
	 * stopped.
	 */
	private boolean paused;

	/**
	 * Supplies the gift kinds (1 to 20) and heights (100 to 149) each time a gift slot is filled.
	 */
	private Random random = new Random();

	/**
	 * guyImages and girlImages hold seven frames each: index 0 depends on the stage, indices 0 to
	 * 5 are the walk cycle stepped by guyFrame, and index 6 is the jump pose, used both for
	 * drawing jumps and as the hit box for every gift. digitImages 0 to 9 and minusImage build the
	 * score popups, and keyImages hold the two key hints drawn over the standing characters.
	 */
	Image girlImages[], guyImages[], keyImages[], digitImages[];
	/**
	 * buildingImages holds four images per stage, matched by index to that stage's
	 * buildingX/buildingY tables. A gift's image index is (kind - 1) / 2, so kinds 1 and 2 use
	 * index 0, kinds 3 and 4 use index 1, and kinds 19 and 20 use index 9; odd kinds take
	 * guyGiftImages and even kinds take girlGiftImages. peopleImages is created only for stages 3
	 * and 4: two walking-man frames in stage 3, and the bus alone at index 0 in stage 4.
	 */
	Image buildingImages[], girlGiftImages[], guyGiftImages[], peopleImages[];
	/**
	 * backgroundNear is not loaded for stage 2, whose play branch does not draw it. waterImage
	 * exists only in stages 3 and 4: it is a flickering strip in stage 3 and a scrolling layer in
	 * stage 4.
	 */
	Image backgroundFar, backgroundNear, roadImage, waterImage, minusImage;
	Image heartFullImage, heartEmptyImage, panelImage;

	// catchState indicates whether the guy or girl is catching the gift/stuff
	private int catchState[] = new int[2];

	// guy [0] and girl [1] x and y coordinates
	private int guyX[] = { 50, 20 }, guyInitX[] = { 50, 20 }, guyY[] = { 290, 290 }, guyInitY[] = { 290, 290 },
			guyResetX[] = { 50, 20 }, guyResetY[] = { 280, 280 };

	// state of the gift i.e active (0), caught for points (1) or caught for a penalty (2)
	private int giftState[] = new int[3];
	/**
	 * 0 means the slot has no kind yet, and paint picks one on the next frame; 1 to 20 select the
	 * image and the points. A catch is worth (kind + 1) / 2 points, so kind 7 gives 4 and kind 20
	 * gives 10.
	 */
	private int giftKind[] = new int[3];
	/**
	 * Pixels the gift has moved left; its screen x is giftBaseX + screenWidth - giftOffset. Every
	 * slot gains the same amount each frame from the same zero start, so the three offsets stay
	 * equal and only giftBaseX sets the spacing between slots.
	 */
	private int giftOffset[] = new int[3];
	/**
	 * Base x of each slot. Slot 0 starts at 32, so it first appears at 32 + screenWidth, just past
	 * the right edge. Slots 1 and 2 start at 500 and are placed 144 pixels behind their
	 * predecessor when it reaches mid-screen.
	 */
	private int giftBaseX[] = { 32, 500, 500 };
	/**
	 * Start values that resetGame copies back into giftBaseX, since spawning keeps raising
	 * giftBaseX.
	 */
	private int giftInitX[] = { 32, 500, 500 };
	/**
	 * 500 is only a start value; spawning a slot replaces it with a height of 100 to 149.
	 */
	private int giftY[] = { 500, 500, 500 };

	/**
	 * Building positions, one table pair per stage and one entry per buildingImages index. paint
	 * draws each building twice, one screen width apart, so the scrolling row wraps without a gap.
	 */
	private int buildingX1[] = { 0, 108, 151, 201 }, buildingY1[] = { 200, 205, 220, 220 };
	private int buildingX2[] = { 0, 36, 144, 58 }, buildingY2[] = { 247, 254, 207, 266 };
	private int buildingX3[] = { 127, 36, 0, 171 }, buildingY3[] = { 162, 172, 192, 252 };
	private int buildingX4[] = { 9, 72, 144, 158 }, buildingY4[] = { 223, 248, 250, 184 };

	// walking frame and position/state of the moving vehicle
	int guyFrame, vehicleX, vehicleState;
	// scroll offsets, instructions panel offset and animation frame of the man
	private int farScroll, roadScroll, panelOffset, manFrame;

	// introduction state
	int introStep;

	/**
	 * waveOffset walks between 0 and 450, one step every 10 play frames, and darkens the sky bands
	 * as it rises. waveDirection is +1 or -1 during play; its reset value 0 becomes +1 on the
	 * first frame because the offset is then 0.
	 */
	private int waveOffset, waveDirection;

	// collision initially false
	private boolean guyTouchesGiftCase2;
	/**
	 * Each pair records whether the guy's or the girl's jump-pose box overlaps a gift of that
	 * kind. paint assigns and reads the pair within the same case, so the values matter only
	 * during that frame.
	 */
	private boolean girlTouchesGiftCase2;
	private boolean guyTouchesGiftCase3;
	private boolean girlTouchesGiftCase3;
	private boolean guyTouchesGiftCase4;
	private boolean girlTouchesGiftCase4;

	private boolean guyTouchesGiftCase5;
	private boolean girlTouchesGiftCase5;
	private boolean guyTouchesGiftCase6;
	private boolean girlTouchesGiftCase6;
	private boolean guyTouchesGiftCase7;
	private boolean girlTouchesGiftCase7;
	private boolean guyTouchesGiftCase8;
	private boolean girlTouchesGiftCase8;
	private boolean guyTouchesGiftCase9;
	private boolean girlTouchesGiftCase9;
	private boolean guyTouchesGiftCase10;
	private boolean girlTouchesGiftCase10;
	private boolean guyTouchesGiftCase1;
	private boolean girlTouchesGiftCase1;
	private boolean guyTouchesGiftCase11;
	private boolean girlTouchesGiftCase11;
	private boolean guyTouchesGiftCase12;
	private boolean girlTouchesGiftCase12;
	private boolean guyTouchesGiftCase13;
	private boolean girlTouchesGiftCase13;
	private boolean guyTouchesGiftCase14;
	private boolean girlTouchesGiftCase14;
	private boolean guyTouchesGiftCase15;
	private boolean girlTouchesGiftCase15;
	private boolean guyTouchesGiftCase16;
	private boolean girlTouchesGiftCase16;
	private boolean guyTouchesGiftCase17;
	private boolean girlTouchesGiftCase17;
	private boolean guyTouchesGiftCase18;
	private boolean girlTouchesGiftCase18;
	private boolean guyTouchesGiftCase19;
	private boolean girlTouchesGiftCase19;
	private boolean guyTouchesGiftCase20;
	private boolean girlTouchesGiftCase20;

	/**
	 * super(false) keeps key events flowing to keyPressed instead of suppressing them in favour of
	 * getKeyStates. Only the midlet and the screen size are taken here; images wait for
	 * showNotify.
	 */
	public HeartGameCanvas(ValentinesHeart_N240_320 midlet) {
		super(false);

		this.midlet = midlet;
		this.screenWidth = midlet.screenWidth;
		this.screenHeight = midlet.screenHeight;

	}

	// ************** Method for loading images***************

	public final void loadImages() {

		// The guard makes loading run once per canvas. stage must be set before the first
		// showNotify, because the switch below picks the stage-specific images, and a value
		// outside 1 to 4 loads none of them.
		if (!imagesLoaded) {

			// free the menu screen images first
			midlet.menuCanvas.menuImage = null;
			midlet.menuCanvas.buttonImage = null;
			midlet.menuCanvas.introImage = null;
			midlet.menuCanvas.loadingImage = null;
			midlet.menuCanvas.gameFrameImage = null;

			// The menu canvas references are cleared before garbage collection is requested, so
			// their bitmaps can be reclaimed before the game set is decoded; those menu fields
			// hold null afterwards.
			System.gc();

			// One try covers every createImage call. A missing or undecodable resource stops
			// loading at that point: the message is printed, the fields after it stay null, and,
			// because imagesLoaded is still set, they are not retried.
			try {

				// Index 0 is filled by the stage switch and indices 1 to 6 by the shared loads
				// after it.
				girlImages = new Image[7];
				guyImages = new Image[7];

				// stage specific images
				switch (stage) {

				// Stages 1, 2 and 4 use b1/g1 as frame 0; only stage 3 swaps in b8/g8.
				case 1:
					girlImages[0] = Image.createImage("/b1.png");
					guyImages[0] = Image.createImage("/g1.png");

					backgroundFar = Image.createImage("/bg11.png");
					backgroundNear = Image.createImage("/bg12.png");

					buildingImages = new Image[4];
					buildingImages[0] = Image.createImage("/building11.png");
					buildingImages[1] = Image.createImage("/building12.png");
					buildingImages[2] = Image.createImage("/building13.png");
					buildingImages[3] = Image.createImage("/building14.png");

					roadImage = Image.createImage("/road1.png");
					break;

				// Stage 2 loads no backgroundNear and no water or people images; its play branch
				// draws only backgroundFar, the buildings and the road.
				case 2:

					girlImages[0] = Image.createImage("/b1.png");
					guyImages[0] = Image.createImage("/g1.png");
					roadImage = Image.createImage("/road2.png");
					backgroundFar = Image.createImage("/bg21.png");

					buildingImages = new Image[4];
					buildingImages[0] = Image.createImage("/building21.png");
					buildingImages[1] = Image.createImage("/building22.png");
					buildingImages[2] = Image.createImage("/building23.png");
					buildingImages[3] = Image.createImage("/building24.png");
					break;

				// Stage 3 needs both walking-man frames and the water strip, which paint draws
				// after the characters as a foreground.
				case 3:
					girlImages[0] = Image.createImage("/b8.png");
					guyImages[0] = Image.createImage("/g8.png");
					roadImage = Image.createImage("/road3.png");
					backgroundFar = Image.createImage("/bg31.png");
					backgroundNear = Image.createImage("/bg32.png");

					buildingImages = new Image[4];
					peopleImages = new Image[2];
					buildingImages[0] = Image.createImage("/building31.png");
					buildingImages[1] = Image.createImage("/building32.png");
					buildingImages[2] = Image.createImage("/building33.png");
					buildingImages[3] = Image.createImage("/building34.png");

					peopleImages[0] = Image.createImage("/man1.png");
					peopleImages[1] = Image.createImage("/man2.png");

					waterImage = Image.createImage("/water.png");
					break;

				// Stage 4 fills only peopleImages[0], the vehicle drawn while vehicleState is 4;
				// here waterImage is a scrolling layer rather than the stage 3 strip.
				case 4:
					girlImages[0] = Image.createImage("/b1.png");
					guyImages[0] = Image.createImage("/g1.png");
					roadImage = Image.createImage("/road4.png");
					backgroundFar = Image.createImage("/bg41.png");
					backgroundNear = Image.createImage("/bg42.png");

					buildingImages = new Image[4];
					peopleImages = new Image[2];
					buildingImages[0] = Image.createImage("/building41.png");
					buildingImages[1] = Image.createImage("/building42.png");
					buildingImages[2] = Image.createImage("/building43.png");
					buildingImages[3] = Image.createImage("/building44.png");

					peopleImages[0] = Image.createImage("/bus.png");

					waterImage = Image.createImage("/bg43.png");
					break;
				}									

				
				// Frames 1 to 6 are shared by all stages; frame 6 is the jump pose and the
				// collision box.
				girlImages[1] = Image.createImage("/b2.png");
				girlImages[2] = Image.createImage("/b3.png");
				girlImages[3] = Image.createImage("/b4.png");
				girlImages[4] = Image.createImage("/b5.png");
				girlImages[5] = Image.createImage("/b6.png");
				girlImages[6] = Image.createImage("/b7.png");

				guyImages[1] = Image.createImage("/g2.png");
				guyImages[2] = Image.createImage("/g3.png");
				guyImages[3] = Image.createImage("/g4.png");
				guyImages[4] = Image.createImage("/g5.png");
				guyImages[5] = Image.createImage("/g6.png");
				guyImages[6] = Image.createImage("/g7.png");

				// Digit i is drawn for a popup of i points; 10 points is drawn as digit 1 followed
				// by digit 0.
				digitImages = new Image[10];
				keyImages = new Image[2];
				digitImages[0] = Image.createImage("/s0.png");
				digitImages[1] = Image.createImage("/s1.png");
				digitImages[2] = Image.createImage("/s2.png");
				digitImages[3] = Image.createImage("/s3.png");
				digitImages[4] = Image.createImage("/s4.png");
				digitImages[5] = Image.createImage("/s5.png");
				digitImages[6] = Image.createImage("/s6.png");
				digitImages[7] = Image.createImage("/s7.png");
				digitImages[8] = Image.createImage("/s8.png");
				digitImages[9] = Image.createImage("/s9.png");
				minusImage = Image.createImage("/mns.png");

				keyImages[0] = Image.createImage("/2.png");
				keyImages[1] = Image.createImage("/1.png");

				// Both arrays are indexed by (kind - 1) / 2, in the same order as the gift cases
				// in paint and the gift list pages.
				guyGiftImages = new Image[10];
				girlGiftImages = new Image[10];
				
				girlGiftImages[0] = Image.createImage("/gg0.png");
				girlGiftImages[1] = Image.createImage("/gg1.png");
				girlGiftImages[2] = Image.createImage("/gg2.png");
				girlGiftImages[3] = Image.createImage("/gg3.png");
				girlGiftImages[4] = Image.createImage("/gg4.png");
				girlGiftImages[5] = Image.createImage("/gg5.png");
				girlGiftImages[6] = Image.createImage("/gg6.png");
				girlGiftImages[7] = Image.createImage("/gg7.png");
				girlGiftImages[8] = Image.createImage("/gg8.png");
				girlGiftImages[9] = Image.createImage("/gg9.png");
				
				guyGiftImages[0] = Image.createImage("/gb0.png");
				guyGiftImages[1] = Image.createImage("/gb1.png");
				guyGiftImages[2] = Image.createImage("/gb2.png");
				guyGiftImages[3] = Image.createImage("/gb3.png");
				guyGiftImages[4] = Image.createImage("/gb4.png");
				guyGiftImages[5] = Image.createImage("/gb5.png");
				guyGiftImages[6] = Image.createImage("/gb6.png");
				guyGiftImages[7] = Image.createImage("/gb7.png");
				guyGiftImages[8] = Image.createImage("/gb8.png");
				guyGiftImages[9] = Image.createImage("/gb9.png");				
				
			
				// On the result screen heartFullImage is drawn first and heartEmptyImage over it
				// through a shrinking clip; panelImage tops the play and intro screens.
				heartFullImage = Image.createImage("/heart1.png");
				heartEmptyImage = Image.createImage("/heart2.png");
				panelImage = Image.createImage("/panel.png");

			} catch (Exception exception) {

				System.out.println("Error in image loading" + exception);
			}
			imagesLoaded = true;
		}
	}

	/**
	 * MIDP calls showNotify when the canvas is about to be shown, so the images are in place
	 * before the first paint; after the first call loadImages returns at once.
	 */
	public final void showNotify() {

		loadImages();
	}

	// ************** Methods to determine if the collision of guy and girl
	// with gift
	// occurs***************

	private static boolean guyOverlaps(Image guyImg, Image giftImg, int guyX, int guyY, int giftXstart, int giftYstart) {

		// Both boxes come from image sizes; the caller has already turned the character's
		// bottom-centre anchor into a top-left corner. Example: a character box at x 40 (width 30,
		// so 25 after trimming), y 150, height 60, against a gift at x 50, width 20, y 160, height
		// 20. The right edge 65 lies inside the gift's 50 to 70 span, and the box covers 150 to
		// 210, spanning the gift's 160 to 180, so the branch with guyX <= giftXstart and the
		// bottom past the gift's bottom returns true.
		int guyW = guyImg.getWidth();
		int guyH = guyImg.getHeight();
		int giftW = giftImg.getWidth();
		int giftH = giftImg.getHeight();

		// Narrows the character box by 5 pixels on its right side only, so a gift just grazing
		// that edge is not counted.
		int widthTrim = 5;

		guyW = guyW - widthTrim;

		// Each branch fixes one arrangement: where the character's left and right edges fall
		// relative to the gift's left and right edges, and where its top and bottom fall relative
		// to the gift's top and bottom. The comparisons are inclusive, so boxes that only share an
		// edge still count, except in the branch with strict tests for a box lying inside the gift
		// horizontally.
		if (guyX <= giftXstart && guyX + guyW >= giftXstart && guyX + guyW <= giftXstart + giftW
				&& guyY <= giftYstart && guyY + guyH >= giftYstart && guyY + guyH <= giftYstart + giftH) {
			return true;
		} else if (guyX >= giftXstart && guyX <= giftXstart + giftW && guyX + guyW <= giftXstart + giftW
				&& guyY <= giftYstart && guyY + guyH >= giftYstart && guyY + guyH <= giftYstart + giftH) {
			return true;
		} else if (guyX >= giftXstart && guyX <= giftXstart + giftW && guyX + guyW >= giftXstart + giftW
				&& guyY <= giftYstart && guyY + guyH >= giftYstart && guyY + guyH <= giftYstart + giftH) {
			return true;
		} else if (guyX <= giftXstart && guyX + guyW >= giftXstart && guyX + guyW <= giftXstart + giftW
				&& guyY >= giftYstart && guyY <= giftYstart + giftH && guyY + guyH >= giftYstart + giftH) {
			return true;
		} else if (guyX >= giftXstart && guyX <= giftXstart + giftW && guyX + guyW <= giftXstart + giftW
				&& guyY >= giftYstart && guyY <= giftYstart + giftH && guyY + guyH >= giftYstart + giftH) {
			return true;
		} else if (guyX >= giftXstart && guyX <= giftXstart + giftW && guyX + guyW >= giftXstart + giftW
				&& guyY >= giftYstart && guyY <= giftYstart + giftH && guyY + guyH >= giftYstart + giftH) {
			return true;
		} else if (guyX >= giftXstart && guyX <= giftXstart + giftW && guyX + guyW >= giftXstart + giftW
				&& guyY >= giftYstart && guyY <= giftYstart + giftH && guyY + guyH <= giftYstart + giftH) {
			return true;
		} else if (guyX <= giftXstart && guyX + guyW >= giftXstart && guyX + guyW <= giftXstart + giftW
				&& guyY >= giftYstart && guyY <= giftYstart + giftH && guyY + guyH <= giftYstart + giftH) {
			return true;
		} else if (guyX > giftXstart && guyX < giftXstart + giftW && guyX + guyW < giftXstart + giftW
				&& guyY >= giftYstart && guyY <= giftYstart + giftH && guyY + guyH <= giftYstart + giftH) {
			return true;
		} else if (guyX <= giftXstart && guyX + guyW >= giftXstart && guyX + guyW >= giftXstart + giftW
				&& guyY <= giftYstart && guyY + guyH >= giftYstart && guyY + guyH >= giftYstart + giftH) {
			return true;
		} else if (guyX <= giftXstart && guyX + guyW >= giftXstart && guyX + guyW <= giftXstart + giftW
				&& guyY <= giftYstart && guyY + guyH >= giftYstart && guyY + guyH >= giftYstart + giftH) {
			return true;
		} else if (guyX <= giftXstart && guyX + guyW >= giftXstart && guyX + guyW >= giftXstart + giftW
				&& guyY <= giftYstart && guyY + guyH >= giftYstart && guyY + guyH <= giftYstart + giftH) {
			return true;
		} else if (guyX <= giftXstart && guyX + guyW >= giftXstart && guyX + guyW <= giftXstart + giftW
				&& guyY <= giftYstart && guyY + guyH >= giftYstart && guyY + guyH >= giftYstart + giftH) {
			return true;
		} else if (guyX >= giftXstart && guyX <= giftXstart + giftW && guyX + guyW >= giftXstart + giftW
				&& guyY <= giftYstart && guyY + guyH >= giftYstart && guyY + guyH >= giftYstart + giftH) {
			return true;
		}

		// No listed arrangement matched, so the boxes are treated as apart.
		return false;
	}

	private static boolean girlOverlaps(Image girlImg, Image giftImg, int girlX, int girlY, int giftXstart,
			int giftYstart) {

		// Runs the same arrangement tests as guyOverlaps on the girl's box; paint passes
		// girlImages[6] and the girl's position from index 1 of the shared coordinate arrays.
		int girlW = girlImg.getWidth();
		int girlH = girlImg.getHeight();
		int giftW = giftImg.getWidth();
		int giftH = giftImg.getHeight();

		// The same 5-pixel trim on the right side as for the guy.
		int widthTrim = 5;

		girlW = girlW - widthTrim;

		if (girlX <= giftXstart && girlX + girlW >= giftXstart && girlX + girlW <= giftXstart + giftW
				&& girlY <= giftYstart && girlY + girlH >= giftYstart && girlY + girlH <= giftYstart + giftH) {
			return true;
		} else if (girlX >= giftXstart && girlX <= giftXstart + giftW && girlX + girlW <= giftXstart + giftW
				&& girlY <= giftYstart && girlY + girlH >= giftYstart && girlY + girlH <= giftYstart + giftH) {
			return true;
		} else if (girlX >= giftXstart && girlX <= giftXstart + giftW && girlX + girlW >= giftXstart + giftW
				&& girlY <= giftYstart && girlY + girlH >= giftYstart && girlY + girlH <= giftYstart + giftH) {
			return true;
		} else if (girlX <= giftXstart && girlX + girlW >= giftXstart && girlX + girlW <= giftXstart + giftW
				&& girlY >= giftYstart && girlY <= giftYstart + giftH && girlY + girlH >= giftYstart + giftH) {
			return true;
		} else if (girlX >= giftXstart && girlX <= giftXstart + giftW && girlX + girlW <= giftXstart + giftW
				&& girlY >= giftYstart && girlY <= giftYstart + giftH && girlY + girlH >= giftYstart + giftH) {
			return true;
		} else if (girlX >= giftXstart && girlX <= giftXstart + giftW && girlX + girlW >= giftXstart + giftW
				&& girlY >= giftYstart && girlY <= giftYstart + giftH && girlY + girlH >= giftYstart + giftH) {
			return true;
		} else if (girlX >= giftXstart && girlX <= giftXstart + giftW && girlX + girlW >= giftXstart + giftW
				&& girlY >= giftYstart && girlY <= giftYstart + giftH && girlY + girlH <= giftYstart + giftH) {
			return true;
		} else if (girlX <= giftXstart && girlX + girlW >= giftXstart && girlX + girlW <= giftXstart + giftW
				&& girlY >= giftYstart && girlY <= giftYstart + giftH && girlY + girlH <= giftYstart + giftH) {
			return true;
		} else if (girlX > giftXstart && girlX < giftXstart + giftW && girlX + girlW < giftXstart + giftW
				&& girlY >= giftYstart && girlY <= giftYstart + giftH && girlY + girlH <= giftYstart + giftH) {
			return true;
		} else if (girlX <= giftXstart && girlX + girlW >= giftXstart && girlX + girlW >= giftXstart + giftW
				&& girlY <= giftYstart && girlY + girlH >= giftYstart && girlY + girlH >= giftYstart + giftH) {
			return true;
		} else if (girlX <= giftXstart && girlX + girlW >= giftXstart && girlX + girlW <= giftXstart + giftW
				&& girlY <= giftYstart && girlY + girlH >= giftYstart && girlY + girlH >= giftYstart + giftH) {
			return true;
		} else if (girlX <= giftXstart && girlX + girlW >= giftXstart && girlX + girlW >= giftXstart + giftW
				&& girlY <= giftYstart && girlY + girlH >= giftYstart && girlY + girlH <= giftYstart + giftH) {
			return true;
		} else if (girlX <= giftXstart && girlX + girlW >= giftXstart && girlX + girlW <= giftXstart + giftW
				&& girlY <= giftYstart && girlY + girlH >= giftYstart && girlY + girlH >= giftYstart + giftH) {
			return true;
		} else if (girlX >= giftXstart && girlX <= giftXstart + giftW && girlX + girlW >= giftXstart + giftW
				&& girlY <= giftYstart && girlY + girlH >= giftYstart && girlY + girlH >= giftYstart + giftH) {
			return true;
		}

		return false;
	}

	// ************** Paint Method for game canvas***************

	public final void paint(Graphics g) {

		// Everything that changes game state, including counters, scrolling and scoring, lives
		// inside this branch, so pausing freezes the game as well as the picture.
		if (!paused) {

			if (midlet.soundOff == 0) {
				try {
					((Player) null).start();
				} catch (Exception e) {
				}
			}

			// Wraps at 1000 so the counter stays small; its multiples of 10 drive the clock below.
			if (tickCounter < 1000) {
				tickCounter++;
			} else {
				tickCounter = 0;
			}

			// Advances the midlet clock about once per ten paints in every unpaused mode,
			// independent of the level timer.
			if (tickCounter % 10 == 0) {
				midlet.clock.elapsed++;
			}

			// painting the screen black
			g.setColor(0x00, 0x00, 0x00);
			g.fillRect(0, 0, 250, 250);

			switch (mode) {
			// Play mode draws, in order, the sky, the stage scenery, the gifts, the vehicle, the
			// characters, the stage 3 foreground, then the panels and text, so each later layer
			// covers the earlier ones.
			case 0:

				frameCount++;

				// time decreases by 1
				if (frameCount % 10 == 0) {
					timeLeft--;
				}

				// increment or decrement wave according to value of
				// waveDirection
				if (frameCount % 10 == 0) {
					waveOffset += waveDirection;
				}

				// Turns the wave around at the ends, so waveOffset stays within 0 to 450 and takes
				// 4500 frames for each sweep.
				if (waveOffset >= 450) {
					waveDirection = -1;
				} else if (waveOffset <= 0) {
					waveDirection = 1;
				}

				// rendering the sky and sea according to value of offset and
				// direction
				for (int i = 0; i < 155; i++) {

					int r = i + 100 - (waveOffset / 6);
					int gr = 170 + (i / 3) - (waveOffset / 3);
					int b = 225 + (i / 5) - (waveOffset / 2);

					if (r > 0 && r < 255 && gr > 0 && gr < 255 && b > 0 && b < 255) {
						g.setColor(r, gr, b);
					}

					g.drawLine(0, 22 + (i << 1) - 1, screenWidth, 22 + (i << 1) - 1);
					g.drawLine(0, 22 + (i << 1), screenWidth, 22 + (i << 1));
				}

				// Each stage branch draws its scenery, then scrolls the buildings by 1 pixel per
				// frame and the road by 2, drawing each one twice, one screen width apart.
				switch (stage) {
				case 1:

					// drawing the background in first stage
					g.drawImage(backgroundFar, 0, 235, Graphics.TOP | Graphics.LEFT);
					g.drawImage(backgroundNear, screenWidth / 2, 134, Graphics.TOP | Graphics.LEFT);

					// rendering the buildings in this stage
					for (int i = 0; i < buildingX1.length; i++) {
						// Example with a 240-pixel screen: the building at x 108 is drawn at 108 -
						// farScroll and at 348 - farScroll. When farScroll reaches 240 the second
						// copy sits at 108, and the reset to 0 then puts the first copy there, so
						// the row loops without a jump.
						g.drawImage(buildingImages[i], buildingX1[i] - farScroll, buildingY1[i],
								Graphics.TOP | Graphics.LEFT);
						g.drawImage(buildingImages[i], buildingX1[i] + screenWidth - farScroll, buildingY1[i],
								Graphics.TOP | Graphics.LEFT);
					}

					// increase the value of scrolling parameter according to
					// necessity
					if (farScroll < screenWidth) {
						farScroll = farScroll + 1;
					} else {
						farScroll = 0;
					}

					// drawing the road
					g.drawImage(roadImage, 0 - roadScroll, 299, Graphics.BOTTOM | Graphics.LEFT);
					g.drawImage(roadImage, 0 - roadScroll + screenWidth, 299, Graphics.BOTTOM | Graphics.LEFT);

					// roadScroll moves 2 pixels per frame and wraps like farScroll, so the road
					// slides twice as fast as the buildings; the stages differ only in the road's
					// bottom line (299, 311, 300, 299).
					if (roadScroll < screenWidth) {
						roadScroll = roadScroll + 2;
					} else {
						roadScroll = 0;
					}
					break;

				// Stage 2 draws a single background layer and puts its road lower, at y 311.
				case 2:
					// drawing the background in Second stage
					g.drawImage(backgroundFar, 0, 136, Graphics.TOP | Graphics.LEFT);					

					// drawing the buildings in this stage
					for (int i = 0; i < buildingX2.length; i++) {
						g.drawImage(buildingImages[i], buildingX2[i] - farScroll, buildingY2[i],
								Graphics.TOP | Graphics.LEFT);
						g.drawImage(buildingImages[i], buildingX2[i] + screenWidth - farScroll, buildingY2[i],
								Graphics.TOP | Graphics.LEFT);
					}

					// increase the value of scrolling parameter according to
					// necessity
					if (farScroll < screenWidth) {
						farScroll = farScroll + 1;
					} else {
						farScroll = 0;
					}

					// drawing the road
					g.drawImage(roadImage, 0 - roadScroll, 311, Graphics.BOTTOM | Graphics.LEFT);
					g.drawImage(roadImage, 0 - roadScroll + screenWidth, 311, Graphics.BOTTOM | Graphics.LEFT);

					if (roadScroll < screenWidth) {
						roadScroll = roadScroll + 2;
					} else {
						roadScroll = 0;
					}
					break;

				// Stage 3's near background, people and water are drawn later, after the
				// characters, as a foreground.
				case 3:
					// drawing the background in third stage
					g.drawImage(backgroundFar, 0, 264, Graphics.TOP | Graphics.LEFT);					

					// drawing the buildings in this stage
					for (int i = 0; i < buildingX3.length; i++) {
						g.drawImage(buildingImages[i], buildingX3[i] - farScroll, buildingY3[i],
								Graphics.TOP | Graphics.LEFT);
						g.drawImage(buildingImages[i], buildingX3[i] + screenWidth - farScroll, buildingY3[i],
								Graphics.TOP | Graphics.LEFT);
					}

					// increase the value of scrolling parameter according to
					// necessity
					if (farScroll < screenWidth) {
						farScroll = farScroll + 1;
					} else {
						farScroll = 0;
					}

					// drawing the road
					g.drawImage(roadImage, 0 - roadScroll, 300, Graphics.BOTTOM | Graphics.LEFT);
					g.drawImage(roadImage, 0 - roadScroll + screenWidth, 300, Graphics.BOTTOM | Graphics.LEFT);

					if (roadScroll < screenWidth) {
						roadScroll = roadScroll + 2;
					} else {
						roadScroll = 0;
					}
					break;

				// In stage 4 the water layer scrolls with farScroll, at the buildings' speed,
				// drawn as two copies like the buildings.
				case 4:
					// drawing the background layers in fourth stage
					g.drawImage(backgroundFar, 0, 162, Graphics.TOP | Graphics.LEFT);
					g.drawImage(backgroundNear, 0, 237, Graphics.TOP | Graphics.LEFT);
					g.drawImage(waterImage, 0 - farScroll, 244, Graphics.TOP | Graphics.LEFT);
					g.drawImage(waterImage, 0 - farScroll + screenWidth, 244, Graphics.TOP | Graphics.LEFT);

					// drawing the buildings in this stage
					for (int i = 0; i < buildingX4.length; i++) {
						g.drawImage(buildingImages[i], buildingX4[i] - farScroll, buildingY4[i],
								Graphics.TOP | Graphics.LEFT);
						g.drawImage(buildingImages[i], buildingX4[i] + screenWidth - farScroll, buildingY4[i],
								Graphics.TOP | Graphics.LEFT);
					}

					// increase the value of scrolling parameter according to
					// necessity
					if (farScroll < screenWidth) {
						farScroll = farScroll + 1;
					} else {
						farScroll = 0;
					}

					// drawing the road
					g.drawImage(roadImage, 0 - roadScroll, 299, Graphics.BOTTOM | Graphics.LEFT);
					g.drawImage(roadImage, 0 - roadScroll + screenWidth, 299, Graphics.BOTTOM | Graphics.LEFT);

					if (roadScroll < screenWidth) {
						roadScroll = roadScroll + 2;
					} else {
						roadScroll = 0;
					}
					break;
				}

				// rendering number of gifts or stuff at a time
				for (int i = 0; i < giftState.length; i++) {

					// each gift keeps a note of its state initially
					// which helps in cycling the gifts
					switch (giftState[i]) {

					case 0:

						// gift render states according to the case associated
						// with its kind
						// kind and Y coordinate fixed randomly using random class
						// if gift case is not defined yet
						switch (giftKind[i]) {

						// A fresh slot (kind 0) only picks a kind, where 1 + |nextInt() % 20|
						// gives 1 to 20, and a height of 100 to 149; nothing is drawn for it until
						// the next frame.
						case 0:
							giftKind[i] = (1 + Math.abs(random.nextInt() % 20));
							giftY[i] = 100 + Math.abs(random.nextInt() % 50);
							break;

						// This rule holds for all twenty cases. Odd kinds show a guy gift image
						// and even kinds a girl gift image, and a catch is worth (kind + 1) / 2.
						// For odd kinds, a guy hit adds to girlScore and a girl hit takes from
						// guyScore; for even kinds, a girl hit adds to guyScore and a guy hit
						// takes from girlScore. The bottom-centre character position becomes a
						// top-left corner by subtracting half the jump pose width and its full
						// height.
						case 1:
							// guy gift (Binoculars)
							g.drawImage(guyGiftImages[0], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							// Both tests run on the same frame. If both hit, both scores change,
							// and the girl's test, written second, decides whether the slot
							// becomes 1 or 2; here a double hit gives girlScore + 1, guyScore - 1
							// and state 2.
							guyTouchesGiftCase1 = guyOverlaps(guyImages[6], guyGiftImages[0],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							// The test uses the character positions left by the previous frame,
							// because the character loop further down moves them only after all
							// gifts are checked.
							girlTouchesGiftCase1 = girlOverlaps(girlImages[6], guyGiftImages[0],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase1) {
								girlScore++;
								// Leaving state 0 stops further tests for this slot, so a gift
								// changes the scores at most once, on the first frame of contact.
								giftState[i] = 1;
							}

							if (girlTouchesGiftCase1) {
								guyScore--;
								giftState[i] = 2;
							}
							break;

						case 2:
							// girl gift (Perfume)
							g.drawImage(girlGiftImages[0], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase2 = guyOverlaps(guyImages[6], girlGiftImages[0],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase2 = girlOverlaps(girlImages[6], girlGiftImages[0],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase2) {
								girlScore--;
								giftState[i] = 2;
							}

							if (girlTouchesGiftCase2) {
								guyScore++;
								giftState[i] = 1;
							}

							break;

						// From here the values rise by one for each pair of kinds: kinds 3 and 4
						// are worth 2, kinds 5 and 6 are worth 3, and so on.
						case 3:
							// guy gift (I-pod)
							g.drawImage(guyGiftImages[1], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase3 = guyOverlaps(guyImages[6], guyGiftImages[1],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase3 = girlOverlaps(girlImages[6], guyGiftImages[1],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase3) {
								girlScore = girlScore + 2;
								giftState[i] = 1;
							}

							if (girlTouchesGiftCase3) {
								guyScore = guyScore - 2;
								giftState[i] = 2;
							}

							break;
						case 4:
							// girl gift (Chocolates)
							g.drawImage(girlGiftImages[1], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase4 = guyOverlaps(guyImages[6], girlGiftImages[1],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase4 = girlOverlaps(girlImages[6], girlGiftImages[1],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase4) {
								girlScore = girlScore - 2;
								giftState[i] = 2;
							}

							if (girlTouchesGiftCase4) {
								guyScore = guyScore + 2;
								giftState[i] = 1;
							}

							break;

						case 5:
							// guy gift (Watch)
							g.drawImage(guyGiftImages[2], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase5 = guyOverlaps(guyImages[6], guyGiftImages[2],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase5 = girlOverlaps(girlImages[6], guyGiftImages[2],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase5) {
								girlScore = girlScore + 3;
								giftState[i] = 1;
							}

							if (girlTouchesGiftCase5) {
								guyScore = guyScore - 3;
								giftState[i] = 2;
							}

							break;
						case 6:

							// girl gift (Solitaire Ring)
							g.drawImage(girlGiftImages[2], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase6 = guyOverlaps(guyImages[6], girlGiftImages[2],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase6 = girlOverlaps(girlImages[6], girlGiftImages[2],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase6) {
								girlScore = girlScore - 3;
								giftState[i] = 2;
							}

							if (girlTouchesGiftCase6) {
								guyScore = guyScore + 3;
								giftState[i] = 1;
							}

							break;

						case 7:
							// guy gift (Leather Wallet)
							g.drawImage(guyGiftImages[3], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase7 = guyOverlaps(guyImages[6], guyGiftImages[3],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase7 = girlOverlaps(girlImages[6], guyGiftImages[3],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase7) {
								girlScore = girlScore + 4;
								giftState[i] = 1;
							}

							if (girlTouchesGiftCase7) {
								guyScore = guyScore - 4;
								giftState[i] = 2;
							}
							break;

						case 8:
							// girl gift (Roses)
							g.drawImage(girlGiftImages[3], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase8 = guyOverlaps(guyImages[6], girlGiftImages[3],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase8 = girlOverlaps(girlImages[6], girlGiftImages[3],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase8) {
								girlScore = girlScore - 4;
								giftState[i] = 2;
							}

							if (girlTouchesGiftCase8) {
								guyScore = guyScore + 4;
								giftState[i] = 1;
							}

							break;

						case 9:
							// guy gift (Mobile)
							g.drawImage(guyGiftImages[4], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase9 = guyOverlaps(guyImages[6], guyGiftImages[4],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase9 = girlOverlaps(girlImages[6], guyGiftImages[4],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase9) {
								girlScore = girlScore + 5;
								giftState[i] = 1;
							}

							if (girlTouchesGiftCase9) {
								guyScore = guyScore - 5;
								giftState[i] = 2;
							}
							break;

						case 10:
							// girl gift (Teddy Bear)
							g.drawImage(girlGiftImages[4], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase10 = guyOverlaps(guyImages[6], girlGiftImages[4],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase10 = girlOverlaps(girlImages[6], girlGiftImages[4],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase10) {
								girlScore = girlScore - 5;
								giftState[i] = 2;
							}

							if (girlTouchesGiftCase10) {
								guyScore = guyScore + 5;
								giftState[i] = 1;
							}

							break;

						case 11:
							// guy gift (Digital Camera)
							g.drawImage(guyGiftImages[5], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase11 = guyOverlaps(guyImages[6], guyGiftImages[5],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase11 = girlOverlaps(girlImages[6], guyGiftImages[5],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase11) {
								girlScore = girlScore + 6;
								giftState[i] = 1;
							}

							if (girlTouchesGiftCase11) {
								guyScore = guyScore - 6;
								giftState[i] = 2;
							}

							break;
						case 12:
							// girl gift (Flowers)
							g.drawImage(girlGiftImages[5], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase12 = guyOverlaps(guyImages[6], girlGiftImages[5],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase12 = girlOverlaps(girlImages[6], girlGiftImages[5],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase12) {
								girlScore = girlScore - 6;
								giftState[i] = 2;
							}

							if (girlTouchesGiftCase12) {
								guyScore = guyScore + 6;
								giftState[i] = 1;
							}

							break;
						case 13:

							// guy gift (Cologne/After Shave)
							g.drawImage(guyGiftImages[6], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase13 = guyOverlaps(guyImages[6], guyGiftImages[6],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase13 = girlOverlaps(girlImages[6], guyGiftImages[6],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase13) {
								girlScore = girlScore + 7;
								giftState[i] = 1;
							}

							if (girlTouchesGiftCase13) {
								guyScore = guyScore - 7;
								giftState[i] = 2;
							}
							break;

						case 14:
							// girl gift (Candle)
							g.drawImage(girlGiftImages[6], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase14 = guyOverlaps(guyImages[6], girlGiftImages[6],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase14 = girlOverlaps(girlImages[6], girlGiftImages[6],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase14) {
								girlScore = girlScore - 7;
								giftState[i] = 2;
							}

							if (girlTouchesGiftCase14) {
								guyScore = guyScore + 7;
								giftState[i] = 1;
							}
							break;

						case 15:
							// guy gift (Zippo)
							g.drawImage(guyGiftImages[7], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase15 = guyOverlaps(guyImages[6], guyGiftImages[7],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase15 = girlOverlaps(girlImages[6], guyGiftImages[7],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase15) {
								girlScore = girlScore + 8;
								giftState[i] = 1;
							}

							if (girlTouchesGiftCase15) {
								guyScore = guyScore - 8;
								giftState[i] = 2;
							}

							break;
						case 16:
							// girl gift (Lingerie)
							g.drawImage(girlGiftImages[7], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase16 = guyOverlaps(guyImages[6], girlGiftImages[7],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase16 = girlOverlaps(girlImages[6], girlGiftImages[7],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase16) {
								girlScore = girlScore - 8;
								giftState[i] = 2;
							}

							if (girlTouchesGiftCase16) {
								guyScore = guyScore + 8;
								giftState[i] = 1;
							}

							break;
						case 17:
							// guy gift (Tennis Racket)
							g.drawImage(guyGiftImages[8], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase17 = guyOverlaps(guyImages[6], guyGiftImages[8],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase17 = girlOverlaps(girlImages[6], guyGiftImages[8],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase17) {
								girlScore = girlScore + 9;
								giftState[i] = 1;
							}

							if (girlTouchesGiftCase17) {
								guyScore = guyScore - 9;
								giftState[i] = 2;
							}

							break;

						case 18:
							// girl gift (Heart Pendant)
							g.drawImage(girlGiftImages[8], (giftBaseX[i] + screenWidth) - giftOffset[i], giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase18 = guyOverlaps(guyImages[6], girlGiftImages[8],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase18 = girlOverlaps(girlImages[6], girlGiftImages[8],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase18) {
								girlScore = girlScore - 9;
								giftState[i] = 2;
							}

							if (girlTouchesGiftCase18) {
								guyScore = guyScore + 9;
								giftState[i] = 1;
							}

							break;
						// Kinds 19 and 20 carry the top value of 10, so their popups need two
						// digits.
						case 19:

							// guy gift (Swiss Knife)
							g.drawImage(guyGiftImages[9], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase19 = guyOverlaps(guyImages[6], guyGiftImages[9],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase19 = girlOverlaps(girlImages[6], guyGiftImages[9],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase19) {
								girlScore = girlScore + 10;
								giftState[i] = 1;
							}

							if (girlTouchesGiftCase19) {
								guyScore = guyScore - 10;
								giftState[i] = 2;
							}

							break;

						case 20:

							// girl gift (Red Dress)
							g.drawImage(girlGiftImages[9], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.TOP | Graphics.LEFT);
							guyTouchesGiftCase20 = guyOverlaps(guyImages[6], girlGiftImages[9],
									guyX[0] - (guyImages[6].getWidth() / 2), guyY[0] - guyImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));
							girlTouchesGiftCase20 = girlOverlaps(girlImages[6], girlGiftImages[9],
									guyX[1] - (girlImages[6].getWidth() / 2), guyY[1] - girlImages[6].getHeight(),
									((giftBaseX[i] + screenWidth) - giftOffset[i]), (giftY[i]));

							if (guyTouchesGiftCase20) {
								girlScore = girlScore - 10;
								giftState[i] = 2;
							}

							if (girlTouchesGiftCase20) {
								guyScore = guyScore + 10;
								giftState[i] = 1;
							}

							break;
						}

						break;

					// A slot caught for points shows its value in place of the gift, anchored by
					// its bottom at the gift's y, so the number sits just above where the gift's
					// top edge was.
					case 1:

						switch (giftKind[i]) {

						// Kinds pair up by value: 1 and 2 show 1, 3 and 4 show 2, and so on up to
						// 17 and 18, which show 9.
						case 1:
						case 2:
							// points shown for a correct catch
							g.drawImage(digitImages[1], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;
						case 3:
						case 4:
							g.drawImage(digitImages[2], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;
						case 5:
						case 6:
							g.drawImage(digitImages[3], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;
						case 7:
						case 8:
							g.drawImage(digitImages[4], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;
						case 9:
						case 10:
							g.drawImage(digitImages[5], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;
						case 11:
						case 12:
							g.drawImage(digitImages[6], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;
						case 13:
						case 14:
							g.drawImage(digitImages[7], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;
						case 15:
						case 16:
							g.drawImage(digitImages[8], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;
						case 17:
						case 18:
							g.drawImage(digitImages[9], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;
						case 19:
						case 20:
							// Ten is drawn as digit 1 at the gift's x and digit 0 to its right,
							// shifted by the width of the 1.
							g.drawImage(digitImages[1], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							g.drawImage(digitImages[0], ((giftBaseX[i] + screenWidth) - giftOffset[i])
									+ digitImages[1].getWidth(), giftY[i], Graphics.BOTTOM | Graphics.LEFT);
							break;
						}
						break;

					// A penalty slot shows the same value, with minusImage shifted left of the
					// first digit by that digit's width.
					case 2:
						// points with a minus sign for a wrong catch
						switch (giftKind[i]) {

						case 1:
						case 2:
							g.drawImage(digitImages[1], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							g.drawImage(minusImage,
									((giftBaseX[i] + screenWidth) - giftOffset[i]) - digitImages[1].getWidth(), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;

						case 3:
						case 4:
							g.drawImage(digitImages[2], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							g.drawImage(minusImage,
									((giftBaseX[i] + screenWidth) - giftOffset[i]) - digitImages[2].getWidth(), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;

						case 5:
						case 6:
							g.drawImage(digitImages[3], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							g.drawImage(minusImage,
									((giftBaseX[i] + screenWidth) - giftOffset[i]) - digitImages[3].getWidth(), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;

						case 7:
						case 8:
							g.drawImage(digitImages[4], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							g.drawImage(minusImage,
									((giftBaseX[i] + screenWidth) - giftOffset[i]) - digitImages[4].getWidth(), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;

						case 9:
						case 10:
							g.drawImage(digitImages[5], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							g.drawImage(minusImage,
									((giftBaseX[i] + screenWidth) - giftOffset[i]) - digitImages[5].getWidth(), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;

						case 11:
						case 12:
							g.drawImage(digitImages[6], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							g.drawImage(minusImage,
									((giftBaseX[i] + screenWidth) - giftOffset[i]) - digitImages[6].getWidth(), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;
						case 13:
						case 14:
							g.drawImage(digitImages[7], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							g.drawImage(minusImage,
									((giftBaseX[i] + screenWidth) - giftOffset[i]) - digitImages[7].getWidth(), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;

						case 15:
						case 16:
							g.drawImage(digitImages[8], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							g.drawImage(minusImage,
									((giftBaseX[i] + screenWidth) - giftOffset[i]) - digitImages[8].getWidth(), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;

						case 17:
						case 18:
							g.drawImage(digitImages[9], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							g.drawImage(minusImage,
									((giftBaseX[i] + screenWidth) - giftOffset[i]) - digitImages[9].getWidth(), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;

						case 19:
						case 20:

							g.drawImage(digitImages[1], ((giftBaseX[i] + screenWidth) - giftOffset[i]), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							g.drawImage(digitImages[0], ((giftBaseX[i] + screenWidth) - giftOffset[i])
									+ digitImages[1].getWidth(), giftY[i], Graphics.BOTTOM | Graphics.LEFT);
							g.drawImage(minusImage,
									((giftBaseX[i] + screenWidth) - giftOffset[i]) - digitImages[1].getWidth(), giftY[i],
									Graphics.BOTTOM | Graphics.LEFT);
							break;
						}

						break;
					}

					// Stage speed is 2, 4 or 8 pixels per frame, applied to every slot whatever
					// its state.
					switch (stage) {

					case 1:
						giftOffset[i] = giftOffset[i] + 2;
						break;

					case 2:
						giftOffset[i] = giftOffset[i] + 4;
						break;

					case 3:
					case 4:
						giftOffset[i] += 8;
						break;
					}

					// when a gift reaches the middle of the screen the next
					// gift is spawned behind it
					if ((giftBaseX[i] + screenWidth) - giftOffset[i] == screenWidth / 2) {
						// Filling a slot overwrites its kind and state at once, so any popup still
						// showing in that slot disappears.
						if (i < 2) {
							giftKind[i + 1] = (1 + Math.abs(random.nextInt() % 20));
							giftState[i + 1] = 0;
							giftY[i + 1] = 100 + Math.abs(random.nextInt() % 50);
							giftBaseX[i + 1] = giftBaseX[i] + 144;
						} else {
							giftKind[0] = (1 + Math.abs(random.nextInt() % 20));
							giftState[0] = 0;
							giftY[0] = 100 + Math.abs(random.nextInt() % 50);
							giftBaseX[0] = giftBaseX[i] + 144;
						}
					}
				}

				// walking frame advances in every stage except stage 3

				if (stage != 3) {
					if (guyFrame < 5) {
						guyFrame = guyFrame + 1;
					} else {
						guyFrame = 0;
					}
				}

				// moving vehicle (the bus is drawn in stage 4)
				switch (vehicleState) {

				case 0:

					if (frameCount % 50 == 0) {
						vehicleState = 2;
					}
					break;

				case 2:

					vehicleX = screenWidth + screenWidth;
					vehicleState = 4;
					break;

				case 4:

					if (vehicleX >= -1 * screenWidth) {
						vehicleX = vehicleX - 8;
					} else {
						vehicleState = 0;
					}

					if (stage == 4) {

						g.drawImage(peopleImages[0], vehicleX, 265, Graphics.BOTTOM | Graphics.HCENTER);
					}
					break;
				}

				// guy or girl catches the gift
				for (int i = 0; i < catchState.length; i++) {

					switch (catchState[i]) {

					case 0:

						switch (i) {
						case 0:
							// The key images, 2 over the guy and 1 over the girl, end 200 px down, and
							// are shown only while that character is on the ground.
							g.drawImage(keyImages[0], guyX[0], 200, Graphics.BOTTOM | Graphics.HCENTER);
							g.drawImage(guyImages[guyFrame], guyX[0], guyY[0], Graphics.BOTTOM | Graphics.HCENTER);
							break;

						case 1:
							g.drawImage(keyImages[1], guyX[1], 200, Graphics.BOTTOM | Graphics.HCENTER);
							// The girl uses the same guyFrame as the guy, so the two walk in step.
							g.drawImage(girlImages[guyFrame], guyX[1], guyY[1], Graphics.BOTTOM | Graphics.HCENTER);
							break;
						}

						break;

					case 1:
						// when flag(catchState) is 1 the character rises
						if (guyY[i] > 192) {
							guyY[i] = guyY[i] - 8;
						} else {
							// Rising from 290 in steps of 8 passes 194 and then 186; the first
							// value at or below 192 is replaced by 190 here, 14 frames after the
							// key press, and the fall begins.
							guyY[i] = 190;
							catchState[i] = 2;
						}

						// jumping images of guy and girl
						switch (i) {
						case 0:
							g.drawImage(guyImages[6], guyX[0], guyY[0], Graphics.BOTTOM | Graphics.HCENTER);
							break;

						case 1:
							g.drawImage(girlImages[6], guyX[1], guyY[1], Graphics.BOTTOM | Graphics.HCENTER);
							break;

						}

						break;

					case 2:
						// falling back to the ground

						if (stage == 3) {
							// Stage 3's ground is 10 pixels higher: the fall stops at 280 there
							// and at 290 in the other stages. From 190, steps of ten reach 280
							// after 9 frames, and in the other stages the next frame sets 290;
							// resetPositions places stage 3 characters at 280 to match.
							if (guyY[i] < 270) {
								guyY[i] = guyY[i] + 10;
							} else {
								guyY[i] = 280;
								catchState[i] = 0;
							}
						} else {
							if (guyY[i] < 280) {
								guyY[i] = guyY[i] + 10;
							} else {
								guyY[i] = 290;
								catchState[i] = 0;
							}
						}

						// jumping images of guy and girl
						switch (i) {
						case 0:
							g.drawImage(guyImages[6], guyX[0], guyY[0], Graphics.BOTTOM | Graphics.HCENTER);
							break;

						case 1:
							g.drawImage(girlImages[6], guyX[1], guyY[1], Graphics.BOTTOM | Graphics.HCENTER);
							break;
						}

						break;
					}
				}

				// The stage 3 foreground is drawn after the characters, so it covers them. The man
				// changes image every 5 frames (manFrame 0 to 4 shows peopleImages[1], 5 to 9
				// shows peopleImages[0]), and the water strip is skipped on every third frame,
				// which makes it flicker.
				if (stage == 3) {

					manFrame += 1;

					if (manFrame == 10) {
						manFrame = 0;
					}

					if (manFrame < 5) {
						g.drawImage(peopleImages[1], 126, 216, Graphics.TOP | Graphics.RIGHT);
					} else {
						g.drawImage(peopleImages[0], 126, 216, Graphics.TOP | Graphics.RIGHT);
					}

					if (frameCount % 3 != 0) {
						g.drawImage(waterImage, 0, 289, Graphics.TOP | Graphics.LEFT);
					}

					g.drawImage(backgroundNear, 0, 245, Graphics.TOP | Graphics.LEFT);
				}

				// drawing the top north panel

				g.setColor(0xff, 0x66, 0x7b);
				g.fillRect(0, 0, screenWidth, 22);
				g.drawImage(panelImage, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
				g.fillRect(0, 298, screenWidth, 62);

				//setting guy and girl scores to zero if it tends to minus
				if (guyScore < 0) {
					guyScore = 0;
				}

				if (girlScore < 0) {
					girlScore = 0;
				}
				// The HUD is drawn after the clamp, so the panel never shows a negative score.
				TextDrawer.drawText(g, "Guy:" + guyScore, 30, 4, 0);
				TextDrawer.drawText(g, "Girl:" + girlScore, 30, 13, 0);
				TextDrawer.drawText(g, "Time:" + timeLeft, 120, 8, 0);

				//time limit is reached then game goes into level completion stage
				if (timeLeft <= 0) {
					mode = 1;
					computeCompatibility();
				}

				break;

			// The result screen draws the score texts, then the heart, which fills as
			// revealedCompatibility counts up.
			case 1:

				frameCount++;

				// game background
				g.setColor(0xff, 0x66, 0x7b);
				g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);

				// rendering the shape of a rectangle
				g.setColor(200, 0, 0);
				g.fillRect(0, 0, midlet.screenWidth, 15);

				//rendering the messages
				TextDrawer.drawText(g, "Level score", screenWidth / 2, 5, Graphics.TOP | Graphics.LEFT);
				TextDrawer.drawText(g, "Guy Score:" + guyScore, screenWidth / 2, 25, Graphics.TOP | Graphics.LEFT);
				TextDrawer.drawText(g, "Girl Score:" + girlScore, screenWidth / 2, 40, Graphics.TOP | Graphics.LEFT);
				TextDrawer.drawText(g, "Total Score:" + totalScore, screenWidth / 2, 55, Graphics.TOP | Graphics.LEFT);
				TextDrawer.drawText(g, "Compatibility chart", screenWidth / 2, 75, Graphics.TOP | Graphics.LEFT);
				// rendering the images
				g.drawImage(heartFullImage, screenWidth / 2, 90, Graphics.TOP | Graphics.HCENTER);

				// rendering the image according to the values of compatibility
				// and revealed compatibility
				g.setClip(0, 0, screenWidth, 90 + (90 - (revealedCompatibility * 90 / 100)));
				g.drawImage(heartEmptyImage, screenWidth / 2, 90, Graphics.TOP | Graphics.HCENTER);
				g.setClip(0, 0, screenWidth, screenHeight);

				// The percentage rises by one per frame. Once it equals compatibility, the number
				// blinks on even frames and the bottom image appears, and only then does FIRE act.
				if (revealedCompatibility < compatibility) {
					TextDrawer.drawText(g, revealedCompatibility + "%", screenWidth / 2, 185,
							Graphics.TOP | Graphics.LEFT);
					revealedCompatibility++;

				} else {

					if (frameCount % 2 == 0) {
						TextDrawer.drawText(g, revealedCompatibility + "%", screenWidth / 2, 185,
								Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(midlet.menuCanvas.bottomImage, midlet.screenWidth / 2, midlet.screenHeight - 4,
							Graphics.HCENTER | Graphics.BOTTOM);
				}

				break;
			// The intro shows a still scene, the play HUD, and an instructions panel rising from
			// the bottom by panelOffset.
			case 2:

				// offsetting the color of background(Sea and Sky) according to
				// the
				// wave value
				for (int i = 0; i < 155; i++) {
					int r = i + 100 - (waveOffset / 6);
					int gr = 170 + (i / 3) - (waveOffset / 3);
					int b = 225 + (i / 5) - (waveOffset / 2);

					if (r > 0 && r < 255 && gr > 0 && gr < 255 && b > 0 && b < 255) {
						g.setColor(r, gr, b);
					}

					g.drawLine(0, 22 + (i << 1) - 1, screenWidth, 22 + (i << 1) - 1);
					g.drawLine(0, 22 + (i << 1), screenWidth, 22 + (i << 1));
				}
				// rendering background according to the parameters
				g.drawImage(backgroundFar, 0, 215, Graphics.TOP | Graphics.LEFT);
				g.drawImage(backgroundNear, screenWidth / 2, 114, Graphics.TOP | Graphics.LEFT);

				for (int i = 0; i < buildingX1.length; i++) {
					g.drawImage(buildingImages[i], buildingX1[i], buildingY1[i], Graphics.TOP | Graphics.LEFT);
				}

				g.drawImage(roadImage, 0, 299, Graphics.BOTTOM | Graphics.LEFT);
				// Both characters are drawn in frame 0 at their current positions.
				g.drawImage(guyImages[0], guyX[0], guyY[0], Graphics.BOTTOM | Graphics.HCENTER);
				g.drawImage(girlImages[0], guyX[1], guyY[1], Graphics.BOTTOM | Graphics.HCENTER);

				// drawing a panel rectangle
				g.setColor(0xff, 0x66, 0x7b);
				g.fillRect(0, 0, screenWidth, 22);
				g.drawImage(panelImage, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
				g.fillRect(0, 298, screenWidth, 62);
				TextDrawer.drawText(g, "Guy:" + guyScore, 30, 4, 0);
				TextDrawer.drawText(g, "Girl:" + girlScore, 30, 13, 0);
				TextDrawer.drawText(g, "Time:" + timeLeft, 120, 8, 0);

				// The instruction lines are handed to the menu canvas each frame and drawn by its
				// drawPagedText, starting 5 pixels below the panel top.
				midlet.menuCanvas.textLines = (new String[] { "Control the guy to", "collect all the things",
						"that his date would like", "and control the girl to", "collect all the stuff her",
						"guy would like. If your", "scores are close,", "it's a perfect match." });
				g.setColor(0xff, 0x66, 0x7b);
				g.fillRect(0, screenHeight - panelOffset, screenWidth, screenHeight);

				g.setColor(200, 0, 0);
				// Red border: 4-pixel bars 104 tall on both sides, one bar just above the panel,
				// and one 124 pixels below its top.
				g.fillRect(0, screenHeight - panelOffset, 4, 104);
				g.fillRect(screenWidth - 4, screenHeight - panelOffset, 4, 104);
				g.fillRect(0, screenHeight - panelOffset - 4, screenWidth, 4);
				g.fillRect(0, (screenHeight - panelOffset) + 124, screenWidth, 4);

				midlet.menuCanvas.drawPagedText(g, midlet.menuCanvas.textLines, 5
						+ (screenHeight - panelOffset + 0), 8);

				// Timeline: step 0 raises the panel 4 pixels per frame up to 108 (27 frames). On
				// the next frame the step becomes 1 and then 2, and it counts up by one per frame
				// to 10 as a pause. Step 10 lowers the panel 4 pixels per frame and sets play mode
				// once it reaches 0. Steps 1 to 9 have no case, so only the counter below moves
				// during them.
				switch (introStep) {

				// sliding the instructions panel in
				case 0:

					if (panelOffset < 108) {
						panelOffset += 4;
					} else {
						introStep += 1;
					}

					break;

				// sliding the instructions panel out, then the game starts
				case 10:
					if (panelOffset > 0) {
						panelOffset -= 4;
					} else {
						mode = 0;
					}
					break;
				}
				if (introStep >= 1 && introStep < 10) {
					introStep += 1;
				}

				break;

			// The gift list has four pages, chosen by the menu canvas's pageIndex, which UP and
			// DOWN change. Pages 0 and 1 show guyGiftImages and pages 2 and 3 show girlGiftImages,
			// five entries per page. Page 0 draws only "}", pages 1 and 2 draw "{" and "}", and
			// page 3 draws "{" plus the menu's bottom image.
			case 3:
				g.setColor(0xff, 0x66, 0x7b);
				g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);

				switch (midlet.menuCanvas.pageIndex) {
				case 0:
					// guy gifts
					g.setColor(0, 0, 255);
					g.fillRect(0, 0, midlet.screenWidth, 30);
					TextDrawer.drawText(g, "Gifts for him", midlet.screenWidth / 2, 10,
							Graphics.TOP | Graphics.LEFT, 0, TextDrawer.font);
					TextDrawer.drawText(g, "1. I-pod", 10, 60, 0);
					TextDrawer.drawText(g, "2. Watch", 10, 100, 0);
					TextDrawer.drawText(g, "3. Leather Wallet", 10, 140, 0);
					TextDrawer.drawText(g, "4. Mobile", 10, 180, 0);

					TextDrawer.drawText(g, "5. Digital Camera", 10, 220, 0);

					g.drawImage(guyGiftImages[1], screenWidth - 10, 60, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(guyGiftImages[2], screenWidth - 10, 100, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(guyGiftImages[3], screenWidth - 10, 140, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(guyGiftImages[4], screenWidth - 10, 180, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(guyGiftImages[5], screenWidth - 10, 220, Graphics.TOP | Graphics.RIGHT);
					TextDrawer.drawText(g, "}", midlet.screenWidth / 2, midlet.screenHeight - 25,
							Graphics.TOP | Graphics.LEFT);
					break;

				case 1:
					g.setColor(0, 0, 255);
					g.fillRect(0, 0, midlet.screenWidth, 30);
					TextDrawer.drawText(g, "Gifts for him", midlet.screenWidth / 2, 10,
							Graphics.TOP | Graphics.LEFT, 0, TextDrawer.font);

					// guy gifts, second page
					TextDrawer.drawText(g, "6. Cologne/After Shave", 10, 60, 0);
					TextDrawer.drawText(g, "7. Zippo", 10, 100, 0);
					TextDrawer.drawText(g, "8. Tennis Racket", 10, 140, 0);
					TextDrawer.drawText(g, "9.\tSwiss Knife", 10, 180, 0);
					TextDrawer.drawText(g, "10. Binoculars", 10, 220, 0);

					g.drawImage(guyGiftImages[6], screenWidth - 10, 60, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(guyGiftImages[7], screenWidth - 10, 100, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(guyGiftImages[8], screenWidth - 10, 140, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(guyGiftImages[9], screenWidth - 10, 180, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(guyGiftImages[0], screenWidth - 10, 220, Graphics.TOP | Graphics.RIGHT);

					TextDrawer.drawText(g, "{", midlet.screenWidth / 2, midlet.screenHeight - 30,
							Graphics.TOP | Graphics.LEFT);
					TextDrawer.drawText(g, "}", midlet.screenWidth / 2, midlet.screenHeight - 25,
							Graphics.TOP | Graphics.LEFT);
					break;

				case 2:
					// background rectangle
					g.setColor(200, 0, 0);
					g.fillRect(0, 0, midlet.screenWidth, 30);
					TextDrawer.drawText(g, "Gifts for her", midlet.screenWidth / 2, 10,
							Graphics.TOP | Graphics.LEFT, 0, TextDrawer.font);
					TextDrawer.drawText(g, "1. Chocolates", 10, 60, 0);
					TextDrawer.drawText(g, "2. Solitaire Ring", 10, 100, 0);
					TextDrawer.drawText(g, "3. Roses", 10, 140, 0);
					TextDrawer.drawText(g, "4. Teddy Bear", 10, 180, 0);
					TextDrawer.drawText(g, "5. Flowers", 10, 220, 0);

					g.drawImage(girlGiftImages[1], screenWidth - 10, 60, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(girlGiftImages[2], screenWidth - 10, 100, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(girlGiftImages[3], screenWidth - 10, 140, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(girlGiftImages[4], screenWidth - 10, 180, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(girlGiftImages[5], screenWidth - 10, 220, Graphics.TOP | Graphics.RIGHT);

					TextDrawer.drawText(g, "{", midlet.screenWidth / 2, midlet.screenHeight - 30,
							Graphics.TOP | Graphics.LEFT);
					TextDrawer.drawText(g, "}", midlet.screenWidth / 2, midlet.screenHeight - 25,
							Graphics.TOP | Graphics.LEFT);
					break;

				case 3:
					g.setColor(200, 0, 0);
					g.fillRect(0, 0, midlet.screenWidth, 30);
					TextDrawer.drawText(g, "Gifts for her", midlet.screenWidth / 2, 10,
							Graphics.TOP | Graphics.LEFT, 0, TextDrawer.font);
					TextDrawer.drawText(g, "6. Candle", 10, 60, 0);
					TextDrawer.drawText(g, "7. Lingerie", 10, 100, 0);
					TextDrawer.drawText(g, "8. Heart Pendant", 10, 140, 0);
					TextDrawer.drawText(g, "9. Red Dress", 10, 180, 0);
					TextDrawer.drawText(g, "10. Perfume", 10, 220, 0);

					g.drawImage(girlGiftImages[6], screenWidth - 10, 60, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(girlGiftImages[7], screenWidth - 10, 100, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(girlGiftImages[8], screenWidth - 10, 140, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(girlGiftImages[9], screenWidth - 10, 180, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(girlGiftImages[0], screenWidth - 10, 220, Graphics.TOP | Graphics.RIGHT);

					TextDrawer.drawText(g, "{", midlet.screenWidth / 2, midlet.screenHeight - 30,
							Graphics.TOP | Graphics.LEFT);
					g.drawImage(midlet.menuCanvas.bottomImage, midlet.screenWidth / 2, midlet.screenHeight - 4,
							Graphics.HCENTER | Graphics.BOTTOM);
					break;
				}
				break;
			}

		} else {

			// While paused, paint draws only a white bar across the middle with PAUSED in the bold
			// system font; nothing else is redrawn or updated until the pause key is pressed
			// again.
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.setColor(255, 255, 255);
			g.fillRect(0, screenHeight / 2 - 10, screenWidth, 20);
			g.setColor(0, 0, 0);
			g.drawString("PAUSED", screenWidth / 2, screenHeight / 2 - 8,
					Graphics.TOP | Graphics.HCENTER);
		}
	}

	// ************** KeyPressed Method for game canvas***************
	public final void keyPressed(int keyCode) {
		
		// The switch compares game action values. Keys that match no listed case fall through to
		// default, where the raw codes for the menu, for pause and for the girl's key 1 are
		// checked.
		int gameAction = getGameAction(keyCode);

		switch (gameAction) {
		// UP starts the guy's jump in play and pages back in the gift list.
		case UP:
		case KEY_NUM2:
			if (!paused) {

				switch (mode) {
				
				case 0:
					// Only a standing guy can start a jump; presses during a rise or a fall are
					// ignored.
					if (catchState[0] == 0) {
						catchState[0] = 1;
					}
					break;

				case 3:
					if (midlet.menuCanvas.pageIndex > 0) {
						midlet.menuCanvas.pageIndex -= 1;
					}
					break;
				}
			}
			break;

		// DOWN pages forward in the gift list, stopping at page 3.
		case DOWN:
		case KEY_NUM8:

			if (!paused) {
				switch (mode) {

				case 3:
					if (midlet.menuCanvas.pageIndex < 3) {
						midlet.menuCanvas.pageIndex += 1;
					}
					break;
				}
			}
			break;

		// FIRE advances from the result screen, or leaves the last gift page for the intro; after
		// any unpaused FIRE the menu page index returns to 0.
		case FIRE:
		case KEY_NUM5:
			if (!paused) {
				switch (mode) {

				case 1:
					// Ignored until the percentage has finished counting up.
					if (revealedCompatibility == compatibility) {
						// A level is passed with at least 60 percent and at least 100 points
						// between the two players. Example: guy 60 and girl 50 give a total of 110
						// and (110 - 10) * 100 / 110 = 90, so the next stage loads; guy 80 and
						// girl 20 give 100 and 40 percent, so the results are shown instead.
						if (compatibility >= 60 && totalScore >= 100) {
							switch (stage) {

							// Passing stage 4 ends the game through showResults.
							case 4:
								if (revealedCompatibility == compatibility) {
									showResults();
								}
								break;

							// Stage 3 to 4: per-level state is reset, and the stage-specific
							// images are dropped and collected before the stage 4 set is decoded,
							// so the old bitmaps can be reclaimed first. resetGame is used rather
							// than resetPositions, which puts the characters back on the 290
							// ground that stage 4 lands on.
							case 3:
								resetGame();
								peopleImages = null;
								waterImage = null;
								girlImages[0] = null;
								guyImages[0] = null;
								roadImage = null;
								backgroundFar = null;
								backgroundNear = null;
								buildingImages = null;
								peopleImages = null;
								waterImage = null;

								System.gc();

								// A loading failure prints the exception and leaves the remaining
								// fields null; stage and mode still change afterwards.
								try {
									girlImages[0] = Image.createImage("/b1.png");
									guyImages[0] = Image.createImage("/g1.png");
									roadImage = Image.createImage("/road4.png");
									backgroundFar = Image.createImage("/bg41.png");
									backgroundNear = Image.createImage("/bg42.png");

									buildingImages = new Image[4];
									peopleImages = new Image[2];
									buildingImages[0] = Image.createImage("/building41.png");
									buildingImages[1] = Image.createImage("/building42.png");
									buildingImages[2] = Image.createImage("/building43.png");
									buildingImages[3] = Image.createImage("/building44.png");

									peopleImages[0] = Image.createImage("/bus.png");

									waterImage = Image.createImage("/bg43.png");
								}

								catch (Exception exception) {

									System.out.println("Error in image loading" + exception);
								}

								// stage and mode change only after the loads, so the next paint
								// uses the new stage's layout together with its images.
								stage = 4;
								mode = 0;
								break;

							// Stage 2 to 3 ends with resetPositions, which resets the level and
							// places both characters at y 280, the ground used for stage 3
							// landings.
							case 2:
								peopleImages = null;
								waterImage = null;
								girlImages[0] = null;
								guyImages[0] = null;
								roadImage = null;
								backgroundFar = null;
								backgroundNear = null;
								buildingImages = null;
								System.gc();

								try {
									girlImages[0] = Image.createImage("/b8.png");
									guyImages[0] = Image.createImage("/g8.png");
									roadImage = Image.createImage("/road3.png");
									backgroundFar = Image.createImage("/bg31.png");
									backgroundNear = Image.createImage("/bg32.png");

									buildingImages = new Image[4];
									peopleImages = new Image[2];
									buildingImages[0] = Image.createImage("/building31.png");
									buildingImages[1] = Image.createImage("/building32.png");
									buildingImages[2] = Image.createImage("/building33.png");
									buildingImages[3] = Image.createImage("/building34.png");
									peopleImages[0] = Image.createImage("/man1.png");
									peopleImages[1] = Image.createImage("/man2.png");
									waterImage = Image.createImage("/water.png");

								}

								catch (Exception exception) {

									System.out.println("Error in image loading" + exception);
								}

								resetPositions();
								stage = 3;
								mode = 0;
								break;

							// Stage 1 to 2 keeps frame 0 of both characters, which the two stages
							// share, and loads only the road, the far background and the
							// buildings; backgroundNear stays null because stage 2 does not draw
							// it.
							case 1:

								resetGame();
								peopleImages = null;
								waterImage = null;
								roadImage = null;
								backgroundFar = null;
								backgroundNear = null;
								buildingImages = null;

								System.gc();

								try {
									roadImage = Image.createImage("/road2.png");
									backgroundFar = Image.createImage("/bg21.png");
									buildingImages = new Image[4];

									buildingImages[0] = Image.createImage("/building21.png");
									buildingImages[1] = Image.createImage("/building22.png");
									buildingImages[2] = Image.createImage("/building23.png");
									buildingImages[3] = Image.createImage("/building24.png");
								} catch (Exception exception) {

									System.out.println("Error in image loading" + exception);
								}
								// resetGame runs both before and after loading, clearing the same
								// per-level fields each time.
								resetGame();
								stage = 2;
								mode = 0;
								break;
							}
						} else {
							// Below either threshold, the game ends with the results screen
							// whatever the stage.
							showResults();
						}
					}
					break;

				case 3:
					// Only on the last page (3) does FIRE move on to the intro, mode 2.
					if (midlet.menuCanvas.pageIndex > 2) {
						mode = 2;
					}
					break;
				}
				// Reset after every unpaused FIRE in any mode, so the gift list opens at its first
				// page next time.
				midlet.menuCanvas.pageIndex = 0;
			}
			break;

		default:

			// key for showing the menu screen
			if (keyCode == -6 || keyCode == KEY_STAR || keyCode == 6) {

				if (!paused && mode == 0) {
					ValentinesHeart_N240_320.screenState = 15;
					midlet.display.setCurrent(midlet.menuCanvas);
				}
			}

			// key for pause
			if (keyCode == -7 || keyCode == KEY_POUND || keyCode == 7) {
				// Toggles in any mode and repaints at once, so the bar appears or disappears
				// without waiting for another paint.
				paused = !paused;
				repaint();
			}

			// key for the girl to catch a gift
			if (keyCode == KEY_NUM1 && !paused) {
				switch (mode) {
				case 0:
					if (catchState[1] == 0) {
						catchState[1] = 1;
					}
					break;
				}
			}

			// key for the guy to catch a gift or to page back the gift list
			if (keyCode == KEY_NUM2 && !paused) {
				switch (mode) {
				case 0:
					if (catchState[0] == 0) {
						catchState[0] = 1;

					}
					break;

				case 3:
					if (midlet.menuCanvas.pageIndex > 0) {
						midlet.menuCanvas.pageIndex -= 1;
					}
					break;
				}
			}
			break;
		}
	}

	/**
	 * Used when entering stage 3: a full resetGame, then both characters are moved to guyResetX
	 * and guyResetY, with y 280 instead of 290.
	 */
	private void resetPositions() {
		
		resetGame();

		for (int i = 0; i < catchState.length; i++) {
			guyX[i] = guyResetX[i];
			guyY[i] = guyResetY[i];
		}
	}

	/**
	 * Restores the per-level state: the timer to 99, the scrolls, frames and scores, both
	 * percentages, every gift slot to its start values, and both characters to the ground. stage,
	 * mode, introStep, totalScore, the vehicle and the loaded images keep their values, so callers
	 * set stage and mode themselves.
	 */
	final void resetGame() {

		waveOffset = 0;
		// With direction 0 the first play frame adds nothing, then sets the direction to +1
		// because the offset is 0.
		waveDirection = 0;

		timeLeft = 99;

		farScroll = 0;
		roadScroll = 0;
		guyFrame = 0;
		manFrame = 0;
		frameCount = 0;

		panelOffset = 0;

		guyScore = 0;
		girlScore = 0;
		revealedCompatibility = 0;
		compatibility = 0;

		for (int i = 0; i < giftState.length; i++) {

			giftState[i] = 0;
			giftKind[i] = 0;
			giftOffset[i] = 0;
			giftBaseX[i] = giftInitX[i];
			giftY[i] = 500;
		}

		for (int i = 0; i < catchState.length; i++) {

			catchState[i] = 0;
			guyX[i] = guyInitX[i];
			guyY[i] = guyInitY[i];

		}
	}

	/**
	 * Called when a run ends: copies the percentage into savedCompatibility, sets the midlet's
	 * screenState to 17 and shows the menu canvas.
	 */
	private void showResults() {
		savedCompatibility = compatibility;
		ValentinesHeart_N240_320.screenState = 17;
		midlet.display.setCurrent(midlet.menuCanvas);
	}

	/**
	 * Example: guy 30 and girl 10 give a total of 40 and (40 - 20) * 100 / 40 = 50. Equal nonzero
	 * scores give 100, and a zero total gives 0 instead of a division by zero. Integer division
	 * truncates, so guy 2 and girl 1 give 200 / 3 = 66.
	 */
	private void computeCompatibility() {

		// Both scores are at least 0 here because paint clamps them before the timeout check, so
		// totalScore is never negative.
		totalScore = girlScore + guyScore;

		if (totalScore > 0) {
			compatibility = (((totalScore - (Math.abs((guyScore - girlScore)))) * 100) / totalScore);
		} else {
			compatibility = 0;
		}

		// savedCompatibility is written here at timeout and again in showResults, which both store
		// the same value.
		savedCompatibility = compatibility;

	}
}
