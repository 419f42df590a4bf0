/*
 * Handles a click from a download-list menu or from the proxy screen, and type picks the action.
 * Type 0 closes the item menu and opens a rename dialog whose submit button passes the typed name
 * to RenameConfirmListener. Type 1 renames the item's file inside its folder to hide or restore
 * it. It then updates the download record and the fragment's moved-path map, and posts removal of
 * the row. Type 2 shows or loads a rewarded ad through fields shared on ActivityProxy.
 */
package app.action;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.proxy.ActivityProxy;
import free.download.allvideodownloader.privatebrowser.proxy.ProxyAdDismissCallback;
import free.download.allvideodownloader.privatebrowser.proxy.ProxyRewardListener;
import free.download.allvideodownloader.privatebrowser.proxy.ProxyRewardedAdLoadCallback;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.util.Objects;

public final class RenameActionListener implements View.OnClickListener {
    // 0: open the rename dialog, 1: toggle the private state of the file, 2: show a rewarded ad for the proxy
    public final int type;
    /**
     * Holds the DownloadViewHolder for types 0 and 1 and the ActivityProxy for type 2, and each
     * case casts it to the type it expects.
     */
    public final Object target;
    public final int position;
    /**
     * The menu or confirm dialog the click came from; each case dismisses it.
     */
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
               FragmentProgress.DownloadViewHolder holder = (FragmentProgress.DownloadViewHolder) this.target;
                Dialog dialog = this.dialog;
                int position = this.position;

                Objects.requireNonNull(holder);

                // The menu is closed before the new dialog is built, so it goes away even if
                // building the rename dialog throws.
                dialog.dismiss();
                try {
                    Dialog renameDialog = new Dialog(holder.fragment.getActivity());
                    renameDialog.requestWindowFeature(1);
                    renameDialog.setContentView(R.layout.dialog_for_rename_filename);
                    renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    renameDialog.setCanceledOnTouchOutside(false);
                    EditText editText = renameDialog.findViewById(R.id.edtTitle);
                    TextView textView = renameDialog.findViewById(R.id.txtSubMit);
                    ImageView imageView = renameDialog.findViewById(R.id.imgClose);
                    // Text before the last '.' of the name; a name without '.' is shown whole.
                    editText.setText(holder.info.getName().lastIndexOf(46) == -1 ? holder.info.getName() : holder.info.getName().substring(0, holder.info.getName().lastIndexOf(46)));
                    // The cursor is put at the end and then the whole base name is selected, so
                    // typing replaces it.
                    editText.setSelection(editText.getText().length());
                    editText.setSelectAllOnFocus(true);
                    editText.selectAll();
                    View currentFocus = renameDialog.getCurrentFocus();
                    if (currentFocus != null && holder.fragment.getActivity() != null && !holder.fragment.getActivity().isFinishing()) {
                        ((InputMethodManager) holder.fragment.getActivity().getSystemService("input_method")).showSoftInput(currentFocus, 1);
                    }
                    // Nothing has focus before the dialog is shown, so the window opens the keyboard
                    // for the name field once it shows.
                    renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    imageView.setOnClickListener(new DialogOptionListener(holder, renameDialog, 4));
                    textView.setOnClickListener(new RenameConfirmListener(holder, editText, position, renameDialog));
                    renameDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                FragmentProgress.DownloadViewHolder moveHolder = (FragmentProgress.DownloadViewHolder) this.target;
                Dialog menuDialog = this.dialog;
                int itemPosition = this.position;

                Objects.requireNonNull(moveHolder);

                try {
                    menuDialog.dismiss();
                    String filePath = moveHolder.info.getFilePath();
                    // A path stored in the fragment's moved-path map under this download's id
                    // overrides the record's path, so a file renamed earlier is found where it is
                    // now.
                    if (moveHolder.fragment.movedFilePaths != null) {
                        String movedPath = moveHolder.fragment.movedFilePaths.get(moveHolder.info.getId());
                        if (movedPath != null && !movedPath.isEmpty()) {
                            filePath = movedPath;
                        }
                    }
                    if (filePath != null) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            // The fragment's source sets the direction: a private list restores
                            // files, and any other list hides them.
                            if (moveHolder.fragment.source.equalsIgnoreCase("private")) {
                                // The tag holds the original extension after the last "-"
                                String name = moveHolder.info.getName();
                                String tag = moveHolder.info.getTag();
                                // A tag with no "-" renames nothing.
                                if (tag.contains("-")) {
                                    String extension = tag.substring(tag.lastIndexOf("-") + 1);
                                    // The marker added when hiding is stripped from the record's
                                    // name and the stored extension is appended, e.g. name
                                    // "clip-vprivate-" with tag "private-.mp4" gives "clip.mp4".
                                    name = Utils.isVideoFile(filePath) ? name.replace("-vprivate-", "") + extension : Utils.isImageFile(filePath) ? name.replace("_imgpr_", "") + extension : name.replace("_opriv_", "") + extension;
                                    File normalFile = new File(file.getParentFile(), name);
                                    // A failed rename, or a file already at the new name, leaves
                                    // the file, its record and the list as they are.
                                    if (normalFile.exists() || !file.renameTo(normalFile)) {
                                        return;
                                    }
                                    moveHolder.info.updateFilePath(normalFile.getPath());
                                    // The tag goes back to normal, and the map keeps the new path
                                    // for later lookups.
                                    moveHolder.info.updateFileTag("normal");
                                    moveHolder.fragment.movedFilePaths.put(moveHolder.info.getId(), normalFile.getPath());
                                }
                            } else {
                                String name = file.getName();
                                String extension = "";
                                // The extension keeps its dot; a name with no '.' gets an empty
                                // extension and keeps its whole name.
                                if (name.contains(".")) {
                                    extension = name.substring(name.lastIndexOf("."));
                                    name = name.substring(0, name.lastIndexOf(46));
                                }
                                // The hidden name has no extension, only a marker chosen by file
                                // kind: "-vprivate-" for video, "_imgpr_" for image and "_opriv_"
                                // otherwise, e.g. "clip.mp4" becomes "clip-vprivate-".
                                String privateName = Utils.isVideoFile(filePath) ? name + "-vprivate-" : Utils.isImageFile(filePath) ? name + "_imgpr_" : name + "_opriv_";
                                File privateFile = new File(file.getParentFile(), privateName);
                                if (privateFile.exists() || !file.renameTo(privateFile)) {
                                    return;
                                }
                                moveHolder.info.updateFilePath(privateFile.getPath());
                                // The dropped extension is stored in the tag after "private-",
                                // e.g. "private-.mp4", and the restore branch reads it back from
                                // after the last "-".
                                moveHolder.info.updateFileTag("private-" + extension);
                                moveHolder.fragment.movedFilePaths.put(moveHolder.info.getId(), privateFile.getPath());
                            }
                            // Row removal is posted to the RecyclerView, so it runs after this
                            // click handler returns; it is reached only when the file exists.
                            moveHolder.fragment.recyclerView.post(new app.color.RemoveItemRunnable(moveHolder, itemPosition));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                ActivityProxy activityProxy = (ActivityProxy) this.target;
                int proxyPosition = this.position;
                Dialog confirmDialog = this.dialog;

                Objects.requireNonNull(activityProxy);

                // A full-screen loading dialog is shown first and stored on the activity, so the
                // activity's dismissLoadingDialog can close it.
                activityProxy.loadingDialog = new Dialog(activityProxy);
                activityProxy.loadingDialog.setContentView(LayoutInflater.from(activityProxy).inflate(R.layout.ad_load_dialog, null));
                activityProxy.loadingDialog.setCancelable(false);
                activityProxy.loadingDialog.setCanceledOnTouchOutside(false);
                activityProxy.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activityProxy.getResources().getColor(R.color.white)));
                activityProxy.loadingDialog.show();
                activityProxy.loadingDialog.getWindow().setLayout(-1, -1);
                // The ad unit id is read from preferences under reward_proxi; an empty value leads
                // to the error toast instead of a load.
                String defStr = PrefUtility.getInstance().getDefStr("reward_proxi");
                // There are three cases. An ad that is already loaded is shown at once, with a
                // callback that receives the position. With no id, or with a load already running,
                // an error toast is shown. Otherwise a load starts, and adLoading blocks a second
                // one.
                if (activityProxy.rewardedAd != null) {
                    activityProxy.rewardedAd.setFullScreenContentCallback(new ProxyAdDismissCallback(activityProxy,proxyPosition));
                    activityProxy.dismissLoadingDialog();
                    // rewardEarned is cleared before each showing, so it starts false for the
                    // listener passed to show.
                    activityProxy.rewardEarned = false;
                    activityProxy.rewardedAd.show(activityProxy, new ProxyRewardListener(activityProxy));
                } else if (defStr.isEmpty() || activityProxy.adLoading) {
                    activityProxy.dismissLoadingDialog();
                    Utils.showToastMsg("Error Loading Ad. Please try later", activityProxy, false);
                } else {
                    // The loading dialog stays up in this case; only the other two cases dismiss
                    // it here.
                    activityProxy.adLoading = true;
                    RewardedAd.load(activityProxy, defStr, new AdRequest.Builder().build(), new ProxyRewardedAdLoadCallback(activityProxy,proxyPosition));
                }
                confirmDialog.dismiss();
                return;
        }
    }

    public RenameActionListener(FragmentProgress.DownloadViewHolder holder, Dialog dialog, int position, int type) {
        this.type = type;
        this.target = holder;
        this.dialog = dialog;
        this.position = position;
    }

    public RenameActionListener(ActivityProxy activityProxy, int position, Dialog dialog) {
        this.type = 2;
        this.target = activityProxy;
        this.position = position;
        this.dialog = dialog;
    }
}
