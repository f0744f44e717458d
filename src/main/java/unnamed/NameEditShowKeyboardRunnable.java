/*
 * Runnable that opens the soft keyboard for a NameEditText, using the context the edit text
 * reports, once it is posted and run.
 */
package unnamed;

import com.selravik.wheetalk.widget.NameEditText;

public class NameEditShowKeyboardRunnable implements Runnable{

    final NameEditText editText;

    public NameEditShowKeyboardRunnable(NameEditText editText){
        this.editText = editText;
    }

    @Override
    public void run() {
        InputMethodUtils.showSoftInput(NameEditText.getEditorContext(editText), editText);
    }
}
