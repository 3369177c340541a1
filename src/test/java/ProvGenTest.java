/*
 * Tests drive the provisioning form through Emulator: start it once, type values into the text
 * fields by position, press OK, then check the resulting screen title and the saved file, read
 * back by configuration name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProvGenTest {
	/**
	 * Runs once for the whole class, so every test works on the same form and its leftover field
	 * values.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	/**
	 * Sets fields in form order; fields past the given values keep whatever they held before.
	 */
	private static void fill(String... values) {
		for (int i = 0; i < values.length; i++) {
			((TextField) Emulator.form.get(i)).setString(values[i]);
		}
	}

	private static String saved(String name) throws Exception {
		return new String(Files.readAllBytes(Emulator.saved(name).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Needs an exact substring match, so the value must appear exactly as typed, e.g. "café" kept
	 * as-is, since saved decodes as UTF-8.
	 */
	private static void assertParm(String prov, String name, String value) {
		assertTrue(prov, prov.contains("<parm name=\"" + name + "\" value=\"" + value + "\"/>"));
	}

	@Test
	public void startShowsTheFormWithItsSevenFields() {
		assertEquals("Prov file Maker By Alex", Emulator.form.getTitle());
		String[] labels = {"Configuration Name:", "Access Point Name:", "Proxy Server Address:", "Proxy Port:",
				"DNS 1:", "DNS 2:", "Homepage:"};
		assertEquals(labels.length, Emulator.form.size());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], Emulator.form.get(i).getLabel());
		}
	}

	@Test
	public void okSavesEveryValueAsTypedAndShowsDone() throws Exception {
		fill("airport proxy", "myport", "proxy.example", "8080", "ns1.example", "ns2.example", "http://caf\u00e9.example/");
		assertEquals("Done", Emulator.ok().getTitle());
		String prov = saved("airport proxy");
		assertParm(prov, "NAME", "airport proxy");
		assertParm(prov, "NAP-ADDRESS", "myport");
		assertParm(prov, "PXADDR", "proxy.example");
		assertParm(prov, "PORTNBR", "8080");
		// Both DNS entries must sit next to each other, DNS 1 first, split by a newline and two
		// tabs.
		assertTrue(prov, prov.contains("<parm name=\"DNS-ADDR\" value=\"ns1.example\"/>\n"
				+ "\t\t<parm name=\"DNS-ADDR\" value=\"ns2.example\"/>"));
		assertParm(prov, "STARTPAGE", "http://caf\u00e9.example/");
		assertTrue(prov, prov.endsWith("</wap-provisioningdoc>\n"));
	}

	@Test
	public void okWithNoConfigurationNameSavesMyProvFile() throws Exception {
		// An empty name makes both the file name and NAME fall back to "MyProvFile".
		fill("");
		assertEquals("Done", Emulator.ok().getTitle());
		assertParm(saved("MyProvFile"), "NAME", "MyProvFile");
	}

	@Test
	public void okShowsTheIoErrorAlertWhenTheFileCannotBeWritten() throws Exception {
		// Points the photos directory at a path that does not exist so the write fails; finally
		// restores it for the other tests.
		System.setProperty("fileconn.dir.photos", "file:///nosuch/");
		try {
			fill("Office");
			assertEquals("www.wapsite.example", Emulator.ok().getTitle());
		} finally {
			System.setProperty("fileconn.dir.photos", "file:///e/");
		}
	}
}
