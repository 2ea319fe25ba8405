import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The global score form. In viewMode 0 it asks for the email and country and submits the result,
 * which ScoreSubmitTask sends in state 11; in viewMode 1 it lists the global scorecard (state 12).
 */
final class ScoreScreen extends Form implements CommandListener {
	ValentinesHeart_N240_320 owner;
	String playerName;
	int score, countdown, retries, viewMode;
	Command backCommand = new Command("Back", Command.BACK, 1);
	Command retryCommand = new Command("Retry", Command.OK, 1);
	private Command submitCommand = new Command("Submit", Command.OK, 1);
	private TextField emailField = new TextField("Email", "", 64, TextField.EMAILADDR);
	private TextField countryField = new TextField("Country", "", 32, TextField.ANY);

	ScoreScreen(ValentinesHeart_N240_320 owner) {
		super("Global Score");
		this.owner = owner;
		setCommandListener(this);
	}

	/** Opens the submission form for the name typed on the name entry screen. */
	void askDetails(String name) {
		playerName = name;
		viewMode = 0;
		append(emailField);
		append(countryField);
		addCommand(backCommand);
		addCommand(submitCommand);
		owner.display.setCurrent(this);
	}

	/** Called by the timer in state 12: fetches the global scorecard once a visit and lists it. */
	void tick() {
		// The scorecard or the failure text from this visit is already listed, so later ticks do
		// nothing; Back empties the form and the next visit fetches again.
		if (size() > 0) {
			return;
		}
		// Adding a command already on the form has no effect, so repeated visits leave one Back.
		addCommand(backCommand);
		try {
			HttpConnection hc = (HttpConnection)Connector.open("http://scores.example/backend/" + "scorecard.asp?game=ValentinesHeart");
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				InputStream in = hc.openInputStream();
				for (int b; (b = in.read()) != -1;) {
					body.write(b);
				}
			} finally {
				// Closed even when reading throws; the failure then falls to the catch below.
				hc.close();
			}
			// The whole UTF-8 body becomes a single string item, so the form holds one item.
			append(new String(body.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			// This item also counts for the size check above, so a failed fetch is not retried
			// within the visit.
			append("Connection Failed\n");
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == submitCommand) {
			owner.profile.email = emailField.getString();
			owner.profile.country = countryField.getString();
			// The result is read when Submit is chosen, not when the form opened.
			score = owner.gameCanvas.savedCompatibility;
			removeCommand(submitCommand);
			// the timer task reaches its state-11 branch only outside menu modes 0 and 2
			owner.menuCanvas.mode = 1;
			ValentinesHeart_N240_320.screenState = 11;
			countdown = 1;
		} else if (c == retryCommand) {
			countdown = 1;
		} else {
			// deleteAll lets the next askDetails append the two fields again, since MIDP refuses
			// an item that a form already owns.
			removeCommand(submitCommand);
			deleteAll();
			owner.menuCanvas.mode = 0;
			ValentinesHeart_N240_320.screenState = 2;
			owner.display.setCurrent(owner.menuCanvas);
		}
	}
}
