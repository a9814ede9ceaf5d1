/*
 * A ModuleIdentity subclass that passes SWITCH_EMPTY to the superclass and adds one BigInteger,
 * value4, to the superclass's equality, hash and deserialization.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;

public class SwitchEmptyValue extends ModuleIdentity
{
	BigInteger value4;

	/**
	 * Constructor without parameters.
	 */
	public SwitchEmptyValue()
	{
		super( "SWITCH_EMPTY" );
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;int result = super.hashCode();
		result = prime * result + ( ( value4 == null ) ? 0 : value4.hashCode() );return result;
	}

	@Override
	public boolean equals( Object obj )
	{
		if ( this == obj )
		{
			return true;
		}
		if ( !super.equals( obj ) )
		{
			return false;
		}
		if ( getClass() != obj.getClass() )
		{
			return false;
		}
		final SwitchEmptyValue other = ( SwitchEmptyValue ) obj;
		if ( value4 == null )
		{
			if ( other.value4 != null )
			{
				return false;
			}
		}
		else if ( !value4.equals( other.value4 ) )
		{
			return false;
		}
		return true;
	}



		@Override	public void serialize(NodeReader r) throws ReadException
	{
		r.pushStack();
		super.serialize(r);
		// value4 is read after the superclass fields, inside the same pushStack/popStack pair, so
		// the stream must carry it last.
		value4	=	r.readBigInteger();
		r.popStack();
	}

}
