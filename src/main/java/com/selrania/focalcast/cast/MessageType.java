/*
 * Message type names exchanged with the receiver; each constant's name is the string used on the
 * wire.
 */
package com.selrania.focalcast.cast;

enum MessageType {
    text, image, url, socket, userinfo, presentation_changed, presentation_started,
    presentation_stopped, request, participant_list, change_slide, options
}
