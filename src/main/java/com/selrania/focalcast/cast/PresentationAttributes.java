/*
 * Field holder for the presentation name, slide count and creation date that a
 * presentation-changed message carries, with Gson key names and a back-reference to the owning
 * message.
 */
package com.selrania.focalcast.cast;

import com.google.gson.annotations.SerializedName;

final class PresentationAttributes
{

    @SerializedName("date_created")
    String dateCreated;
    @SerializedName("presentation_name")
    String presentationName;
    @SerializedName("slide_count")
    int slideCount;
    final PresentationChangedMessage owner;

    public PresentationAttributes(PresentationChangedMessage presentationchangedmessage, String presentationName, int slideCount, String dateCreated)
    {
        owner = presentationchangedmessage;
        this.presentationName = presentationName;
        this.slideCount = slideCount;
        this.dateCreated = dateCreated;
    }
}
