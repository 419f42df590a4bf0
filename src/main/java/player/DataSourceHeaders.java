package player;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Callers always get an empty, non-null map, so they need no null check.
 */
public final class DataSourceHeaders {
  // Default: a data source exposes no response headers.
  public static Map<String, List<String>> getResponseHeaders(DataSource dataSource) {
    return Collections.emptyMap();
  }

}
