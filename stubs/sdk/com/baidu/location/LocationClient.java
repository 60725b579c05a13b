// Stand-in for the Baidu Location SDK's client (com.baidu.location.LocationClient), standing in for the
// device's location service: start() posts to the main thread the device's last known location from
// Android's LocationManager (the newest any provider has; in Robolectric a run or test sets it), with its
// address from Android's Geocoder, to every registered listener. Nothing known: no call. The coordinates
// are the device's own (not converted to Baidu's bd09ll).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				Location last = null;
				for (String provider : manager.getAllProviders()) {
					Location l = manager.getLastKnownLocation(provider);
					if (l != null && (last == null || l.getTime() > last.getTime())) {
						last = l;
					}
				}
				if (last == null) {
					return;
				}
				BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude(),
						address(last.getLatitude(), last.getLongitude()));
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private String address(double latitude, double longitude) {
		try {
			List<Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
			if (found == null || found.isEmpty() || found.get(0).getMaxAddressLineIndex() < 0) {
				return null;
			}
			return found.get(0).getAddressLine(0);
		} catch (IOException e) {
			return null;
		}
	}
}
