package free.download.allvideodownloader.privatebrowser.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A WhatsApp status file: its display name and its document uri string. Serializable because the
 * lists go into fragment arguments.
 */
@Keep
public class WaWabModel implements Serializable {
    /**
     * The uri is kept as a String, not a Uri, so the object stays Serializable. Parse it back with
     * Uri.parse before opening it.
     */
    public String fileName;
    public String fileUri;

    public WaWabModel(String fileName, String fileUri) {
        this.fileName = fileName;
        this.fileUri = fileUri;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFileUri() {
        return this.fileUri;
    }
}
