/*
 * Once the user confirms the forward-result tip, finishes the ChooseFriendToFarwardActivity held
 * by the listener that created this callback.
 */
package unnamed;

class ForwardDoneCallback implements DialogHelper.ConfirmCallback {
    ForwardDoneCallback(ForwardToPeerClickListener forwardToPeerClickListener) {
        this.forwardToPeerClickListener = forwardToPeerClickListener;
    }

    final ForwardToPeerClickListener forwardToPeerClickListener;

    @Override
    public void onConfirm() {
        forwardToPeerClickListener.activity.finish();
    }
}
