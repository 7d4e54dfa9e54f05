package com.google.android.gms.cast;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import java.io.IOException;

/** Stand-in for Cast (Google Play services): the Cast API and CastApi, talking to the stand-in CastDevice. */
public final class Cast {
    /** Its options (CastOptions) name the device. */
    public static final Api API = new Api((context, options) -> new Client(((CastOptions) options).device));
    public static final CastApi CastApi = new CastApi();

    private Cast() {
    }

    private static final class Client implements Api.Client {
        final CastDevice device;

        Client(CastDevice device) {
            this.device = device;
        }
    }

    public static final class CastApi {

        private CastApi() {
        }

        private static CastDevice device(GoogleApiClient client) {
            return ((Client) client.getClient(API)).device;
        }

        public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId) {
            return new PendingResult<>(device(client).launch(applicationId));
        }

        public PendingResult<Status> stopApplication(GoogleApiClient client, String sessionId) {
            return new PendingResult<>(device(client).stop(sessionId));
        }

        public PendingResult<Status> sendMessage(GoogleApiClient client, String namespace, String message) {
            device(client).sent.add(message);
            return new PendingResult<>(new Status(0, null));
        }

        public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks)
                throws IOException {
            device(client).callbacks.put(namespace, callbacks);
        }

        public void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException {
            device(client).callbacks.remove(namespace);
        }
    }

    /** Stand-in for Cast.CastOptions: the device the Cast client talks to. */
    public static final class CastOptions implements Api.ApiOptions {
        final CastDevice device;

        private CastOptions(Builder builder) {
            this.device = builder.device;
        }

        public static Builder builder(CastDevice castDevice, Listener castListener) {
            return new Builder(castDevice, castListener);
        }

        /** Stand-in for Cast.CastOptions.Builder. */
        public static final class Builder {
            final CastDevice device;

            /**
             * The listener is neither checked nor kept, so no Listener call ever comes; the Play
             * services builder also rejects a null listener and reports disconnects to it.
             */
            private Builder(CastDevice device, Listener listener) {
                this.device = Preconditions.checkNotNull(device, "CastDevice parameter cannot be null");
            }

            public CastOptions build() {
                return new CastOptions(this);
            }
        }
    }

    /** Stand-in for Cast.Listener: told when the receiver app goes away. */
    public abstract static class Listener {

        public void onApplicationDisconnected(int statusCode) {
        }
    }

    /** Stand-in for Cast.MessageReceivedCallback. */
    public interface MessageReceivedCallback {

        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    /** Stand-in for Cast.ApplicationConnectionResult. */
    public static final class ApplicationConnectionResult implements Result {
        private final Status status;
        private final ApplicationMetadata metadata;
        private final String sessionId;
        private final boolean wasLaunched;

        ApplicationConnectionResult(Status status, ApplicationMetadata metadata, String sessionId, boolean wasLaunched) {
            this.status = status;
            this.metadata = metadata;
            this.sessionId = sessionId;
            this.wasLaunched = wasLaunched;
        }

        public ApplicationMetadata getApplicationMetadata() {
            return metadata;
        }

        /** The stand-in receiver reports none. */
        public String getApplicationStatus() {
            return "";
        }

        public String getSessionId() {
            return sessionId;
        }

        public boolean getWasLaunched() {
            return wasLaunched;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }
}
