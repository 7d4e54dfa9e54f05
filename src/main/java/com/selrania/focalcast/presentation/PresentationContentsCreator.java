/*
 * Rebuilds PresentationContents objects from a Parcel and supplies correctly typed arrays of them.
 */
package com.selrania.focalcast.presentation;

import android.os.Parcel;
import android.os.Parcelable;

/** Creates {@link PresentationContents} objects from a {@link Parcel}. */
final class PresentationContentsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        // The constructor used takes the parcel plus a byte, which is always zero here.
        return new PresentationContents(source, (byte) 0);
    }

    @Override
    public Object[] newArray(int size) {
        return new PresentationContents[size];
    }
}
