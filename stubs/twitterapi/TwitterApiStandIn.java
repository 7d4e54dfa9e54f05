package twitterapi;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the Twitter API (OAuth 1.0a sign-in and REST v1.1, a remote service that can't be had
 * here): a small HTTP server on this machine (NanoHTTPD) answering the calls twitter4j 4.0.7 makes to
 * sign in, show the user and tweet. It holds one account, the one signed in to the site.
 * POST /oauth/request_token gives a new request token; GET /oauth/authorize?oauth_token= is the
 * authorize page: it redirects to the app's callback (the oauth_callback given, else the one the app
 * registered, its /callback) with the token and a new verifier; POST /oauth/access_token trades a
 * request token and the verifier issued for it for an access token (with user_id and screen_name).
 * GET /1.1/users/show.json and POST /1.1/statuses/update.json and update_with_media.json need an access
 * token it issued; posted tweets are kept in {@link #posted} (text and media bytes). A request counts as
 * signed when its OAuth Authorization header carries the consumer key, nonce, timestamp, HMAC-SHA1
 * method and a signature; the signature is not recomputed.
 *
 * A run starts it with {@link #startLocal} and points twitter4j at it with {@link #pointTwitter4jHere()}
 * (twitter4j's system properties restBaseURL and oauth.requestTokenURL, authorizationURL,
 * accessTokenURL) before twitter4j's first call: twitter4j reads its default configuration, which
 * gives a request token's authorize page URL, once.
 */
public final class TwitterApiStandIn extends NanoHTTPD {
    /** One posted tweet: its text and the media file's bytes (null without media). */
    public static final class Tweet {
        public final long id;
        public final String text;
        public final byte[] media;

        Tweet(long id, String text, byte[] media) {
            this.id = id;
            this.text = text;
            this.media = media;
        }
    }

    public final List<Tweet> posted = new CopyOnWriteArrayList<Tweet>();
    public final long userId;
    public final String name;
    public final String screenName;
    /** Request token to {secret, callback, verifier (null until authorized)}. */
    private final Map<String, String[]> requestTokens = new ConcurrentHashMap<String, String[]>();
    /** Access token to its secret. */
    public final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();

    private TwitterApiStandIn(long userId, String name, String screenName) {
        super("127.0.0.1", 0);
        this.userId = userId;
        this.name = name;
        this.screenName = screenName;
    }

    /** Starts a new server on a free local port, signed in as the given account. */
    public static TwitterApiStandIn startLocal(long userId, String name, String screenName) throws IOException {
        TwitterApiStandIn server = new TwitterApiStandIn(userId, name, screenName);
        server.start();
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    /** Sets the system properties that twitter4j's configuration reads, so new clients call here. */
    public void pointTwitter4jHere() {
        System.setProperty("twitter4j.restBaseURL", getUrl() + "/1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", getUrl() + "/oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", getUrl() + "/oauth/authorize");
        System.setProperty("twitter4j.oauth.accessTokenURL", getUrl() + "/oauth/access_token");
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Map<String, String> uploads = new HashMap<String, String>();
            if (session.getMethod() == Method.POST) {
                session.parseBody(uploads);
            }
            Map<String, String> params = session.getParms();
            String path = session.getUri();
            if (path.equals("/oauth/authorize")) {
                String[] request = requestTokens.get(String.valueOf(params.get("oauth_token")));
                if (request == null) {
                    return error(Response.Status.UNAUTHORIZED, 89, "Invalid or expired token.");
                }
                // Twitter first shows a page where the user allows access; this stub redirects at
                // once, as if allowed, with a new verifier on each visit.
                request[2] = token();
                Response redirect = newFixedLengthResponse(Response.Status.REDIRECT_SEE_OTHER, MIME_HTML, "");
                redirect.addHeader("Location", request[1] + (request[1].contains("?") ? "&" : "?")
                        + "oauth_token=" + params.get("oauth_token") + "&oauth_verifier=" + request[2]);
                return redirect;
            }
            if (path.equals("/callback")) {
                return newFixedLengthResponse(Response.Status.OK, MIME_HTML, "<html><body>Signed in.</body></html>");
            }
            Map<String, String> oauth = signature(session.getHeaders().get("authorization"));
            if (oauth == null) {
                return error(Response.Status.UNAUTHORIZED, 32, "Could not authenticate you.");
            }
            String token = oauth.get("oauth_token");
            if (session.getMethod() == Method.POST && path.equals("/oauth/request_token")) {
                String requestToken = token();
                String secret = token();
                String back = params.containsKey("oauth_callback") ? params.get("oauth_callback") : oauth.get("oauth_callback");
                // With oob Twitter shows the user a PIN to type in; this stub sends the verifier
                // to its own /callback instead.
                requestTokens.put(requestToken, new String[] {secret,
                        back == null || back.equals("oob") ? getUrl() + "/callback" : back, null});
                return form("oauth_token=" + requestToken + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
            }
            if (session.getMethod() == Method.POST && path.equals("/oauth/access_token")) {
                String[] request = token == null ? null : requestTokens.get(token);
                String verifier = params.containsKey("oauth_verifier") ? params.get("oauth_verifier") : oauth.get("oauth_verifier");
                if (request == null || request[2] == null || !request[2].equals(verifier)) {
                    return newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_PLAINTEXT, "Invalid request token.");
                }
                requestTokens.remove(token);
                String accessToken = userId + "-" + token();
                String secret = token();
                accessTokens.put(accessToken, secret);
                return form("oauth_token=" + accessToken + "&oauth_token_secret=" + secret + "&user_id=" + userId
                        + "&screen_name=" + screenName);
            }
            if (token == null || !accessTokens.containsKey(token)) {
                return error(Response.Status.UNAUTHORIZED, 89, "Invalid or expired token.");
            }
            if (session.getMethod() == Method.GET && path.equals("/1.1/users/show.json")) {
                if (!String.valueOf(userId).equals(params.get("user_id")) && !screenName.equals(params.get("screen_name"))) {
                    return error(Response.Status.NOT_FOUND, 50, "User not found.");
                }
                // Twitter's user object has many more fields; this stub gives only these three.
                JsonObject user = new JsonObject();
                user.addProperty("id", userId);
                user.addProperty("name", name);
                user.addProperty("screen_name", screenName);
                return json(user);
            }
            if (session.getMethod() == Method.POST && (path.equals("/1.1/statuses/update.json")
                    || path.equals("/1.1/statuses/update_with_media.json"))) {
                String media = uploads.get("media[]");
                String text = uploads.get("status"); // a multipart text part, typed text/plain, is kept as a file
                Tweet tweet = new Tweet(ids.incrementAndGet(), text == null ? params.get("status")
                        : Files.readString(Paths.get(text)),
                        media == null ? null : Files.readAllBytes(Paths.get(media)));
                posted.add(tweet);
                // Twitter answers with the whole tweet, user included; this stub gives only id and
                // text.
                JsonObject status = new JsonObject();
                status.addProperty("id", tweet.id);
                status.addProperty("text", tweet.text);
                return json(status);
            }
            return error(Response.Status.NOT_FOUND, 34, "Sorry, that page does not exist.");
        } catch (IOException | ResponseException e) {
            return error(Response.Status.BAD_REQUEST, 0, String.valueOf(e.getMessage()));
        }
    }

    /** The OAuth parameters of a signed request's Authorization header, or null when it is not signed. */
    private static Map<String, String> signature(String header) {
        if (header == null || !header.startsWith("OAuth ")) {
            return null;
        }
        Map<String, String> oauth = new HashMap<String, String>();
        for (String pair : header.substring(6).split(",")) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2) {
                oauth.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), StandardCharsets.UTF_8));
            }
        }
        // Twitter also rejects a stale timestamp or a reused nonce; this stub only checks that
        // these fields are present.
        for (String key : new String[] {"oauth_consumer_key", "oauth_nonce", "oauth_timestamp", "oauth_signature"}) {
            if (oauth.get(key) == null || oauth.get(key).isEmpty()) {
                return null;
            }
        }
        return "HMAC-SHA1".equals(oauth.get("oauth_signature_method")) ? oauth : null;
    }

    private String token() {
        return new BigInteger(160, random).toString(36);
    }

    private Response form(String body) {
        return newFixedLengthResponse(Response.Status.OK, "application/x-www-form-urlencoded", body);
    }

    private Response json(JsonObject body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8", body.toString());
    }

    private Response error(Response.Status status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return newFixedLengthResponse(status, "application/json;charset=utf-8", "{\"errors\":[" + error + "]}");
    }
}
