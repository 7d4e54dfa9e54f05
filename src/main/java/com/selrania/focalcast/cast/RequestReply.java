package com.selrania.focalcast.cast;

final class RequestReply {

    /**
     * Field names map to the JSON keys of a request reply through the annotation.
     */
    @com.google.a.a.c_2(a = "requester")
    public Participant requester;

    @com.google.a.a.c_2(a = "request_type")
    public String requestType;

    /**
     * Whether the request was accepted.
     */
    @com.google.a.a.c_2(a = "accepted")
    public boolean accepted;
}
