/*
 * Feeds the results of a link lookup into VideoLinksActivity and reacts to ad callbacks. onResGet
 * branches on status. Status 0 only refreshes the empty state. Status 1 merges the found links
 * into linkList, keeping one entry per nonzero height. Status 2 appends every link from
 * failedLinksList. After a merge, entry 0 becomes the only selected link, the adapter is notified
 * and an analytics event is sent. Every handled status clears isNatural. Ad callbacks post a
 * VideoLinksTask to the UI thread: mode 0 gives task 0 and any other mode gives task 1.
 */
package app.listeners;

import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterVideoLink;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;
import free.download.allvideodownloader.privatebrowser.listener.ApiResListener;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

// Ad and link-lookup callbacks for VideoLinksActivity; mode selects the ad callback action.
public final class VideoLinksListener implements GGIAdListener, AdapterVideoLink.OnItemClickListener, ApiResListener {
    public final int mode;
    public final VideoLinksActivity activity;

    public VideoLinksListener(VideoLinksActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void AdStatusListener(int status) {
        // The status argument is not read; only the mode picks the task.
        switch (mode) {
            case 0:
                this.activity.runOnUiThread(new VideoLinksTask(activity, 0));
                break;
            default:
                this.activity.runOnUiThread(new VideoLinksTask(activity, 1));
                break;
        }
    }

    @Override
    public void onResGet(int status, NVideoModel data, ArrayList<NVideoModel.LinksList> failedLinksList, String method) {
        // Nothing is added for status 0.
        if (status == 0) {
            activity.updateEmptyState();
            activity.isNatural = false;
        } else if (status == 1) {
            // On Facebook pages with titleShown set, the data is ignored and only the flag is
            // cleared.
            if (activity.isFacebook && activity.titleShown) {
                activity.titleShown = false;
                activity.updateEmptyState();
            } else {
                // Needs data to be non-null, because getLinksLists() is called on it directly.
                List<NVideoModel.LinksList> tempList = data.getLinksLists();
                ArrayList<Integer> arrayList = new ArrayList<>();
                if (tempList != null && tempList.size() > 0) {
                    for (int i = 0; i < tempList.size(); i++) {
                        // Height 0 entries are always kept, but each nonzero height is kept only
                        // the first time it appears in this batch. Each kept entry is inserted at
                        // index 0. For example, heights 720, 0, 720, 360, 0 end up at the front as
                        // 0, 360, 0, 720. Heights already in linkList are not checked.
                        if (tempList.get(i).getN_link_height() == 0) {
                            // A thumbnail check runs only for a non-null, non-empty image URL.
                            if (tempList.get(i).getN_link_image()!=null && !tempList.get(i).getN_link_image().isEmpty()) {
                                activity.checkThumb(tempList.get(i).getN_link_image());
                            }
                            activity.linkList.add(0, tempList.get(i));
                        } else if (!arrayList.contains(tempList.get(i).getN_link_height())) {
                            arrayList.add(tempList.get(i).getN_link_height());
                            if (tempList.get(i).getN_link_image()!=null && !tempList.get(i).getN_link_image().isEmpty()) {
                                activity.checkThumb(tempList.get(i).getN_link_image());
                            }
                            activity.linkList.add(0, tempList.get(i));
                        }
                    }
                    // Selection is cleared on every entry, then index 0, the most recently
                    // inserted link, is marked and selectedIndex is set to match.
                    for (int i = 0; i < activity.linkList.size(); i++) {
                        activity.linkList.get(i).setIs_selected(false);
                    }
                    activity.selectedIndex = 0;
                    activity.linkList.get(0).setIs_selected(true);
                    activity.adapter.notifyDataSetChanged();
                    activity.titleShown=false;
                    AnalyticsUtil.setBasicEvent("auto_url_found");
                }
                // Runs whether or not anything was found, so the empty view reflects the list.
                activity.updateEmptyState();
            }
            activity.isNatural = false;
        } else if (status == 2) {
            if (failedLinksList != null) {
                if (failedLinksList.size() > 0) {
                    // Failed links are appended at the end, after the existing entries, rather
                    // than inserted at the front.
                    for (int ii = 0; ii < failedLinksList.size(); ii++) {
                        if (failedLinksList.get(ii).getN_link_image()!=null && !failedLinksList.get(ii).getN_link_image().isEmpty()) {
                            activity.checkThumb(failedLinksList.get(ii).getN_link_image());
                        }
                        activity.linkList.add(failedLinksList.get(ii));
                        // The selection reset runs once per appended link. The outcome is the same
                        // as running it once: only entry 0 is selected.
                        for (int i = 0; i < activity.linkList.size(); i++) {
                            activity.linkList.get(i).setIs_selected(false);
                        }
                        activity.selectedIndex = 0;
                        activity.linkList.get(0).setIs_selected(true);
                    }
                    activity.adapter.notifyDataSetChanged();
                    activity.titleShown=false;
                    activity.updateEmptyState();
                    // Only this branch sends a log with the activity's URL and the lookup method.
                    Utils.sendLogForLocalParse(activity.url, method);
                    AnalyticsUtil.setBasicEvent("auto_url_found");
                }
            }

            // Cleared even when failedLinksList is null or empty. A status outside 0 to 2 leaves
            // every field unchanged.
            activity.isNatural = false;
        }
    }
}
