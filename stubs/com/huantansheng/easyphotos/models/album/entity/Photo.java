package com.huantansheng.easyphotos.models.album.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the outside EasyPhotos library's photo (com.huantansheng.easyphotos), written for
 * this app: a picked or taken picture, as a file path.
 */
public class Photo implements Parcelable {

    /**
     * Only the path is kept here; the library's Photo also holds the name, size, width, height and
     * type.
     */
    public String path;

    public Photo(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source.readString());
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
