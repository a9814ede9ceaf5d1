/*
 * Supplies CloneableBuffer, a Buffers subclass built on a Blake2bState that can be duplicated
 * through clone().
 */
package com.bosch.mome.cdl.sdk.internal;

public class DigestProviders {

	public static class CloneableBuffer extends Buffers implements Cloneable {
		public CloneableBuffer() {
			super(new Blake2bState(256));
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			// super.clone() copies field references, so the next line gives the clone its own
			// Blake2bState built from the current one; without it, both objects would update the
			// same state.
			CloneableBuffer cloneableBuffer = (CloneableBuffer) super.clone();
			cloneableBuffer.buffer = new Blake2bState(buffer);
			return cloneableBuffer;
		}
	}
}
