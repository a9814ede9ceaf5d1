/*
 * Builds identification values from a list of records in two passes. The first pass turns each
 * EmptyRecord into an actual value read from the vehicle channel and queues it on resultWriter;
 * start and stop then run the queued values as one batch. The second pass, in the original item
 * order, keeps each measured value whose childC has non-empty display text and turns every other
 * item, cast to TextRecord, into a key/text pair. resultWriter is not set by the constructor and
 * must be assigned before readIdentificationValues is called.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultListBuilder implements IdentificationSource {
	private List<BareRecord> items;
	private Zengine session;
	private ConfigProvider context;
	private ActualValueFactory cache = null;
	private String vehicleId;
	
	SimpleComController resultWriter;

	public ResultListBuilder(List<BareRecord> list, Zengine port, ConfigProvider context, ActualValueFactory cache, String vehicleId) {
		this.items = list;
		this.session = port;
		this.cache = cache;
		this.context = context;
		this.vehicleId = vehicleId;
	}

	@Override
	public List<IdentificationValue> readIdentificationValues() throws ZengineException, ConnectionException, FunctionException, InterruptedException {
		VehicleInfoSource vehicleInfo = this.session.getProtocol().getVariantByName(this.vehicleId);
		List<IdentificationValue> result = new ArrayList<IdentificationValue>();
		Map<String, Parameter> valueMap = new HashMap<String, Parameter>();
		
		for (BareRecord item: this.items) {
			if (item instanceof EmptyRecord) {
				RangedValue2 value = vehicleInfo.getChannel().getItem(this.vehicleId, ((EmptyRecord)item).getName());
				Parameter ac = this.cache.createActualValue(value);
				// The second pass looks values up by record name, so this relies on the actual
				// value's name equalling the EmptyRecord's name.
				valueMap.put(ac.getName(), ac);
				this.resultWriter.startWith(ac);
			}
		}
		
		this.resultWriter.start();
		this.resultWriter.stop();
		
		for (BareRecord item: this.items) {
			if (item instanceof EmptyRecord) {
				Parameter ac = valueMap.get(item.getName());
				// Values with no childC, or a null or empty display text, are left out of the
				// result.
				if (ac.getChildC() != null && ac.getChildC().getDisplayText() != null && !ac.getChildC().getDisplayText().equals("")) {
					IdentificationValue list = new IdentificationValue(ac.getChildB(), ac.getChildC());
					result.add(list);
				}
			} else {
				TextRecord textRecord = (TextRecord)item;
				DisplayValue key = TextFactory.createValue(this.context, this.session.getProtocol().getContext(), textRecord.getName());
				DisplayValue text = TextFactory.createValue(this.context, this.session.getProtocol().getContext(), textRecord.text);
				IdentificationValue list = new IdentificationValue(key, text);
				result.add(list);
			}
		}
		return result;
	}
}
