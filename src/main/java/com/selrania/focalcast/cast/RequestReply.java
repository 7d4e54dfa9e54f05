/*
 * Gson-mapped reply to a participant request: the requester, the requested role string, and
 * whether it was accepted, under the JSON keys named by each SerializedName.
 */
package com.selrania.focalcast.cast;

final class RequestReply {

    @com.google.gson.annotations.SerializedName("requester")
    public Participant requester;

    @com.google.gson.annotations.SerializedName("request_type")
    public String requestType;

    /**
     * Whether the request was accepted.
     */
    @com.google.gson.annotations.SerializedName("accepted")
    public boolean accepted;
}
