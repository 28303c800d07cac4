/*
 * Holds an id plus a text value and date, parcelable for passing between Android components.
 */
package com.valbeno.healthrecord.favorate;

import android.os.Parcel;
import android.os.Parcelable;

public class ValueItem implements Parcelable {

    public int id;
    public String value;
    public String date;

    public static Creator<ValueItem> CREATOR = new Creator<ValueItem>() {
        @Override
        public ValueItem createFromParcel(Parcel source) {
            ValueItem item = new ValueItem();
            // Reads id, value, date in the same order writeToParcel writes them; the two must
            // change together.
            item.id = source.readInt();
            item.value = source.readString();
            item.date = source.readString();
            return item;
        }

        @Override
        public ValueItem[] newArray(int size) {
            return new ValueItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null value or date strings survive the round trip, since Parcel writes and reads null
        // strings.
        dest.writeInt(id);
        dest.writeString(value);
        dest.writeString(date);
    }
}
