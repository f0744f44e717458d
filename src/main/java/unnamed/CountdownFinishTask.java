/*
 * Posted by InputDisplayCountdown when it finishes; it pauses and then immediately resumes the
 * given effect view.
 */
package unnamed;

class CountdownFinishTask implements Runnable {
    final InputDisplayCountdown countdown;
    final EffectView task;

    CountdownFinishTask(InputDisplayCountdown countdown, EffectView task) {
        this.countdown = countdown;
        this.task = task;
    }

    @Override
    public void run() {
        task.pause();
        task.resume();
    }
}
