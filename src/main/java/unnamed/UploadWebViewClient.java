/*
 * Ties the upload web page's load events to the screen. The spinner runs while a page loads, and
 * the loading flag decides which view is visible when loading ends. An error swaps the two views
 * and sets the flag, so the finish event that follows leaves that swap in place. The next page
 * start clears the flag again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selravik.wheetalk.app.emoticon.activity.EmoticonUploadActivity;

public class UploadWebViewClient extends WebViewClient {
    final EmoticonUploadActivity activity;

    public UploadWebViewClient(EmoticonUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        EmoticonUploadActivity.getRefreshLayout(activity).setRefreshing(true);
        // History is cleared at each page start, so the web view keeps no back stack.
        EmoticonUploadActivity.getWebView(activity).clearHistory();
        EmoticonUploadActivity.setLoading(activity, false);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        EmoticonUploadActivity.getRefreshLayout(activity).setRefreshing(false);
        // With the flag clear, the first view is shown and the second hidden; after an error, the
        // views stay as onReceivedError set them.
        if (!EmoticonUploadActivity.isLoading(activity)) {
            EmoticonUploadActivity.applyVisibilities(activity, View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        webView.clearView();
        EmoticonUploadActivity.getRefreshLayout(activity).setRefreshing(false);
        EmoticonUploadActivity.applyVisibilities(activity, View.GONE, View.VISIBLE);
        EmoticonUploadActivity.setLoading(activity, true);
    }
}
