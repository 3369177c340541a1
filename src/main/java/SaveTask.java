/**
 * Runs on its own thread to turn the form into a provisioning file. It reads the template through
 * ProvGen and collects the seven field values, using MyProvFile when the name is empty. It then
 * substitutes the values into the template and passes the text and name to saveFile.
 */
final class SaveTask implements Runnable {
	private final ProvGen gen;
	
	SaveTask(final ProvGen gen) {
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
					
		// One pass over the template: each placeholder takes its value once, and no inserted
		// value is scanned again.
		String[] keys = {"configname", "apn", "proxy", "port", "dns1", "dns2", "homepage"};
		StringBuffer buff = new StringBuffer();
		// At each position the first key in list order that starts there wins. Its value is
		// appended and i skips the rest of the key, so for "apn" at index 2, i becomes 4 and the
		// next pass starts at 5.
		for (int i = 0; i < original.length(); i++) {
			int k = 0;
			while (k < keys.length && !original.startsWith(keys[k], i))
				k++;
			if (k < keys.length) {
				buff.append(values[k]);
				i += keys[k].length() - 1;
			} else {
				buff.append(original.charAt(i));
			}
		}
		
		this.gen.saveFile(buff.toString(), values[0]);								
	}	
}
