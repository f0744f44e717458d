/*
 * Pauses and at once resumes the effect view handed over by the clear-state timer. It runs from
 * the display's queue after the views were updated.
 */
package unnamed;

class EffectViewRestartRunnable implements Runnable
{
    final ClearStateTimer timer;
    final EffectView action;
    
    EffectViewRestartRunnable(final ClearStateTimer timer, final EffectView action) {
        this.timer = timer;
        this.action = action;
    }
    
    @Override
    public void run() {
        this.action.pause();
        this.action.resume();
    }
}
