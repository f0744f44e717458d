/*
 * Runnable that adds the WaveView's cached view as a child filling the parent. If text is set, it
 * then posts a DrawingCacheSaver for that text, which runs on a later pass of the queue. With null
 * text it only adds the view.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.selravik.effects.animate.widget.WaveView;

/**
* Adds the cached view and posts a drawing cache task for the text.
*/
public class WaveAddTask
    implements Runnable
{
    final WaveView view;
    final String text;


    public WaveAddTask(WaveView view,String text){
        this.view = view;
        this.text = text;
    }

    
    @Override
    public void run() {
        view.addView(WaveView.getCachedView(view),
                     new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                     RelativeLayout.LayoutParams.MATCH_PARENT));
        
        if (text != null) {
            view.post(new DrawingCacheSaver(view,text));
        }
    }
}
