package unnamed;

import com.selravik.effects.animate.widget.ShyView;

/**
* Runs the scatter step of a ShyView.
*/
public class ShyUpdateTask
    implements Runnable
{
    final ShyView view;


    public ShyUpdateTask(ShyView view){
        this.view = view;
    }

    /**
     * Runs one scatter pass for the view.
     */
    @Override
    public void run() {
        ShyView.scatterImagesFor(view);
    }
}
