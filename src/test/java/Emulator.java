import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless launcher and hands keys and frames to its current
 * canvas on the emulator's event thread, in turn with the emulator's own paints.
 */
final class Emulator {
	static final int FIRE = -5, UP = -1, DOWN = -2, LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = 42, POUND = 35;
	static ValentinesHeart_N240_320 midlet;
	private static Image frame;

	interface Step {
		void run() throws Exception;
	}

	/** Starts the MIDlet; without its timer, frames and ticks come only from the test. */
	static ValentinesHeart_N240_320 start(boolean timer) {
		// The 240x320 device matches the screen size this MIDlet is built for.
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320",
				"ValentinesHeart_N240_320" });
		// startApp sets scoreSubmitTask last, so a non-null task means the canvases and screens
		// exist.
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof ValentinesHeart_N240_320
				&& ((ValentinesHeart_N240_320)MIDletBridge.getCurrentMIDlet()).scoreSubmitTask != null);
		midlet = (ValentinesHeart_N240_320)MIDletBridge.getCurrentMIDlet();
		if (!timer) {
			// The timer's first run is immediate, so some ticks may already have run; after this
			// the tests call run() themselves.
			midlet.scoreSubmitTask.cancel();
		}
		frame = Image.createImage(midlet.screenWidth, midlet.screenHeight);
		return midlet;
	}

	static void waitFor(BooleanSupplier condition) {
		// Gives up after 10 seconds, checking every 10 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			LockSupport.parkNanos(10000000);
		}
	}

	/** Waits until d is current (and, for the game canvas, its images are loaded). */
	static void waitShown(Displayable d) {
		waitFor(() -> midlet.display.getCurrent() == d && (d != midlet.gameCanvas || midlet.gameCanvas.imagesLoaded));
	}

	/** Runs step on the event thread and waits for it. */
	static void serially(Step step) {
		Throwable[] failure = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after pending paints are serviced, so steps never overlap the
		// emulator's own painting.
		midlet.display.callSerially(() -> {
			try {
				step.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
			done.countDown();
		});
		try {
			assertTrue("timed out", done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Assertion errors pass through unchanged so JUnit reports the original failure; other
		// throwables are wrapped.
		if (failure[0] instanceof Error) {
			throw (Error)failure[0];
		}
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}

	static void key(int... codes) {
		serially(() -> {
			for (int code : codes) {
				// Read again for each code, so a key that changes the screen sends the next code
				// to the new canvas. Any display that is not a MenuCanvas is cast to
				// HeartGameCanvas.
				Displayable d = midlet.display.getCurrent();
				if (d instanceof MenuCanvas) {
					((MenuCanvas)d).keyPressed(code);
				} else {
					((HeartGameCanvas)d).keyPressed(code);
				}
			}
		});
	}

	/** Paints n frames of the current canvas on an off-screen image. */
	static void paint(int n) {
		serially(() -> {
			for (int i = 0; i < n; ++i) {
				Displayable d = midlet.display.getCurrent();
				if (d instanceof MenuCanvas) {
					((MenuCanvas)d).paint(frame.getGraphics());
				} else {
					((HeartGameCanvas)d).paint(frame.getGraphics());
				}
			}
		});
	}

	/** A private field of owner, or a static one where owner is a class. */
	private static Field field(Object owner, String name) throws Exception {
		// getDeclaredField searches only that class, not its superclasses.
		Field f = (owner instanceof Class ? (Class<?>)owner : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object get(Object owner, String name) throws Exception {
		// For a static field the Class passed as owner is ignored by Field.get.
		return field(owner, name).get(owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner, value);
	}
}
