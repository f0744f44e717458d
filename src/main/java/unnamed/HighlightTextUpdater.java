/*
 * Runnable that sets a held TextView's text and colors it either with an opaque highlight color or
 * with opaque black, as chosen by the highlight flag.
 */
package unnamed;

class HighlightTextUpdater implements Runnable {
    final TextViewHolder holder;
    final boolean highlight;
    final String text;

    HighlightTextUpdater(TextViewHolder holder, boolean highlight, String text) {
        this.holder = holder;
        this.highlight = highlight;
        this.text = text;
    }

    public void run() {
        if (this.highlight) {
            this.holder.textView.setTextColor(0xFFFF5287);
        } else {
            this.holder.textView.setTextColor(0xFF000000);
        }
        this.holder.textView.setText(this.text);
    }
}
