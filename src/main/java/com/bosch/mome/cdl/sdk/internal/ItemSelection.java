/*
 * A message with three strings and an ItemKind selector, read from a NodeReader and handed to a
 * visitor's resolveSelectionIndex. equals and hashCode cover all four fields, and objects of
 * different classes are never equal.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ItemSelection extends AbstractMessage
{
	public enum ItemKind
	{
		INDEX,SELECTED_ITEM,SIZE;
	}

	String primary;
	String secondary;
	String tertiary;
	ItemKind selector = null;

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;result = prime * result + ( ( primary == null ) ? 0 : primary.hashCode() );
		result = prime * result + ( ( secondary == null ) ? 0 : secondary.hashCode() );
		result = prime * result + ( ( tertiary == null ) ? 0 : tertiary.hashCode() );
		result = prime * result + ( ( selector == null ) ? 0 : selector.hashCode() );return result;
	}

	@Override
	public boolean equals( Object obj )
	{
		if ( this == obj )
		{
			return true;
		}
		if ( obj == null )
		{
			return false;
		}
		if ( getClass() != obj.getClass() )
		{
			return false;
		}
		final ItemSelection other = ( ItemSelection ) obj;
		if ( primary == null )
		{
			if ( other.primary != null )
			{
				return false;
			}
		}
		else if ( !primary.equals( other.primary ) )
		{
			return false;
		}
		if ( secondary == null )
		{
			if ( other.secondary != null )
			{
				return false;
			}
		}
		else if ( !secondary.equals( other.secondary ) )
		{
			return false;
		}
		if ( tertiary == null )
		{
			if ( other.tertiary != null )
			{
				return false;
			}
		}
		else if ( !tertiary.equals( other.tertiary ) )
		{
			return false;
		}
		// Enum constants are unique instances, so a reference check covers both null and value.
		if ( selector != other.selector )
		{
			return false;
		}
		return true;
	}

	
	
	@Override	public void serialize(NodeReader r) throws ReadException
	{
		r.pushStack();
		super.serialize(r);
		// The read order is tertiary, primary, secondary, then selector, after the superclass
		// fields and inside one pushStack/popStack pair. It differs from declaration order, and
		// reordering it would assign stream values to the wrong fields.
		tertiary	=	r.readString();
		primary	=	r.readString();
		secondary	=	r.readString();	selector = r.readEnum(ItemKind.class);
		r.popStack();
	}


	
	/**
	 * Double dispatch: the visitor's resolveSelectionIndex decides the result type T.
	 */
	@Override	public <T> T execute(ResponseVisitor<T> v) throws ArgumentException
	{
		return v.resolveSelectionIndex(this);
	}
}
