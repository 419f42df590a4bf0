/*
 * Holds a context, a location manager and a small state record with an enabled flag and a
 * timestamp. No code here reads or changes them after construction, and nothing here assigns the
 * static instance field.
 */
package app.location;

import android.content.Context;
import android.location.LocationManager;

public class LocationHelper {
    public static LocationHelper instance;
    public final Context context;
    public final LocationManager locationManager;
    public final LocationState state = new LocationState();


    public LocationHelper(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    public static class LocationState {
        public boolean enabled;
        public long timestamp;
    }

}
