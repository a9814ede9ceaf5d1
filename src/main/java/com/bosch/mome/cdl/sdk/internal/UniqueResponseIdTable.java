package com.bosch.mome.cdl.sdk.internal;

/**
 * An entry of the unique response id configuration: an id and its com params.
 *
 */
public class UniqueResponseIdTable {

  /**
   * Creates an entry with the given id and com params.
   * 
   * @param id
   *          the id
   * @param comParamList
   *          the com params list
   */
  public UniqueResponseIdTable(int id, ComParamList comParamList) {
    // The id is the key under which UniqueResponseIdConfigurationTable stores this entry. A later
    // entry with the same id replaces this one there.
    super();
    this.id = id;
    this.comParamList = comParamList;
  }

  /**
   * Read directly by UniqueResponseIdConfigurationTable.mergeFrom to key the entry.
   */
  int id;
  private ComParamList comParamList;

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((comParamList == null) ? 0 : comParamList.hashCode());
    result = prime * result + id;
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    UniqueResponseIdTable other = (UniqueResponseIdTable) obj;
    if (comParamList == null) {
      if (other.comParamList != null) {
        return false;
      }
    } else if (!comParamList.equals(other.comParamList)) {
      return false;
    }
    if (id != other.id) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "UniqueResponseIdTable [id=" + id + ", comParamList=" + comParamList + "]";
  }
}
