import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the VSERV ad SDK's end-of-session class, which is not to be had here: it shows no
 * ad, and showAtEnd() only ends the MIDlet.
 */
public class VSERV_BCI_CLASS_000 {
	private MIDlet midlet;

	public VSERV_BCI_CLASS_000(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
