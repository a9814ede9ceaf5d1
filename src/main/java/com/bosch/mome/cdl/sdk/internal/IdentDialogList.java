/*
 * Turns each configured ident name into a display value and pairs it with a caption looked up in
 * the protocol factory's attributes by the name's 1-based position.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Provides the ident dialog values together with their captions
 */
public class IdentDialogList implements IdentificationSource {	
	private Zengine ecuSession;		
	private ConfigProvider ecuContext; 
	private List identNames;
	/**
	 * identNames is a raw list; readIdentificationValues casts its elements to String.
	 */
	public IdentDialogList(Zengine ecuSession, ConfigProvider ecu, List identNames) {
		super();
		this.ecuSession = ecuSession;
		this.ecuContext = ecu;
		this.identNames = identNames;
	}

	@Override
	public List<IdentificationValue> readIdentificationValues() {
		List<IdentificationValue> values = new ArrayList<>();
		Map<String,String> ecuVars = ecuSession.getProtocol().getContext().getFactory().attributes;
		int identIndex = 0;
		for(String name: (List<String>) identNames) {
			// Incremented before use, so the first name reads IdentDialog_Ident1Caption; a missing
			// key passes a null caption to createValue.
			identIndex += 1;
			DisplayValue value = TextFactory.createValue(ecuContext, ecuSession.getProtocol().getContext(), name);
			String caption = ecuVars.get("IdentDialog_Ident" + identIndex + "Caption");
			values.add(new IdentificationValue(TextFactory.createValue(ecuContext, ecuSession.getProtocol().getContext(), caption),value));						
		}
		return values;
	}
	
}
