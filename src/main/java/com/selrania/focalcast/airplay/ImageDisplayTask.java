/*
 * Asks the AirPlay device to show a photo it already holds under an asset key, by sending an empty
 * PUT to the service's /photo URL with the displayCached action and the chosen transition. If the
 * device answers 412, the file goes back through the cache's cachePhoto with the dissolve flag
 * set. The upload task then caches it, and on a 200 it queues a new display task on the same
 * single-thread executor.
 */
package com.selrania.focalcast.airplay;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * A runnable that displays an image on the Airplay device.
 */
final class ImageDisplayTask implements Runnable {

    /**
     * Owner cache whose executor and cachedKeys list the 412 retry goes through.
     */
    final AirPlayPhotoCache manager;

    /**
     * The key to the previously cached photo.
     */
    private String assetKey;

    /**
     * The name of the transition to apply.
     */
    private String transition;
    private javax.jmdns.ServiceInfo service;
    private File file;

    public ImageDisplayTask(AirPlayPhotoCache manager__, File file__, javax.jmdns.ServiceInfo service__, String assetKey__, String trans) {
        manager = manager__;
        assetKey = assetKey__;
        transition = trans;
        file = file__;
        service = service__;
    }

    @Override
    public final void run() {
        try {
            URL url = new URL(service.getURL() + "/photo");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            connection.setRequestMethod("PUT");
            connection.setRequestProperty("X-Apple-AssetAction", "displayCached");
            connection.setRequestProperty("X-Apple-AssetKey", assetKey);
            connection.setRequestProperty("X-Apple-Transition", transition);
            connection.setRequestProperty("Content-Length", "0");
            connection.setRequestProperty("User-Agent", "MediaControl/1.0");
            connection.setRequestProperty("X-Apple-Session-ID", UUID.randomUUID().toString());

            // getResponseCode sends the request and waits up to the 15 second read timeout.
            int responseCode = connection.getResponseCode();
            connection.disconnect();
            // The device does not have this photo cached, so upload it and display it afterwards
            if (responseCode == 412) {
                // Passing true makes a successful upload queue a display with the Dissolve
                // transition, not the transition given here. cachePhoto queues nothing while this
                // key is still listed in cachedKeys.
                manager.cachePhoto(service, assetKey, file, true);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
