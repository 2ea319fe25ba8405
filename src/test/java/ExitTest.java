import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit stops the timer task and ends the MIDlet through the ad stand-in. */
public class ExitTest {
	@Test
	public void exitStopsTheTaskAndEndsTheMidlet() {
		ValentinesHeart_N240_320 midlet = Emulator.start(true);
		Emulator.waitFor(() -> ValentinesHeart_N240_320.screenState == 1);
		// FIRE leaves the intro, UP wraps to the last entry, and FIRE chooses it.
		Emulator.key(Emulator.FIRE, Emulator.UP, Emulator.FIRE);
		Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
		// cancel() gives false when the task was already cancelled.
		assertFalse("the task was cancelled already", midlet.scoreSubmitTask.cancel());
	}
}
