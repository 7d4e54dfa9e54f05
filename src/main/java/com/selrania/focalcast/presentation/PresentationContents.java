package com.selrania.focalcast.presentation;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * this is the data object that gets passed to a secondary Display thru the use of a {@link PresentationWindow}.
 * 
 */
public final class PresentationContents implements Parcelable {

	/**
	 * the bitmap to be displayed on the external display.
	 */
	public Bitmap bitmap=null;

    /**
     * The bitmap is written as the only parcel content, so reading back expects exactly one bitmap
     * record and nothing else.
     */
    @Override
    public int describeContents() {
            return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            try{
            bitmap.writeToParcel(dest, flags);
            }catch(NullPointerException e){}
    }

    public static final Parcelable.Creator<PresentationContents> CREATOR = new PresentationContentsCreator();


    /**
     * Reads what writeToParcel wrote; a parcel written while bitmap was null holds no bitmap
     * record to read.
     */
    private PresentationContents(Parcel in) {
    	bitmap = Bitmap.CREATOR.createFromParcel(in);
    }

    /**
     * The extra byte only distinguishes this package-visible constructor from the private one it
     * forwards to.
     */
    PresentationContents(Parcel in, byte unused) {
        this(in);
    }
}
