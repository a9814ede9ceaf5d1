/*
 * Optional timing log, switched on by the diax_perflog system property. perfStart pushes a
 * timestamped label onto the shared SdkRegistry pending stack. perfStop pops that entry and folds
 * the elapsed nanoseconds into per-label stats, all under the registry lock.
 */
package com.bosch.mome.cdl.sdk.internal;

public final class PerfLog 
{
	/**
	 * Read once at class load; any value of the property, even an empty one, enables logging.
	 */
	private static boolean enabled = System.getProperty("diax_perflog") != null;

	public static void perfStart(String info) 
	{
		if (enabled) 
		{
			SdkRegistry registry = SdkRegistry.getInstance();
			registry.lock.lock();
			try 
			{
				long timestamp = System.nanoTime();
				SdkRegistry.Record data = new SdkRegistry.Record();
				data.data = info;
				data.timestamp = timestamp;
				registry.pending.add(data);
			}
			finally 
			{
				registry.lock.unlock();
			}
		}
	}

	public static void perfStop(String info) 
	{
		if (enabled) 
		{
			SdkRegistry registry = SdkRegistry.getInstance();
			registry.lock.lock();
			try 
			{
				SdkRegistry.Stats stats = registry.cache.get(info);
				if (stats == null) 
				{ 
					stats = new SdkRegistry.Stats();
					registry.cache.put(info, stats);
				}

				if (registry.pending.size() > 0) 
				{
					// Only the most recent start is matched, so calls must nest; a mismatched pop
					// discards that start and only sets connected.
					SdkRegistry.Record data = registry.pending.remove(registry.pending.size()-1);
					if (data != null && data.data.equals(info)) 
					{
						long now = System.nanoTime();
						if (data.timestamp > 0) 
						{
							// For example, durations of 250 then 180 give lastUpdate 2, bytesSent
							// 430, sentCount (the minimum) 180 and errorCount (the maximum) 250.
							long duration = now - data.timestamp;

							stats.lastUpdate += 1;
							stats.bytesSent += duration;

							if (stats.sentCount == 0) 
							{
								stats.sentCount = duration;
							}
							else
							{
								stats.sentCount = Math.min(stats.sentCount, duration);
							}

							if (stats.errorCount == 0) 
							{
								stats.errorCount = duration;
							}
							else
							{
								stats.errorCount = Math.max(stats.errorCount, duration);
							}
						}
						else
						{
							stats.connected = true;
						}
					}
					else 
					{
						stats.connected = true;
					}
				}
				else
				{
					stats.connected = true;
				}
			}
			finally 
			{
				registry.lock.unlock();
			}
		}
	}

	
}
