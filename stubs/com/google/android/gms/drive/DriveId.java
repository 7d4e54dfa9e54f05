/*
 * Holds only a file name, and its parcel carries just that string.
 */
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for DriveId (Google Play services): names a file in the stand-in's Drive folder. */
public final class DriveId implements Parcelable {
    public static final Creator<DriveId> CREATOR = new Creator<DriveId>() {
        @Override
        public DriveId createFromParcel(Parcel in) {
            return new DriveId(in.readString());
        }

        @Override
        public DriveId[] newArray(int size) {
            return new DriveId[size];
        }
    };
    final String name;

    DriveId(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
    }
}
