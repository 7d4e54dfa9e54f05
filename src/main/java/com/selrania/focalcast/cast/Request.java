/*
 * Gson-mapped request; senderId and type have no annotation, so their field names serve as keys.
 */
package com.selrania.focalcast.cast;

import com.google.gson.annotations.SerializedName;

public class Request
{

    @SerializedName("request_type")
    public String requestType;
    @SerializedName("request_contents")
    public RequestReply requestContents;
    public String senderId;
    public String type;

    public Request()
    {
    }
}
