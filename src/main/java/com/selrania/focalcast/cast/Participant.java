/*
 * Describes one session participant and writes it as JSON for the receiver. The public constructor
 * produces a host that is not an observer. Name and IP address are written only when non-empty,
 * while the email is included in every object. Equality against a String compares sender ids, so a
 * participant can be matched by its id.
 */
package com.selrania.focalcast.cast;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Participant
{

    private static final String TAG = Participant.class.getSimpleName();
    @SerializedName("senderId")
    private String senderId;
    @SerializedName("is_host")
    private boolean isHost;
    @SerializedName("is_observer")
    private boolean isObserver;
    @SerializedName("name")
    String name;
    @SerializedName("ip_address")
    private String ipAddress;
    @SerializedName("email")
    String email;

    public Participant(String senderId, String email, String name)
    {
        this(senderId, email, name, (byte)0);
    }

    /**
     * The trailing byte only tells this constructor apart from the public one; it is not read.
     */
    private Participant(String id, String emailAddress, String displayName, byte unused)
    {
        senderId = "";
        isHost = false;
        isObserver = false;
        name = "";
        ipAddress = "";
        email = "";
        senderId = id;
        isHost = true;
        isObserver = false;
        email = emailAddress;
        name = displayName;
    }

    /**
     * Null and the empty string both count as no address, so toJson leaves the ip_address key out.
     */
    private boolean hasIpAddress()
    {
        boolean flag = false;
        try
        {
            if(ipAddress != null && !ipAddress.equals(""))
                flag = true;
        }
        catch(NullPointerException nullpointerexception)
        {
        }
        return flag;
    }

    public final boolean hasName()
    {
        boolean flag = false;
        try
        {
            if(name != null && !name.equals(""))
                flag = true;
        }
        catch(NullPointerException nullpointerexception)
        {
        }
        return flag;
    }

    public final JSONObject toJson()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("senderId", senderId);
        jsonobject.put("is_host", isHost);
        jsonobject.put("is_observer", isObserver);
        // For example a name of "" leaves the name key out of the object.
        if(hasName())
            jsonobject.put("name", name);
        jsonobject.put("email", email);
        if(hasIpAddress())
            jsonobject.put("ip_address", ipAddress);
        return jsonobject;
    }

    // Compares against a sender id when given a String
    public boolean equals(Object obj)
    {
        (new StringBuilder("Participant equals ")).append(obj);
        boolean flag;
        // Given a String, it returns true when that string equals this sender id; any other
        // argument falls back to identity comparison.
        if(obj instanceof String)
        {
            (new StringBuilder("o instanceof String -- ")).append(senderId).append(" ").append((String)obj);
            flag = senderId.equals((String)obj);
        } else
        {
            flag = super.equals(obj);
        }
        return flag;
    }

}
