/*
 * Watches the camera board's input text. It turns the send and text-entered flags on or off
 * depending on whether the text has any non-blank content. When the text grows past 54 bytes, it
 * removes the characters just inserted and shows a warning toast.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;

public class CameraInputTextWatcher implements TextWatcher {

    final InputBoardCamera camera;

    public CameraInputTextWatcher(InputBoardCamera camera) {

        this.camera = camera;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 字符串不为空
        if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 0) {
            InputBoardCamera.getInputBarOf(camera).setTextEntered(true);

            InputBoardCamera.getInputBarOf(camera).setSendEnable(true);
            String sendText = s.toString();
            int len = sendText.length();
            // getBytes uses the platform default charset, so the limit counts encoded bytes, not
            // characters. Under UTF-8, one CJK character costs 3 bytes.
            if (sendText.getBytes().length > 54) { // 超过54个字节
                if (sendText.trim().length() > 0) {
                    // Trimming happens only when text was added: a pure insertion (before is 0),
                    // or a replacement longer than what it replaced. Deletions that leave the text
                    // over the limit are left alone.
                    if (before == 0 || (before > 0 && count > before)) {
                        // A single inserted character is undone by one backward delete on the edit
                        // field.
                        if (count == 1) {
                            EmojiInputUtil.deleteBackward(InputBoardCamera.getInputBarOf(camera).getEditContainer());
                        } else {
                            // Insertion at the end keeps only the prefix before start. Example:
                            // "abc" plus "de" gives len 5, start 3, count 2, so "abc" is kept.
                            if (start == len - count) {
                                String subText = sendText.substring(0, start);
                                InputBoardCamera.getInputBarOf(camera).getEditContainer().setText(subText);
                                // The cursor goes back to the insertion point, start. The guard
                                // skips this when the field ended up empty.
                                if ((InputBoardCamera.getInputBarOf(camera).getEditContainer().getText() != null) &&
                                        (InputBoardCamera.getInputBarOf(camera).getEditContainer().getText().length() > 0)) {
                                    InputBoardCamera.getInputBarOf(camera).getEditContainer().setSelection(start);
                                }
                            } else if (start == 0) {
                                String subText = sendText.substring(count, len);
                                InputBoardCamera.getInputBarOf(camera).getEditContainer().setText(subText);
                                if ((InputBoardCamera.getInputBarOf(camera).getEditContainer().getText() != null) &&
                                        (InputBoardCamera.getInputBarOf(camera).getEditContainer().getText().length() > 0)) {
                                    InputBoardCamera.getInputBarOf(camera).getEditContainer().setSelection(start);
                                }
                            } else {
                                // Insertion in the middle splices out the count characters that
                                // begin at start.
                                String subBefore = sendText.substring(0, start);
                                String subEnd = sendText.substring(start + count, len);

                                String replacedText = subBefore + subEnd;
                                InputBoardCamera.getInputBarOf(camera).getEditContainer().setText(replacedText);
                                if ((InputBoardCamera.getInputBarOf(camera).getEditContainer().getText() != null) &&
                                        (InputBoardCamera.getInputBarOf(camera).getEditContainer().getText().length() > 0)) {
                                    InputBoardCamera.getInputBarOf(camera).getEditContainer().setSelection(start);
                                }
                            }
                        }
                        // The warning toast is shown once per trimmed insertion, after whichever
                        // branch ran.
                        ToastUtils.showGrayToast(camera.getContext(), camera.getContext().getString(R.string.typing_warning));
                    }
                }

            }
        } else { // 字符串为空
            InputBoardCamera.getInputBarOf(camera).setTextEntered(false);
            InputBoardCamera.getInputBarOf(camera).setSendEnable(false);
        }
    }

    /**
     * Only onTextChanged acts. This callback and afterTextChanged exist because TextWatcher
     * requires them, and they do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
