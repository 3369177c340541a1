/*
 * Starts the MIDlet, presses Exit, then polls for up to five seconds until the emulator no longer
 * reports that MIDlet as current.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitEndsTheMIDlet() throws Exception {
		Emulator.start();
		Emulator.press("Exit");
		for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == Emulator.midlet; i++) {
			Thread.sleep(100);
		}
		assertTrue(MIDletBridge.getCurrentMIDlet() != Emulator.midlet);
	}
}
