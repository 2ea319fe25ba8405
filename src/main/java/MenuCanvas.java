/*
 * Runs the menu side of the game on a GameCanvas: paint draws whichever screen the shared static
 * screenState of ValentinesHeart_N240_320 selects, and keyPressed and handleSelect move between
 * screens by rewriting that same field and switching the midlet's display between this canvas, the
 * game canvas and the score and name entry screens. Several paint cases do more than draw: they
 * advance loading counters, reload images, relabel the first menu entry and change screenState, so
 * a repaint can move the flow forward. The first menu label ("Start Game", "Continue" or "Play
 * Again") and the resumed and mode fields carry what happened in the last game into later choices.
 * Long texts are paged by drawPagedText, with pageIndex moved by the up and down keys and reset by
 * handleSelect.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class MenuCanvas extends GameCanvas {
	ValentinesHeart_N240_320 midlet;
	/**
	 * Highest index the slot selection can reach; the up and down keys wrap slotSelection over 0
	 * to choiceMax, both ends included.
	 */
	int choiceMax;
	/**
	 * Recomputed by drawPagedText on every call from the length of the text being shown.
	 */
	private int pageCount;
	Image loadingImage;
	Image introImage;
	Image buttonImage;
	Image bottomImage;
	Image menuImage;
	Image gameFrameImage;
	private int tick;
	/**
	 * Current page of paged text, 1-based once drawPagedText has clamped it; handleSelect resets
	 * it to 0, which the next draw raises to 1.
	 */
	public int pageIndex;
	private byte loadingStep;
	/**
	 * Set true when leaving states 11 or 13 for the score or name entry screens, and false when
	 * '#' declines submission.
	 */
	boolean awaitingResult;
	/**
	 * Set by paint state 15 after a pause; while true, screen 20 skips its story text and goes
	 * straight back to the game canvas.
	 */
	private boolean resumed;
	/**
	 * Six entries: indexes 0 to 4 form the top-five table, and index 5 receives the last game's
	 * result when the submit prompt is declined.
	 */
	String[] playerNames;
	int[] scores;
	private String[] menuItems;
	private String[] slotItems;
	private String[] pauseItems;
	String[] textLines;
	private int menuSelection;
	private int pauseSelection;
	/**
	 * Set to 0 when returning from the game, 1 when opening the global scorecard and 2 when
	 * handing over to the game canvas; the top score table is drawn only while it is 0.
	 */
	int mode;
	private int slotSelection;
	static Hashtable vservConfigHashTable;

	public MenuCanvas(ValentinesHeart_N240_320 midlet) {
		// Passing false keeps key events delivered to keyPressed instead of suppressing them for
		// polling.
		super(false);
		this.playerNames = new String[] { "A", "B", "C", "D", "E", "F" };
		this.scores = new int[6];
		this.menuItems = new String[] { "Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", 
				"About Pixelreef", "Exit" };
		this.slotItems = new String[] { "1", "2", "3" };
		this.pauseItems = new String[] { "Continue", "New Game", "Main Menu", "Exit" };
		this.midlet = midlet;
		// All six loads share one try, so the first image that fails leaves it and every later
		// image null, and only prints the stack trace.
		try {
			this.menuImage = Image.createImage("/menu.png");
			this.introImage = Image.createImage("/intro.png");
			this.loadingImage = Image.createImage("/loading.png");
			this.bottomImage = Image.createImage("/p.png");
			this.buttonImage = Image.createImage("/btn2.png");
			this.gameFrameImage = Image.createImage("/gf.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Frees the game's images and loads the menu images again.
	private void reloadImages() {
		// The game canvas images are dropped only if it reports them loaded; clearing imagesLoaded
		// afterwards tells it they must be loaded again.
		if (this.midlet.gameCanvas.imagesLoaded) {
			try {
				this.midlet.gameCanvas.girlImages = null;
				this.midlet.gameCanvas.guyImages = null;
				this.midlet.gameCanvas.keyImages = null;
				this.midlet.gameCanvas.digitImages = null;
				this.midlet.gameCanvas.buildingImages = null;
				this.midlet.gameCanvas.panelImage = null;
				this.midlet.gameCanvas.girlGiftImages = null;
				this.midlet.gameCanvas.guyGiftImages = null;
				this.midlet.gameCanvas.peopleImages = null;
				this.midlet.gameCanvas.backgroundFar = null;
				this.midlet.gameCanvas.backgroundNear = null;
				this.midlet.gameCanvas.roadImage = null;
				this.midlet.gameCanvas.waterImage = null;
				this.midlet.gameCanvas.minusImage = null;
				this.midlet.gameCanvas.heartFullImage = null;
				this.midlet.gameCanvas.heartEmptyImage = null;
				// The collector runs after all references are gone so their memory can be
				// reclaimed before the menu images below are decoded.
				System.gc();
				this.midlet.gameCanvas.imagesLoaded = false;
			} catch (Exception e) {
				System.out.println("Error in image loading" + e);
			}
		}
		// The menu, button and frame images are reloaded in every case, even when the game images
		// were not loaded.
		try {
			this.menuImage = Image.createImage("/menu.png");
			this.buttonImage = Image.createImage("/btn2.png");
			this.gameFrameImage = Image.createImage("/gf.png");
		} catch (Exception e) {
			System.out.println("Error in image loading" + e);
		}
	}

	public final void paint(Graphics g) {
		g.setFont(this.midlet.font);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 250, 250);
		// States without a case here draw nothing beyond the black fill above.
		switch (ValentinesHeart_N240_320.screenState) {
		case 0:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, this.midlet.screenWidth, 320);
			g.drawImage(this.loadingImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(255, 255, 255);
			// Draw the white track, then the red fill sized by loadingStep, then the black outline
			// last so the border stays on top of the fill.
			g.fillRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 20, 120, 10);
			g.setColor(255, 0, 0);
			// loadingStep is a byte that grows by 5 per frame and doubles as the loading bar width;
			// it reaches 120 after 24 frames, below the byte limit of 127, and is reset to 0 on
			// reaching 120.
			this.loadingStep += 5;
			g.fillRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 20, this.loadingStep, 10);
			g.setColor(0, 0, 0);
			g.drawRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 20, 120, 10);
			if (this.loadingStep >= 120) {
				this.loadingStep = 0;
				// Moving to state 1 makes the next repaint show the intro image.
				ValentinesHeart_N240_320.screenState = 1;
				return;
			}
			break;
		case 1:
			g.drawImage(this.introImage, this.midlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
			break;
		case 2:
			g.setColor(255, 102, 123);
			g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
			g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
			// Rows are 20 pixels apart and the selected row gets the button image 6 pixels above
			// its text. For example, with screenHeight 320, row 0 has its button at 320/6 - 16 +
			// 71 = 108 and text at 114, row 1 at 128 and 134.
			for (int i = 0; i < this.menuItems.length; ++i) {
				if (i == this.menuSelection) {
					g.drawImage(this.buttonImage, this.midlet.screenWidth / 2,
							this.midlet.screenHeight / 6 - 16 + i * 20 + 71, Graphics.TOP | Graphics.HCENTER);
					g.setColor(255, 0, 0);
					TextDrawer.drawStyledText(g, this.menuItems[i], this.midlet.screenWidth / 2,
							this.midlet.screenHeight / 6 - 16 + i * 20 + 77, Graphics.TOP | Graphics.LEFT, 0, TextDrawer.defaultStyle);
					continue;
				}
				TextDrawer.drawStyledText(g, this.menuItems[i], this.midlet.screenWidth / 2,
						this.midlet.screenHeight / 6 - 16 + i * 20 + 77, Graphics.TOP | Graphics.LEFT, 0, TextDrawer.defaultStyle);
			}
			break;
		case 20:
			// On a fresh game the story text is shown and FIRE starts play through handleSelect;
			// once a pause has set resumed, this state just hands control straight back to the
			// game canvas.
			if (!this.resumed) {
				g.setColor(255, 102, 123);
				g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
				g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
				this.textLines = new String[] { "What makes him smile,", "what makes her weep?", "A walk through the woods",
						"or a day on the beach?", "A box of dark chocolate", "or a bottle of wine?", "The latest tech gadget",
						"or a dinner divine?", "Play this game to see", "if you're smart.", "Try and capture",
						"your Valentine's heart." };
				// Twelve lines at twelve per page form a single page, so no page marker is drawn.
				drawPagedText(g, this.textLines, 135, 12);
				g.drawImage(this.bottomImage, this.midlet.screenWidth / 2, this.midlet.screenHeight - 4,
						Graphics.BOTTOM | Graphics.HCENTER);
				break;
			}
			this.mode = 2;
			this.midlet.display.setCurrent(this.midlet.gameCanvas);
			break;
		case 21:
			// Thirty-nine lines at 13 per page give three pages, moved through with the up and
			// down keys.
			this.textLines = new String[] { "", "", "Control the guy and", "the girl by pressing",
					"the number on top of", "their heads. Collect", "gifts along the way to",
					"build up your score.", "Make sure that the guy", "collects gifts for the",
					"girl and the girl collects", "gifts for the guy.", "", "",
					"Gifts for him", "", "1.\tI-pod", "2.\tWatch", "3.\tLeather Wallet", "4.\tMobile",
					"5.\tDigital Camera", "6.\tCologne/After Shave", "7.\tZippo Cigarette Lighter",
					"8.\tTennis Racket", "9.\tSwiss Knife", "10. Binoculars", "", "Gifts for her", "",
					"1.\tChocolates", "2.\tSolitaire Ring", "3.\tRoses", "4.\tTeddy Bear",
					"5.\tFlowers", "6.\tCandle", "7.\tLingerie", "8.\tHeart Pendant",
					"9.\tRed Dress", "10. Perfume" };
			g.setColor(255, 102, 123);
			g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
			g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
			drawPagedText(g, this.textLines, 105, 13);
			TextDrawer.drawStyledText(g, "Instructions", this.midlet.screenWidth / 2, 120,
					Graphics.TOP | Graphics.LEFT, 0, TextDrawer.defaultStyle);
			break;
		case 23:
			// The table is drawn only in mode 0, the value set when returning from the game.
			if (this.mode != 0) {
				break;
			}
			g.setColor(255, 102, 123);
			g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
			g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
			int rowY = 100;
			TextDrawer.drawStyledText(g, "Top Score", this.midlet.screenWidth / 2, 120,
					Graphics.TOP | Graphics.LEFT, 0, TextDrawer.defaultStyle);
			drawOutlinedText(g, "Top 5", 30, 140, 255, 102, 123, 255, 246, 0);
			drawOutlinedText(g, "Name", 75, 140, 255, 102, 123, 255, 246, 0);
			drawOutlinedText(g, "Score", 145, 140, 255, 102, 123, 255, 246, 0);
			for (int j = 0; j < this.scores.length - 1; ++j) {
				g.setColor(255, 246, 0);
				g.drawLine(10, rowY - 3 + 60, this.midlet.screenWidth - 10, rowY - 3 + 60);
				drawOutlinedText(g, String.valueOf(j + 1), 30, rowY + 1 + 60, 255, 102, 123, 255, 246, 0);
				drawOutlinedText(g, this.playerNames[j], 75, rowY + 1 + 60, 255, 102, 123, 255, 246, 0);
				drawOutlinedText(g, String.valueOf(this.scores[j]), 145, rowY + 1 + 60, 255, 102, 123, 255, 246, 0);
				rowY += 20;
			}
			break;
		case 24:
			this.textLines = new String[] { "Retrieval of", "Global Scorecard",
					"will depend on", "carrier networks", "and handset", "compatibility" };
			g.setColor(255, 102, 123);
			g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
			g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
			drawPagedText(g, this.textLines, 150, 6);
			TextDrawer.drawStyledText(g, "Global Scorecard", this.midlet.screenWidth / 2, 120,
					Graphics.TOP | Graphics.LEFT, 0, TextDrawer.defaultStyle);
			// The labels sit over the soft keys handled in keyPressed: the left key opens the
			// score screen, the right key returns to the menu.
			TextDrawer.drawText(g, "Back", this.midlet.screenWidth - 25, this.midlet.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
			TextDrawer.drawText(g, "Continue", 35, this.midlet.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
			break;
		case 25:
			this.textLines = new String[] { "Did you know that", "Fugu is a fatal delicacy?", "Now experience the same",
					"heart pounding ", "but yet deliciously", "prepared menu of games", "@ www.pixelreef.example.",
					"What are you waiting for?", "Get Hooked!" };
			g.setColor(255, 102, 123);
			g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
			g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
			TextDrawer.drawStyledText(g, "About Pixelreef", this.midlet.screenWidth / 2, 120,
					Graphics.TOP | Graphics.LEFT, 0, TextDrawer.defaultStyle);
			drawPagedText(g, this.textLines, 140, 9);
			break;
		case 3:
			g.setColor(255, 102, 123);
			g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
			// Slot rows are 31 pixels apart, starting 20 below a quarter of the screen height,
			// with the button image 6 pixels above the selected row's text.
			for (int i = 0; i < this.slotItems.length; ++i) {
				if (i == this.slotSelection) {
					g.drawImage(this.buttonImage, this.midlet.screenWidth / 2,
							this.midlet.screenHeight / 4 - 6 + i * 31 + 20, Graphics.TOP | Graphics.HCENTER);
					TextDrawer.drawStyledText(g, this.slotItems[i], this.midlet.screenWidth / 2,
							this.midlet.screenHeight / 4 + i * 31 + 20, Graphics.TOP | Graphics.LEFT, 0, TextDrawer.defaultStyle);
					continue;
				}
				TextDrawer.drawStyledText(g, this.slotItems[i], this.midlet.screenWidth / 2,
						this.midlet.screenHeight / 4 + i * 31 + 20, Graphics.TOP | Graphics.LEFT, 0, TextDrawer.defaultStyle);
			}
			break;
		case 15:
			// Leaving a paused game: LOADING is shown while the game images are freed, the first
			// menu entry becomes Continue, resumed is set and the pause menu (state 100) opens
			// with its first item selected.
			drawLoading(g);
			reloadImages();
			this.menuItems[0] = "Continue";
			this.resumed = true;
			this.pauseSelection = 0;
			ValentinesHeart_N240_320.screenState = 100;
			this.mode = 0;
			this.midlet.display.setCurrent(this.midlet.menuCanvas);
			break;
		case 16:
			// Same image swap as state 15, but the first entry becomes Play Again and the score
			// submit prompt (state 13) comes next.
			drawLoading(g);
			reloadImages();
			this.menuItems[0] = "Play Again";
			ValentinesHeart_N240_320.screenState = 13;
			this.mode = 0;
			this.midlet.display.setCurrent(this.midlet.menuCanvas);
			break;
		case 9:
			// Shows the frame image; FIRE here leads to the submit prompt, state 13.
			g.setColor(255, 102, 123);
			g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
			g.drawImage(this.gameFrameImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(this.bottomImage, this.midlet.screenWidth / 2, this.midlet.screenHeight - 4,
					Graphics.BOTTOM | Graphics.HCENTER);
			break;
		case 26:
			// Exit path: stops the midlet's scheduled task and calls destroyApp, then builds a
			// helper with a four-entry config table and calls its showAtEnd; returning skips the
			// rest of paint.
			this.midlet.scoreSubmitTask.cancel();
			this.midlet.destroyApp(false);
			vservConfigHashTable = new Hashtable();
			vservConfigHashTable.put("showAt", "both");
			vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
			vservConfigHashTable.put("categoryId", "30");
			vservConfigHashTable.put("viewMandatory_end", "true");
			new VSERV_BCI_CLASS_000(this.midlet, vservConfigHashTable).showAtEnd();
			return;
		case 13:
			// Submit prompt: '*' or the left soft key opens name entry, '#' or the right soft key
			// compares the result with the top five.
			g.setColor(255, 102, 123);
			g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
			this.textLines = new String[] { "Submit your score", "to compete with gamers",
					"all round the globe.", "(This feature will", "depend on carrier", "networks and handset",
					"compatibility.)" };
			drawPagedText(g, this.textLines, 125, 7);
			TextDrawer.drawText(g, "No(#)", this.midlet.screenWidth - 25, this.midlet.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
			TextDrawer.drawText(g, "Yes(*)", 35, this.midlet.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
			break;
		case 17:
			// Like state 16, but the frame screen (state 9) comes before the submit prompt.
			drawLoading(g);
			reloadImages();
			this.menuItems[0] = "Play Again";
			this.mode = 0;
			ValentinesHeart_N240_320.screenState = 9;
			this.midlet.display.setCurrent(this.midlet.menuCanvas);
			break;
		case 999:
			drawLoading(g);
			break;
		case 8888:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
			g.drawImage(null, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			this.loadingStep += 5;
			// After 24 frames the counter resets, the intro screen follows and
			// scoreSubmitTask.splashCounter goes up by one.
			if (this.loadingStep >= 120) {
				this.loadingStep = 0;
				ValentinesHeart_N240_320.screenState = 1;
				++this.midlet.scoreSubmitTask.splashCounter;
				break;
			}
			break;
		case 88888:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
			g.drawImage(null, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			this.loadingStep += 5;
			// Same count as state 8888, but it ends on the story screen, state 20.
			if (this.loadingStep >= 120) {
				this.loadingStep = 0;
				ValentinesHeart_N240_320.screenState = 20;
				++this.midlet.scoreSubmitTask.splashCounter;
			}
			break;
		case 100:
			g.setColor(255, 102, 123);
			g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
			g.drawImage(this.menuImage, this.midlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
			// Pause rows follow the slot layout but start 30 pixels lower.
			for (int i = 0; i < this.pauseItems.length; ++i) {
				if (i == this.pauseSelection) {
					g.drawImage(this.buttonImage, this.midlet.screenWidth / 2,
							this.midlet.screenHeight / 4 - 6 + i * 31 + 50, Graphics.TOP | Graphics.HCENTER);
					TextDrawer.drawStyledText(g, this.pauseItems[i], this.midlet.screenWidth / 2,
							this.midlet.screenHeight / 4 + i * 31 + 50, Graphics.TOP | Graphics.LEFT, 0, TextDrawer.defaultStyle);
					continue;
				}
				TextDrawer.drawStyledText(g, this.pauseItems[i], this.midlet.screenWidth / 2,
						this.midlet.screenHeight / 4 + i * 31 + 50, Graphics.TOP | Graphics.LEFT, 0, TextDrawer.defaultStyle);
			}
			break;
		}
	}

	public final void animate() {
		// Counts tick from 0 to 100 and wraps to 0, a cycle of 101 calls, then asks for a repaint,
		// which runs paint and any state change in it.
		if (this.tick < 100) {
			++this.tick;
		} else {
			this.tick = 0;
		}
		this.repaint();
	}

	public final void keyPressed(int keyCode) {
		switch (this.getGameAction(keyCode)) {
		case UP:
		case KEY_NUM2: {
			if (ValentinesHeart_N240_320.screenState == 2) {
				// Moving up from the first entry wraps to the last: from 0 it becomes 0 + 6 = 6,
				// Exit.
				this.menuSelection = this.menuSelection <= 0 ? this.menuSelection + (this.menuItems.length - 1)
						: this.menuSelection - 1;
			} else if (ValentinesHeart_N240_320.screenState == 33) {
				this.slotSelection = this.slotSelection <= 0 ? this.slotSelection + this.choiceMax : this.slotSelection - 1;
			} else if (ValentinesHeart_N240_320.screenState == 100) {
				this.pauseSelection = this.pauseSelection <= 0 ? this.pauseSelection + (this.pauseItems.length - 1)
						: this.pauseSelection - 1;
			}
			// On the three paged text screens up also turns back one page; drawPagedText keeps the
			// page at least 1.
			if (ValentinesHeart_N240_320.screenState != 25 && ValentinesHeart_N240_320.screenState != 21
					&& ValentinesHeart_N240_320.screenState != 20) {
				break;
			}
			--this.pageIndex;
			return;
		}
		case DOWN:
		case KEY_NUM8: {
			if (ValentinesHeart_N240_320.screenState == 2) {
				// Down from the last entry wraps to 0.
				this.menuSelection = this.menuSelection >= this.menuItems.length - 1 ? 0 : this.menuSelection + 1;
			} else if (ValentinesHeart_N240_320.screenState == 33) {
				this.slotSelection = this.slotSelection >= this.choiceMax ? 0 : this.slotSelection + 1;
			} else if (ValentinesHeart_N240_320.screenState == 100) {
				this.pauseSelection = this.pauseSelection >= this.pauseItems.length - 1 ? 0 : this.pauseSelection + 1;
			}
			// Down turns forward one page on the text screens; going past the last page is clamped
			// back at the next draw.
			switch (ValentinesHeart_N240_320.screenState) {
			case 25:
			case 21:
			case 20:
			case 33: {
				++this.pageIndex;
				break;
			}
			}
			return;
		}
		case FIRE:
		case KEY_NUM5: {
			// States 10, 7, 13, 11 and 9 skip handleSelect; of these only 10 and 9 react to FIRE,
			// both moving to the submit prompt.
			if (ValentinesHeart_N240_320.screenState != 10 && ValentinesHeart_N240_320.screenState != 7
					&& ValentinesHeart_N240_320.screenState != 13 && ValentinesHeart_N240_320.screenState != 11
					&& ValentinesHeart_N240_320.screenState != 9) {
				this.handleSelect();
				return;
			}
			if (ValentinesHeart_N240_320.screenState == 10) {
				ValentinesHeart_N240_320.screenState = 13;
				this.midlet.display.setCurrent(this.midlet.menuCanvas);
			} else if (ValentinesHeart_N240_320.screenState == 9) {
				ValentinesHeart_N240_320.screenState = 13;
				this.midlet.display.setCurrent(this.midlet.menuCanvas);
			}
			break;
		}
		default: {
			// Left soft key or '*'
			if (keyCode == -6 || keyCode == KEY_STAR || keyCode == 6) {
				// The left key on the scorecard notice opens the score screen in view mode 1;
				// since screenState is then 12, the handleSelect call below only resets tick and
				// pageIndex.
				if (ValentinesHeart_N240_320.screenState == 24) {
					ValentinesHeart_N240_320.screenState = 12;
					this.mode = 1;
					this.midlet.scoreScreen.viewMode = 1;
					this.midlet.display.setCurrent(this.midlet.scoreScreen);
				} else if (ValentinesHeart_N240_320.screenState == 11) {
					this.awaitingResult = true;
					this.midlet.display.setCurrent(this.midlet.scoreScreen);
				} else if (ValentinesHeart_N240_320.screenState == 13) {
					this.awaitingResult = true;
					this.midlet.display.setCurrent(this.midlet.nameEntryScreen);
				}
				// Outside states 10, 7, 13 and 11 the left key also runs handleSelect, as FIRE
				// does.
				if (ValentinesHeart_N240_320.screenState != 10 && ValentinesHeart_N240_320.screenState != 7
						&& ValentinesHeart_N240_320.screenState != 13 && ValentinesHeart_N240_320.screenState != 11) {
					this.handleSelect();
				}
			}
			// Right soft key or '#'
			if (keyCode == -7 || keyCode == KEY_POUND || keyCode == 7) {
				if (ValentinesHeart_N240_320.screenState == 24) {
					ValentinesHeart_N240_320.screenState = 2;
					return;
				}
				if (ValentinesHeart_N240_320.screenState == 13) {
					this.awaitingResult = false;
					// Declining submission stores the result in the sixth score slot, then asks
					// for a name unless it is below all five top scores. With top scores 50, 40,
					// 30, 20 and 10, a result of 15 is not below 10, so name entry opens, while 5
					// returns to the menu; with the initial all-zero table a result of 0 also
					// opens name entry.
					this.scores[5] = this.midlet.gameCanvas.savedCompatibility;
					if (this.midlet.gameCanvas.savedCompatibility < this.scores[0]
							&& this.midlet.gameCanvas.savedCompatibility < this.scores[1]
							&& this.midlet.gameCanvas.savedCompatibility < this.scores[2]
							&& this.midlet.gameCanvas.savedCompatibility < this.scores[3]
							&& this.midlet.gameCanvas.savedCompatibility < this.scores[4]) {
						ValentinesHeart_N240_320.screenState = 2;
						this.midlet.display.setCurrent(this.midlet.menuCanvas);
					} else {
						this.midlet.display.setCurrent(this.midlet.nameEntryScreen);
					}
				}
			}
			break;
		}
		}
	}

	/**
	 * Handles a selection on the current screen: text screens return to the menu, menu and pause
	 * choices open their screens, and the story screen starts play. It always ends by resetting
	 * tick and pageIndex so the next paged text opens on page one.
	 */
	private void handleSelect() {
		if (ValentinesHeart_N240_320.screenState == 1 || ValentinesHeart_N240_320.screenState == 23
				|| ValentinesHeart_N240_320.screenState == 21 || ValentinesHeart_N240_320.screenState == 25) {
			ValentinesHeart_N240_320.screenState = 2;
		} else if (ValentinesHeart_N240_320.screenState == 2 && this.menuSelection == 2) {
			if (this.menuItems[2].equals("Sound On")) {
				this.menuItems[2] = "Sound Off";
				this.midlet.soundOff = 1;
			} else if (this.menuItems[2].equals("Sound Off")) {
				this.menuItems[2] = "Sound On";
				this.midlet.soundOff = 0;
			}
		} else if (ValentinesHeart_N240_320.screenState == 2) {
			// The first label decides what entry 0 does: Play Again restarts at the story screen
			// with resumed cleared, Start Game zeroes savedCompatibility and goes there too, and
			// Continue returns to the paused game.
			if (this.menuItems[0].equals("Play Again") && this.menuSelection == 0) {
				this.resumed = false;
				ValentinesHeart_N240_320.screenState = 20;
			} else {
				// Menu entries map to screen states 20 and up
				ValentinesHeart_N240_320.screenState = this.menuSelection + 20;
				if (this.menuItems[0].equals("Start Game") && this.menuSelection == 0) {
					this.midlet.gameCanvas.savedCompatibility = 0;
				}
				if (this.menuItems[0].equals("Continue") && this.menuSelection == 0) {
					// Continue reloads the game images and shows the game canvas, with screenState
					// set to the loading state 999.
					ValentinesHeart_N240_320.screenState = 999;
					this.midlet.gameCanvas.loadImages();
					this.mode = 2;
					this.midlet.display.setCurrent(this.midlet.gameCanvas);
				}
			}
		} else if (ValentinesHeart_N240_320.screenState == 20) {
			// Starting from the story screen clears the game's counters and position, calls
			// resetGame, and sets its mode 3 and stage 1 before showing it.
			this.midlet.gameCanvas.guyFrame = 0;
			this.midlet.gameCanvas.savedCompatibility = 0;
			this.midlet.gameCanvas.totalScore = 0;
			this.midlet.gameCanvas.vehicleX = 0;
			this.midlet.gameCanvas.vehicleState = 0;
			this.midlet.gameCanvas.introStep = 0;
			this.midlet.gameCanvas.resetGame();
			this.midlet.gameCanvas.mode = 3;
			this.midlet.gameCanvas.stage = 1;
			this.mode = 2;
			this.midlet.display.setCurrent(this.midlet.gameCanvas);
		} else if (ValentinesHeart_N240_320.screenState == 100) {
			// Pause choices: 0 Continue returns to the game, 1 New Game replays the story with
			// resumed cleared, 2 Main Menu goes to the menu, 3 Exit goes to state 26.
			switch (this.pauseSelection) {
			case 0: {
				ValentinesHeart_N240_320.screenState = 999;
				this.mode = 2;
				this.midlet.display.setCurrent(this.midlet.gameCanvas);
				break;
			}
			case 2: {
				ValentinesHeart_N240_320.screenState = 2;
				this.midlet.display.setCurrent(this.midlet.menuCanvas);
				break;
			}
			case 1: {
				this.resumed = false;
				ValentinesHeart_N240_320.screenState = 20;
				this.midlet.display.setCurrent(this.midlet.menuCanvas);
				break;
			}
			case 3: {
				ValentinesHeart_N240_320.screenState = 26;
				break;
			}
			}
		} else if (ValentinesHeart_N240_320.screenState == 99 || ValentinesHeart_N240_320.screenState == 91) {
			ValentinesHeart_N240_320.screenState = 13;
			this.midlet.display.setCurrent(this.midlet.menuCanvas);
		}
		this.tick = 0;
		this.pageIndex = 0;
	}

	private void drawLoading(Graphics g) {
		// Draws a 15-pixel white strip along the bottom with centered text in the small font;
		// paint calls it in the same frame that swaps images.
		g.setColor(255, 255, 255);
		g.fillRect(0, this.midlet.screenHeight - 15, this.midlet.screenWidth, 15);
		g.setFont(this.midlet.smallFont);
		g.setColor(0, 0, 0);
		g.drawString("LOADING...", this.midlet.screenWidth / 2, this.midlet.screenHeight - 15, Graphics.TOP | Graphics.HCENTER);
	}

	public final void drawPagedText(Graphics g, String[] lines, int y, int itemsPerPage) {
		// The page count rounds up: 39 lines at 13 per page give 3, while 7 lines at 6 per page
		// would give 2.
		if (lines.length % itemsPerPage == 0) {
			this.pageCount = lines.length / itemsPerPage;
		} else {
			this.pageCount = lines.length / itemsPerPage + 1;
		}
		// Clamping to 1..pageCount here lets the key handlers move pageIndex freely, and a reset
		// to 0 shows the first page.
		if (this.pageIndex < 1) {
			this.pageIndex = 1;
		}
		if (this.pageIndex > this.pageCount) {
			this.pageIndex = this.pageCount;
		}
		for (int i = this.pageIndex * itemsPerPage - itemsPerPage; i < this.pageIndex * itemsPerPage; ++i) {
			TextDrawer.drawText(g, lines[i], this.midlet.screenWidth / 2,
					y + (i - this.pageIndex * itemsPerPage + itemsPerPage) * 13, Graphics.TOP | Graphics.LEFT);
			// Stop after the last line
			if (i == lines.length - 1) {
				// Pushing i past the loop bound ends a short last page, so no index beyond the
				// array end is read.
				i = 100;
			}
		}
		// Page markers sit at the bottom right: the first of several pages shows only the forward
		// marker, the last only the back marker, and middle pages both; a single page shows none.
		if (this.pageIndex == 1 && this.pageCount != 1) {
			TextDrawer.drawText(g, "}", this.midlet.screenWidth - 18, this.midlet.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
		} else if (this.pageIndex == this.pageCount && this.pageCount != 1) {
			TextDrawer.drawText(g, "{", this.midlet.screenWidth - 18, this.midlet.screenHeight - 25, Graphics.TOP | Graphics.LEFT);
		} else if (this.pageCount > 1) {
			TextDrawer.drawText(g, "{", this.midlet.screenWidth - 18, this.midlet.screenHeight - 25, Graphics.TOP | Graphics.LEFT);
			TextDrawer.drawText(g, "}", this.midlet.screenWidth - 18, this.midlet.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
		}
	}

	// The color arguments are ignored; fixed colors are used.
	private static void drawOutlinedText(Graphics g, String text, int x, int y, int bgR, int bgG, int bgB, int fgR, int fgG, int fgB) {
		// Draws the text one pixel left, right, down and up in pink, then once in yellow at the
		// exact spot, leaving a pink outline around yellow text.
		g.setColor(255, 102, 123);
		g.drawString(text, x - 1, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x + 1, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x, y + 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x, y - 1, Graphics.TOP | Graphics.HCENTER);
		g.setColor(255, 246, 0);
		g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
	}
}
