/*
 * Splits a command line into arguments. Each double-quoted part stays one argument with its quotes
 * kept, and the unquoted text between quoted parts is trimmed and kept whole as one argument, not
 * split on spaces.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public final class QuotedArgumentSplitter {

	public static String[] splitQuoted(String toolLine) throws CdlException2 {

		List<String> lst = new ArrayList<String>();
		int searchFrom = 0;
		int newpos = 0;

		// Example: a b "fn" c gives [a b, "fn", c]. An unclosed quote, or a quoted part with
		// nothing between the quotes, throws CdlException2.
		while ((newpos = toolLine.indexOf("\"", searchFrom)) >= 0) {

			String arg = toolLine.substring(searchFrom, newpos).trim();
			if (arg.length() > 0) {
				lst.add(arg);
			}

			searchFrom = newpos + 1;
			newpos = toolLine.indexOf("\"", searchFrom);
			if (newpos < 0) {
				throw new CdlException2("Missing \" as closing part");
			}
			arg = toolLine.substring(searchFrom - 1, newpos + 1).trim();
			if (arg.length() <= 2) {
				throw new CdlException2("Missing function name inside \"\" quotation part");
			}

			lst.add(arg);
			searchFrom = newpos + 1;
		}

		if (searchFrom < toolLine.length()) {
			String arg = toolLine.substring(searchFrom).trim();
			if (arg.length() > 0) {
				lst.add(arg);
			}
		}

		String[] args = new String[lst.size()];
		lst.toArray(args);
		return args;
	}

}
