/*
 * Runnable that sets a held TextView's text and always resets its color to opaque black, which
 * clears any highlight.
 */
package unnamed;

class PlainTextUpdater implements Runnable {
    final TextViewHolder holder;
    final String text;

    PlainTextUpdater(TextViewHolder holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    public void run() {
        this.holder.textView.setTextColor(0xFF000000);
        this.holder.textView.setText(this.text);
    }
}
