/*
 * Offers three helpers for an ExoPlayer metadata entry. As written, the MediaMetadata builder
 * passed in is left unchanged, and both getters return null for any entry.
 */
package app.metadata;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;

public final class MetadataUtils {
   public static void populateMediaMetadata(Metadata.Entry metadata, MediaMetadata.Builder mediaMetadata) {
   }

   public static byte[] getEntryBytes(Metadata.Entry metadata) {
      return null;
   }

   public static Format getEntryFormat(Metadata.Entry metadata) {
      return null;
   }
}
