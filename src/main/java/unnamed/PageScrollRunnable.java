/*
 * Deferred call to the fragment's selectGroup for a fixed group index, meant for posting to a
 * view.
 */
package unnamed;

class PageScrollRunnable implements Runnable {
    final EmoticonFragment fragment;
    final int position;

    PageScrollRunnable(final EmoticonFragment fragment, final int emotionIndex) {
        this.fragment = fragment;
        this.position = emotionIndex;
    }

    @Override
    public void run() {
        fragment.selectGroup(position);
    }
}
