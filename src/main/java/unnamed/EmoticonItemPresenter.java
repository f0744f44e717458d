/*
 * Drives one emoticon pack row: it binds an Emotion to the row's views, picks the download
 * button's click behaviour from the download state, starts or cancels downloads, and mirrors
 * DownloadProgressEvent updates onto the button. setState must run before bindData, show or any
 * click, because it supplies view and viewHolder, which every later step dereferences. The helper
 * listeners and runnables in this package read and write its package-private fields directly.
 * Completion, reset and error toasts are pushed to the main thread through
 * ApplicationContext.runOnMainThread.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;
import de.greenrobot.event.EventBus;

public abstract class EmoticonItemPresenter implements EmoticonRowBinder {

    EmoticonListHolder.EmoticonListViews viewHolder;

    private EmoticonDownloadTask downloadTask;
    Emotion emotion;
    private Toast networkToast = null;
    Toast downloadErrorToast = null;

    EmoticonListHolder view;

    @Override
    public void setState(ItemView v) {
        // The cast assumes the row's ItemView is an EmoticonListHolder; any other type throws
        // ClassCastException.
        this.view = (EmoticonListHolder) v;
        this.viewHolder = view.getViews();
    }

    @Override
    public void bindData(Object item) {
        this.emotion = (Emotion) item;

        Context appContext = ApplicationContext.getInstance();
        int buttonWidth = DensityUtil.dip2px(appContext, 60);
        int buttonHeight = DensityUtil.dip2px(appContext, 24);
        // Compact layout for screens 480 px wide or less: the button becomes 60x24 dp (converted
        // to px above) and the texts shrink; wider screens keep their current sizes.
        if( DensityUtil.getScreenWidth(appContext)<= 480 ) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.viewHolder.downloadButton.getLayoutParams();
            lp.width = buttonWidth;
            lp.height = buttonHeight;

            Resources res = ApplicationContext.getInstance().getResources();
            this.viewHolder.downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.tx_size_13));
            // setTextSize(float) uses sp units, unlike the px size set on the button above.
            this.viewHolder.name.setTextSize(14.0F);
            this.viewHolder.author.setTextSize(12.0F);
        }
    }

    public void showNonWifiDialog(Context context, final View.OnClickListener listener) {
        final CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
        dialog.setMessageText(context.getString(R.string.emoticon_non_wifi_download_tips));
        dialog.setOkTextRes(R.string.emoticon_continue_download);

        dialog.setOkListener(new DialogDismissListener(this, dialog, listener));
        dialog.show();
    }

    public void showNetworkToast(Context context) {
        // A new toast is made only if none exists or the previous one's window is no longer
        // visible, so repeated taps while offline do not stack toasts.
        if (networkToast == null || networkToast.getView().getWindowVisibility() != View.VISIBLE) {
            networkToast = Toast.makeText(context, R.string.current_network_enable, Toast.LENGTH_SHORT);
            networkToast.show();
        }
    }

    public void showDownloadErrorToast(final Context context) {
        // Posted to the main thread so the toast is created there whichever thread reports the
        // error.
        ApplicationContext.getInstance().runOnMainThread(new ErrorToastRunnable(this, context));
    }

    /**
     * 下载状态：0 未下载，1 已下载，2 下载中，3 取消更新后
     */
    @Override public void show() {
        // State 0 installs a storage-checked download, and state 2 installs a cancel listener (a
        // separate one for updates). State 3 offers the update again only for update packs; 1 and
        // any other value leave the button unclickable.
        final Context context = viewHolder.downloadButton.getContext();
        if (emotion.getDownloadState() == 0) {
            viewHolder.downloadButton.setClickable(true);
            viewHolder.downloadButton.setOnClickListener(new StorageCheckDownloadListener(this, context));
        } else if (emotion.getDownloadState() == 2) {

            if (emotion.isUpdate()) { // update btn
                viewHolder.downloadButton.setClickable(true);
                viewHolder.downloadButton.setOnClickListener(new EmoticonCancelUpdateClickListener(this, context));
            } else {
                viewHolder.downloadButton.setClickable(true);
                viewHolder.downloadButton.setOnClickListener(new EmoticonCancelDownloadClickListener(this, context));
            }
        } else if (emotion.getDownloadState() == 3) {
            if (emotion.isUpdate()) {
                viewHolder.downloadButton.setClickable(true);
                viewHolder.downloadButton.setOnClickListener(new StorageCheckUpdateListener(this, context));
            } else {
                viewHolder.downloadButton.setClickable(false);
            }
        } else {
            viewHolder.downloadButton.setClickable(false);
        }
    }

    /**
     * 下载中则取消下载，否则开始下载
     */
    final void startDownload(Context context, String actionText, boolean isTargetUpdated) {
        if (emotion.getDownloadState() == 2) {
            // Both the download job (keyed by zip URL) and the unzip job (keyed by pack id
            // followed by UnzipJob.jobTag) are dropped from the job cache before the transfer
            // itself is cancelled.
            ApplicationContext.getInstance().getJobManager().deleteCache(JobTagMatch.ALL, emotion.getZipUrl());
            ApplicationContext.getInstance().getJobManager().deleteCache(JobTagMatch.ALL, String.valueOf(emotion.getId()) + UnzipJob.jobTag);

            DownloadManager.getInstance().cancel(emotion.getZipUrl());
            // A cancelled update falls back to state 3 so show() offers the update again; a
            // cancelled first download returns to state 0.
            if (emotion.isUpdate()) emotion.setDownloadState(3);
            else emotion.setDownloadState(0);
            emotion.setDownloadTs(System.currentTimeMillis());
            emotion.setProcess(0);
            EmotionDbManager.getInstance().removeCachedEmotion(emotion);
            showDownloadState(actionText);

            DownloadProgressEvent event = new DownloadProgressEvent();
            event.setTaskId(emotion.getId());
            event.setFilePath(emotion.getZipUrl());
            // -3 marks a cancelled update and -2 a cancelled download; the sticky post keeps the
            // event for subscribers that register later, and it is only posted when some
            // subscriber exists.
            if (isTargetUpdated) event.setState(-3);
            else event.setState(-2);
            if (EventBus.getDefault().hasSubscriberForEvent(DownloadProgressEvent.class)) EventBus.getDefault().postSticky(event);
        } else { // 下载
            if( NetworkUtil.isNetworkAvailable(context) ) {
                // Starts straight away on Wi-Fi or when the mobile-data tip preference is off;
                // otherwise the dialog's confirm starts the task and turns the tip off.
                if ( NetworkUtil.isWifi(context) || !HighChatPreferences.getEmoticonDownloadTip() ) {
                    startDownloadTask(viewHolder);
                } else {
                    showNonWifiDialog(context, new NonWifiDownloadConfirmListener(this));
                }
            } else {
                showNetworkToast(context);
            }
        }
    }

    /**
     * start download task
     */
    protected void startDownloadTask(EmoticonListHolder.EmoticonListViews holder) {
        // The job is queued, then state 2 is set and cached. An initial event is posted with
        // bytesDone 1 and totalBytes 0, which onEvent renders as 0% because the total is not
        // positive.
        downloadTask = new EmoticonDownloadTask(emotion);
        Context context = holder.downloadButton.getContext();
        ApplicationContext.getInstance().getJobManager().addJob(downloadTask);
        holder.downloadButton.setProgressText(context.getString(R.string.emoticon_download_pause) + "0%", 0);
        holder.downloadButton.setState(1);
        holder.downloadButton.invalidate();

        emotion.setDownloadState(2);
        EmotionDbManager.getInstance().cacheEmotion(emotion);

        DownloadProgressEvent event = new DownloadProgressEvent();
        event.setTaskId(emotion.getId());
        event.setFilePath(emotion.getZipUrl());
        event.setBytesDone(1);
        event.setTotalBytes(0);
        event.setState(2);
        EventBus.getDefault().post(event);
    }

    public void onEvent(DownloadProgressEvent event) {
        // Events for other packs are ignored by comparing the task id with this row's pack id.
        if (event.getTaskId() != emotion.getId()) return;

        if (event.getState() == 2) { // downloading
            // Percent is bytesDone/totalBytes*100, truncated: 512 of 1024 gives 50, and 1 of 1000
            // gives 0, which the next line raises to 1. A non-positive total gives 0.
            int p = event.getTotalBytes() > 0 ? (int) ((event.getBytesDone() * 1.0f / event.getTotalBytes() * 1.0f) * 100) : 0;
            if( p==0 && event.getBytesDone()>0L && event.getTotalBytes() > 0 ) p=1;
            // 100 is held back as 99 and taps are disabled, so completion shows only when the done
            // event (state 1) arrives, and no cancel can be issued in between.
            if( p==100 ) {
                p=99;
                ApplicationContext.getInstance().runOnMainThread(new DisableClickRunnable(this));
            }
            Context context = getViewHolder().downloadButton.getContext();
            getViewHolder().downloadButton.setCurrentText(getViewHolder().downloadButton.getContext().getResources().getText(R.string.emoticon_download));
            viewHolder.downloadButton.setProgressText(context.getString(R.string.emoticon_download_pause) + p + "%", p);
            getViewHolder().downloadButton.setState(1);
            emotion.setDownloadState(2);
            emotion.setProcess(p);
            EmotionDbManager.getInstance().updateCachedState(emotion);
        } else if (event.getState() == 1) { // done
            ApplicationContext.getInstance().runOnMainThread(new MarkDownloadedRunnable(this));
        } else if ( event.getState() == -1 ){ // error
            // Errors and cancels both reset the button with the label from getActionText; only
            // errors also show a toast.
            showDownloadState(getActionText(emotion));
            showDownloadErrorToast(viewHolder.downloadButton.getContext());
        } else if ( event.getState() == -2 ) { // cancelled
            showDownloadState(getActionText(emotion));
        }
    }

    private void showDownloadState(String actionText) {
        ApplicationContext.getInstance().runOnMainThread(new ResetDownloadStateRunnable(this, actionText));
    }

    /**
     * 获取按钮上该显示的文字
     */
    private String getActionText(Emotion emotion) {
        // Returns the update label for update packs and the download label otherwise, including
        // for a null emotion.
        Context context = viewHolder.downloadButton.getContext();
        String actionText = context.getResources().getText(R.string.emoticon_download).toString();
        if (emotion != null && emotion.isUpdate()) {
            actionText = context.getResources().getText(R.string.emoticon_update).toString();
        }

        return actionText;
    }

    /**
     * 文字过长时截断并加省略号
     */
    protected String ellipsize(String text) {
        // Display width counts ASCII characters as 1 and every other UTF-16 unit as 2; for example
        // 10 Chinese characters give 20.
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < 0x80) {
                len++;
            } else {
                len += 2;
            }
        }

        // Widths above 18 are cut to the first 8 characters plus "..."; a 20-letter ASCII name
        // becomes its first 8 letters followed by three dots.
        if (len > 18) {
            int index = text.length() < 8 ? text.length() - 1 : 8;
            text = text.substring(0, index);
            // Check for surrogate split
            if (StringUtils.isSurrogateAt(text, text.length() - 1)) {
                // One more character is dropped in this case, so the result keeps 7 characters
                // before the dots.
                index--;
                text = text.substring(0, index);
            }
            text += "...";
        }

        return text;
    }

    public EmoticonListHolder.EmoticonListViews getViewHolder() {
        return this.viewHolder;
    }

}
