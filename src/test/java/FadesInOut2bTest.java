/*
 * Runs FadesInOut2b inside AppletFrame with NAME=VALUE parameters, then checks its fields, its
 * painted pixels and its thread. open replaces any applet still running, and close runs after
 * every test. Both go through stop, which waits for the animation thread to sleep first. watch
 * reads a field only while that thread sleeps and keeps each new value once, so a test can compare
 * whole sequences of texts or colours against expected lists.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Test;

// Drives the applet through the host stand-in in stubs/, as the start command does.
public class FadesInOut2bTest {
	AppletFrame host; // the host of the last opened applet

	/**
	 * Only one applet lives at a time: a second open closes the first. The AppletFrame constructor
	 * runs init and start before this returns.
	 */
	FadesInOut2b open(String... parameters) {
		if (host != null)
			close();
		host = new AppletFrame(new FadesInOut2b(), parameters);
		return (FadesInOut2b) host.applet;
	}

	@After
	public void close() {
		// The thread is halted here while it sleeps, before host.close calls stop and destroy on
		// the applet.
		stop((FadesInOut2b) host.applet);
		host.close();
	}

	// stops the applet's thread while it sleeps: Thread.stop inside repaint leaves the event queue locked
	static void stop(FadesInOut2b applet) {
		Thread thread = applet.animThread;
		// Spins until the thread is gone or in a timed sleep. A null thread goes straight to stop.
		while (thread != null && thread.isAlive() && thread.getState() != Thread.State.TIMED_WAITING)
			Thread.onSpinWait();
		applet.stop();
	}

	// the values a field takes in turn, read while the applet's thread sleeps between two steps
	static <T> ArrayList<T> watch(FadesInOut2b applet, Supplier<T> field, int count) throws InterruptedException {
		ArrayList<T> seen = new ArrayList<>();
		while (seen.size() < count) {
			boolean asleep = applet.animThread.getState() == Thread.State.TIMED_WAITING;
			T value = field.get();
			// The state is checked before and after the read, so a value read while a step was
			// running is dropped.
			asleep &= applet.animThread.getState() == Thread.State.TIMED_WAITING;
			// Nulls and repeats of the last kept value are skipped, so each step counts once: red,
			// red, blue gives [red, blue]. A value can still come back later, as when the texts
			// wrap.
			if (asleep && value != null && (seen.isEmpty() || !value.equals(seen.get(seen.size() - 1))))
				seen.add(value);
			Thread.sleep(1);
		}
		return seen;
	}

	@Test
	public void readsParametersOrTheirDefaults() {
		FadesInOut2b applet = open();
		assertEquals(Arrays.asList("String is not defined"), applet.texts);
		assertEquals(10, applet.steps);
		assertEquals(200, applet.delay);
		assertEquals(new Font("TimesRoman", Font.BOLD, 1), applet.font);
		assertEquals(Color.white, applet.backgroundColor);
		assertEquals(Color.black, applet.textColor);

		// The space in "0, 0,64" is accepted, and AppletFrame lowercases names, so bgCOLOR
		// matches.
		applet = open("Steps=4", "Delay=5", "FontName=Serif", "bgCOLOR=0, 0,64", "textCOLOR=255,255,0");
		assertEquals(4, applet.steps);
		assertEquals(5, applet.delay);
		assertEquals("Serif", applet.font.getName());
		assertEquals(new Color(0, 0, 64), applet.backgroundColor);
		assertEquals(new Color(255, 255, 0), applet.textColor);
	}

	@Test
	public void fontStylesAndBadColoursFallBack() {
		String[] styles = { "PLAIN", "bold", "Italic", "BOLDandITALIC", "Heavy" };
		// BOLDandITALIC maps to 1 + 2 = 3. The unknown Heavy falls back to BOLD.
		int[] expected = { Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD + Font.ITALIC, Font.BOLD };
		for (int i = 0; i < styles.length; i++)
			assertEquals(styles[i], expected[i], open("FontStyle=" + styles[i]).fontStyle);

		FadesInOut2b applet = open("bgCOLOR=red,green,blue", "textCOLOR=0,300,0");
		assertEquals(Color.white, applet.backgroundColor);
		assertEquals(Color.black, applet.textColor);
		// Non-numbers, a component of 300 and a colour with too few parts all keep the default
		// colours.
		applet = open("bgCOLOR=red", "textCOLOR=1,2");
		assertEquals(Color.white, applet.backgroundColor);
		assertEquals(Color.black, applet.textColor);
	}

	@Test
	public void withoutTheCreditTextIsDrawnAtSizeOne() {
		assertEquals(1, open("FontSize=30").font.getSize());
		assertEquals(1, open("FontSize=30", "Author=Somebody Else", "Email=else@example.org").font.getSize());
	}

	@Test(timeout = 20000)
	public void showsTheTextsInTurnAndWraps() throws InterruptedException {
		// Entries are trimmed and the empty one between ;; is dropped. The fourth value shows the
		// wrap back to Hello.
		FadesInOut2b applet = open("TextToDisplay=Hello; World;;Again ", "Delay=5");
		assertEquals(Arrays.asList("Hello", "World", "Again", "Hello"), watch(applet, () -> applet.currentText, 4));
	}

	@Test(timeout = 20000)
	public void fadesToTheBackgroundAndBackInSteps() throws InterruptedException {
		FadesInOut2b applet = open("Steps=20", "Delay=20", "bgCOLOR=0,40,80", "textCOLOR=200,100,0");
		ArrayList<Color> expected = new ArrayList<>();
		for (int i = 0; i <= 40; i++) {
			int k = Math.min(i, 40 - i); // frac = 5 * k, from the text colour to the background and back
			// Worked values: red goes from 200 to 0, so 200 - 200*5k/100 = 200 - 10k. At k = 20
			// this gives (0,40,80), the background.
			expected.add(new Color(200 - 10 * k, 100 - 3 * k, 4 * k));
		}
		// 82 distinct steps span about two fades, so the first text colour found is followed by 40
		// more.
		ArrayList<Color> seen = watch(applet, () -> applet.currentColor, 82);
		int start = seen.indexOf(expected.get(0));
		assertEquals(expected, seen.subList(start, start + 41));
	}

	@Test
	public void paintFillsTheBackgroundAndCentresTheText() {
		FadesInOut2b applet = open("TextToDisplay=Some longer words here;Two", "width=300", "height=80", "bgCOLOR=0,0,64");
		// The stopped thread can no longer change currentColor or textIndex during the paints.
		stop(applet);
		BufferedImage image = new BufferedImage(300, 80, BufferedImage.TYPE_INT_RGB);
		applet.currentColor = Color.red;
		applet.paint(image.getGraphics());
		applet.textIndex = 1;
		applet.currentColor = Color.yellow;
		// Only yellow or background pixels may remain, so this paint must refill the background
		// over the red text. It also takes the text from textIndex.
		applet.paint(image.getGraphics()); // no red left of the text before
		assertEquals("Two", applet.currentText);

		int left = 300, right = -1, top = 80, bottom = -1;
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 80; y++)
				if (image.getRGB(x, y) == Color.yellow.getRGB()) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				} else
					assertEquals(new Color(0, 0, 64).getRGB(), image.getRGB(x, y));
		assertTrue("text drawn", right >= 0);
		// Centred means left + right is about the width: a box from 140 to 160 gives 300.
		assertEquals(300, left + right, 3);
		assertEquals(80, top + bottom, 4);
	}

	@Test
	public void stopEndsTheThreadStartRunsANewOneDestroyReleasesTheImage() throws InterruptedException {
		FadesInOut2b applet = open("Delay=5");
		Thread first = applet.animThread;
		stop(applet);
		first.join(1000);
		assertFalse(first.isAlive());
		assertNull(applet.animThread);

		applet.start();
		Thread second = applet.animThread;
		assertNotSame(first, second);
		assertTrue(second.isAlive());

		close();
		second.join(1000);
		assertFalse(second.isAlive());
		// After destroy, the test expects drawing through offscreenGraphics to leave the image
		// unchanged.
		BufferedImage image = (BufferedImage) applet.offscreenImage;
		int before = image.getRGB(0, 0);
		applet.offscreenGraphics.setColor(Color.red);
		applet.offscreenGraphics.fillRect(0, 0, 10, 10);
		assertEquals(before, image.getRGB(0, 0));
	}
}
