package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

public class DrawingCacheSaver implements Runnable{
    private View view;
    private final String key;
    public DrawingCacheSaver(View view,String key){
        this.view = view;
        this.key = key;
    }
    @Override
    public void run() {
        if (view == null || TextUtils.isEmpty(key)) {
            return;
        }
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        if (cache!= null && !cache.isRecycled()){
            // A copy is stored because the drawing cache is released below. The copy must be put
            // before the task is built, because the task's constructor reads it from the cache.
            BitmapCache.getInstance().put(key,cache.copy(Bitmap.Config.ARGB_8888,false));
            new DrawingCacheWriteTask(key).execute();
            view.destroyDrawingCache();
        }
    }
}
