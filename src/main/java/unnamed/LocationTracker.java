package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.talbevan.meet4u.MeetApp;

/**
 * Follows one provider chosen for fine accuracy at no cost, keeps the best fix seen in
 * lastLocation, and reports each fix it accepts. After five quick fixes it switches to sparse
 * updates.
 */
public class LocationTracker implements LocationListener {

	public Location lastLocation;

	public final LocationManager locationManager;
	public String provider;
	
	public volatile boolean updatesRequested;
	public volatile boolean stopPending;
	
	public int remainingUpdates;
	
	public LocationTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Null-safe equality: two nulls are equal, and a null never equals a non-null.
	 */
	public final boolean isSameString(String s1, String s2) {
		if (s1 == null) {
			return s2 == null;
		} else {
			return s1.equals(s2);
		}
	}
	
	// Determines whether one Location reading is better than the current Location fix
	public final boolean isBetterLocation(Location newLocation, Location currentLocation) {
		if (currentLocation == null) {
			// A new location is always better than no location
			return true;
		}
	
		// Check whether the new location fix is newer or older
		long timeDelta = newLocation.getTime() - currentLocation.getTime();
		boolean isSignificantlyNewer, isSignificantlyOlder;
		
		// Location times are in milliseconds. A fix 6000 ms newer wins outright, and one 6000 ms
		// older always loses, whatever its accuracy.
		final int timeTreshold = 5 * 1000;
		if (timeDelta > timeTreshold) {
			isSignificantlyNewer = true;
			isSignificantlyOlder = false;
		} else if (timeDelta < -timeTreshold) {
			isSignificantlyNewer = false;
			isSignificantlyOlder = true;
		} else {
			isSignificantlyNewer = isSignificantlyOlder = false;
		}
		boolean isNewer = timeDelta > 0;
	
		// If it's been more than five seconds since the current location, use the new location
		if (isSignificantlyNewer) {
			return true;
			// If the new location is more than five seconds older, it must be worse
		} else if (isSignificantlyOlder) {
			return false;
		}
	
		// Check whether the new location fix is more or less accurate
		int accuracyDelta = (int) (newLocation.getAccuracy() - currentLocation.getAccuracy());
		// Accuracy is a radius in meters, so a larger value is worse. The difference is cut to
		// int. Example: 250.7 m against 30 m gives 220, which counts as significantly less
		// accurate.
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;
	
		// Check if the old and new location are from the same provider
		boolean isFromSameProvider = isSameString(newLocation.getProvider(), currentLocation.getProvider());
		
		// Determine location quality using a combination of timeliness and accuracy
		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			return true;
		}
		return false;
	}

	/**
	 * Seeds lastLocation from the network provider's cached fix, then from the chosen provider's
	 * cached fix if that is better. A missing permission shows up as a SecurityException, which is
	 * logged and skipped at each step.
	 */
	public void startTracking() {
		if (locationManager == null) return;

		try {
			lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			Log.w(MeetApp.TAG, e.getMessage(), e);
		}

		final Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setCostAllowed(false);
		
		provider = locationManager.getBestProvider(criteria, true);

	    // getBestProvider(criteria, true) returns only enabled providers. Null means nothing is
	    // requested and updatesRequested keeps its old value.
	    if (provider != null) {
	    	Location lastLoc = null;
	    	// последнее известное местоположение
	        try {
	        	lastLoc = locationManager.getLastKnownLocation(provider);
	        } catch (SecurityException e) {
	        	Log.w(MeetApp.TAG, e.getMessage(), e);
	        }

	        if (lastLoc != null && isBetterLocation(lastLoc, lastLocation)) {
	    		lastLocation = lastLoc;
	    	}

	    	// This sets how many updates arrive with no time or distance limit before
	    	// onLocationChanged switches to sparse updates.
	    	remainingUpdates = 5;
	        try {
	        	// обновления без ограничений по времени и расстоянию
	        	locationManager.requestLocationUpdates(provider, 0, 0, this);
	        	updatesRequested = true;
	        } catch (SecurityException e) {
	        	Log.w(MeetApp.TAG, e.getMessage(), e);
	        }

	    } 
	    
	    // A cached fix is reported at once, without waiting for the first callback.
	    if (lastLocation != null) reportLocation();
	}

	public void start() {
		startTracking();
	}

	/**
	 * Cancels a stop queued by scheduleStop, but only while updates are registered.
	 */
	public void clearStopPending() {
		if (updatesRequested) {
			stopPending = false;
		}
	}
		
	public final void reportLocation() {
		// lastLocation must be non-null here, because isValidLocation dereferences it.
		if (isValidLocation(lastLocation)) {
			MeetApp.getInstance().setLastLocation(lastLocation);
			MeetApp.getServices().sendLocation(ChatSource.getInstance(), lastLocation.getLatitude(), lastLocation.getLongitude());
		}
	}

	public void stopTracking() {
		if (locationManager == null) return;
		locationManager.removeUpdates(this);
		updatesRequested = false;
	}

	
	@Override
	public void onLocationChanged(Location location) {
		if (location != null && isBetterLocation(location, lastLocation)) {
			lastLocation = location;
			
			reportLocation();
		}
		
		// Counts down the fast phase. The re-registration happens exactly once, because the
		// counter then stays at zero. It asks for 600000 ms (10 minutes) or 1000 m.
		if (remainingUpdates > 0) {
			remainingUpdates--;
			if (remainingUpdates == 0) {
				// после первых обновлений перейти на редкие обновления
				locationManager.removeUpdates(this);
				// обновление каждые 10 минут или 1000 метров
				try {
					locationManager.requestLocationUpdates(provider, 10 * 60 * 1000, 1000, this);
				}  catch (SecurityException e) {
					Log.w(MeetApp.TAG, e.getMessage(), e);
				}
			}
		}
		
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Bounds are inclusive: exactly ±90 latitude and ±180 longitude pass.
	 */
	public final boolean isValidLocation(Location location) {
		double lat = location.getLatitude();
		if (lat > 90) return false;
		if (lat < -90) return false;
		
		double lon = location.getLongitude(); 
		if (lon > 180) return false;
		if (lon < -180) return false;
		
		return true;
	}

	public static boolean isStopPending(LocationTracker t) {
		return t.stopPending;
	}

	/**
	 * Stops updates 3000 ms later unless clearStopPending runs first. new Handler() binds to the
	 * calling thread's Looper, so this must be called on a Looper thread.
	 */
	public void scheduleStop() {
		if (!updatesRequested) return;

		stopPending = true;
		
		final Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isStopPending(LocationTracker.this)) {
					stopTracking();
				}
			}
			
		}, 3000);
	}
	
}
