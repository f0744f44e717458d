/*
 * Runs on the Timer thread when the timeout expires. It stops both sources and, if no location was
 * recorded, tells observers through onCleared.
 */
package unnamed;

import java.util.TimerTask;

class LocateTimeoutTask extends TimerTask
{

	final LocateManager locator;
	
	LocateTimeoutTask(LocateManager manager) {
		this.locator = manager;
	}
	
	@Override
	public void run()
	{
		locator.stopLocate();

		if (locator.poi == null && locator.lastLocation == null)
		{
			locator.notifyObservers(null);
		}
	}
}
