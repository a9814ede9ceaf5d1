package com.bosch.mome.cdl.sdk.internal;

public class DigestProviders {

	public static class CloneableBuffer extends ByteBuffer2 implements Cloneable {
		public CloneableBuffer() {
			super(new GrowableBuffer(256));
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			CloneableBuffer cloneableBuffer = (CloneableBuffer) super.clone();
			cloneableBuffer.buffer = new GrowableBuffer((GrowableBuffer) buffer);
			return cloneableBuffer;
		}
	}
}
