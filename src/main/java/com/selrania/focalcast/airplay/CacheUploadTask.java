package com.selrania.focalcast.airplay;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.UUID;

/**
 * A background task to cache an image on the AirPlay device.
 */
final class CacheUploadTask implements Runnable {

    final AirPlayPhotoCache manager;

    /**
     * The file to send.
     */
    private File file;

    /**
     * An arbitrary string key to identify the file.
     */
    private String assetKey;

    /**
     * A flag indicating whether to dissolve or not.
     */
    boolean dissolve = false;

    private javax.jmdns.ServiceInfo service;

    public CacheUploadTask(AirPlayPhotoCache manager__, javax.jmdns.ServiceInfo service__, String assetKey__, File file__) {
        manager = manager__;
        assetKey = assetKey__;
        file = file__;
        service = service__;
    }

    @Override
    public final void run() {
        try {
            // Upload the photo into the device's cache
            URL url = new URL(service.getURL() + "/photo");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            // Every request goes to the same /photo path, and the X-Apple-AssetAction header
            // selects whether the device caches or displays.
            connection.setRequestMethod("PUT");
            connection.setRequestProperty("X-Apple-AssetAction", "cacheOnly");
            connection.setRequestProperty("X-Apple-AssetKey", assetKey);
            // Content-Length is taken from the file size before streaming, so a file that changes
            // size while being read sends a body that no longer matches this header.
            connection.setRequestProperty("Content-Length", file.length() + "");
            connection.setRequestProperty("User-Agent", "MediaControl/1.0");
            // A new random session ID is generated for each request rather than kept per device.
            connection.setRequestProperty("X-Apple-Session-ID", UUID.randomUUID().toString());

            // Send the photo
            BufferedOutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[16 * 1024];
            int read = 0;
            // The file is copied in 16 KB chunks; read returns -1 only at end of file.
            try {
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
            } finally {
                // These streams are closed whether or not the copy finishes.
                inputStream.close();
                outputStream.close();
            }

            // Get the response back
            int responseCode = connection.getResponseCode();
            connection.disconnect();
            // The key is released only on a 200 reply; any other status or an exception keeps it
            // listed as queued.
            if (responseCode == 200 && manager.cachedKeys.contains(assetKey)) {
                manager.cachedKeys.remove(assetKey);
                new StringBuilder("Removing key ").append(assetKey);
            } else {
                new StringBuilder("NOT REMOVING KEY CUZ FUCK YOU ").append(assetKey);
            }

            // If the upload succeeded we can now display the image if it was flagged to
            if (responseCode == 200 && dissolve) {

                // Display the now cached photo with a dissolve transition
                manager.executor.submit(new ImageDisplayTask(manager, file, service, assetKey, "Dissolve"));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (ProtocolException e2) {
            e2.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
