/*
 * Holds one item's ids, name, unit, order and type in public fields and flattens them into a
 * Parcel so Android can pass the object between components.
 */
package com.valbeno.healthrecord.favorate;

import android.os.Parcel;
import android.os.Parcelable;

public class FavorateItem implements Parcelable {
    public int ItemId;
    public String Name;
    public String unit;
    public int OrderId;
    public int Type;
    public int FavId;
    //Parcelable
    public static Creator<FavorateItem> CREATOR = new Creator<FavorateItem>() {

        @Override
        public FavorateItem createFromParcel(Parcel source) {
            // Reads fields in exactly the order writeToParcel writes them, FavId first rather than
            // in declaration order; changing one method without the other misassigns every later
            // field.
            FavorateItem item = new FavorateItem();
            item.FavId = source.readInt();
            item.ItemId = source.readInt();
            item.Name = source.readString();
            item.unit = source.readString();
            item.OrderId = source.readInt();
            item.Type = source.readInt();
            return item;
        }

        @Override
        public FavorateItem[] newArray(int size) {
            return new FavorateItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(FavId);
        dest.writeInt(ItemId);
        dest.writeString(Name);
        dest.writeString(unit);
        dest.writeInt(OrderId);
        dest.writeInt(Type);
    }
}
