/*
 * Builds a new Bundle that holds one string value under the given key.
 */
package app.bundle;

import android.os.Bundle;

public final class BundleUtils {
   public static Bundle createStringBundle(String key, String value) {
      Bundle bundle = new Bundle();
      bundle.putString(key, value);
      return bundle;
   }
}
