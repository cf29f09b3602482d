/*
 * Carries a contact through a Parcel: writeToParcel writes the five fields and CREATOR reads them
 * back into a new instance. The fields have getters only, so parceling is how an instance gets its
 * values here.
 */
package net.dalravo.mobile.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact handed to the profile screen: position (学生, 老师, 家长), name, mobile and avatar.
 */
public class ContactInfoParcelable implements Parcelable {

	private String avatarUrl;
	private String TPos;
	private String contactName;
	private String TMobile;
	private int memberId;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getTPos() {
		return TPos;
	}

	public String getContactName() {
		return contactName;
	}

	public String getTMobile() {
		return TMobile;
	}

	public int getMemberId() {
		return memberId;
	}

	@Override
	public int describeContents() {
		// 0, since no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (avatarUrl, TPos, contactName, TMobile, memberId) must match the reads
		// in createFromParcel; changing one side without the other shifts every later value.
		dest.writeString(avatarUrl);
		dest.writeString(TPos);
		dest.writeString(contactName);
		dest.writeString(TMobile);
		dest.writeInt(memberId);
	}

	public static final Creator<ContactInfoParcelable> CREATOR = new Creator<ContactInfoParcelable>() {
		@Override
		public ContactInfoParcelable createFromParcel(Parcel source) {
			ContactInfoParcelable contact = new ContactInfoParcelable();
			contact.avatarUrl = source.readString();
			contact.TPos = source.readString();
			contact.contactName = source.readString();
			contact.TMobile = source.readString();
			contact.memberId = source.readInt();
			return contact;
		}

		@Override
		public ContactInfoParcelable[] newArray(int size) {
			return new ContactInfoParcelable[size];
		}
	};
}
