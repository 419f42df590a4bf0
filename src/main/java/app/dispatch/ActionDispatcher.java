/*
 * Receives the links found by a local parser, hands a non-empty list with the stored path to the
 * shared API result listener and logs a success event tagged by source, or reports an extraction
 * failure when the list is null or empty.
 */
package app.dispatch;

import free.download.allvideodownloader.privatebrowser.listener.ApiResListener;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.parse.PaserResultHandler;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;

/**
 * Result handler of the local parsers; the value string is the path passed on with the links.
 */
public final class ActionDispatcher implements
        PaserResultHandler {
    /**
     * Chooses the source tag sent with the success event; it is not passed to the listener.
     */
    public final int kind;
    public final String value;

    public ActionDispatcher(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void parseData(ArrayList<NVideoModel.LinksList> mapArrayList) {
        String path = this.value;
        // Source tag reported with the analytics event
        String type;
        // Maps kind to a short tag; for example kind 8 gives "xv", while 1, 2, 10 or any kind
        // outside 3 to 9 falls back to "vm".
        switch (this.kind) {
            case 3: type = "fb"; break;
            case 4: type = "ok"; break;
            case 5: type = "yp"; break;
            case 6: type = "sc"; break;
            case 7: type = "sn"; break;
            case 8: type = "xv"; break;
            case 9: type = "pn"; break;
            default: type = "vm"; break;
        }
            if (mapArrayList != null) {
                if (mapArrayList.size() > 0) {
                    ApiResListener listener = Utils.apiResListener;
                    // The analytics event below is logged whether or not a listener is set.
                    if (listener != null) {
                        listener.onResGet(2, null, mapArrayList, path);
                    }
                    AnalyticsLogger.logEvent("type", type, "extract_local_success");
                } else {
                    Utils.onExtractFailed();
                }
            } else {
                Utils.onExtractFailed();
            }
    }
}
