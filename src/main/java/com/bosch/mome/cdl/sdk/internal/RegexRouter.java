/*
 * Pairs a regular expression with a ServiceDescriber. route() walks a list of such pairs and
 * returns the responses of the first handler whose pattern finds a match in the tag and which
 * returns non-null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexRouter {
	
	protected RegexRouter(String p0, ServiceDescriber h0){
		regex = p0;
		handler = h0;
	}
	
	private Pattern pattern;
	private String regex;
	private ServiceDescriber handler;
	

	static Response2[] route(ArrayList list, String tag, DataMap params) 
	throws TaggedRequest, DtcException {
		Response2[] result=null;
		
		for (int i=0; i<list.size(); i++){
			RegexRouter r0 = (RegexRouter)list.get(i);
			// Each pattern is compiled on first use and then kept on its entry.
			if (r0.pattern == null) 
				r0.pattern = Pattern.compile(r0.regex);
			Matcher matcher = r0.pattern.matcher(tag);
			if (matcher.find()){
				String path = matcher.group();
				// The matched text is split on slashes, and the -1 limit keeps empty trailing
				// parts: "a/b/" gives [a, b, ""].
				String[] elements = path.split("\\/", -1);
				result = r0.handler.describeServices(0, tag, params, elements);
			}
			
			if (result != null) break;
		}
		
		// When no pattern matches, or every matching handler returns null, TaggedRequest is thrown
		// with the tag.
		if (result == null) 
			throw new TaggedRequest(tag); 
		return result;		
	}
	


}
