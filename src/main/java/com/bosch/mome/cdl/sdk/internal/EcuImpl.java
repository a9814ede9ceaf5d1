/*
 * Wraps a diagnostic data source and a Zengine config as an ECU session. The base variant is built
 * on first request and cached. A named variant is built anew on each call when the name is among
 * container.listAll(), with the cached base variant passed along. getSessionInfo returns null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class EcuImpl implements EcuSessionAccess
{
	private DiagnosticDataSource container;
	private Zengine context;
	private EcuVariant baseVariant;

	/**
	 * Constructor
	 * 
	 * @param container ecu data
	 * @param context common config
	 */
	public EcuImpl( DiagnosticDataSource container, Zengine context )
	{
		this.container = container;
		this.context = context;
	}

	@Override
	public VehicleInfoSource getVariant()
	{
		if ( baseVariant == null )
		{
			baseVariant = new EcuVariant( "BaseVariant", this.container, this.context, null, this );
		}
		return baseVariant;
	}

	@Override
	public Protocol2 getSessionInfo()
	{
		return null;
	}

	@Override
	public VehicleInfoSource getVariantByName( String name )
	{
		// BaseVariant is checked first, so a data source id with that name still gets the cached
		// base variant; a null or unknown name returns null.
		if ( "BaseVariant".equals( name ) )
		{
			return getVariant();
		}
		List<String> ids = container.listAll();
		for ( String id : ids )
		{
			if ( id.equals( name ) )
			{
				return new EcuVariant( name, this.container, this.context, getVariant(), this );
			}
		}
		return null;
	}

	@Override
	public DiagnosticDataSource getContext()
	{
		return container;
	}

	@Override
	public Zengine getConfig()
	{
		return context;
	}

	@Override
	public String toString()
	{
		return new StringBuilder().append( "Ecu(" ).append( (Object) null ).append( ")" ).toString();
	}
}
