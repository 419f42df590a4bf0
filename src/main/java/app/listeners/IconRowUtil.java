/*
 * Appends a new IconNuRow built from an icon resource id and a label to the end of the given list.
 */
package app.listeners;

import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.Model.IconNuRow;

import java.util.ArrayList;

public final class IconRowUtil {
    public static void addIconRow(int iconId, String label, ArrayList<IconNuRow> list) {
        list.add(new IconNuRow(iconId, label));
    }
}
