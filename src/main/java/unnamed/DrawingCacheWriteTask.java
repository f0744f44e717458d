/*
 * Saves a bitmap taken from BitmapCache to disk as PNG on a background thread. Afterwards, on the
 * UI thread, it recycles the bitmap and removes the cache entry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class DrawingCacheWriteTask extends AsyncTask<Void, Integer, Boolean> {
    public static final String TAG = DrawingCacheWriteTask.class.getSimpleName();
    private Bitmap bitmap;
    private String key;

    public DrawingCacheWriteTask(String key) {
        // The bitmap is looked up only here, so the cache entry must exist before the task is
        // constructed.
        this.bitmap = BitmapCache.getInstance().get(key);
        this.key = key;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return compressToDisk();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onSaveFinished(aBoolean);
    }

    protected Boolean compressToDisk() {
        if (bitmap != null) {
            BitmapUtils.saveBitmap(key, bitmap, Bitmap.CompressFormat.PNG, 80);
        } else AppLogger.debug(TAG, "没有onDraw操作，无需缓存");
        //无用数据
        return null;
    }

    protected void onSaveFinished(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        AppLogger.debug(TAG, "完美一帧已缓存到本地");
        // This frees the pixels of the bitmap held under this key. The entry is removed
        // afterwards, so no later get returns a recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        BitmapCache.getInstance().remove(key);
    }

}
