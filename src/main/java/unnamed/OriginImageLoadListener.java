package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selravik.wheetalk.R;

/**
 * Loads the original (full size) picture into the picture detail.
 */
class OriginImageLoadListener extends SimpleImageLoadingListener {
    final PictureDetailFragment fragment;
    private CharSequence buttonTextBeforeLoading;

    OriginImageLoadListener(PictureDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        fragment.isDownloading = true;
        buttonTextBeforeLoading = fragment.downloadButton.getText();
        fragment.downloadButton.setText(R.string.common_data_loading);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        fragment.isDownloading = false;
        if (buttonTextBeforeLoading != null) {
            fragment.downloadButton.setText(buttonTextBeforeLoading);
        }
        ToastUtils.showGrayToastRes(fragment.getActivity(), R.string.MSG_CAN_NOT_LOAD);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        fragment.isDownloading = false;
        fragment.downloadButton.setVisibility(View.INVISIBLE);
        if (loadedImage != null && loadedImage.getBitmap() != null) {
            fragment.setBitmap(loadedImage.getBitmap());
        }
    }
}
