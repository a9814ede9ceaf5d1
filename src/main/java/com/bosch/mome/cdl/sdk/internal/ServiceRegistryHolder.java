/*
 * Hands out one shared SerializerRegistry with a fixed set of classes registered in it.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Service object registry holder.
 */
public final class ServiceRegistryHolder
{

	private static SerializerRegistry registry = null;

	public static SerializerRegistry getRegistry()
	{
		// The first call creates the registry and registers eleven classes; later calls return
		// that same instance without registering again.
		if (registry == null)
		{
			registry = new SerializerRegistry();
			registry.register(DdoSupportedValue.class);
			registry.register(RegisteredService02.class);
			registry.register(DdoPidDescription.class);
			registry.register(PidFormulaData.class);
			registry.register(DdoSwitchData.class);
			registry.register(J1939DtcSpn.class);
			registry.register(DdoJ1939Pid.class);
			registry.register(DdoPidEntry.class);
			registry.register(TaggedRecord.class);
			registry.register(DtcFmiInfo.class);
			registry.register(StringLongPair.class);
		}
		return registry;
	}

}
