/*
 * Carries one status entry as a file name, a URI string and a long timestamp, and makes it
 * Parcelable so it can be put in a Parcel and rebuilt from one. writeToParcel writes the fields,
 * and CREATOR rebuilds an object through the Parcel constructor. Those two must keep the same
 * field order.
 */
package free.download.allvideodownloader.privatebrowser.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class AutoWAStatusPojo implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild one object and newArray to size typed arrays. Both
     * hand off to the Parcel constructor or an array allocation.
     */
    public static final Creator<AutoWAStatusPojo> CREATOR = new Creator<AutoWAStatusPojo>() {
        public AutoWAStatusPojo createFromParcel(Parcel parcel) {
            return new AutoWAStatusPojo(parcel);
        }

        public AutoWAStatusPojo[] newArray(int size) {
            return new AutoWAStatusPojo[size];
        }
    };
    public String fileName;
    public String fileUri;
    public long timestamp;

    public int describeContents() {
        return 0;
    }

    public AutoWAStatusPojo(String fileName, String fileUri, long timestamp) {
        this.fileName = fileName;
        this.fileUri = fileUri;
        this.timestamp = timestamp;
    }

    public AutoWAStatusPojo(Parcel parcel) {
        this.fileName = parcel.readString();
        this.fileUri = parcel.readString();
        this.timestamp = parcel.readLong();
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFileUri() {
        return this.fileUri;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * The order is name, URI, timestamp. It must match the Parcel constructor, or each string is
     * read into the wrong field.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.fileName);
        parcel.writeString(this.fileUri);
        parcel.writeLong(this.timestamp);
    }
}
