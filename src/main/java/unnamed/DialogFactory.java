/*
 * Static builders that set up a CommonDialog in the common_dialog style, a loading dialog that
 * plays a frame animation, or a DialogHelper, and return it without showing it, so the caller
 * decides when to call show. The CommonDialog builders differ in whether the title and message
 * come from resource ids or strings, in which buttons get text and listeners, and in whether
 * rounded or colored button styling is applied. The DialogHelper pair first resolves a string
 * resource and then hands off to the string overload.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;

public class DialogFactory {
	/** 两个按钮 */
	public static CommonDialog createTwoButtonDialog(Context context,
			int title, CharSequence message, int okText,
			View.OnClickListener okListener, int cancelText) {
		final CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
		dialog.setTitle(title);
		dialog.setOkListener(okListener);
		dialog.setMessageText(message);
		dialog.setOkTextRes(okText);
		dialog.setCancelTextRes(cancelText);
		return dialog;
	}

	/** 一个按钮 */
	public static CommonDialog createOneButtonDialog(Context context,
		int title, CharSequence message, int cancel,
		View.OnClickListener cancelListener) {
		final CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
		dialog.setTitle(title);
		dialog.setCancelListener(cancelListener);
		dialog.setMessageText(message);
		dialog.setCancelTextRes(cancel);
		// Only this builder applies rounded button styling, and it sets no ok text or ok listener.
		dialog.applyRoundedButtons();
		return dialog;
	}

	/** 确定 取消 */
	public static CommonDialog createTwoButtonDialogWithMessage(
			Context context, String title, int message, int cancelText,
			View.OnClickListener cancelListener, int okText,
			View.OnClickListener okListener) {
		final CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
		dialog.setTitleText(title);
		dialog.setMessageTextRes(message);
		dialog.setCancelTextRes(cancelText);
		dialog.setCancelListener(cancelListener);
		dialog.setOkTextRes(okText);
		dialog.setOkListener(okListener);
		return dialog;
	}

	public static CommonDialog createTwoButtonDialogWithTexts(
			Context context, String title, String message, int cancelText,
			View.OnClickListener cancelListener, int okText,
			View.OnClickListener okListener) {
		final CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
		dialog.setTitleText(title);
		dialog.setMessageText(message);
		dialog.setCancelTextRes(cancelText);
		dialog.setCancelListener(cancelListener);
		dialog.setOkTextRes(okText);
		dialog.setOkListener(okListener);
		// Only this variant, whose title and message are plain strings, applies the button colors.
		dialog.applyButtonColors();
		return dialog;
	}

	public static CommonDialog createOneButtonDialogWithTitle(
			Context context, int title, int message,
			View.OnClickListener okListener) {
		final CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
		dialog.setTitle(title);
		dialog.setOkListener(okListener);
		dialog.setMessageTextRes(message);
		return dialog;
	}

	/** 确定 取消 */
	public static CommonDialog createTwoButtonDialogNoTitle(Context context,
			String message, int cancelText, View.OnClickListener cancelListener,
			int okText, View.OnClickListener okListener) {
		final CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
		// The title is hidden with GONE, so it takes no layout space, instead of being given text.
		dialog.setTitleVisibility(View.GONE);
		dialog.setMessageText(message);
		dialog.setCancelTextRes(cancelText);
		dialog.setCancelListener(cancelListener);
		dialog.setOkTextRes(okText);
		dialog.setOkListener(okListener);
		return dialog;
	}

	/**
	 * 创建 loading Dialog
	 * 
	 * @param context
	 * @return Dialog
	 * @param text
	 * @param cancelable
	 * @param onDismiss
	 */
	
	public static Dialog createLoadingDialog(Context context, String text, boolean cancelable,
			DialogInterface.OnDismissListener onDismiss) {
		// 找到布局文件
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading,
				null);
		// 加载动画
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView ivGif = (ImageView) v.findViewById(R.id.loading_iv);
		// The cast requires the loading_iv drawable in dialog_loading to be an AnimationDrawable;
		// any other drawable throws ClassCastException here.
		AnimationDrawable anim = (AnimationDrawable) ivGif.getDrawable();
		// 显示提示信息
		TextView textView = (TextView) v.findViewById(R.id.textView);
		textView.setText(text);
		// 创建dialog样式
		Dialog loadingDialog = new AnimatedDialog(context,
				R.style.remindDialog, anim);
		// Touches outside never dismiss the dialog; whether the back key cancels it follows the
		// cancelable argument applied below, and AnimatedDialog starts anim only once show is
		// called.
		loadingDialog.setCanceledOnTouchOutside(false);
		// 设置dialog布局
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		loadingDialog.setCancelable(cancelable);
		// onDismiss is passed straight through and may be null, which leaves the dialog with no
		// dismiss listener.
		loadingDialog.setOnDismissListener(onDismiss);
		return loadingDialog;
	}

	/**
	 * 通一的dialog helper
	 * 
	 * @param context
	 * @param resource 文案资源id
	 * @param needCancel	是否需要取消
	 * @return DialogHelper
	 */
	public static DialogHelper createDialogFromResource(Context context, boolean needCancel,
			int resource, DialogHelper.ConfirmCallback callback) {
		// getString throws Resources.NotFoundException for an unknown id before any helper is
		// built.
		String message = context.getResources().getString(resource);
		return createDialog(context, needCancel, message, callback);
	}

	public static DialogHelper createDialog(Context context, boolean needCancel, String resource,
			DialogHelper.ConfirmCallback callback) {
		// needCancel only toggles the cancel button's visibility; the message and callback are
		// passed through unchanged.
		DialogHelper helper = new DialogHelper(context);
		helper.setCancelButtonVisible(needCancel);
		helper.setMessage(resource);
		helper.setCallback(callback);
		return helper;
	}

}
