/*
 * Callback that answers a request by sending it back through the session as a response.
 */
package com.selrania.focalcast.cast;

import org.json.JSONException;
import org.json.JSONObject;

final class RequestResponder
  implements Callback
{

    final Request request;
    final CastSender session;

    RequestResponder(CastSender castsender, Request request1)
    {
        session = castsender;
        request = request1;
    }

    public final void onComplete()
    {
        try
        {
            // The request's type is rewritten to the response role before serializing, so the
            // stored request changes as well as the reply.
            request.requestType = com.selrania.focalcast.cast.ParticipantRole.response.toString();
            CastSender castsender = session;
            Request request1 = request;
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("type", request1.type);
            jsonobject.put("request_type", request1.requestType);
            RequestReply requestreply = request1.requestContents;
            JSONObject jsonobject2 = new JSONObject();
            jsonobject2.put("requester", requestreply.requester.toJson());
            jsonobject2.put("accepted", requestreply.accepted);
            jsonobject2.put("request_type", requestreply.requestType);
            jsonobject.put("request_contents", jsonobject2);
            // The reply carries the sender id stored in the request, not the session's own id; a
            // null requester in the contents throws before anything is sent.
            jsonobject.put("senderId", request1.senderId);
            castsender.sendMessage(jsonobject.toString());
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
