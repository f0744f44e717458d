package unnamed;

import android.view.View;

import com.selravik.effects.animate.widget.ShyView;

/**
* Shows the text view, scatters it unless centered, then posts a drawing cache task.
*/
public class ShyStartTask
    implements Runnable
{
    final ShyView view;
    final String text;


    public ShyStartTask(ShyView view,String text){
        this.view = view;
        this.text = text;
    }


    @Override
    public void run() {
        ShyView.getTextView(view).setVisibility(View.VISIBLE);
        // The centered flag only skips one scatter. It is cleared right after, so the next run
        // scatters.
        if (!ShyView.isCentered(view)) 
            ShyView.scatterImagesFor(view);
        
        ShyView.setCentered(view,false);
        
        // Post a drawing cache task
        if (text != null) {
            // Only runs when there is text. The 100 ms delay lets the shown views draw first.
            view.postDelayed(new DrawingCacheSaver(view,text), 100);
        }
    }
}
