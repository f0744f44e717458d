/*
 * Click handler that only finishes the given NearByActivity, closing the nearby screen.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.nearby.activity.NearByActivity;

public class NearByCloseClickListener implements View.OnClickListener
{
	final NearByActivity activity;
	
	public NearByCloseClickListener(NearByActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
