/*
 * Timer task that drives each periodic tick of the game: it animates the menu, repaints the game
 * canvas, advances the score screen, or counts ticks on the submission screen and then sends the
 * score as one HTTP GET. The branch is chosen first by the menu canvas mode and then by the shared
 * static screenState. After a successful request the score screen is emptied and control returns
 * to the menu. On any exception it shows a failure message and a retry command.
 */
import java.io.UnsupportedEncodingException;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class ScoreSubmitTask extends TimerTask {
	private ValentinesHeart_N240_320 game;
	// counts the splash screens (states 8888 and 88888) shown
	int splashCounter;

	ScoreSubmitTask(ValentinesHeart_N240_320 game) {
		this.game = game;
	}

	/**
	 * Keeps ASCII letters, digits and - _ . ~ and percent-encodes every other UTF-8 byte, so a
	 * space becomes %20 and "é" becomes %C3%A9.
	 */
	private static String urlEncode(String s) throws UnsupportedEncodingException {
		final String hex = "0123456789ABCDEF";
		byte[] bytes = s.getBytes("UTF-8");
		StringBuffer sb = new StringBuffer(bytes.length);
		for (int i = 0; i < bytes.length; ++i) {
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| b == '-' || b == '_' || b == '.' || b == '~') {
				sb.append((char)b);
			} else {
				sb.append('%');
				sb.append(hex.charAt(b >> 4));
				sb.append(hex.charAt(b & 0xF));
			}
		}
		return sb.toString();
	}

	public final void run() {
		if (this.game.menuCanvas.mode == 0) {
			this.game.menuCanvas.animate();
			return;
		}
		if (this.game.menuCanvas.mode == 2) {
			HeartGameCanvas view = this.game.gameCanvas;
			view.repaint(0, 0, view.screenWidth, view.screenHeight);
			return;
		}
		if (ValentinesHeart_N240_320.screenState == 12) {
			this.game.scoreScreen.tick();
			return;
		}
		if (ValentinesHeart_N240_320.screenState == 11) {
			ScoreScreen screen = this.game.scoreScreen;
			// A zero countdown stays idle; starting from 1 it reaches 10 after nine ticks and then
			// moves past it, so the request runs on one tick only.
			if (screen.countdown > 0) {
				++screen.countdown;
			}

			// the score is sent once the countdown reaches 10 ticks
			if (screen.countdown == 10) {
				try {
					HttpConnection hc = (HttpConnection)Connector.open("http://scores.example/backend/" + "scoresubmission.asp?game=ValentinesHeart&name=" + urlEncode(screen.playerName.replace(' ', '_')) + "&score=" + screen.score + "&series=" + "M3" + "&email=" + urlEncode(String.valueOf(screen.owner.profile.email)) + "&country=" + urlEncode(String.valueOf(screen.owner.profile.country)) + "&UID=" + screen.owner.profile.uid);
					try {
						// Reading the response code makes the request go out and waits for the
						// reply; the body is not read.
						hc.getResponseCode();
					} finally {
						hc.close();
					}

					// Deleting from the last item keeps the remaining indices valid while the form
					// empties.
					while(screen.size() > 0) {
						screen.delete(screen.size() - 1);
					}

					screen.removeCommand(screen.backCommand);
					screen.removeCommand(screen.retryCommand);
					// State 2 together with menu mode 0 makes later ticks take the menu animation
					// branch.
					ValentinesHeart_N240_320.screenState = 2;
					screen.owner.menuCanvas.mode = 0;
					screen.owner.display.setCurrent(screen.owner.menuCanvas);
				} catch (Exception e) {
					e.printStackTrace();
					screen.removeCommand(screen.backCommand);
					screen.addCommand(screen.retryCommand);

					while(screen.size() >= 1) {
						screen.delete(screen.size() - 1);
					}

					screen.retries = 0;
					screen.append("Connection Failed\n");
				}
			}
		} else {
			this.game.menuCanvas.animate();
		}
	}
}
