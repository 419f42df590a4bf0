package free.download.allvideodownloader.privatebrowser.proxy;

import java.io.Serializable;

/**
 * One proxy server of the list. Gson maps it by field name, both from the server and from the
 * cached "proxyval" file, and the screen hands it back as a Serializable extra.
 */
public class ProxyModel implements Serializable {
    /**
     * Gson maps by field name, so these names must match both the server's JSON and the cached
     * file. Renaming a field breaks reading both.
     */
    private String pIp;
    // The port is kept as text; loadProxy parses it.
    private String pPt;
    // Location shown in the list and in the connect dialog.
    private String pCnt;
    // 1 marks the proxy currently in use, 0 the others.
    private int isSet;

    public String getpIp() {
        return pIp;
    }

    public String getpPt() {
        return pPt;
    }

    public String getpCnt() {
        return pCnt;
    }

    public int getIsSet() {
        return isSet;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }
}
