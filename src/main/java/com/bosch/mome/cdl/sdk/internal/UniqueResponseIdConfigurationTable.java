package com.bosch.mome.cdl.sdk.internal;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * The {@link UniqueResponseIdTable}s, ordered by their id.
 */
public class UniqueResponseIdConfigurationTable implements Iterable<UniqueResponseIdTable> {

  /**
   * The TreeMap that contains the UniqueResponseIdTable.
   */
  TreeMap uridConfigurations = new TreeMap();

  @Override
  public Iterator<UniqueResponseIdTable> iterator() {
    // Entries added through mergeFrom are keyed by id, so values come out in ascending id order.
    return uridConfigurations.values().iterator();
  }

  /**
   * Method to add all values of one UniqueResponseIdConfigurationTable to a existing one.
   * 
   * @param other
   *          the table whose entries are added
   */
  public final void mergeFrom(UniqueResponseIdConfigurationTable other) {
    // A null table adds nothing. Entries of other replace entries here with the same id, and
    // entries found only here stay. Merging a table into itself only rewrites existing keys.
    if (other != null) {
      for (UniqueResponseIdTable table : other) {
        uridConfigurations.put(table.id, table);
      }
    }
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((uridConfigurations == null) ? 0 : uridConfigurations.hashCode());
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
    UniqueResponseIdConfigurationTable other = (UniqueResponseIdConfigurationTable) obj;
    if (uridConfigurations == null) {
      if (other.uridConfigurations != null) {
        return false;
      }
    } else if (!uridConfigurations.equals(other.uridConfigurations)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "UniqueResponseIdConfigurationTable [uridConfigurations=" + uridConfigurations + "]";
  }

}
