/*
 * Holds one labelled value for a data source with its unit, hint, type, raw and display value,
 * status and optional UUID, and renders it as a log line or a DataMap. The Parameter constructor
 * copies the descriptive parts from a Parameter, and toJson emits only the parts that are set.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.UUID;

public class AvValue extends DtcRequest{
	IdentValue name2;
	String     address;
	IdentValue displayValue;
	Number	   rawValue;
	IdentValue unit;
	IdentValue hint;
	String type;
	Boolean status;
	boolean useUuid;
	UUID uuid;
	String label;
	
	/**
	 * The label string is wrapped as a DisplayValue with no further data; the Parameter
	 * constructor replaces it when a label ident exists.
	 */
	public AvValue(String dataSource, String label) {		
		super(dataSource);
		this.name2 = new DisplayValue(label, null, null);
	}
	
	/** 
	 * Overloaded to support UUID identifiers.
	 * @param dataSource
	 * @param param
	 * @param useUuid if true, set 'uuid' member value here
	 */
	public AvValue(String dataSource, Parameter param, boolean useUuid) {		
		// The getChildB().getUnit() string only feeds the placeholder name, which is overwritten
		// below whenever getChildB() is non-null, so the placeholder survives only with a null
		// label.
		this(dataSource, param.getChildB() != null ? param.getChildB().getUnit() : null);
		IdentValue labelIdentVal = param.getChildB();

		UUID puuid = param.getUuid();
		// The UUID is kept only when the parameter has one and useUuid is true; otherwise uuid
		// stays null and toJson omits uuid and uuidlink.
		if(puuid != null && useUuid){			
			this.uuid = puuid;
		}
		this.hint = param.getChildD();
		IdentValue unitVal = param.getChildA();
		String tipe = param.getKind().toString();
		this.type = tipe;
		if(unitVal != null){
			this.unit = unitVal;
		}
		if(labelIdentVal != null){
			this.name2 = labelIdentVal;
		}
	}
	/**
	 * Copies the name and descriptive fields; status, uuid, useUuid and label start at their
	 * defaults in the copy.
	 */
	public AvValue(AvValue copy) {		
		super(copy.name);
		this.name2 = copy.name2;
		this.address = copy.address;
		this.displayValue = copy.displayValue;
		this.rawValue = copy.rawValue;
		this.unit = copy.unit;
		this.hint = copy.hint;		
		this.type = copy.type;
		
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		String actualValue = displayValue != null ? displayValue.getUnit() : null;
		String labelVal = name2 != null ? name2.getUnit() : null;
		sb.append("AV: ").append(labelVal) 
		.append(" ecu:").append(name).append(" value:").append(actualValue)
		.append(" rawvalue:").append(rawValue);
		return sb.toString();
	}
	public final DataMap toJson() {
		DataMap result = new DataMap();
		String labelUnitVal = name2 != null ? name2.getUnit() : null;
		// The link is joined from "ecu", the inherited name, "av" and the label's getUnit() value,
		// which may be null.
		result.put("link", ResourcePaths.join("ecu", name, "av", labelUnitVal));
		result.put("source", name);
		result.put("name", ErrorDetailMapper.of(name2));
		if(hint != null){
			result.put("hint", ErrorDetailMapper.of(hint));
		}

		result.put("text", name2.getLabel());
		
		if(unit != null){			
			result.put("unit", ErrorDetailMapper.of(unit));
		}
		// A nested value map appears only when a raw or display value exists; status goes in even
		// when null, and localvalue is the number's toString form.
		if(rawValue != null || displayValue != null) {			
			final DataMap value = new DataMap();			
			if (displayValue != null) {
				value.put("displayvalue", ErrorDetailMapper.of(displayValue));				
			}
			if(rawValue != null) {
				value.put("numbervalue", rawValue);
				value.put("localvalue", rawValue.toString());
			}			
			value.put("status", status);
			result.put("value", value);
		}		
		if (address != null) {
			result.put("address", address);
		}
		if(type != null){			
			result.put("type", type);
		}			

		if (uuid != null) {
			result.put("uuid", uuid.toString());
			String uuidlink = ResourcePaths.join("av", uuid.toString());
			result.put("uuidlink", uuidlink);
			
		} 
		
		return result;
	}
}
