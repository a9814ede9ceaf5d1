/*
 * Builds at construction one identification entry whose caption is the "IdentDialog_Ident1Caption"
 * parameter and whose value is the "SG_NAME" parameter, both turned into display values;
 * readIdentificationValues returns that same list on each call.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Model for IdentDialog template
 */
public class IdentDialogModel implements IdentificationSource {
	
	private ArrayList items = new ArrayList();
	private Map<String, String> params;

	public IdentDialogModel(Map<String, String> params, ConfigProvider owner, DiagnosticDataSource database) {

		this.params = params;

		DisplayValue vin = TextFactory.createValue(owner, database, params.get("SG_NAME"));
		
		ArrayList<IdentificationValue> vec = new ArrayList<IdentificationValue>();
		vec.add(new IdentificationValue(
				TextFactory.createValue(owner, database, this.params.get("IdentDialog_Ident1Caption")),
				vin));
		items = vec;
	}


	@Override
	public List<IdentificationValue> readIdentificationValues() {
		return items;
	}

}
