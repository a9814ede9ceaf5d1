/*
 * Holds a configuration section: inherited named attributes plus diagnostic items, text fields,
 * tags, criteria references and context links. serialize fills the fields from a NodeReader in one
 * fixed order inside its own stack frame. equals and hashCode compare the inherited state and all
 * eight fields, and a null field equals only null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class ConfigSection extends NamedAttributes
{
	/**
	 * Field initializers give empty lists and null strings until serialize replaces every field
	 * with what the reader returns.
	 */
	List<DiagnosticInfo> items = new ArrayList<DiagnosticInfo>();
	String title = null;
	String description = null;
	String label2 = null;
	String note = null;
	List<String> tags = new ArrayList<String>();
	List<SystemSoftCriteria> references = new ArrayList<SystemSoftCriteria>();
	List<DDOSessionContextData> links = new ArrayList<DDOSessionContextData>();
	
	@Override
	public void serialize(NodeReader reader) throws ReadException
	{
		// The push and pop bracket this object's reads. The inherited attributes are read first,
		// then these fields in exactly this order with note last, so the order must match the data
		// stream rather than the field declarations.
		reader.pushStack();
		super.serialize(reader);
		items = reader.readObjectList(DiagnosticInfo.class);
		title = reader.readString();
		description = reader.readString();
		label2 = reader.readString();		
		tags = reader.readStringList();
		references = reader.readObjectList(SystemSoftCriteria.class);
		links = reader.readObjectList(DDOSessionContextData.class);
		note = reader.readString();
		
		reader.popStack();
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		// Two sections that are equal give the same hash, because hashCode and equals use the same
		// eight fields and the same super state.
		int result = super.hashCode();
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((label2 == null) ? 0 : label2.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());		
		result = prime * result + ((items == null) ? 0 : items.hashCode());
		result = prime * result + ((links == null) ? 0 : links.hashCode());
		result = prime * result + ((references == null) ? 0 : references.hashCode());
		result = prime * result + ((tags == null) ? 0 : tags.hashCode());
		result = prime * result + ((note == null) ? 0 : note.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// obj is dereferenced by getClass only after super.equals has returned true, so a null
		// argument has to be turned down there.
		if (!super.equals(obj))
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		ConfigSection other = (ConfigSection) obj;
		if (description == null)
		{
			if (other.description != null)
			{
				return false;
			}
		}
		else if (!description.equals(other.description))
		{
			return false;
		}
		if (label2 == null)
		{
			if (other.label2 != null)
			{
				return false;
			}
		}
		else if (!label2.equals(other.label2))
		{
			return false;
		}
		if (title == null)
		{
			if (other.title != null)
			{
				return false;
			}
		}
		else if (!title.equals(other.title))
		{
			return false;
		}
		if (items == null)
		{
			if (other.items != null)
			{
				return false;
			}
		}
		else if (!items.equals(other.items))
		{
			return false;
		}
		if (links == null)
		{
			if (other.links != null)
			{
				return false;
			}
		}
		else if (!links.equals(other.links))
		{
			return false;
		}
		if (references == null)
		{
			if (other.references != null)
			{
				return false;
			}
		}
		else if (!references.equals(other.references))
		{
			return false;
		}
		if (tags == null)
		{
			if (other.tags != null)
			{
				return false;
			}
		}
		else if (!tags.equals(other.tags))
		{
			return false;
		}
		if (note == null)
		{
			if (other.note != null)
			{
				return false;
			}
		}
		else if (!note.equals(other.note))
		{
			return false;
		}
		return true;
	}
	
	
}
