/**
 * Runs on its own thread. It reads the fields, fills the template and saves it under the config
 * name.
 */
final class SaveTask implements Runnable {
	private final ProvGen gen;
	
	SaveTask(final ProvGen gen) {
		super();
		this.gen = gen;
	}
	
	public final void run() {
		// Load original config from resource
		String original = ProvGen.readResource(this.gen);
		
		String[] values = new String[7];
		
		// Get the values
		values[0]=ProvGen.getConfigName(this.gen).getString();
		values[1]=ProvGen.getApn(this.gen).getString();
		values[2]=ProvGen.getProxy(this.gen).getString();
		values[3]=ProvGen.getPort(this.gen).getString();
		values[4]=ProvGen.getDns1(this.gen).getString();
		values[5]=ProvGen.getDns2(this.gen).getString();
		values[6]=ProvGen.getHomepage(this.gen).getString();
						
		// The config name is also the file name, so an empty one falls back to "MyProvFile".
		if (values[0].equals(""))
			values[0]="MyProvFile";			
		if (values[1].equals(""))
			values[1]="";
		if (values[2].equals(""))
			values[2]="";	
		if (values[3].equals(""))
			values[3]="";
		if (values[4].equals(""))
			values[4]="";	
		if (values[5].equals(""))
			values[5]="";	
		if (values[6].equals(""))
			values[6]="";	
					
		// Each step scans the previous result, so an earlier value containing a later placeholder
		// is rewritten. For example, an APN of "myport" becomes "my" plus the port.
		String step1 = ProvGen.replace(original, "configname", values[0]);
		String step2 = ProvGen.replace(step1, "apn", values[1]);
		String step3 = ProvGen.replace(step2, "proxy", values[2]);
		String step4 = ProvGen.replace(step3, "port", values[3]);
		String step5 = ProvGen.replace(step4, "dns1", values[4]);
		String step6 = ProvGen.replace(step5, "dns2", values[5]);
		String step7 = ProvGen.replace(step6, "homepage", values[6]);
		
		this.gen.saveFile(step7, values[0]);								
	}	
}
