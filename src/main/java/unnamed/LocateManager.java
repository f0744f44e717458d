/*
 * Singleton that gets a one-shot position by running a BaiduLocationClient and the Android network
 * location provider side by side under a 30-second Timer. registerObserver queues a NearbyListener
 * and, when no attempt is running, starts both sources and the timer. The first fix stops both
 * sources, cancels the timer and passes a LocateResult to notifyObservers. The listeners and
 * LocateTimeoutTask share state through package-private fields: the timer, lastLocation, poi and
 * the two no-result flags.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.selravik.wheetalk.app.ApplicationContext;

import java.util.ArrayList;
import java.util.Timer;

public class LocateManager
{
	private static BaiduLocationClient baiduClient = null;
	private static LocationManager locationManager;
	public static String tag = "locate";

	public static String addrKey = "SP_KEY_BAIDU_ADDR";
	public static String cityKey = "SP_KEY_BAIDU_CITY";

	private static LocateManager instance = null;

	/**
	 * Queue of waiting observers. It is emptied on each notification, so each registration is
	 * answered at most once.
	 */
	private static ArrayList<NearbyListener> observers = new ArrayList<NearbyListener>();

	private BaiduLocationListener baiduListener = new BaiduLocateListener();

	private LocationListener googleListener = new GoogleLocationListener(this);
	private boolean locating;
	
	/**
	 * Both are reset when an attempt starts, and the timeout task reports failure only if both are
	 * still null.
	 */
	Location lastLocation;
	Timer timeoutTimer;
	boolean googleNoResult;
	boolean baiduNoResult;
	
	
	/**
	 * 定位超时时间（毫秒）
	 */
	private int timeoutMillis = 30000;

	BaiduLocation poi;

	private LocateManager()
	{
		initBaiduClient();
		initLocationManager();
	}

	public static LocateManager getInstance()
	{

		if (instance == null)
		{
			synchronized (LocateManager.class)
			{
				if (instance == null)
				{
					instance = new LocateManager();
				}
			}
		}
		return instance;
	}

	public void registerObserver(NearbyListener observer)
	{
		if (!observers.contains(observer))
		{
			observers.add(observer);
		}
		else
		{
			AppLogger.debug(tag, "already register ILocateObserver=" + observer);
		}
		
		// During an attempt a new observer only joins the queue and is answered by the running
		// attempt; locating becomes false again only in stopLocate.
		if (!locating)
		{
			locating = true;
			poi = null;
			lastLocation = null;
			
			startBaiduLocate();

			startGoogleLocate();

			scheduleTimeout();
		}
		else
		{
			AppLogger.debug(tag, "无法立即操作！！locating = true");
		}
	}

	private void startGoogleLocate()
	{
		// With the provider disabled, googleNoResult is not reset, and only the other source or
		// the timeout can answer.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			AppLogger.info(tag, "----- 开始google定位 ------");
			googleNoResult = false;
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, googleListener);
		}
		else
		{
			AppLogger.debug(tag, "无法执行google定位->isProviderEnabled NETWORK_PROVIDER false");
		}
	}

	private void startBaiduLocate()
	{
		int resultCode = 0;
		
		baiduNoResult = false;
		baiduClient.registerListener(baiduListener);
		if (!baiduClient.isStarted())
		{
			baiduClient.start();
		}

		resultCode = baiduClient.requestLocation();

		AppLogger.info(tag, "----- 开始百度定位(resultCode =" + resultCode + ") ------");
	}
	
	public void scheduleTimeout()
	{
		// Cancelling the previous timer keeps at most one timeout pending.
		if (timeoutTimer != null)
		{
			timeoutTimer.cancel();
			timeoutTimer = null;
		}

		timeoutTimer = new Timer();
		timeoutTimer.schedule(new LocateTimeoutTask(this), timeoutMillis);
	}
	
	public void stopLocate()
	{
		// locating is cleared even when nothing was stopped, so the next registerObserver can
		// start a fresh attempt.
		if (baiduClient != null && locationManager != null)
		{
			baiduClient.stop();
			baiduClient.unregisterListener(baiduListener);
			locationManager.removeUpdates(googleListener);
		}
		locating = false;
	}

	private static void initBaiduClient()

	{
		baiduClient = new BaiduLocationClient(ApplicationContext.getInstance().getApplicationContext());
		BaiduLocationOption option = new BaiduLocationOption();
		option.setOpenGps(false);
		option.setAddrType("all");
		option.setCoorType("gcj02");
		option.setScanSpan(30 * 1000);
		option.setIsNeedAddress(true);
		option.setIsNeedLocationPoiList(false);
		option.setTimeOut(30 * 1000);
		option.setPriority(2);
		baiduClient.setOption(option);
		baiduClient.start();
	}

	private static void initLocationManager()
	{
		locationManager = (LocationManager) ApplicationContext.getInstance().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void notifyObservers(LocateResult result)
	{
		if (observers != null)
		{
			// Copying and then clearing lets an observer register again from inside its callback
			// without disturbing this loop. That registration lands in the emptied queue and may
			// start a new attempt. A null result calls onCleared; otherwise observers get
			// onUpdate.
			ArrayList<NearbyListener> pending = new ArrayList<NearbyListener>(observers);
			observers.clear();
			for (int i = 0; i < pending.size(); i++)
			{
				NearbyListener observer = pending.get(i);
				if (observer != null)
				{
					if (result != null)
					{
						observer.onUpdate(result);
					}
					else
					{
						observer.onCleared();
					}
				}
			}
		}
	}

	class BaiduLocateListener implements BaiduLocationListener
	{
		@Override
		public void onLocation(BaiduLocation location)
		{
			AppLogger.info(tag, "---- 百度定位完成 -----");

			if (location != null)
			{
				LocateResult result = new LocateResult(location.getLatitude(), location.getLongitude());
				stopLocate();
				timeoutTimer.cancel();
				notifyObservers(result);
			}
			else
			{
				// An empty result here never notifies observers; it only sets the flag that the
				// provider-disabled callback reads.
				baiduNoResult = true;
			}

		}

		@Override
		public void onPoi(BaiduLocation poiLocation)
		{
			// Any POI callback stops the client, and the POI is only logged, never stored in poi.
			baiduClient.stop();
			if (poiLocation != null)
			{
				String poiString = formatPoi(poiLocation);
				AppLogger.info(tag, poiString);

			}
		}
	}

	

	private String formatPoi(BaiduLocation poiLocation)
	{
		StringBuffer sb = new StringBuffer(256);
		sb.append("Poi time : ");
		sb.append(poiLocation.getTime());
		sb.append("\nerror code : ");
		sb.append(poiLocation.getErrorCode());
		sb.append("\nlatitude : ");
		sb.append(poiLocation.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(poiLocation.getLongitude());
		sb.append("\nradius : ");
		sb.append(poiLocation.getRadius());
		// The address is added only when the error code equals 161.
		if (poiLocation.getErrorCode() == 161)
		{
			sb.append("\naddr : ");
			sb.append(poiLocation.getAddr());
		}
		if (poiLocation.hasPoi())
		{
			sb.append("\nPoi:");
			sb.append(poiLocation.getPoi());
		}
		else
		{
			sb.append("noPoi information");
		}
		return sb.toString();
	}
}
