package com.selrania.focalcast.utilities;

import android.content.Context;

import com.selrania.focalcast.FocalCastApplication;

import java.io.IOException;
import java.io.InputStream;

public class LocalStreamLoader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader
{
    private static final String TAG = LocalStreamLoader.class.getSimpleName();

    public LocalStreamLoader(Context context)
    {
        super(context);
    }

    @Override
    protected final InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException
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
                imageStream = getStreamFromFile("file:///" + FocalCastApplication.getSlideIconPath(context, path), extra);
            }
        }
        else
        {
            imageStream = super.getStreamFromOtherSource(imageUri, extra);
        }
        return imageStream;
    }
}
