/*
 * Builds the presentation_changed message sent when the shown presentation changes.
 */
package com.selrania.focalcast.cast;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

final class PresentationChangedMessage
{

    @SerializedName("attributes")
    private PresentationAttributes attributes;
    final CastSender session;

    public PresentationChangedMessage(CastSender castsender, String presentationName, int slideCount, String dateCreated)
    {
        session = castsender;
        attributes = new PresentationAttributes(this, presentationName, slideCount, dateCreated);
    }

    /**
     * The JSON is assembled by hand, not through the Gson annotations. The attributes go in a
     * nested object, and the sender id is read from the session at call time, so it reflects the
     * id when toJson runs rather than when the message was built.
     */
    public final JSONObject toJson()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("presentation_name", attributes.presentationName);
        jsonobject.put("slide_count", attributes.slideCount);
        jsonobject.put("date_created", attributes.dateCreated);
        JSONObject jsonobject1 = new JSONObject();
        jsonobject1.put("type", com.selrania.focalcast.cast.MessageType.presentation_changed);
        jsonobject1.put("attributes", jsonobject);
        jsonobject1.put("senderId", session.senderId);
        return jsonobject1;
    }
}
