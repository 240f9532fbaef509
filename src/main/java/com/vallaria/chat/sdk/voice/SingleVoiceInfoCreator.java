/*
 * Rebuilds SingleVoiceInfo objects by passing the Parcel to the constructor that takes one, and
 * builds typed arrays for Parcelable unmarshalling.
 */
package com.vallaria.chat.sdk.voice;

import android.os.Parcel;
import android.os.Parcelable;

final class SingleVoiceInfoCreator implements Parcelable.Creator<SingleVoiceInfo> {

    @Override
    public SingleVoiceInfo createFromParcel(Parcel source) {
        return new SingleVoiceInfo(source);
    }

    @Override
    public SingleVoiceInfo[] newArray(int size) {
        return new SingleVoiceInfo[size];
    }
}
