/*
 * Reads an identification selector made of the inherited named attributes followed by an
 * IdentificationFile constant; equality and hashing cover both.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Root selector for identification.
 */
public class IdentificationQuery extends NamedAttributes {
	IdentificationFile file;

	/**
	 * Each constant carries relative paths with backslash separators; single-path constants store
	 * a one-element array, and one constant lists two paths.
	 */
	public enum IdentificationFile {
		VW("..\\..\\..\\..\\vw\\opensd\\common\\identification.osd"),
		VW_KW71("..\\..\\..\\..\\vw\\opensd\\common\\identification_kw71.osd"),
		RENAULT("..\\..\\..\\..\\renault\\opensd\\common\\identification.osd"),
		LANDROVER("..\\..\\..\\..\\landrover\\opensd\\common\\identification.osd"),
		LANDROVER_VIN_OBD("..\\..\\..\\..\\landrover\\opensd\\common\\identification_vin_obd.osd"),
		TOYOTA("..\\..\\..\\..\\toyota\\opensd\\common\\identification.osd"),
		HONDA("..\\..\\..\\..\\honda\\opensd\\common\\identification.osd"),
		HONDA_KW71(new String[]{"..\\..\\..\\..\\honda\\opensd\\common\\ident_kw51.osd","..\\..\\..\\..\\honda\\opensd\\common\\identification_kw71.osd"}),
		ALFA("..\\..\\..\\..\\alfa\\opensd\\common\\identification.osd");

		private String[] paths;

		IdentificationFile(String path) {
			paths = new String[]{path};
		}

		IdentificationFile(String[] paths) {
			this.paths = paths;
		}
	}

	@Override
	public void serialize(final NodeReader reader) throws ReadException {
		// Parent attributes are read before the enum, inside one pushed stack level that is popped
		// afterwards.
		reader.pushStack();

		super.serialize(reader);

		file = reader.readEnum(IdentificationFile.class);

		reader.popStack();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// A null file contributes 0, so queries with equal attributes and no file hash alike.
		result = prime * result + ((file == null) ? 0 : file.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		// Subclasses never equal this class; the enum field is compared by reference, which is
		// exact for enum constants.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final IdentificationQuery other = (IdentificationQuery) obj;
		return (file == other.file);
	}

}
