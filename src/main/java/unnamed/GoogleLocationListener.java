/*
 * Receives network-provider callbacks from Android's LocationManager for LocateManager. A fix
 * stops both sources, cancels the timeout and hands the coordinates to the waiting observers.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class GoogleLocationListener implements LocationListener
{
	final LocateManager locator;
	
	GoogleLocationListener(LocateManager manager) {
		this.locator = manager;
	}
	
	@Override
	public void onLocationChanged(Location location)
	{
		AppLogger.info(LocateManager.tag, "----- google定位完成------");
		
		if (location != null)
		{
			locator.googleNoResult = false;
			locator.stopLocate();
			locator.timeoutTimer.cancel();
			
			locator.notifyObservers(new LocateResult(location.getLatitude(), location.getLongitude()));
		}
		else
		{
			// A null fix only marks this source as empty, and observers keep waiting.
			locator.googleNoResult = true;
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		AppLogger.debug(LocateManager.tag, "google定位->mNetWorkListener->onStatusChanged");
		// If the provider is switched off after the other source has already come back empty,
		// observers get onCleared through notifyObservers(null).
		locator.googleNoResult = true;
		if (locator.baiduNoResult)
		{
			locator.notifyObservers(null);
		}
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		AppLogger.debug(LocateManager.tag, "google定位->mNetWorkListener->onStatusChanged");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		AppLogger.debug(LocateManager.tag, "google定位->mNetWorkListener->onStatusChanged");

	}
}
