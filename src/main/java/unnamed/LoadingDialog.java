/*
 * Shows a small themed dialog with a message, an optional still image and an optional loading
 * image that can animate. It closes when the user touches outside it. Callers set these parts with
 * the setters before showing it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.wheetalk.R;

public class LoadingDialog extends Dialog{
    private Context context;
    private TextView messageView;
    private ImageView image, loadImage;
    
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // The content view is set first so that the findViewById calls below find the views.
        setContentView(R.layout.cp_more_cp_loading_dialog);
        this.context =context;
        messageView = (TextView) findViewById(R.id.cp_more_cp_loading_message_tv);
        image = (ImageView)findViewById(R.id.cp_more_cp_loading_image_iv);
        loadImage = (ImageView)findViewById(R.id.cp_more_cp_loading_load_iv);
        setCanceledOnTouchOutside(true);
    }
    
    public void setMessage(int strId) {
        messageView.setText(strId);
    }
    
    public void setImageVisible(boolean b) {
        image.setVisibility(b?View.VISIBLE:View.GONE);
    }
    
    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }
    
    public void setLoadVisible(boolean b) {
        loadImage.setVisibility(b?View.VISIBLE:View.GONE);
    }
    
    public void setLoadResource(int resId) {
        loadImage.setImageResource(resId);
    }

    public void startAnimation() {
        // Works only when the loading image currently holds an AnimationDrawable, for example one
        // set through setLoadResource; any other drawable makes the cast throw a
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadImage.getDrawable();
        animationDrawable.start();
    }
    
}
