/*
 * Builds a MIDlet form that collects seven network settings and writes them into a provisioning
 * file. Pressing OK starts a SaveTask thread, which reads the template resource, fills in the
 * field values and passes the text back to saveFile. saveFile writes a .prov file under the
 * fileconn.dir.photos directory, then shows an alert for success, I/O failure or a security
 * denial. The static accessors at the end let SaveTask reach the private fields and the private
 * reader.
 */
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class ProvGen extends MIDlet implements CommandListener {
	private Display			display;
	/**
	 * Its text also becomes the base of the output file name, and SaveTask uses MyProvFile when it
	 * is left empty.
	 */
	private TextField		configNameField	= new TextField("Configuration Name:", "Alexatprovmaker.example", 32, TextField.ANY);
	private TextField		apnField		= new TextField("Access Point Name:", "", 32, TextField.ANY);
	private TextField 		proxyField		= new TextField("Proxy Server Address:", "", 32, TextField.ANY);
	private TextField 		portField		= new TextField("Proxy Port:", "", 32, TextField.ANY);
	private TextField		dns1Field		= new TextField("DNS 1:", "", 32, TextField.ANY);
	private TextField		dns2Field		= new TextField("DNS 2:", "", 32, TextField.ANY);
	private TextField		homepageField	= new TextField("Homepage:", "", 32, TextField.ANY);
	/**
	 * The lower priority number places OK ahead of Exit.
	 */
	private Command			okCommand		= new Command("OK", Command.OK, 1);
	private Command			exitCommand		= new Command("Exit", Command.EXIT, 2);
	private Alert			securityErrorAlert=new Alert("Security Exception Error");
	private Alert			doneAlert=new Alert("Done");
	// Shown when writing the file fails with an IOException
	private Alert			ioErrorAlert=new Alert("www.wapsite.example");
	private Ticker			ticker;
	
	/**
	 * Every alert waits for the user to dismiss it instead of timing out, and then the display
	 * returns to the form that was current.
	 */
	public ProvGen() {
		this.securityErrorAlert.setTimeout(Alert.FOREVER);
		this.doneAlert.setTimeout(Alert.FOREVER);
		this.ioErrorAlert.setTimeout(Alert.FOREVER);
		this.securityErrorAlert.setType(AlertType.ERROR);
		this.doneAlert.setType(AlertType.INFO);
		this.ioErrorAlert.setType(AlertType.ERROR);
		this.securityErrorAlert.setString("Please Check File Permissions");
		this.doneAlert.setString("Done Creating Provisioning File!");
		this.ioErrorAlert.setString("Please click \"dismiss\" then press \"ok\"  and then press \"yes\" and then press \"yes\" again and it will saved !");
		this.ticker = new Ticker("Visit: provmaker.example for more sofweres.");		
	}
	
	/**
	 * Builds a fresh form on each call. The text fields are instance members, so values typed
	 * before a pause are still there when the platform calls startApp again.
	 */
	public void startApp() {		
		this.display=Display.getDisplay(this);
		Form form = new Form("Prov file Maker By Alex");
		form.setTicker(this.ticker);
		form.append(this.configNameField);		
		form.append(this.apnField);
		form.append(this.proxyField);
		form.append(this.portField);
		form.append(this.dns1Field);
		form.append(this.dns2Field);
		form.append(this.homepageField);
		form.addCommand(this.okCommand);
		form.addCommand(this.exitCommand);
		form.setCommandListener(this);
		display.setCurrent(form);
	}
	
	public void pauseApp() {	
	}
	
	public void destroyApp(boolean unconditional) {
		this.notifyDestroyed();
	}
	
	// Reads the template resource byte by byte; returns null on failure
	private String readResource() {
		
			// The relative name resolves against the default package, so the template sits at the
			// root of the JAR. If it is absent, is is null and the read throws inside the try, so
			// the method returns null.
			InputStream is = getClass().getResourceAsStream("LOC");
		    StringBuffer buff = new StringBuffer();
		    try {
		    	for (int c; (c = is.read()) != -1;) {
		    		// Each byte becomes one char from 0 to 255, and no character set decoding is
		    		// done.
		    		buff.append((char) c);
		    	}
		    	return buff.toString();
		    } catch (Exception e) {
		    	return null;
		    } finally {
		    	try { is.close(); } catch (Exception e) { }
		    }
	}
	
	/**
	 * Returns s with every non-overlapping occurrence of oldString replaced, working left to
	 * right. For example, replace("a.b.c", ".", "-") gives "a-b-c".
	 */
	public static String replace(String s, String oldString, String newString) 
	{
	  StringBuffer resultBuf = new StringBuffer();
	  
	  int indexOld = s.indexOf(oldString);
	  int indexInc = 0;
	  int oldLength = oldString.length();
	  
	  while(indexOld != -1) 
	  {
	    resultBuf.append(s.substring(indexInc, indexOld)).append(newString);
	    // Searching resumes after the match, so text taken from newString is never searched again.
	    // For example, replace("aa", "a", "aa") gives "aaaa".
	    indexInc = indexOld + oldLength;
	    indexOld = s.indexOf(oldString, indexInc);
	  }
	  resultBuf.append(s.substring(indexInc, s.length()));
	  return (resultBuf.toString());
	}
	
	public final void saveFile(String config, String filename) {		    
		Enumeration fsRoots = FileSystemRegistry.listRoots();
		fsRoots.nextElement();
		// The file name is appended straight to this value, so the property supplies the file URL
		// and its trailing separator.
		String photos = System.getProperty("fileconn.dir.photos");
		FileConnection cameroll = null;
		DataOutputStream dos = null;
		// A denied file access raises SecurityException, which shows securityErrorAlert instead of
		// ioErrorAlert.
		try {
			cameroll = (FileConnection)Connector.open( photos + filename + ".prov" , Connector.READ_WRITE);
			if( !cameroll.exists() ) {
				cameroll.create();
			} else {
				// An existing file is removed and recreated so the new text leaves no bytes of a
				// longer earlier file behind.
				cameroll.delete();
				cameroll.create();
			}
			// An unwritable file goes to the IOException handler, which shows ioErrorAlert.
			if( !cameroll.canWrite() ) throw new IOException();
				dos=cameroll.openDataOutputStream();
				dos.flush();
				dos.write(config.getBytes());
				dos.close();
				cameroll.close();								
				this.display.setCurrent(this.doneAlert);
    	} 
    	catch( IOException ioe ) { this.display.setCurrent(this.ioErrorAlert); }
    	catch( SecurityException se ) { this.display.setCurrent(this.securityErrorAlert); }
    	finally {
    		// After a success the stream and connection are already closed above, so these closes
    		// matter after an exception, and their failures are ignored.
    		try { if( dos != null ) dos.close(); } catch( IOException ioe ) { }
    		try { if( cameroll != null ) cameroll.close(); } catch( IOException ioe ) { }
    	}
	}

	/**
	 * Commands are told apart by label, not by identity. The save runs on its own thread so file
	 * access and any permission prompt stay off the event thread that calls this method.
	 */
	public void commandAction(Command c, Displayable d) {
		String label = c.getLabel();
		if (label.equals("OK")) {
			Thread thread = new Thread(new SaveTask(this));
			thread.start();
		}
		else if (label.equals("Exit"))
		{		
				destroyApp(true);					
		}				
	}
	
	static String readResource(ProvGen gen) {
		return gen.readResource();
	}
	
	static TextField getConfigName(ProvGen gen) {
		return gen.configNameField;
	}
	
	static TextField getApn(ProvGen gen) {
		return gen.apnField;
	}
	
	static TextField getProxy(ProvGen gen) {
		return gen.proxyField;
	}
	
	static TextField getPort(ProvGen gen) {
		return gen.portField;
	}
	
	static TextField getDns1(ProvGen gen) {
		return gen.dns1Field;
	}
	
	static TextField getDns2(ProvGen gen) {
		return gen.dns2Field;
	}
	
	static TextField getHomepage(ProvGen gen) {
		return gen.homepageField;
	}
	
}
