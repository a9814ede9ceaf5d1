package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 *  Wrapper om a list of EcuResult for a number of ECUs. Can be iterated over.
 */
public class EcuResults implements Iterable<EcuResult> {
	
	Logger log = LoggerFactory.getLogger(getClass());
	ArrayList<EcuResult> results = new ArrayList<EcuResult>();
	
	/**
	 * Locates the ECU result by Ecuaddress
	 * @param ecuAddress the expected ECU
	 * @return  Ecuresult of the first found match or null if no match can be found 
	 */
	public final EcuResult findByEcuAddress(Protocol2 ecuAddress) {
		if (results.size() == 0) {
			return null;
		}
		// A null address returns the first result without comparing addresses.
		if (null == ecuAddress) {
			return results.get(0);
		}
		for (EcuResult result: results) {
			Protocol2 resultAddress;
			// A result without a response is matched against NullEcuAddress.INSTANCE.
			if (null != result.ecuResponse) {
				resultAddress = result.ecuResponse.ecuAddress;
			} else {
				resultAddress = NullEcuAddress.INSTANCE;
			}
			if (ecuAddress.equals(resultAddress)) {
				if (log.isErrorEnabled()) {
					log.error("EcuResult found for ecuAddress {}: {}", ecuAddress, result);
				}
				return result;
			}
		}
		log.warn("No EcuResult found for ecuAddress {}", ecuAddress);
		return null;
	}
	
	/**
	 * returns the data of the first result, or nil if there is none
	 */
	public final ParamTree getFirstValue() {
		// Never returns null: an empty list, a null first entry or null data all yield
		// ParamTree.nil().
		if ((results.size() > 0) && (results.get(0) != null)) {
			EcuResult result = results.get(0);
			if (result.data != null) {
				return result.data;
			} else {
				return ParamTree.nil();
			}
		} else {
			return ParamTree.nil();
		}
	}

	@Override
	public Iterator<EcuResult> iterator() {
		// The iterator reads the live list, so entries added during iteration are visited. remove
		// has no effect.
		EcuResults self = this;
		return new Iterator() {
			private int index = 0;

			@Override
			public boolean hasNext() {
				return index < self.results.size();
			}

			@Override
			public Object next() {
				if (index < self.results.size()) {
					return self.results.get(index++);
				}
				throw new NoSuchElementException("Element with index " + index + " is illegal");
			}

			@Override
			public void remove() {
				//not implemented
			}
		};
	}
	
	@Override
	public String toString() {
		return new StringBuilder().append("EcuResults [").append(results).append("]").toString();
	}

}
