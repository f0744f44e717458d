/*
 * Process-wide map from string keys to bitmaps, created lazily with double-checked locking on the
 * volatile instance. The map is created together with the instance, so it exists once getInstance
 * returns, and every access locks on the instance.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapCache {
    private static volatile BitmapCache instance;
    private static HashMap<String, Bitmap> cache;

    public static BitmapCache getInstance(){
        if (instance == null){
            synchronized (BitmapCache.class){
                if (instance == null){
                    cache = new HashMap<String, Bitmap>();
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }
    public synchronized void put(String key,Bitmap value){
        cache.put(key,value);
    }

    public synchronized Bitmap get(String key){
        return cache.get(key);
    }

    public synchronized void remove(String key){
        cache.remove(key);
    }
}
