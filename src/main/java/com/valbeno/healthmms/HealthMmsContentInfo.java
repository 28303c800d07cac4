/*
 * Carries one piece of article content (its type, position index, image URL and text URL) between
 * Android components as a Parcelable. writeToParcel and CREATOR must handle the four fields in the
 * same order.
 */
package com.valbeno.healthmms;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthMmsContentInfo implements Parcelable{
	//文字/图片/当前位置
	public String mmsContentType;
	public int mmsContentIdx;
	//图片地址
	public String mmsContent_img_url;
	//当前text内容
	public String mmsContent_text_url;
	
	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(mmsContentType);
		out.writeInt(mmsContentIdx);
		out.writeString(mmsContent_img_url);
		out.writeString(mmsContent_text_url);
	}
	public static final Parcelable.Creator<HealthMmsContentInfo> CREATOR = new Creator<HealthMmsContentInfo>() {
		
		@Override
		public HealthMmsContentInfo[] newArray(int size) {
			return new HealthMmsContentInfo[size];
		}
		
		@Override
		public HealthMmsContentInfo createFromParcel(Parcel in) {
			// Reads in exactly the order writeToParcel wrote: string, int, string, string; a
			// change to one side must be made on the other too.
			HealthMmsContentInfo minfo = new HealthMmsContentInfo();
			minfo.mmsContentType = in.readString();
			minfo.mmsContentIdx = in.readInt();
			minfo.mmsContent_img_url = in.readString();
			minfo.mmsContent_text_url = in.readString();
			return minfo;
		}
	};
}
