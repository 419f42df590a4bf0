package player;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.NetworkTypeObserver;

public final class BandwidthNetworkListener implements NetworkTypeObserver.Listener {
  public final DefaultBandwidthMeter bandwidthMeter;

  public BandwidthNetworkListener(DefaultBandwidthMeter bandwidthMeter) {
    this.bandwidthMeter = bandwidthMeter;
  }

  @Override
  public final void onNetworkTypeChanged(int networkType) {
    DefaultBandwidthMeter meter = this.bandwidthMeter;
    // All meter fields are read and written under the meter's lock, so readers never see a half
    // reset.
    synchronized (meter) {
      int currentType = meter.i;
      // React only to a real change, and only if the type was unset or resets are allowed.
      if ((currentType == 0 || meter.e) && currentType != networkType) {
        meter.i = networkType;
        // Types 0, 1 and 8 record the new type but keep the current estimate and counters.
        if (networkType != 1 && networkType != 0 && networkType != 8) {
          // Restart the estimate from the initial value for the new network type.
          meter.l = meter.a(networkType);
          long elapsedRealtime = meter.d.elapsedRealtime();
          // Report the sample gathered so far before clearing counters; with nothing in progress
          // the elapsed time is 0.
          meter.c(meter.f > 0 ? (int) (elapsedRealtime - meter.g) : 0, meter.h, meter.l);
          meter.g = elapsedRealtime;
          // Counters restart from zero so the next sample covers only the new network.
          meter.h = 0L;
          meter.k = 0L;
          meter.j = 0L;
          meter.c.reset();
        }
      }
    }
  }
}
