/*
 * Holds a list row as display text plus an id, where a null id marks a section header. A CarItem
 * can be written to and read from a Parcel, and its static helpers sort a list and insert letter
 * headers into it.
 */
package de.velleren.connected.garage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class CarItem implements Parcelable {
  String text;
  String id;

  public CarItem(String text, String id) {
    this.text = text;
    this.id = id;
  }

  private CarItem(Parcel in) {
    this.text = in.readString();
    this.id = in.readString();
  }

  CarItem() {
  }

  public static final Creator<CarItem> CREATOR = new Creator<CarItem>() {
    @Override public CarItem createFromParcel(Parcel in) {
      return new CarItem(in);
    }

    @Override public CarItem[] newArray(int size) {
      return new CarItem[size];
    }
  };

  /**
   * Inserts a header before each run of items whose text starts with a new first character, and
   * text must be non-empty. Only adjacent runs are grouped, so items should already be ordered.
   * Trace: [Audi, Alfa, BMW] becomes [A, Audi, Alfa, B, BMW]; after an insert at i, the loop moves
   * on to the item that caused it, which now matches.
   */
  public static void addSectionHeaders(ArrayList<CarItem> itemsData) {
    String sectionHeader = null;
    for (int i = 0; i < itemsData.size(); i++) {
      if (!itemsData.get(i).text.substring(0, 1).equals(sectionHeader)) {
        sectionHeader = itemsData.get(i).text.substring(0, 1);
        itemsData.add(i, new CarItem(itemsData.get(i).text.substring(0, 1).toUpperCase(Locale.GERMAN), null));
      }
    }
  }

  public static void sort(ArrayList<CarItem> data) {
    // Rows with a null id (headers) come before all others, and rows of the same kind are ordered
    // by case-sensitive String.compareTo on text.
    Collections.sort(data, (o1, o2) -> {
      if (o1.id == null && o2.id != null) {
        return -1;
      } else if (o1.id != null && o2.id == null) {
        return 1;
      } else {
        return o1.text.compareTo(o2.text);
      }
    });
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes text and then id, the same order in which the Parcel constructor reads them back.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.text);
    dest.writeString(this.id);
  }
}
