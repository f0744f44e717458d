package unnamed;

/**
 * Shows the doodle error tip from the main thread.
 */
class DoodleErrorRunnable implements Runnable {
    final DoodlePreCreateProcessor owner;

    DoodleErrorRunnable(DoodlePreCreateProcessor doodlePreCreateProcessor) {
        owner = doodlePreCreateProcessor;
    }

    @Override
    public void run() {
        owner.owner.showError();
    }
}
