import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts ProvGen in MicroEmulator, in-process and headless, with the emulator's file system in a
 * temporary folder, and presses its commands as the phone would.
 */
final class Emulator {
	static File		home;
	static ProvGen	midlet;
	static Form		form;

	static void start() throws Exception {
		home = Files.createTempDirectory("provgen").toFile();
		System.setProperty("user.home", home.getPath());
		System.setProperty("fileconn.dir.photos", "file:///e/");
		Headless.main(new String[] {"--impl", "org.microemu.cldc.file.FileSystem", "--appclassloader", "system", "ProvGen"});
		for (int i = 0; i < 100 && form == null; i++) {
			Thread.sleep(100);
			if (MIDletBridge.getCurrentMIDlet() instanceof ProvGen) {
				midlet = (ProvGen) MIDletBridge.getCurrentMIDlet();
				form = (Form) Display.getDisplay(midlet).getCurrent();
			}
		}
	}

	static File saved(String name) {
		return new File(home, ".microemulator/filesystem/e/" + name + ".prov");
	}

	static void press(String label) {
		midlet.commandAction(new Command(label, Command.SCREEN, 1), form);
	}

	/** Presses OK on the form and returns the alert that the save shows. */
	static Alert ok() throws Exception {
		Display display = Display.getDisplay(midlet);
		display.setCurrent(form);
		for (int i = 0; i < 50 && display.getCurrent() != form; i++) {
			Thread.sleep(100);
		}
		press("OK");
		for (int i = 0; i < 100 && display.getCurrent() == form; i++) {
			Thread.sleep(100);
		}
		return (Alert) display.getCurrent();
	}
}
