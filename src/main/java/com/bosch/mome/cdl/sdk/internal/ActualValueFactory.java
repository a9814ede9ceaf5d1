/*
 * Turns an actual-value definition into a runtime Parameter by testing its concrete type in a
 * fixed order and building one implementation with the shared connection and config. The resolver,
 * mapper and cache given to the constructor reach only NumericAvValue and ActualValueSwitch. For a
 * master definition, FallbackAv receives this factory itself. A null input, an unrecognised type,
 * or an IOException while building an ActualValueInteger each make createActualValue return null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;

public class ActualValueFactory {
	
	private Logger log = LoggerFactory.getLogger(getClass());

	private ConfigProvider context;

	private VehicleInfoSource connection;

	private IdentService resolver;

	private DivaaVariant mapper;

	private Extensions cache;

	public ActualValueFactory(ConfigProvider context, VehicleInfoSource connection, IdentService resolver,
			DivaaVariant mapper, Extensions cache) {
		this.context = context;
		this.connection = connection;
		this.resolver = resolver;
		this.mapper = mapper;
		this.cache = cache;
	}

	/**
	 * The resolver, mapper and cache are null, so NumericAvValue and ActualValueSwitch
	 * receive nulls.
	 */
	public ActualValueFactory(ConfigProvider context, VehicleInfoSource connection) {
		this(context, connection, null, null, null);
	}

	/**
	 * The first matching instanceof branch wins, so the order of the checks decides the result for
	 * any definition that matches more than one type. Callers must handle a null return.
	 */
	public final Parameter createActualValue(RangedValue2  possibleAValue) {
		
		Parameter av = null;
		if (possibleAValue != null) {
			if (possibleAValue instanceof NumericValueHolder ) {
				av = new ActualValueFloatVAG(connection, (NumericValueHolder ) possibleAValue, context);
				
			}else if (possibleAValue instanceof ResponseValue ) {				
				ResponseValue response = (ResponseValue) possibleAValue;
				// A null or empty results list selects NumericAvValue. Otherwise the results
				// go to DecimalRangeMapper.
				if (response.results == null || response.results.size() == 0) {
					av = new NumericAvValue(connection, response, context, resolver, mapper, cache);
				}else {
					av = new DecimalRangeMapper(connection, response, context, response.results); 
				}			
								
			}else if (possibleAValue instanceof MasterActualValue ) {
				MasterActualValue master = (MasterActualValue) possibleAValue;
				av = new FallbackAv(connection, master, this);
				
				
			}else if (possibleAValue instanceof IndexedValue ) {				
				av = new ActualValueSwitchVAG(connection, (IndexedValue) possibleAValue, context);			
				
			}	else if (possibleAValue instanceof ListRecord2) {				
				av = new ActualValueSwitch(connection, (ListRecord2) possibleAValue, context, resolver, mapper,
						cache);			
				
			} else if (possibleAValue instanceof CodeLabelPair) {				
				av = new SessionVariable(connection, (CodeLabelPair) possibleAValue, context);
				
			} else if (possibleAValue instanceof NamedRecord) {
				// If reading inside ActualValueInteger throws IOException, the error is logged and
				// dropped, and av stays null.
				try {
					av = new ActualValueInteger(connection, (NamedRecord) possibleAValue, context);
				} catch (IOException e) {
					if (log.isInfoEnabled()) {
						log.info("Error at mantab access ", e);
					}
				}			
			}else {
				if (log.isInfoEnabled()) {
					log.trace("Unknown AV type {}", possibleAValue);
				}
			}
		}else {
			if (log.isInfoEnabled()) {
				log.warn("Return NULL pointer for AV");
			}
		}
		
		return av;
	}
	
}
