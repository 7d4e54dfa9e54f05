/*
 * Watches the sign-in page in the auth dialog: the first URL carrying an oauth_verifier query
 * parameter stores it on the shared TwitterManager, closes the dialog and starts LoginTask, while
 * a URL containing "denied" closes the dialog and shows a toast.
 */
package com.selrania.focalcast.twitter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class AuthWebViewClient extends WebViewClient {

    final RequestTokenTask task;

    /**
     * Set on the first verifier URL, so a page that finishes loading more than once starts only
     * one LoginTask.
     */
    boolean verifierHandled = false;

    AuthWebViewClient(RequestTokenTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (url.contains("oauth_verifier") && !verifierHandled) {
            verifierHandled = true;
            Uri uri = Uri.parse(url);
            task.manager.verifier = uri.getQueryParameter("oauth_verifier");
            task.manager.authDialog.dismiss();
            new LoginTask(task.manager).execute();
        }
        else if (url.contains("denied")) {
            task.manager.authDialog.dismiss();
            Toast.makeText(task.manager.context, "Sorry !, Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }


}
