/*
 * Runs on the main thread when the location observer is cleared, and starts matching anyway.
 */
package unnamed;

class LocationFailTask implements Runnable {

    final RecommendLocationCallback owner;

    LocationFailTask(RecommendLocationCallback owner) {

        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.fragment.activity.startMatch(false);
    }
}
