/*
 * Lazily created singleton that forwards display and load requests to Universal Image Loader's
 * global ImageLoader, which has to be initialised with a configuration before these calls.
 */
package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderHelper {

    private static ImageLoaderHelper instance = null;

    private ImageLoaderHelper() {

    }

    //在布局里显示图片所需用到的
    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            // The lock and the second null check keep two threads that both saw null from each
            // creating an instance.
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new ImageLoaderHelper();
                }
            }
        }
        return instance;
    }

    public void displayImage(String imageUri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(imageUri, imageView);
    }

    public void loadImage(String imageUri, DisplayImageOptions options, ImageLoadingListener imageLoadingListener) {
        ImageLoader.getInstance().loadImage(imageUri, options, imageLoadingListener);
    }


}
