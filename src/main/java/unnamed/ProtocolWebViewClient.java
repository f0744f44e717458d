package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selravik.wheetalk.app.register.activity.ProtocolActivity;

/**
 * Keeps links of the terms page inside the terms screen.
 */
public class ProtocolWebViewClient extends WebViewClient {
    final ProtocolActivity activity;

    public ProtocolWebViewClient(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
