/*
 * Runs a whole conversion as blocking calls on the calling thread, using one HTTP client per
 * convert call. Every request is built by request(), which adds basic authentication to a path
 * under the base URL. JSON answers pass through readJson, which rejects any non-2xx status.
 * Network, parse and interrupt errors are mapped to the two exception types, so callers handle
 * only failure or cancellation.
 */
package com.selrania.focalcast.utilities.zamzar;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.utilities.FileUtils;
import com.selrania.focalcast.utilities.ProgressListener;
import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a presentation into one image per slide through the conversion service's REST API: the
 * file is posted as a job, the job is followed until it ends, then each result file is fetched
 * and stored in the image loader's cache under "local://" + buildTag(slide).
 *
 * The service's address is the system property focalcast.zamzar.url (default: the real service).
 */
public final class ZamZarConverter {
    /**
     * This property is read on every request through getBaseUrl, so setting it redirects later
     * calls; paths such as "/jobs" are appended to it.
     */
    public static final String URL_PROPERTY = "focalcast.zamzar.url";
    private static final String DEFAULT_URL = "https://api.zamzar.com/v1";
    private static final String API_KEY = "YOUR_ZAMZAR_API_KEY";
    /**
     * Slides are fetched as JPEG, the format PdfPageRenderTask caches them in.
     */
    private static final String TARGET_FORMAT = "jpg";
    /**
     * The wait between job status checks. The loop has no attempt limit and ends only on a final
     * status, an error or an interrupt.
     */
    private static final long POLL_INTERVAL_MS = 1000;
    /**
     * Captures the last run of digits that has only non-digits after it, e.g. 12 in
     * "deck2-12.jpg".
     */
    private static final Pattern NUMBER = Pattern.compile("(\\d+)\\D*$");

    private ZamZarConverter() {
    }

    static String getBaseUrl() {
        return System.getProperty(URL_PROPERTY, DEFAULT_URL);
    }

    /**
     * Converts the presentation's file (its item title is the path) and caches its slides.
     *
     * @return the number of slides
     */
    public static int convert(PresentationLoader presentation, Context context, ProgressListener listener)
            throws ConversionFailedException, ConversionCancelledException {
        // Network calls and Thread.sleep block here, so this must run off the main thread.
        OkHttpClient client = new OkHttpClient();
        // The item title is used as the file path, and a file that cannot be read fails during the
        // upload as an IOException.
        File source = new File(presentation.item.title);
        try {
            // A missing or unknown extension gives null, and the part is then sent as
            // application/octet-stream.
            String mimeType = FileUtils.getMimeType(source.getPath());
            RequestBody upload = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("source_file", source.getName(),
                            RequestBody.create(MediaType.parse(mimeType != null ? mimeType : "application/octet-stream"), source))
                    .addFormDataPart("target_format", TARGET_FORMAT)
                    .build();
            // The created job's status and id drive the polling loop below.
            JSONObject job = readJson(client, request("/jobs").post(upload).build());

            // Follow the job until the service has finished with it.
            String status = job.getString("status");
            // Any other status, such as one still converting, waits one interval and fetches the
            // job again by its id.
            while (!status.equals("successful")) {
                if (status.equals("failed")) {
                    JSONObject failure = job.optJSONObject("failure");
                    throw new ConversionFailedException("Conversion failed: "
                            + (failure != null ? failure.optString("message") : "no reason given"));
                }
                if (status.equals("cancelled")) {
                    throw new ConversionCancelledException("Conversion cancelled by the service");
                }
                // An interrupt during this wait reaches the InterruptedException handler and
                // becomes a cancellation.
                Thread.sleep(POLL_INTERVAL_MS);
                job = readJson(client, request("/jobs/" + job.getLong("id")).get().build());
                status = job.getString("status");
            }

            List<JSONObject> slides = slideFiles(job.getJSONArray("target_files"));
            // A job that succeeded with only an archive, or with no files, counts as a failure
            // rather than zero slides.
            if (slides.isEmpty()) {
                throw new ConversionFailedException("The service returned no slide images");
            }
            // Slide i is saved under buildTag(i) in sorted order, so cache keys run from 0 to n-1
            // whatever ids or order the service listed.
            for (int i = 0; i < slides.size(); i++) {
                Response response = client.newCall(request("/files/" + slides.get(i).getLong("id") + "/content").get().build()).execute();
                // A failed download midway leaves the slides already saved in the cache.
                if (!response.isSuccessful()) {
                    throw new ConversionFailedException("Fetching slide " + i + " failed: HTTP " + response.code());
                }
                // The stream is closed even when saving throws.
                InputStream image = response.body().byteStream();
                try {
                    ImageLoader.getInstance().getDiskCache().save("local://" + presentation.buildTag(i), image, null);
                } finally {
                    image.close();
                }
                // Reports progress after each saved slide, e.g. 1/3, 2/3, 3/3.
                listener.onProgress(i + 1, slides.size());
            }
            return slides.size();
        } catch (IOException e) {
            // Network errors and an unreadable source file end up here.
            throw new ConversionFailedException("Conversion service error: " + e.getMessage(), e);
        } catch (JSONException e) {
            // Raised when a field such as status, id or target_files is missing or malformed.
            throw new ConversionFailedException("Unexpected answer from the conversion service: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            throw new ConversionCancelledException("Conversion interrupted");
        }
    }

    /**
     * Uses API_KEY as the user name with an empty password.
     */
    private static Request.Builder request(String path) {
        return new Request.Builder().url(getBaseUrl() + path)
                .header("Authorization", Credentials.basic(API_KEY, ""));
    }

    private static JSONObject readJson(OkHttpClient client, Request request)
            throws IOException, JSONException, ConversionFailedException {
        Response response = client.newCall(request).execute();
        // The body is read before the status check so that an error message can include it.
        String body = response.body().string();
        if (!response.isSuccessful()) {
            throw new ConversionFailedException("Conversion service answered HTTP " + response.code() + ": " + body);
        }
        return new JSONObject(body);
    }

    /**
     * The image files of a finished job in slide order (by the last number in their names); the
     * archive the service adds for many-file results is left out.
     */
    private static List<JSONObject> slideFiles(JSONArray targetFiles) throws JSONException {
        List<JSONObject> slides = new ArrayList<JSONObject>();
        for (int i = 0; i < targetFiles.length(); i++) {
            JSONObject file = targetFiles.getJSONObject(i);
            // Only the .zip test uses the lower-cased name; a file with no name gives "" and is
            // kept.
            if (!file.optString("name").toLowerCase().endsWith(".zip")) {
                slides.add(file);
            }
        }
        // Names without digits count as 0 and sort first. Equal numbers keep their listed order
        // because Collections.sort is stable.
        Collections.sort(slides, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(pageNumber(a.optString("name")), pageNumber(b.optString("name")));
            }
        });
        return slides;
    }

    /**
     * For example, "slides-3.jpg" gives 3 and "cover.jpg" gives 0.
     */
    private static long pageNumber(String name) {
        Matcher matcher = NUMBER.matcher(name);
        return matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
    }
}
