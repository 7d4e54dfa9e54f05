/*
 * Participant roles; CastSender matches a request's requestType string against host and
 * collaboration.
 */
package com.selrania.focalcast.cast;

public enum ParticipantRole {
    host, collaboration, response
}
