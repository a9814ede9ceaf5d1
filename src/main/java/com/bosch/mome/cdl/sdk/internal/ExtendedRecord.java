/*
 * Record that extends StringValue3 with five optional sub-records: defaults, range, source, unit
 * and timing. serialize fills them from a NodeReader after the inherited fields, and equals and
 * hashCode combine the parent's result with null-safe comparisons of all five.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ExtendedRecord extends StringValue3 {
  ZeroIntegerString source;

  DefaultPair unit;

  CompositeDataRecord timing;

  CodedException range;

  DefaultPayload defaults;

  public ExtendedRecord() {
  }

  public ExtendedRecord(final String name) {
    super(name);
  }

  /**
   * Called by the data source on each service of a listed variant before it is handed out.
   * serialize has already read the five records, so nothing is left to resolve.
   */
  public void prepare() {
  }

  /**
   * Each null field contributes 0, so two records with equal parent hashes and all five fields
   * null hash the same.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + (this.unit == null ? 0 : this.unit.hashCode());
    result = prime * result + (this.source == null ? 0 : this.source.hashCode());
    result = prime * result + (this.timing == null ? 0 : this.timing.hashCode());
    result = prime * result + (this.range == null ? 0 : this.range.hashCode());
    result = prime * result + (this.defaults == null ? 0 : this.defaults.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;
    // A null obj has to be rejected by super.equals, because obj.getClass() is called right after;
    // obj is cast only once the classes match.
    if (!super.equals(obj))
      return false;
    if (this.getClass() != obj.getClass())
      return false;
    final ExtendedRecord other = (ExtendedRecord) obj;
    if (this.unit == null) {
      if (other.unit != null)
        return false;
    } else if (!this.unit.equals(other.unit))
      return false;
    if (this.source == null) {
      if (other.source != null)
        return false;
    } else if (!this.source.equals(other.source))
      return false;
    if (this.timing == null) {
      if (other.timing != null)
        return false;
    } else if (!this.timing.equals(other.timing))
      return false;
    if (this.range == null) {
      if (other.range != null)
        return false;
    } else if (!this.range.equals(other.range))
      return false;
    if (this.defaults == null) {
      if (other.defaults != null)
        return false;
    } else if (!this.defaults.equals(other.defaults))
      return false;
    return true;
  }

  @Override
  public void serialize(final NodeReader serializer) throws ReadException {
    // pushStack and popStack bracket the reads, and the five readObject calls run in sequence
    // (defaults, range, source, unit, timing), so reordering them would assign stored records to
    // the wrong fields.
    serializer.pushStack();
    super.serialize(serializer);
    this.defaults = serializer.readObject(DefaultPayload.class);
    this.range = serializer.readObject(CodedException.class);
    this.source = serializer.readObject(ZeroIntegerString.class);
    this.unit = serializer.readObject(DefaultPair.class);
    this.timing = serializer.readObject(CompositeDataRecord.class);

    serializer.popStack();
  }
}
