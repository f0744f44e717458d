/*
 * Toggles the tapped friend's selection by main name and then redraws the grid.
 */
package unnamed;

class FriendSelectListener implements CpAvatarAdapter.SelectListener {
    final CpAddFriendDialog dialog;

    FriendSelectListener(CpAddFriendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelect(int position) {
        // The position indexes the dialog's friend list; friends sharing a main name share one
        // selection entry.
        CpUserEntity entity = dialog.friends.get(position);
        String name = entity.getMainName();
        if (dialog.adapter.isSelected(name)) {
            dialog.adapter.removeSelected(name);
        } else {
            dialog.adapter.addSelected(name);
        }
        dialog.adapter.notifyDataSetInvalidated();
    }
}
