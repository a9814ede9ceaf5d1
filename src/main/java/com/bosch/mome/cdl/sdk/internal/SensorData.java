/*
 * Holds one sensor's readings and renders them as a DataMap: link, source, name, an optional unit,
 * a value array and optional UUID entries.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SensorData extends DtcRequest {
	DisplayValue unit;
	DisplayValue sensorId;
	UUID uuid;
	List<Number> values = new ArrayList<Number>();

	public SensorData() {
		// The request name is fixed to "-"; the sensor is identified by sensorId instead.
		super("-");
	}

	public final DataMap toJson() {
		DataMap table = new DataMap();
		// With a null sensorId the last link segment is null, and that null is passed on to
		// ResourcePaths.join.
		table.put("link", ResourcePaths.join(new String[] { "vci", "sensor", sensorId == null ? null : sensorId.getUnit() }));
		table.put("source", "vci");
		table.put("name", ErrorDetailMapper.of(sensorId));
		if (unit != null) {
			table.put("unit", ErrorDetailMapper.of(unit));
		}
		if (values != null && !values.isEmpty()) {
			JsonArray2 js = new JsonArray2();
			for (int i = 0; i < values.size(); i++) {
				// Null readings are skipped but keep their index: a later value is placed at its
				// own position, with NULL filling the gap. For example, [1, null, 3] gives [1.0,
				// NULL, 3.0], while a trailing null is dropped, so [1, null] gives [1.0].
				if (values.get(i) == null) {
					continue;
				}
				Double value = values.get(i).doubleValue();
				DataMap.testValidity(value);
				if (i < 0) {
					throw new CdlRuntimeException("JSONArray[" + i + "] not found.");
				}
				// store at index i, padding any gap with null entries
				if (i < js.items.size()) {
					js.items.set(i, value);
				} else {
					while (i != js.items.size()) {
						js.items.add(DataMap.NULL);
					}
					js.items.add(value);
				}
			}
			table.put("value", js);
		}
		if (uuid != null) {
			table.put("uuid", uuid.toString());
			table.put("uuidlink", ResourcePaths.join(new String[] { "sensor", uuid.toString() }));
		}
		return table;
	}
}
