package airplay.receiver;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for an AirPlay receiver (the device on the network that shows photos): an HTTP server on
 * this machine, announced over mDNS as _airplay._tcp.local. It keeps the photos it is sent: PUT /photo
 * with X-Apple-AssetAction cacheOnly stores the body under X-Apple-AssetKey, displayCached shows the
 * stored photo of that key (412 when it has none), no action stores and shows the body; POST /stop
 * clears what it shows.
 */
public final class AirPlayReceiver extends NanoHTTPD {
    /** The photos it holds, by asset key. */
    public final Map<String, byte[]> cached = new ConcurrentHashMap<String, byte[]>();
    /** The key and photo it shows now; null before a photo and after stop. */
    public volatile String shownKey;
    public volatile byte[] shown;
    /** How many stop requests it got. */
    public volatile int stops;

    private final String name;
    private final InetAddress address;
    private JmDNS mdns;

    public AirPlayReceiver(String name, InetAddress address) {
        super(address.getHostAddress(), 0);
        this.name = name;
        this.address = address;
    }

    /** Starts the server and announces it on the address's mDNS. */
    public void begin() throws IOException {
        start();
        mdns = JmDNS.create(address, "receiver");
        mdns.registerService(ServiceInfo.create("_airplay._tcp.local.", name, getListeningPort(), ""));
    }

    /** Withdraws the announcement and stops the server. */
    public void end() throws IOException {
        mdns.close();
        stop();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String key = session.getHeaders().get("x-apple-assetkey");
        if (session.getMethod() == Method.POST && session.getUri().equals("/stop")) {
            shownKey = null;
            shown = null;
            stops++;
            return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "");
        }
        if (session.getMethod() != Method.PUT || !session.getUri().equals("/photo") || key == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
        }
        String action = session.getHeaders().get("x-apple-assetaction");
        if ("displayCached".equals(action)) {
            byte[] photo = cached.get(key);
            if (photo == null) {
                return newFixedLengthResponse(Response.Status.PRECONDITION_FAILED, MIME_PLAINTEXT, "");
            }
            show(key, photo);
        } else {
            String length = session.getHeaders().get("content-length");
            byte[] photo = new byte[length == null ? 0 : Integer.parseInt(length)];
            try {
                new DataInputStream(session.getInputStream()).readFully(photo);
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "");
            }
            cached.put(key, photo);
            if (!"cacheOnly".equals(action)) {
                show(key, photo);
            }
        }
        return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "");
    }

    private void show(String key, byte[] photo) {
        shown = photo;
        shownKey = key;
    }
}
