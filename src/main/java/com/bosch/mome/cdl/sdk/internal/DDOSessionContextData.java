/*
 * Holds a session context variable, its value and a selected protocol, read from a NodeReader
 * after the inherited fields, with equality based on these three strings.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A session context variable with its value and the selected protocol.
 */
public class DDOSessionContextData extends AbstractEntity
{
	String sessionContextVar;

	String sessionContextVal;

	String selectedProtocol;

	@Override
	public void serialize(final NodeReader nodeReader) throws ReadException
	{
		// The three string reads follow the inherited ones, and their order must match the order
		// of the values in the input.
		nodeReader.pushStack();
		super.serialize(nodeReader);
		sessionContextVar = nodeReader.readString();
		sessionContextVal = nodeReader.readString();
		selectedProtocol = nodeReader.readString();
		nodeReader.popStack();
	}

	@Override
	public String toString()
	{
		final StringBuilder builder = new StringBuilder("DDOSessionContextData [sessionContextVar=");
		builder.append(sessionContextVar);
		builder.append(", sessionConextVal=");
		builder.append(sessionContextVal);
		builder.append(", selectedProtocol=");
		builder.append(selectedProtocol);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Combines the three fields with multiplier 31, a null field counting as 0. Inherited
		// fields are not used here or in equals, so two instances that differ only in those fields
		// hash and compare as equal.
		result = prime * result + ((selectedProtocol == null) ? 0 : selectedProtocol.hashCode());
		result = prime * result + ((sessionContextVal == null) ? 0 : sessionContextVal.hashCode());
		result = prime * result + ((sessionContextVar == null) ? 0 : sessionContextVar.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// The exact class comparison means an instance of a subclass never equals a
		// DDOSessionContextData.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final DDOSessionContextData other = (DDOSessionContextData) obj;
		if (selectedProtocol == null) {
			if (other.selectedProtocol != null)
			{
				return false;
			}
		} else if (!selectedProtocol.equals(other.selectedProtocol))
		{
			return false;
		}
		if (sessionContextVal == null)
		{
			if (other.sessionContextVal != null)
			{
				return false;
			}
		} else if (!sessionContextVal.equals(other.sessionContextVal))
		{
			return false;
		}
		if (sessionContextVar == null)
		{
			if (other.sessionContextVar != null)
			{
				return false;
			}
		} else if (!sessionContextVar.equals(other.sessionContextVar))
		{
			return false;
		}
		return true;
	}
}
