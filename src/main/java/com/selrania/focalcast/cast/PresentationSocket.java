/*
 * A websocket server on port 10375, started by PresentationServer. Each receiver handshake gets a
 * Connection, and the connection that most recently sent a frame becomes socketConnection, which
 * the server writes to and stop closes. Text frames become listener calls: two fixed status
 * strings map to onConnected and onReady, and anything else is passed on as text.
 */
package com.selrania.focalcast.cast;

import fi.iki.elonen.NanoWSD;

import java.io.IOException;

public final class PresentationSocket extends NanoWSD {

    final PresentationServer server;
    WebSocket socketConnection;

    public PresentationSocket(PresentationServer server) {
        super(10375);
        this.server = server;
    }

    @Override
    public final Response serve(IHTTPSession handshake) {
        return super.serve(handshake);
    }

    @Override
    protected final WebSocket openWebSocket(IHTTPSession handshake) {
        return new Connection(handshake);
    }

    /**
     * One receiver connection; its callbacks carry the socket's handling of that connection.
     */
    final class Connection extends WebSocket {

    @Override
    protected final void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
        new StringBuilder("SocketConnection closed - ").append(code.toString()).append(" \nreason: ").append(reason).append("\nDissconnection was ").append((initiatedByRemote ? "" : "NOT")).append("Initiated by remote");
    }

    @Override
    protected final void onMessage(WebSocketFrame message) {

        // Because the connection is recorded here rather than in onOpen, a receiver becomes the
        // send target only once it has sent something.
        socketConnection = this;
        switch (message.getTextPayload()) {
            // A failed image load is reported to the listener as onConnected.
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
                    server.listener.onMessage(message.getTextPayload());
                }
        }
    }

    @Override
    protected final void onPong(WebSocketFrame pong) {
    }

    // Made by openWebSocket for each receiver that connects.
    Connection(IHTTPSession handshake) {
        super(handshake);
    }

    @Override
    protected final void onException(IOException exception) {
    }

    @Override
    protected final void onOpen() {
    }
    }

    @Override
    public final void stop() {
        try {
            WebSocketFrame.CloseCode code = WebSocketFrame.CloseCode.GoingAway;
            String reason = "Application stop";
            WebSocket connection = socketConnection;
            // Only the last-recorded connection receives a GoingAway close; an IOException from it
            // is printed and the server is stopped anyway.
            if (connection != null) connection.close(code, reason, false);

        } catch (IOException e) {
            e.printStackTrace();
        }
        super.stop();
    }


}
