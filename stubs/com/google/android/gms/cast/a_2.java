package com.google.android.gms.cast;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.n;

import java.io.IOException;

/** Stand-in for Cast (Google Play services): the Cast API and CastApi, talking to the stand-in CastDevice. */
public final class a_2 {
    /** API: its options (i) name the device */
    public static final com.google.android.gms.common.api.c_2 a = new com.google.android.gms.common.api.c_2(
            (context, options) -> new Client(((i) options).device));
    /** CastApi */
    public static final CastApi b = new CastApi();

    private a_2() {
    }

    private static final class Client implements com.google.android.gms.common.api.h {
        final CastDevice device;

        Client(CastDevice device) {
            this.device = device;
        }
    }

    public static final class CastApi {

        private static CastDevice device(n client) {
            return ((Client) client.getClient(a)).device;
        }

        /** launchApplication */
        public PendingResult<c_2> a(n client, String applicationId) {
            return new PendingResult<>(device(client).launch(applicationId));
        }

        /** stopApplication */
        public PendingResult<Status> b(n client, String sessionId) {
            return new PendingResult<>(device(client).stop(sessionId));
        }

        /** sendMessage */
        public PendingResult<Status> a(n client, String namespace, String message) {
            device(client).sent.add(message);
            return new PendingResult<>(new Status(0, null));
        }

        /** setMessageReceivedCallbacks */
        public void a(n client, String namespace, l callbacks) throws IOException {
            device(client).callbacks.put(namespace, callbacks);
        }

        /** removeMessageReceivedCallbacks */
        public void c(n client, String namespace) throws IOException {
            device(client).callbacks.remove(namespace);
        }
    }
}
