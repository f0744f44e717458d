package unnamed;

import com.selravik.wheetalk.widget.NameEditText;

public class NameEditTextRunnable implements Runnable{

    final NameEditText editText;

    public NameEditTextRunnable(NameEditText editText){
        this.editText = editText;
    }

    /**
     * Shows the soft keyboard for this edit text, using the context the widget exposes.
     */
    @Override
    public void run() {
        InputMethodUtils.showSoftInput(NameEditText.getEditorContext(editText), editText);
    }
}
