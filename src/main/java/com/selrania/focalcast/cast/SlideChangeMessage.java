/*
 * Builds the change_slide message naming the presentation and the slide number shown.
 */
package com.selrania.focalcast.cast;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

class SlideChangeMessage
{

    @SerializedName("attributes")
    SlideChangeAttributes attributes;
    /**
     * Marked transient so Gson serialization of this message skips the session.
     */
    final transient CastSender session;

    public SlideChangeMessage(CastSender castsender, String presentationName, int slideNumber)
    {
        session = castsender;
        attributes = new SlideChangeAttributes(this, presentationName, slideNumber);
    }

    /**
     * Assembled by hand from the type, the nested attributes and the session's sender id as of
     * this call; the slide number is the pager index passed in.
     */
    public final JSONObject toJson()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("presentation_name", attributes.presentationName);
        jsonobject.put("slide_number", attributes.slideNumber);
        JSONObject jsonobject1 = new JSONObject();
        jsonobject1.put("type", com.selrania.focalcast.cast.MessageType.change_slide);
        jsonobject1.put("attributes", jsonobject);
        jsonobject1.put("senderId", session.senderId);
        return jsonobject1;
    }
}
