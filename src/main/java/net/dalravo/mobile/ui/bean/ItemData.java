/*
 * Parcelable receiver entry whose three fields have getters only; CREATOR rebuilds an instance
 * from a Parcel.
 */
package net.dalravo.mobile.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A receiver of a notice: typeId 4 with a garden ID is the garden's teachers, typeId 6 with a
 * class ID is that class's parents.
 */
public class ItemData implements Parcelable {

	private String title;
	private int typeId;
	private String typeValue;

	public String getTitle() {
		return title;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getTypeValue() {
		return typeValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes title, typeId and typeValue in the order that createFromParcel reads them;
		// reordering either side shifts every later value.
		dest.writeString(title);
		dest.writeInt(typeId);
		dest.writeString(typeValue);
	}

	/**
	 * Parcelable needs this public static CREATOR field to rebuild instances.
	 */
	public static final Parcelable.Creator<ItemData> CREATOR = new Parcelable.Creator<ItemData>() {
		@Override
		public ItemData createFromParcel(Parcel source) {
			ItemData item = new ItemData();
			item.title = source.readString();
			item.typeId = source.readInt();
			item.typeValue = source.readString();
			return item;
		}

		@Override
		public ItemData[] newArray(int size) {
			return new ItemData[size];
		}
	};
}
