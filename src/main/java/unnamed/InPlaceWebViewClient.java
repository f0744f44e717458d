/*
 * WebViewClient that keeps link navigation inside the same WebView by loading each requested URL
 * there and returning true, so the system does not hand the URL elsewhere.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selravik.wheetalk.app.common.CommonWebviewActivity;

public class InPlaceWebViewClient extends WebViewClient {

    final CommonWebviewActivity activity;

    public InPlaceWebViewClient(CommonWebviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
