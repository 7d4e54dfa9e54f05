package com.selrania.focalcast.utilities;

import android.content.Context;

import com.selrania.focalcast.FocalCastApplication;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class LocalStreamLoader extends com.f.a.b.d.a_2
{
    private static final String TAG = LocalStreamLoader.class.getSimpleName();

    public LocalStreamLoader(Context context)
    {
        super(context);
    }

    @Override
    protected final InputStream a_(String imageUri, Object extra) throws FileNotFoundException
    {
        InputStream imageStream;
        if (imageUri.startsWith("stream://"))
        {
            imageStream = (InputStream) extra;
        }
        else if (imageUri.startsWith("local://"))
        {
            if (extra != null) {
                imageStream = (InputStream) extra;
            } else {
                String path = String.valueOf(imageUri.subSequence(imageUri.lastIndexOf("/") + 1, imageUri.length()));
                imageStream = a("file:///" + FocalCastApplication.getSlideIconPath(a, path));
            }
        }
        else
        {
            imageStream = super.a_(imageUri, extra);
        }
        return imageStream;
    }
}
