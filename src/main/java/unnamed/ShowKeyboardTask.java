/*
 * Posted with a delay after view creation; opens the soft keyboard for the search field.
 */
package unnamed;

class ShowKeyboardTask implements Runnable {
	final SearchFriendFragment fragment;

	ShowKeyboardTask(SearchFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		InputMethodUtils.showSoftInput(fragment.context, fragment.searchEdit);
	}
}
