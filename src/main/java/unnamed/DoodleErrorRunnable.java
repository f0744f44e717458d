/*
 * When run, shows the error tip on the doodle holder reached through the pre-create processor's
 * owner field.
 */
package unnamed;

class DoodleErrorRunnable implements Runnable {
    final DoodleHolderPreCreateProcessor owner;

    DoodleErrorRunnable(DoodleHolderPreCreateProcessor doodlePreCreateProcessor) {
        owner = doodlePreCreateProcessor;
    }

    @Override
    public void run() {
        owner.owner.showError();
    }
}
