package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.selravik.wheetalk.R;

/**
 * The progress dialog AnonymityActivity shows while a match request runs.
 */
public class MatchProgressDialog extends Dialog {

    public MatchProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.anonymity_loading_dialog);
    }
}
