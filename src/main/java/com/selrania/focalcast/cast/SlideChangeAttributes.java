/*
 * Field holder for the presentation name and slide number of a slide-change message, with Gson key
 * names and a back-reference to its message.
 */
package com.selrania.focalcast.cast;

import com.google.gson.annotations.SerializedName;

final class SlideChangeAttributes
{

    @SerializedName("presentation_name")
    String presentationName;
    @SerializedName("slide_number")
    int slideNumber;
    final SlideChangeMessage owner;

    public SlideChangeAttributes(SlideChangeMessage slidechangemessage, String presentationName, int slideNumber)
    {
        owner = slidechangemessage;
        this.presentationName = presentationName;
        this.slideNumber = slideNumber;
    }
}
