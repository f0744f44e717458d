/*
 * Runnable run on the UI thread after a doodle stroke ends, which shows the undo layout once the
 * doodle view holds at least one point.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

class DoodleVisibilityTask implements Runnable {
	final PreviewDoodleListener parent;
	
	DoodleVisibilityTask(PreviewDoodleListener l) {
		parent = l;
	}

	@Override
	public void run() {
		// With zero points the layout is left as it is; this task never hides it.
		if (PreviewPictureActivity.getDoodleView(parent.activity).getDoodlePointsSize() > 0) {
        	PreviewPictureActivity.getUndoLayout(parent.activity).setVisibility(View.VISIBLE);
        }
	}
}
