/*
 * Requests remote market data for this app's package with OkHttp and extracts the version numbers
 * from the reply. run performs a blocking request, turns any non-2xx status into an IOException
 * that is only printed, and passes the body to parseVersionCodes. That method takes the quoted
 * version field and splits its digit runs into integers.
 */
package com.selrania.focalcast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class VersionChecker implements Runnable {
    final FocalCastApplication application;

    VersionChecker(FocalCastApplication application) {
        this.application = application;
    }

    /**
     * A body containing "version":"1.4.12" yields [1, 4, 12]. It returns null when the field is
     * absent or holds no digits, and also when any step throws, such as a digit run too long for
     * an int.
     */
    private static List<Integer> parseVersionCodes(String inputTest) {
        List<Integer> tempCollection = null;
        long time = 0;
        try {
            time = System.nanoTime();
            // The reluctant (.*?) stops at the quote that closes the version field.
            Pattern pattern1 = Pattern.compile("\"version\":\"(.*?)\"");
            Matcher matcher1 = pattern1.matcher(inputTest);

            if (matcher1.find()) {
                inputTest = matcher1.group(1);

                // Each maximal run of digits becomes one element and any separators are skipped,
                // so "2.0-beta3" yields [2, 0, 3].
                pattern1 = Pattern.compile("(\\d+)");
                matcher1 = pattern1.matcher(inputTest);
                long postRegex = System.nanoTime();
                StringBuilder sb1 = new StringBuilder();
                sb1.append("Total REGEX operation took: ").append((postRegex - time));

                List<Integer> tempCollection1 = new ArrayList<>();

                //Store the match to an array to preserve order
                while (matcher1.find()) {

                    sb1 = new StringBuilder();
                    sb1.append("matcher1.find() ").append(matcher1.group(1));

                    tempCollection1.add(Integer.valueOf(matcher1.group(1)));
                    Integer.valueOf(matcher1.group(1));
                }

                if (tempCollection1.size() != 0) {
                    postRegex = System.nanoTime();
                    StringBuilder sb = new StringBuilder();
                    sb.append("Total REGEX && allocation operation took: ").append((postRegex - time));
                    tempCollection = tempCollection1;
                    StringBuilder sb2 = new StringBuilder();
                    // Rejoins the numbers with dots and no trailing dot, so [1, 4, 12] becomes
                    // 1.4.12.
                    Iterator itr = tempCollection.iterator();
                    while (itr.hasNext()) {

                        if (itr.hasNext()) {
                            sb2.append(itr.next());

                        }if (itr.hasNext()) {
                            sb2.append(".");

                        }
                    }
                    sb = new StringBuilder();
                    sb.append("Version code String: ").append(sb2.toString());


                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return tempCollection;
    }

    @Override
    public final void run() {
        try {
            com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();

            com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                    .url("https://androidquery.appspot.com/api/market?app=com.selrania.focalcast")
                    .build();

            // execute blocks until the response arrives, so run must be called from a worker
            // thread.
            com.squareup.okhttp.Response response = client.newCall(request).execute();
            // Only 2xx codes pass. Others become an IOException that the catch below prints, so
            // run never propagates it.
            if (!(response.code() >= 200 && response.code() < 300)) {
                throw new IOException("Unexpected response: " + response);
            }
            com.squareup.okhttp.ResponseBody responseBody = response.body();
            // string() reads the whole body into memory as text.
            String found = responseBody.string();

            //Parse the output
            List<Integer> validVersion = parseVersionCodes(found);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
