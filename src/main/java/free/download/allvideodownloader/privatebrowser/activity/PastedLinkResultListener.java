/*
 * Receives the result of parsing a pasted link and updates DownloadFromLinkActivity accordingly.
 * Tag 0 is a failure, tag 1 carries an NVideoModel whose links are filtered by height, and tag 2
 * carries a ready list of links. A non-empty result is cached in MainActivity.parsedLinksMap under
 * activity.currentLink, then passed with this listener in a TaskDispatcher as the callback of
 * Vidapp's DisplayAd, but only when the network is available. Empty or missing results show
 * errorLayout and a toast, and checkLayout is hidden at the end unless the activity is finishing.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import app.dispatch.TaskDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.listener.ApiResListener;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PastedLinkResultListener implements ApiResListener {

    public final DownloadFromLinkActivity activity;

    public PastedLinkResultListener(DownloadFromLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResGet(int tag, NVideoModel model, ArrayList<NVideoModel.LinksList> links, String otherUrl) {
        // On failure, otherUrl is sent as the "type" parameter of a "paste_url_issue" analytics
        // event.
        if (tag == 0) {
            activity.errorLayout.setVisibility(View.VISIBLE);
            Utils.showToastMsg("Failed to Download! Please use try later", activity, true);
            HashMap<String, String> params = new HashMap<>();
            params.put("type", otherUrl);
            AnalyticsUtil.setCustomEvent("paste_url_issue", params);
        } else if (tag == 1) {
            if (model != null) {
                List<NVideoModel.LinksList> links_List = model.getLinksLists();
                ArrayList<Integer> videoHeights = new ArrayList<>();
                CopyOnWriteArrayList<NVideoModel.LinksList> linkModels = new CopyOnWriteArrayList<>();
                if (links_List != null && links_List.size() > 0) {
                    // Keep one link per height; links without height are always kept
                    for (int i = 0; i < links_List.size(); i++) {
                        if (links_List.get(i).getN_link_height() == 0) {
                            // Each kept link is inserted at index 0, so the result runs in reverse
                            // source order. For heights [720, 0, 720, 480], the second 720 is
                            // dropped and linkModels becomes [480, 0, 720].
                            linkModels.add(0, links_List.get(i));
                        } else if (!videoHeights.contains(links_List.get(i).getN_link_height())) {
                            videoHeights.add(links_List.get(i).getN_link_height());
                            linkModels.add(0, links_List.get(i));
                        }
                    }
                    if (linkModels.size() > 0) {
                        // The links are cached before the network check, so they stay stored even
                        // when "No Internet" is shown.
                        MainActivity.parsedLinksMap.put(activity.currentLink, linkModels);
                        if (Utils.isNetworkAvailable(activity)) {
                            Vidapp.getInstance().DisplayAd(activity, activity.adEveryUse == 1, new TaskDispatcher(this, linkModels));
                        } else {
                            Utils.showToastMsg("No Internet", activity, true);
                        }
                        AnalyticsUtil.setBasicEvent("paste_url_found");
                    } else {
                        activity.errorLayout.setVisibility(View.VISIBLE);
                        Utils.showToastMsg("No Download Link Found! Please use different URL", activity, true);
                    }
                } else {
                    activity.errorLayout.setVisibility(View.VISIBLE);
                    Utils.showToastMsg("No Download Link Found! Please use different URL", activity, true);
                }
            } else {
                activity.errorLayout.setVisibility(View.VISIBLE);
                Utils.showToastMsg("No Download Link Found! Please use different URL", activity, true);
            }
        } else if (tag == 2) {
            if (links != null && links.size() > 0) {
                // Unlike tag 1, these links are not de-duplicated. The cache holds this copy,
                // while TaskDispatcher receives the original list.
                CopyOnWriteArrayList<NVideoModel.LinksList> linksArrayList = new CopyOnWriteArrayList<>(links);
                MainActivity.parsedLinksMap.put(activity.currentLink, linksArrayList);
                if (Utils.isNetworkAvailable(activity)) {
                    Vidapp.getInstance().DisplayAd(activity, activity.adEveryUse == 1, new TaskDispatcher(this, links));
                } else {
                    Utils.showToastMsg("No Internet", activity, true);
                }
                Utils.sendLogForLocalParse(activity.currentLink, otherUrl);
                AnalyticsUtil.setBasicEvent("paste_url_found");
            } else {
                activity.errorLayout.setVisibility(View.VISIBLE);
                Utils.showToastMsg("No Download Link Found! Please use different URL", activity, true);
            }
        }
        // Runs after every tag, including values other than 0, 1 and 2, and is skipped only when
        // the activity is finishing.
        if (!activity.isFinishing()) {
            activity.checkLayout.setVisibility(View.GONE);
        }
    }
}
