/*
 * A concrete Cast sender for presentations. After a route is selected, it builds and connects the
 * Google API client, and once LaunchCallback registers the channel it starts a local
 * PresentationServer and a PollingTask. Messages from the receiver arrive in onMessageReceived: a
 * sender-id assignment, slide changes that move the presentation fragment's pager, participant
 * lists, and host or collaboration requests shown as a Snackbar with an Accept action.
 * prepareSession and startSession start the slide server and announce the user and the websocket
 * address. Activity pause and resume stop and restart the server.
 */
package com.selrania.focalcast.cast;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.airplay.CastManager;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.PresentationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import junit.framework.Assert;

import org.json.JSONException;
import org.json.JSONObject;

public final class CastSender extends CastConnection {

    protected PresentationServer server;
    private final String logTag = "FocalCastSender";
    protected List<Participant> participants = new ArrayList<>();
    protected Participant localParticipant;
    protected PollingTask pollingTask;

    public CastSender(Context context) {
        super(context);
        // Must run before the assertion; LaunchCallback creates the channel from this class.
        setChannelClass(FocalCastChannel.class);
        // When this sender disconnects, the receiver app keeps running, because disconnect only
        // stops the app when this flag is true.
        stopSessionOnDisconnect = false;
        Assert.assertNotNull(channelClass);
    }

    final void handleChangeSlide(JSONObject data) {
        try {
            // Parses the raw message into a SlideChangeMessage with Gson; any failure in this
            // method, including parse errors, is swallowed.
            SlideChangeMessage changeSlideMessage = new com.google.gson.Gson().fromJson(data.toString(), SlideChangeMessage.class);
            if (getPresentationFragment() != null) {
                getPresentationFragment().getPresentation();
                PresentationLoader presentationLoader = PresentationManager.getCurrent();
                // The slide changes only when the current presentation's title matches the name in
                // the message, so changes for another deck are ignored.
                if (presentationLoader != null && presentationLoader.item.getTitle().equals(changeSlideMessage.attributes.presentationName)) {
                    int desiredSlide = changeSlideMessage.attributes.slideNumber;

                    try {
                        getPresentationFragment().viewPager.setCurrentItem(desiredSlide);
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void updateParticipants(JSONObject message) {
        ParticipantList list = new com.google.gson.Gson().fromJson(message.toString(), ParticipantList.class);
        // The whole list replaces the previous one. localParticipant is updated only when some
        // participant equals senderId under Participant's equals; otherwise the old one stays.
        participants = list.participants;

        for (Participant p : participants) {
            if (p.equals(senderId)) {
                localParticipant = p;

                try {
                    new StringBuilder("Updated local participant: ").append(p.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    final GivePresentationFragment getPresentationFragment() {
        return (GivePresentationFragment) ((MainActivity) context).presentationFragment;
    }

    @Override
    public final void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        new StringBuilder("CastDevice = ").append(castDevice.getFriendlyName()).append(" Message = ").append(message);

        // Any message containing HelloAndroid anywhere is dropped before JSON parsing.
        if (message.contains("HelloAndroid")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            // A UserSenderId key takes priority over type; the id stored here is what later
            // outgoing messages carry as senderId.
            if (jsonObject.has("UserSenderId")) {
                senderId = (String) jsonObject.get("UserSenderId");
                new StringBuilder("Got sender id = ").append(senderId);

            } else if (jsonObject.has("type")) {
                String type = (String) jsonObject.get("type");
                if (type.equals(MessageType.change_slide.toString())) {

                    handleChangeSlide(jsonObject);
                } else if (type.equals("participant_list")) {
                    updateParticipants(jsonObject);
                } else if (type.equals(MessageType.request.toString())) {


                    Request request = new com.google.gson.Gson().fromJson(jsonObject.toString(), Request.class);

                    ParticipantRole requestedRole = null;

                    // Only host and collaboration requests prompt the user; any other requestType,
                    // including response, is ignored.
                    if (request.requestType.equals(ParticipantRole.host.toString())) {
                        requestedRole = ParticipantRole.host;
                    } else if (request.requestType.equals(ParticipantRole.collaboration.toString())) {
                        requestedRole = ParticipantRole.collaboration;
                    }

                    if (requestedRole != null) {
                        // Requires context to be an Activity, just as getPresentationFragment
                        // requires a MainActivity.
                        View parentLayout = ((Activity) context).findViewById(android.R.id.content);
                        RequestResponder responseCallback = new RequestResponder(this, request);
                        Participant requester = request.requestContents.requester;
                        // The prompt names the requester by name when one is present and nonempty,
                        // otherwise by email. The wording is taken from
                        // requestContents.requestType rather than request.requestType, so any
                        // value other than host reads as "to collaborate".
                        Snackbar snackbar = Snackbar.make(parentLayout,
                                (requester.hasName() && !requester.name.equals("") ? requester.name : requester.email)
                                + " has requested "
                                + (!request.requestContents.requestType.equals("host") ? "to collaborate" : "to host") + ".", Snackbar.LENGTH_INDEFINITE);
                        AcceptClickListener acceptListener = new AcceptClickListener(request, responseCallback);

                        // set the "Accept" action
                        snackbar.setAction("Accept", acceptListener);

                        // show the snackbar
                        snackbar.show();
                    }
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public final void connectClient() {
        try {
            // Create a castListener to be notified of events from chromecast
            castListener = new SenderCastListener(this);
            // Convert the chromecast device and castListener into an object needed to create the apiClient
            Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions.builder(selectedDevice, castListener);
            // Create a client
            GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(context);
            // Assign the object (options) to the builder itself.
            // this lets the builder know where the cast device came frome so it can send messages to it
            Api castApi = Cast.API;
            Cast.CastOptions apiOptions = apiOptionsBuilder.build();
            Preconditions.checkNotNull(apiOptions, "Null options are not permitted for this Api");
            apiClientBuilder.apis.put(castApi, apiOptions);
            apiClientBuilder.scopes.addAll(castApi.scopes);
            // Assign this class as the callback to fire when events occur
            apiClient = apiClientBuilder
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            // connect the API Client. This is required for any activity using the chromecast
            apiClient.connect();
        } catch (Exception e) {
            disconnect();
        }
    }

    @Override
    public final void startChannel() {
        // The server is created and started once, and later starts reuse it, while the polling
        // task is replaced on each start.
        if (server == null) {
            server = new PresentationServer(this.context);
            try {
                server.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A new single-thread executor is used on each start and shut down once its task ends; the
        // task stops when its running flag is cleared.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        pollingTask = new PollingTask(this);
        executor.execute(pollingTask);
        executor.shutdown();
    }

    @Override
    public final void stopChannel() {
        if (pollingTask != null) {
            // Clearing the flag only asks the task to end; the server keeps running until the
            // activity pauses.
            pollingTask.running = false;
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (server != null) {
            // Stopping frees both ports while the app is in the background; onActivityResumed
            // starts the same server again.
            server.stop();
        }
        super.onActivityPaused(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Restart the presentation server if it stopped
        if (server != null && !server.isAlive()) {
            try {
                server.start();
                try {
                    // After a restart the websocket address is announced again, because stop
                    // closed the receiver's earlier connection.
                    sendSocketInfo();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } catch (IOException e1) {

            }
        }
        super.onActivityResumed(activity);
    }

    public final void sendSocketInfo() {
        // Send the location to the receiver
        String connectionStringFormat = "ws://" + CastManager.getLocalAddress().getHostAddress() + ":10375";

        String formattedMessage = formatMessage(MessageType.socket, connectionStringFormat, senderId);

        sendMessage(formattedMessage);
    }

    public final void sendUserInfo() {

        String username = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "google_display_name", "");

        String email = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "google_plus_login", "");

        String jsonStringFormat = "\"name\":%s,\"email\":%s";
        // Name and email come from saved preferences and default to empty strings; each value is
        // quoted so the hand-built JSON stays valid.
        String userFields = String.format(jsonStringFormat, JSONObject.quote(String.valueOf(username)),
                JSONObject.quote(String.valueOf(email)));
        // localParticipant is replaced with this user under the current senderId, which may be
        // null before the receiver assigns one.
        localParticipant = new Participant(this.senderId, email, username);

        try {
            new StringBuilder("LocalParticipant = ").append(localParticipant.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The user fields are spliced between type and senderId, giving
        // {"type":"userinfo","name":"...","email":"...","senderId":"..."}.
        String formattedUserinfo = "{\"type\":%s,%s,\"senderId\":%s}";
        formattedUserinfo = String.format(formattedUserinfo, JSONObject.quote(MessageType.userinfo.toString()), userFields,
                JSONObject.quote(String.valueOf(senderId)));

        sendMessage(formattedUserinfo);

    }

    /**
     * Makes sure the local slide server is running before the session is announced; a server
     * stopped while the app was paused is started again.
     */
    final void prepareSession() {
        if (server == null) {
            server = new PresentationServer(this.context);
        }
        if (!server.isAlive()) {
            try {
                server.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Announces this sender to the receiver once it has assigned the sender id: who the user is,
     * then where the websocket listens.
     */
    final void startSession() {
        sendUserInfo();
        sendSocketInfo();
    }
}
