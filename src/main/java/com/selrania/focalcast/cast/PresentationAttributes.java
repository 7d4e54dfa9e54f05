package com.selrania.focalcast.cast;

import com.google.gson.annotations.SerializedName;

/**
 * Name, slide count and date of the presentation, with the JSON keys they are sent under.
 */
final class PresentationAttributes
{

    @SerializedName("date_created")
    String dateCreated;
    @SerializedName("presentation_name")
    String presentationName;
    @SerializedName("slide_count")
    int slideCount;
    final PresentationChangedMessage owner;

    public PresentationAttributes(PresentationChangedMessage presentationchangedmessage, String s, int i, String s1)
    {
        owner = presentationchangedmessage;
        presentationName = s;
        slideCount = i;
        dateCreated = s1;
    }
}
