package free.download.allvideodownloader.privatebrowser.custom;

import android.util.Base64;

public class AV2 {

    /**
     * Turns the RC4 output of AV1.EncRyURL into text that can travel in a form field: URL-safe
     * Base64 without line breaks or padding.
     */
    public static String encryptURL2(byte[] data) {
        // null gives an empty string rather than throwing; an empty array also encodes to an empty
        // string.
        if (data == null) return "";
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
