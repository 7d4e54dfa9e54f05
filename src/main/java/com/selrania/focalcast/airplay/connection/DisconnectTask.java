/*
 * Sends an empty POST to the service's /stop path with a fresh session ID, so the AirPlay device
 * stops showing what it was sent. Any I/O failure is only printed, and the caller hears nothing of
 * it.
 */
package com.selrania.focalcast.airplay.connection;

import com.selrania.focalcast.airplay.AirPlayPhotoCache;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * A background task that tells the AirPlay device to stop showing what it was sent.
 */
public final class DisconnectTask implements Runnable {

    final AirPlayPhotoCache manager;

    /**
     * The service to stop.
     */
    private javax.jmdns.ServiceInfo service;

    public DisconnectTask(AirPlayPhotoCache manager, javax.jmdns.ServiceInfo service) {
        this.manager = manager;
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            URL url = new URL(service.getURL() + "/stop");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Fifteen seconds each to connect and to read, so an unreachable device cannot hold
            // the thread indefinitely.
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Length", "0");
            connection.setRequestProperty("User-Agent", "MediaControl/1.0");
            connection.setRequestProperty("X-Apple-Session-ID", UUID.randomUUID().toString());
            // Reading the response code sends the request and waits for the reply; the code itself
            // is discarded.
            connection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
