/*
 * Click handler for the delete button of an emoticon manager row. It builds a CommonDialog with no
 * title and the delete tip, and wires its OK button to EmoticonDeleteConfirmListener, which
 * performs the removal.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.selravik.wheetalk.R;

class DeleteClickListener implements View.OnClickListener {

	final EmoticonManagerItem owner;
	final Context context;

	DeleteClickListener(EmoticonManagerItem owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		final CommonDialog logoutDialog = new CommonDialog(context, R.style.common_dialog);
		logoutDialog.setTitleVisibility(View.GONE);
		logoutDialog.setMessageTextRes(R.string.emoticon_del_tips);

		logoutDialog.setOkText(context.getString(R.string.del));
		// Passing this lets the confirm listener reach the row's emotion through owner.owner.
		logoutDialog.setOkListener(new EmoticonDeleteConfirmListener(this, logoutDialog));

		logoutDialog.show();
	}
}
