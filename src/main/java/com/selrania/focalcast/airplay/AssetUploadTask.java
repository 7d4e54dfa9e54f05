package com.selrania.focalcast.airplay;

import android.content.Context;

import com.amazonaws.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.UUID;

/**
 * A background task to send a bundled asset image to the AirPlay device.
 */
public final class AssetUploadTask implements Runnable {

    final AirPlayPhotoCache manager;

    /**
     * The name of the asset
     */
    private final String assetName;

    /**
     * A flag indicating whether to dissolve or not.
     */
    public boolean dissolve = false;

    /**
     * Set by callers to mark assetName as a file bundled in the app's assets, where this task
     * reads it from.
     */
    public boolean fromAssets = false;

    /**
     * The context used to open the asset.
     */
    private Context context;

    /**
     * The service we are sending the asset to.
     */
    private javax.jmdns.ServiceInfo service;

    public AssetUploadTask(AirPlayPhotoCache manager__, javax.jmdns.ServiceInfo service__, String assetName__, Context context__) {
        manager = manager__;
        service = service__;
        assetName = assetName__;
        context = context__;
    }

    @Override
    public final void run() {
        try {

            // Get the byte array
            InputStream assetStream = context.getAssets().open(assetName);
            // The whole asset is read into memory first so that its exact length is known for
            // Content-Length.
            byte[] assetBytes = IOUtils.toByteArray(assetStream);
            assetStream.close();

            // Upload photo to airplay device.
            URL url = new URL(service.getURL() + "/photo");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            connection.setRequestMethod("PUT");
            // The asset key is the name's hashCode, so the same asset name always maps to the same
            // key, and two names with equal hashes would share one.
            connection.setRequestProperty("X-Apple-AssetKey", assetName.hashCode() + "");
            // No AssetAction header is sent, so the image is uploaded and displayed in one request
            // with a dissolve, whatever the dissolve field holds.
            connection.setRequestProperty("X-Apple-Transition", "Dissolve");
            connection.setRequestProperty("Content-Length", assetBytes.length + "");
            connection.setRequestProperty("User-Agent", "MediaControl/1.0");
            connection.setRequestProperty("X-Apple-Session-ID", UUID.randomUUID().toString());
            BufferedOutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());

            // Send the photo as a wrapped byte array stream
            BufferedInputStream inputStream = new BufferedInputStream(new ByteArrayInputStream(assetBytes));
            // A 32 KB buffer is used here; the data is already in memory, so the size only sets
            // how many writes happen.
            byte[] buffer = new byte[32 * 1024];
            int read = 0;
            try {
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
            } finally {
                inputStream.close();
                outputStream.close();
            }

            // Get the response back
            connection.getResponseCode();
            connection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e2) {
            e2.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
