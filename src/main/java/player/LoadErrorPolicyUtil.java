/*
 * Offers a load-error hook whose body ignores its policy and duration.
 */
package player;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public final class LoadErrorPolicyUtil {
  // Default: nothing to do.
  public static void onLoadError(LoadErrorHandlingPolicy policy, long loadDurationMs) {
  }
}
