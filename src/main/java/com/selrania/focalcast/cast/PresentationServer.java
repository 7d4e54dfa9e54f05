/*
 * A local HTTP server on port 10374 that answers requests with an image from the image loader's
 * disk cache, chosen by imagePath. Starting it also starts a PresentationSocket websocket on port
 * 10375. That socket's connection carries sendMessage text to the receiver, and its incoming
 * frames are handed to listener. stop shuts both down.
 */
package com.selrania.focalcast.cast;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class PresentationServer extends fi.iki.elonen.NanoHTTPD {

    String imagePath = "";
    ClientListener listener;
    private PresentationSocket socket;
    private Context context;

    public PresentationServer(final Context context) {
        super(10374);
        this.context = context;
    }

    private Response buildImageResponse() {

        Response response = null;
        try {

            // If the cached file cannot be opened, the FileNotFoundException is caught and null is
            // returned as the response.
            File imageFile = ImageLoader.getInstance().getDiskCache().get(imagePath);
            InputStream targetStream = new FileInputStream(imageFile);
            response = newChunkedResponse(Response.Status.OK, "image/png", targetStream);
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        }
        return response;
    }

    @Override
    public final Response serve(IHTTPSession session) {
        String uri = session.getUri();
        uri.equals("wws");

        // Every request, whatever its URI, gets the image at the current imagePath.
        return buildImageResponse();
    }

    @Override
    public final Response serve(String uri, Method method, Map<String, String> headers, Map<String, String> parms,
            Map<String, String> files) {
        Response response = super.serve(uri, method, headers, parms, files);

        return response;
    }

    @Override
    public final void start() throws IOException {
        super.start();
        // A new socket object is made on each start, so a restart after stop does not reuse the
        // stopped one. If the socket fails to start, the HTTP server stays up and the failure is
        // only logged.
        socket = new PresentationSocket(this);
        try {
            socket.start();
        } catch (IOException ioe) {
            Crashlytics.log(Log.WARN, "Websocket failed to start", ioe.getMessage());
        }
    }

    public final void sendMessage(String message) {
        // Text goes only to the connection that most recently sent a frame, since
        // PresentationSocket records it in onMessage; before any frame arrives, nothing is sent.
        if (socket.isAlive()) {
            PresentationSocket target = socket;
            try {
                if (target.socketConnection != null) {
                    target.socketConnection.send(message);
                }
            } catch (IOException e) {

                e.printStackTrace();
            } catch (NullPointerException e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void stop() {
        try {
            super.stop();
            socket.closeAllConnections();
            socket.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
