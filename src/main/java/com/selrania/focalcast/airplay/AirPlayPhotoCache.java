package com.selrania.focalcast.airplay;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends images over to an AirPlay device for caching.
 */
public final class AirPlayPhotoCache {

    /**
     * The host that owns this cache.
     */
    private CastHost host;

    /**
     * The string to use for AirPlay photo clients.
     */
    private final String clientName = "AirPlayClient";

    /**
     * A single thread executor that handles one background cache send operation at a time.
     */
    public ExecutorService executor;

    /**
     * A list of keys that are queued to be cached.
     * These keys must be kept so when executor sends cache requests, we don't send the same caches repeatedly.
     */
    ArrayList<String> cachedKeys = new ArrayList<String>();

    /**
     * The single thread means uploads and display requests sent to this executor reach the device
     * one at a time, in submission order.
     */
    public AirPlayPhotoCache(CastHost host) {
        this.host = host;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Asynchronously caches a photo.
     *
     * @param service   The service to send an asset
     * @param assetKey  The key for this photo.
     * @param photo     The file to cache.
     * @param dissolve  A boolean flag indicating if the photo should be presented with a dissolve animation
     * @throws Exception When the service is null.
     */
    public void cachePhoto(javax.jmdns.ServiceInfo service, String assetKey, File photo, Boolean... dissolve) throws Exception {
        if (service == null)
            throw new Exception("Not connected to any airplay service");

        // Only the first element of dissolve is read, so calling with no flag throws
        // ArrayIndexOutOfBoundsException before anything is queued.
        boolean isDissolving = dissolve[0];

        // A key stays in cachedKeys until its upload returns 200, so a key whose upload failed is
        // never queued again by this method.
        if (!cachedKeys.contains(assetKey)) {
            cachedKeys.add(assetKey);
            CacheUploadTask task = new CacheUploadTask(this, service, assetKey, photo);
            task.dissolve = isDissolving;
            executor.submit(task);
        }
    }
}
