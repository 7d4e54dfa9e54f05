/*
 * Gson-mapped holder for the list under the participants key.
 */
package com.selrania.focalcast.cast;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParticipantList
{

    @SerializedName("participants")
    List<Participant> participants;
}
