/*
 * Describes one control unit's status and renders it as a DataMap for JSON output. The
 * constructors fix name, category and location and derive the link from them. Protocol rows, state
 * change, sub-status and parameter data are set directly by package code, and each is emitted only
 * when non-null. toJson and toLinkedJson both delegate to buildJson and differ only in whether the
 * category is added to the link.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class EcuStatus extends DtcRequest {

	List<Parameter> avData;
	ErrorDetailMapper subStatus;
	StatePair.LifecycleState oldState;
	StatePair.LifecycleState newState;
	List<List<IdentValue>> protocolData;
	IdentValue defaultValue = null;
	String link = null;
	private String location;
	String category;
	ArrayList extras;

	
	
	public EcuStatus(final String name, final String category, final String location) {
		super(name);
		this.location = location;
		this.category = category;
		// The link is joined from the fixed segment "ecu", the name and the location. category is
		// not part of it until buildJson adds it for branch output.
		this.link = ResourcePaths.join(new String[] { "ecu", name, location });
	}

	public EcuStatus(String name, String category, String location, ArrayList extras) {
		this(name, category, location);
		this.extras = extras;
	}

	public DataMap toLinkedJson() {
		return buildJson(null, true);
	}

	public DataMap toJson() {
		return buildJson(null, false);

	}

	/**
	 * newLink takes precedence: when it is given, the stored link becomes "uplink" and newLink
	 * becomes "link". Otherwise branch appends the joined category to the stored link. With
	 * neither, no link key is written.
	 */
	public DataMap buildJson(final String newLink, final boolean branch) {
		DataMap jo = new DataMap();
		jo.put("name", ErrorDetailMapper.of(defaultValue));
		if (newLink != null) {
			jo.put("uplink", link);
			jo.put("link", newLink);
		} else if (branch) {
			jo.put("link", link + ResourcePaths.join(category));
		}
		if (protocolData != null) {
			// protocolData is a list of levels, and each level becomes its own nested array,
			// giving an array of arrays in level order.
			JsonArray2 protocol = new JsonArray2();
			for (final List<IdentValue> levelData : this.protocolData) {
				JsonArray2 next = new JsonArray2();
				for (final IdentValue idv : levelData) {
					DataMap va = ErrorDetailMapper.of(idv);
					next.items.add(va);
				}
				protocol.items.add(next);
			}
			jo.put("protocol", protocol);
		}
		if (oldState != null) {
			jo.put("oldstate", oldState.toString());
		}
		if (newState != null) {
			jo.put("newstate", newState.toString());
		}
		if (subStatus != null) {
			jo.put("substatus", subStatus.toMap());
		}
		if (avData != null) {
			JsonArray2 avdata = new JsonArray2();
			for (final Parameter me : avData) {
				DataMap avdio = new DataMap();
				IdentValue f = me.getChildB();
				avdio.put("name", new ErrorDetailMapper(f).toMap());
				IdentValue ch = me.getChildA();
				if (ch != null) {
					avdio.put("unit", new ErrorDetailMapper(ch).toMap());
				}
				// A parameter without its C child still gets a "value" entry, filled from
				// IdentValue.UNKNOWN, so every avdata item has a value key.
				if (me.getChildC() != null) {
					IdentValue l = me.getChildC();
					avdio.put("value", new ErrorDetailMapper(l).toMap());
				} else {
					avdio.put("value", new ErrorDetailMapper(IdentValue.UNKNOWN).toMap());
				}
				avdata.items.add(avdio);
			}
			jo.put("avdata", avdata);

		}
		// "source" is always the request name and is written last, whatever branch was taken.
		jo.put("source", this.name);
		return jo;
	}

}
