/*
 * Routes clicks from several screens through one listener class: each constructor records a kind
 * from 0 to 5 plus an owner and an argument, and onClick switches on that kind and casts both back
 * to their real types. The branches cover opening feedback from the download-link dialog,
 * selecting a video link row, forwarding a status row click, driving the video player's icon
 * strip, opening a subscription screen from the proxy dialog, and returning a chosen proxy.
 * Instances share no state. Each branch acts only on the activity, adapter or holder it was built
 * with.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.AppFeedbackActivity;
import free.download.allvideodownloader.privatebrowser.activity.DialogButtonClickListener;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity;
import free.download.allvideodownloader.privatebrowser.activity.OldSubsciptionActivity;
import free.download.allvideodownloader.privatebrowser.activity.SubsciptionActivity;
import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterVideoLink;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterWaWaBStatus;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.Model.IconNuRow;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.PlaybackIconsAdapterConstruct;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoPlayerActivityVariation;
import free.download.allvideodownloader.privatebrowser.proxy.ActivityProxy;
import free.download.allvideodownloader.privatebrowser.proxy.ProxyModel;

import app.video.VideoPlayerAdListener;

import java.util.Objects;

public final class MultiActionClickListener implements View.OnClickListener {
    public final Object argument;
    /**
     * Set only by the constructors, to a value from 0 through 5. Kind 5 is handled by the default
     * branch.
     */
    public final int kind;
    /**
     * The activity, adapter or view holder the branch acts on. Owner and argument must have the
     * types the branch for this kind casts them to, and the constructors ensure that.
     */
    public final Object owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DownloadFromLinkActivity downloadFromLinkActivity = (DownloadFromLinkActivity) this.owner;
                Dialog dialog = (Dialog) this.argument;
                Objects.requireNonNull(downloadFromLinkActivity);
                // The dialog closes before the feedback screen starts, and the activity's current
                // link is passed along as page_url.
                dialog.dismiss();
                Intent intent = new Intent(downloadFromLinkActivity, AppFeedbackActivity.class);
                intent.putExtra("page_url", downloadFromLinkActivity.currentLink);
                downloadFromLinkActivity.startActivity(intent);
                return;
            case 1:
                AdapterVideoLink adapterVideoLink = (AdapterVideoLink) this.owner;
                AdapterVideoLink.VideoLinkHolder videoLinkHolder = (AdapterVideoLink.VideoLinkHolder) this.argument;
                AdapterVideoLink.OnItemClickListener itemClickListener = adapterVideoLink.itemClickListener;
                // Without a listener the click does nothing. With one, the listener must be a
                // VideoLinksListener, or the cast below throws ClassCastException.
                if (itemClickListener != null) {
                    int adapterPosition = videoLinkHolder.getAdapterPosition();
                    // fileNames is a map, so a click during a layout change reads null for -1
                    // here and the check below skips it.
                    String str = adapterVideoLink.fileNames.get(videoLinkHolder.getAdapterPosition());
                    VideoLinksActivity videoLinksActivity = ((VideoLinksListener) itemClickListener).activity;
                    Objects.requireNonNull(videoLinksActivity);
                    // A position of -1 means the holder is no longer bound to a row, so nothing is
                    // selected.
                    if (view != null && adapterPosition != -1) {
                        // Both downloadFileName and pendingThumb receive the clicked row's file
                        // name.
                        videoLinksActivity.selectedIndex = adapterPosition;
                        videoLinksActivity.downloadFileName = str;
                        videoLinksActivity.pendingThumb = str;
                        // Find the previously selected link, if any, and clear it
                        int i2 = -1;
                        int i3 = 0;
                        while (true) {
                            if (i3 >= videoLinksActivity.linkList.size()) {
                                break;
                            } else if (videoLinksActivity.linkList.get(i3).isIs_selected()) {
                                i2 = i3;
                                break;
                            } else {
                                i3++;
                            }
                        }
                        // Clearing the old selection first keeps a single row selected. For
                        // example, with row 2 selected and row 5 clicked, row 2 is unset and
                        // redrawn, then row 5 is set and redrawn. Clicking the row that is already
                        // selected clears it and then sets it again.
                        if (i2 != -1) {
                            videoLinksActivity.linkList.get(i2).setIs_selected(false);
                            videoLinksActivity.adapter.notifyItemChanged(i2);
                        }
                        videoLinksActivity.linkList.get(videoLinksActivity.selectedIndex).setIs_selected(true);
                        videoLinksActivity.adapter.notifyItemChanged(videoLinksActivity.selectedIndex);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                AdapterWaWaBStatus adapterWaWaBStatus = (AdapterWaWaBStatus) this.owner;
                AdapterWaWaBStatus.WaWaBStatusHolder wawbStatusHolder = (AdapterWaWaBStatus.WaWaBStatusHolder) this.argument;
                AdapterWaWaBStatus.OnItemClickListener onItemClickListener = adapterWaWaBStatus.itemClickListener;
                // The position is passed on without a check, so the listener can receive -1 if the
                // holder has been unbound.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, wawbStatusHolder.getAdapterPosition());
                    return;
                }
                return;
            case 3:
                PlaybackIconsAdapterConstruct.ViewHolder viewHolder = (PlaybackIconsAdapterConstruct.ViewHolder) this.owner;
                PlaybackIconsAdapterConstruct.OnItemClickListener onItemClickListener2 = (PlaybackIconsAdapterConstruct.OnItemClickListener) this.argument;
                Objects.requireNonNull(viewHolder);
                // Row positions map to actions: 0 expands or collapses the strip, 1 is the night
                // overlay, 2 rotation, 3 mute and 4 playback speed. After a collapse only rows 0
                // to 2 remain.
                if (onItemClickListener2 != null) {
                    int adapterPosition2 = viewHolder.getAdapterPosition();
                    if (adapterPosition2 == -1) {
                        return;
                    }
                    // The listener is cast to VideoPlayerAdListener to reach the player activity.
                    // Any other listener type throws here.
                    VideoPlayerActivityVariation videoPlayerActivity = ((VideoPlayerAdListener) onItemClickListener2).activity;
                    Objects.requireNonNull(videoPlayerActivity);
                    if (adapterPosition2 != 0) {
                        if (adapterPosition2 == 1) {
                            // Toggle the night overlay
                            if (videoPlayerActivity.nightModeOn) {
                                // 8 is View.GONE and 0 is View.VISIBLE. The row at this position
                                // is replaced by one whose label names the mode the next tap
                                // switches to.
                                videoPlayerActivity.nightModeView.setVisibility(8);
                                videoPlayerActivity.iconRows.set(adapterPosition2, new IconNuRow(R.drawable.img_as_night_infect, "Night"));
                                videoPlayerActivity.iconsAdapter.notifyDataSetChanged();
                                videoPlayerActivity.nightModeOn = false;
                            } else {
                                videoPlayerActivity.nightModeView.setVisibility(0);
                                videoPlayerActivity.iconRows.set(adapterPosition2, new IconNuRow(R.drawable.ic_night_favourite, "Day"));
                                videoPlayerActivity.iconsAdapter.notifyDataSetChanged();
                                videoPlayerActivity.nightModeOn = true;
                            }
                        } else if (adapterPosition2 == 2) {
                            // Switch between portrait and landscape
                            if (videoPlayerActivity.getResources().getConfiguration().orientation == 1) {
                                videoPlayerActivity.setRequestedOrientation(6);
                                videoPlayerActivity.iconsAdapter.notifyDataSetChanged();
                            } else if (videoPlayerActivity.getResources().getConfiguration().orientation == 2) {
                                videoPlayerActivity.setRequestedOrientation(1);
                                videoPlayerActivity.iconsAdapter.notifyDataSetChanged();
                            }
                        } else if (adapterPosition2 == 3) {
                            // Toggle mute
                            if (videoPlayerActivity.muted) {
                                // Unmuting sets the player volume to 50.0f and relabels the row
                                // Mute. The return below stops the muting code that follows from
                                // running straight after.
                                videoPlayerActivity.player.setVolume(50.0f);
                                videoPlayerActivity.iconRows.set(adapterPosition2, new IconNuRow(R.drawable.ic_volume_favourite, "Mute"));
                                videoPlayerActivity.iconsAdapter.notifyDataSetChanged();
                                videoPlayerActivity.muted = false;
                                return;
                            }
                            videoPlayerActivity.player.setVolume(0.0f);
                            videoPlayerActivity.iconRows.set(adapterPosition2, new IconNuRow(R.drawable.ic_volume_courage, "UnMute"));
                            videoPlayerActivity.iconsAdapter.notifyDataSetChanged();
                            videoPlayerActivity.muted = true;
                        } else if (adapterPosition2 == 4) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(videoPlayerActivity);
                            builder.setTitle("Select Playback speed").setPositiveButton("Ok", null);
                            // Checked item -1 leaves no speed preselected.
                            // DialogButtonClickListener handles the choice, while Ok has no
                            // listener and only closes the dialog.
                            builder.setSingleChoiceItems(new String[]{"0.5x", "1x Normal Speed", "1.25x", "1.5x", "2x"}, -1, new DialogButtonClickListener(videoPlayerActivity));
                            AlertDialog create = builder.create();
                            create.show();
                            // getButton(-1) is the positive button, which exists only once show()
                            // has run. -16777216 is opaque black (0xFF000000).
                            create.getButton(-1).setTextColor(-16777216);
                        }
                    } else if (videoPlayerActivity.iconsExpanded) {
                        // Collapse the icon row back to its first three entries
                        videoPlayerActivity.iconRows.clear();
                        // Clearing and rebuilding drops the mute and speed rows, and row 0 returns
                        // to the ic_right_courage icon with an empty label.
                        videoPlayerActivity.iconRows.add(new IconNuRow(R.drawable.ic_right_courage, ""));
                        // The night slot keeps the label of the current overlay state.
                        videoPlayerActivity.iconRows.add(videoPlayerActivity.nightModeOn ? new IconNuRow(R.drawable.ic_night_favourite, "Day") : new IconNuRow(R.drawable.img_as_night_infect, "Night"));
                        videoPlayerActivity.iconRows.add(new IconNuRow(R.drawable.img_as_rotation_infect, "Rotate"));
                        videoPlayerActivity.iconsAdapter.notifyDataSetChanged();
                        videoPlayerActivity.iconsExpanded = false;
                    } else {
                        // Rows are appended only when exactly three exist, so repeated expands
                        // never add duplicates. For example, after a collapse the size is 3 and it
                        // grows to 5.
                        if (videoPlayerActivity.iconRows.size() == 3) {
                            // The mute slot shows the label for the player's current sound state.
                            videoPlayerActivity.iconRows.add(videoPlayerActivity.muted ? new IconNuRow(R.drawable.ic_volume_courage, "UnMute") : new IconNuRow(R.drawable.img_as_volume_off_infect, "Mute"));
                            videoPlayerActivity.iconRows.add(new IconNuRow(R.drawable.img_as_seepd_rebel, "Speed"));
                        }
                        // While the strip is expanded, row 0 shows the ic_left_drown icon.
                        videoPlayerActivity.iconRows.set(adapterPosition2, new IconNuRow(R.drawable.ic_left_drown, ""));
                        videoPlayerActivity.iconsAdapter.notifyDataSetChanged();
                        videoPlayerActivity.iconsExpanded = true;
                    }
                }
                return;
            case 4:
                ActivityProxy activityProxy = (ActivityProxy) this.owner;
                Dialog dialog2 = (Dialog) this.argument;
                Objects.requireNonNull(activityProxy);
                // The analytics event is logged before either screen opens.
                AnalyticsUtil.setBasicEvent("pro_click_proxy");
                // A missing pro_activity preference reads as 0 and opens OldSubsciptionActivity,
                // and any other value opens SubsciptionActivity. The dialog is dismissed only
                // after the screen has been started.
                if (activityProxy.prefs.getInt("pro_activity", 0) == 0) {
                    activityProxy.startActivity(new Intent(activityProxy, OldSubsciptionActivity.class));
                } else {
                    activityProxy.startActivity(new Intent(activityProxy, SubsciptionActivity.class));
                }
                dialog2.dismiss();
                return;
            default:
                ActivityProxy activityProxy2 = (ActivityProxy) this.owner;
                ProxyModel proxyModel = (ProxyModel) this.argument;
                Objects.requireNonNull(activityProxy2);
                try {
                    // The proxy dialog is dismissed only when it exists and is showing, and the
                    // second null test changes nothing. Any exception from dismiss is printed and
                    // does not stop the result below.
                    if (!(activityProxy2.dialog == null || !activityProxy2.dialog.isShowing() || activityProxy2.dialog == null)) {
                        activityProxy2.dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The chosen proxy and the connect flags go back to the caller with result code -1
                // (Activity.RESULT_OK), and then the activity finishes.
                Intent intent2 = new Intent();
                intent2.putExtra("proxy_val", proxyModel);
                intent2.putExtra("outcome", "yes");
                intent2.putExtra("is_connect", 1);
                activityProxy2.setResult(-1, intent2);
                activityProxy2.finish();
                return;
        }
    }

    public MultiActionClickListener(DownloadFromLinkActivity downloadFromLinkActivity, Dialog dialog) {
        this.kind = 0;
        this.owner = downloadFromLinkActivity;
        this.argument = dialog;
    }

    public MultiActionClickListener(AdapterVideoLink adapterVideoLink, AdapterVideoLink.VideoLinkHolder videoLinkHolder) {
        this.kind = 1;
        this.owner = adapterVideoLink;
        this.argument = videoLinkHolder;
    }

    public MultiActionClickListener(AdapterWaWaBStatus adapterWaWaBStatus, AdapterWaWaBStatus.WaWaBStatusHolder wawbStatusHolder) {
        this.kind = 2;
        this.owner = adapterWaWaBStatus;
        this.argument = wawbStatusHolder;
    }

    public MultiActionClickListener(PlaybackIconsAdapterConstruct.ViewHolder viewHolder, PlaybackIconsAdapterConstruct.OnItemClickListener onItemClickListener) {
        this.kind = 3;
        this.owner = viewHolder;
        this.argument = onItemClickListener;
    }

    /**
     * The two ActivityProxy constructors differ only in the type of the second parameter: a Dialog
     * gives kind 4 and a ProxyModel gives kind 5.
     */
    public MultiActionClickListener(ActivityProxy activityProxy, Dialog dialog) {
        this.kind = 4;
        this.owner = activityProxy;
        this.argument = dialog;
    }

    public MultiActionClickListener(ActivityProxy activityProxy, ProxyModel proxyModel) {
        this.kind = 5;
        this.owner = activityProxy;
        this.argument = proxyModel;
    }
}
