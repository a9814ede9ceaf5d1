package com.bosch.mome.cdl.sdk.internal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * NA37 lookup utility class.
 *  
 */
public final class Na37Lookup {

	private Logger log = LoggerFactory.getLogger(getClass());

	private final TwoKeyMap<Integer, Integer, String> table = new TwoKeyMap<Integer, Integer, String>();
	
	private static Na37Lookup instance = null;
	
	/**
	 * Loads the table once. Blank lines and lines starting with // are skipped, and trailing //
	 * text is cut off. A record needs exactly three comma fields, so text cannot contain a comma.
	 * One leading and one trailing quote are removed.
	 */
	private Na37Lookup() {		
		int key, sub;
		String text;
		FileLocator locator = new ClassLoaderResolver(Na37Lookup.class.getClassLoader()).child("vag_na37.dat");
		BufferedReader reader;
		StreamSource source;
		try {
			source = locator.open();
			reader = new BufferedReader(new InputStreamReader(source.openStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) { // Reading line by line
				try {
					line = line.trim();
					if (!"".equals(line) && !line.startsWith("//")) {
						int index = line.indexOf("//");
						if (index > 0) { // truncating comments part (if found anywhere in the line)
							line = line.substring(0, index).trim(); 
						}
						String[] str = line.split(","); // Each line holds one record: key, subkey, text
						if (str.length == 3) {
							key = Integer.parseInt(str[0].trim());
							sub = Integer.parseInt(str[1].trim());
							text = str[2].trim();
							if (text.startsWith("\"")) {
								text = text.substring(1, text.length()); 
							}
							if (text.endsWith("\"")) {
								text = text.substring(0, text.length()-1);
							}
							if (log.isErrorEnabled()) {
								log.error("Parsed NA37 Value: {}", key + ", " + sub + ", " + text);
							}
							table.put(key, sub, text);
						} else {
							if (log.isInfoEnabled()) { log.trace("Skipping invalid line A: {}", line); }
						}
					}
				} catch (NumberFormatException e) { // just to catch errors and show in logs.
					if (log.isInfoEnabled()) {
						log.trace("Skipping invalid line B: {}", line, e);
					}
				} catch (ArrayIndexOutOfBoundsException b) { // just to catch errors and show in logs.
					if (log.isInfoEnabled()) {
						log.trace("Skipping invalid line C: {}", line, b);
					}
				}

			}
			source.close();
			reader.close();
		} catch (IOException e) {
			if (log.isInfoEnabled()) {
				log.trace("Couldnt read file {} from resources", "vag_na37.dat", e);
			}
		}
	}
	
	/**
	 * Retrieves the text for a record that matches given key and subkey values 
	 * from the table (which contains parsed data from vag_na37).
	 * When no record exists, a fallback text built from both values is returned.
	 */
	public final String lookupText(int row, int col) {
		String text = table.get(row, col); 
		// The fallback shows both values in hex, so row 1 and col 0x2A give "25h 01h 2Ah".
		return (text == null) ? String.format("25h %02Xh %02Xh", row, col) : text;
	}
	
	/**
	 * Synchronized so concurrent first calls create one instance and read the file once.
	 */
	public synchronized static Na37Lookup getInstance() {
		if (instance == null) {
			instance = new Na37Lookup();
		}
		return instance;
	}
	
}
