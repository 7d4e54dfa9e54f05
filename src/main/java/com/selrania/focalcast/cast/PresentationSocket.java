package com.selrania.focalcast.cast;

import java.io.IOException;

/**
 * Websocket endpoint that relays receiver messages to the server's listener.
 */
public final class PresentationSocket extends a.a.a.u {

    final PresentationServer server;
    a.a.a.w socketConnection;

    public PresentationSocket(PresentationServer server) {
        this.server = server;
    }

    @Override
    public final a.a.a.m a(a.a.a.k handshake) {
        return super.a(handshake);
    }

    @Override
    protected final void a(a.a.a.aa code, String reason, boolean initiatedByRemote) {
        new StringBuilder("SocketConnection closed - ").append(code.toString()).append(" \nreason: ").append(reason).append("\nDissconnection was ").append((initiatedByRemote ? "" : "NOT")).append("Initiated by remote");
    }

    @Override
    protected final void a(a.a.a.w socket, a.a.a.z message) {

        // The latest sending connection is kept as the target for outgoing messages.
        this.socketConnection = socket;
        switch (message.a()) {
            // A failed image load reports onConnected, not an error callback.
            case "image_load_failed":
                if (server.listener != null) {
                    server.listener.onConnected();
                }
                break;
            case "image_load_succeeded":
                if (server.listener != null) {
                    server.listener.onReady();
                }
                break;
            default:
                if (server.listener != null) {
                    server.listener.onMessage(message.a());
                }
        }
    }

    @Override
    protected final void c() {
    }

    @Override
    public final a.a.a.w b(a.a.a.k socket) {
        return super.b(socket);
    }

    @Override
    protected final void d() {
    }

    @Override
    protected final void e() {
    }

    @Override
    public final void b() {
        try {
            a.a.a.aa code = a.a.a.aa.GoingAway;
            String reason = "Application stop";
            a.a.a.w connection = socketConnection;
            // The close state is set before sending, so a close frame goes out only when the
            // connection was open; otherwise it closes locally.
            int state = connection.e;
            connection.e = a.a.a.v.d;
            if (state == a.a.a.v.c) {
                connection.a(new a.a.a.ab(code, reason));
            } else {
                connection.a(code, reason, false);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // A NullPointerException from a socket that never connected is not caught, so this call is
        // skipped in that case.
        super.b();
    }


}
