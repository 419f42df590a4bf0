/*
 * Shows the status images and videos that the app has copied into its own storage and keeps that
 * copy up to date. onCreate first gets storage access: a runtime permission up to API 29, or else
 * a folder picked through the system document picker, whose result onActivityResult saves.
 * saveStatuses then runs on a background thread. It copies new files from the saved folder, prunes
 * old copies and starts statusFinder on the main thread. statusFinder sorts the saved files into
 * imageStatuses and videoStatuses, passes them to two FragmentWAAutoStatus pages through
 * DataHolder, and wires the ViewPager and its tabs.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bundle.BundleUtils;
import app.media.bundle.BundleCreator;
import callbacks.AdShowCallback;
import app.listeners.DialogWindowStyler;
import app.listeners.StatusSaverClickListener;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentWAAutoStatus;
import free.download.allvideodownloader.privatebrowser.model.AutoWAStatusPojo;
import free.download.allvideodownloader.privatebrowser.model.DataHolder;
import free.download.allvideodownloader.privatebrowser.utils.AppCustomBootReceiver;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;
import app.dispatch.PreferenceWriter;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AutoStatuesSaverActivity extends BaseBottomNativeActivity {
    public static final int CLICK_BACK = 3;
    public static final int CLICK_OPEN_WHATSAPP = 0;
    public static final String AUTO_WA_FROM = "AUTOWA";
    public static final int CLICK_IMAGE_TAB = 1;
    public static final int CLICK_VIDEO_TAB = 2;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Picks the folder branch in onCreate on API 30 and up: "wa" uses the "app_wa_path" preference
     * and request code 641, "wabusiness" uses "app_wa_business_path" and 971.
     */
    public String selectedApp = "wa";
    /**
     * Filled by statusFinder.doInBackground and handed to the image fragment through DataHolder;
     * the video list below is handled the same way.
     */
    public ArrayList<AutoWAStatusPojo> imageStatuses = new ArrayList<>();
    public ArrayList<AutoWAStatusPojo> videoStatuses = new ArrayList<>();
    public boolean goDash = false;
    /**
     * Set in onCreate before any saveStatuses call, because saveStatuses reads and writes it
     * without a null check.
     */
    public SharedPreferences prefs;
    public ImageView deleteAllButton;
    public ImageView backButton;
    public ViewPager viewPager;
    public RelativeLayout waWabLayout;
    public TextView imageTabText;
    public TextView videoTabText;
    public RelativeLayout imageTabLayout;
    public RelativeLayout videoTabLayout;
    public RelativeLayout progressLayout;
    public FragmentWAAutoStatus imageFragment;
    public FragmentWAAutoStatus videoFragment;
    public LabeledSwitch autoSaverSwitch;
    public LinearLayout enableLayout;

    /**
     * Opens the system folder picker, aimed at the folder that Utils.fetchWaOrWaBPath gives for
     * packageName, and returns the choice to onActivityResult under requestCode. If the package
     * isn't installed, it shows a toast and opens nothing.
     */
    public final void requestFolderAccess(String packageName, int requestCode) {
        if (!Utils.isAppInstalled(packageName)) {
            Utils.showToastMsg("App is not Installed", this, false);
            return;
        }
        Intent intent;
        StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
        String path;
        String uri = "content://com.android.externalstorage.documents";
        String primary = "primary%3A";

        path = Utils.fetchWaOrWaBPath(packageName);
        // From API 29 the primary volume supplies a tree intent whose initial URI ends in a
        // "/root/" form. Swapping in "/document/" and appending the URL-encoded colon plus the
        // relative path turns it into the document URI of the target folder. Older versions build
        // the same shape from the external storage authority and "primary%3A".
        if (Build.VERSION.SDK_INT >= 29) {
            StorageVolume volume = sm.getPrimaryStorageVolume();
            intent = volume.createOpenDocumentTreeIntent();
            Uri startDir = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
            String scheme = startDir.toString();
            scheme = scheme.replace("/root/", "/document/");
            scheme += "%3A" + path;
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(scheme));
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            String scheme = uri + "/document/" + primary + path;
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(scheme));
        }
        // Persistable and prefix grants are requested so that onActivityResult can keep read
        // access to the chosen tree and every file under it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);

        // A device without a picker activity would throw here. The exception is only logged, so
        // the user sees nothing.
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Copies status files from the stored "app_wa_path" tree into app storage, then prunes old
     * saved items and reloads the lists. "last_long_file" holds the newest timestamp already
     * copied, so later runs copy only newer files. Listing and copying many large statuses take
     * long, so callers run it on AsyncTask's background executor; statusFinder starts back on the
     * main thread.
     */
    public final void saveStatuses() {
        // One try wraps the whole copy pass, so any failure, such as an unreadable tree URI, skips
        // the rest of the copy but still falls through to pruning and the list reload below.
        try {
            long largestTimestamp = 0;
            long lastSavedTimestamp = prefs.getLong("last_long_file", 0L);
            String path = prefs.getString("app_wa_path", "");

            if (!path.isEmpty()) {
                ArrayList<AutoWAStatusPojo> sourceFiles = Utils.fetchStatusFiles(path);
                if (sourceFiles.size() > 0) {
                    File autoVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (!autoVideoPath.exists()) {
                        autoVideoPath.mkdirs();
                    }
                    for (AutoWAStatusPojo it : sourceFiles) {
                        if (it != null && it.getFileUri() != null && !it.getFileUri().isEmpty()) {
                            if (it.getTimestamp() > largestTimestamp) {
                                largestTimestamp = it.getTimestamp();
                            }
                            String fileName = "";
                            // The first run (no stored timestamp) copies every file with
                            // GEN_FILE_GALLERY; later runs copy only files newer than the stored
                            // mark, with GEN_FILE_NO_MEDIA. For example, with a mark of 1000 and
                            // files stamped 900, 1200 and 1500, only 1200 and 1500 are copied and
                            // 1500 becomes the new mark.
                            if (lastSavedTimestamp == 0L) {
                                // The name defaults to a .jpg image and switches to .mp4 when the
                                // source MIME type contains "video". The random suffix keeps two
                                // files with the same timestamp from sharing a name.
                                fileName = "img-" + randomFileSuffix() + "_" + it.getTimestamp() + ".jpg";
                                String mimeType = Utils.getMimeType(Uri.parse(it.getFileUri()));
                                if (mimeType.contains("video")) {
                                    fileName = "vid-" + randomFileSuffix() + "_" + it.getTimestamp() + ".mp4";
                                }
                                Utils.MoveToOurFolder(this, fileName, Uri.parse(it.getFileUri()), true, false, BundleCreator.GEN_FILE_GALLERY);
                            } else if (it.getTimestamp() > lastSavedTimestamp) {
                                fileName = "img-" + randomFileSuffix() + "_" + it.getTimestamp() + ".jpg";
                                String mimeType = Utils.getMimeType(Uri.parse(it.getFileUri()));
                                if (mimeType.contains("video")) {
                                    fileName = "vid-" + randomFileSuffix() + "_" + it.getTimestamp() + ".mp4";
                                }

                                Utils.MoveToOurFolder(this, fileName, Uri.parse(it.getFileUri()), true, false, BundleCreator.GEN_FILE_NO_MEDIA);
                            }
                        }
                    }

                    // A ".nomedia" file in Downloads/AutoStatus tells the Android media scanner to
                    // skip that folder. A failure to create it is only logged.
                    File noMediaFile = new File(autoVideoPath + "/AutoStatus", ".nomedia");
                    if (!noMediaFile.exists()) {
                        try {
                            noMediaFile.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The mark only moves forward. It is left unchanged when no usable file had a
                    // positive timestamp or nothing newer than the current mark was found.
                    if (lastSavedTimestamp == 0L) {
                        if (largestTimestamp > 0L) {
                            prefs.edit().putLong("last_long_file", largestTimestamp).apply();
                        }
                    } else if (largestTimestamp > lastSavedTimestamp) {
                        prefs.edit().putLong("last_long_file", largestTimestamp).apply();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The stored "delete_file_time_diff" value is passed on to the prune call, with 7 when
        // unset.
        int diff = prefs.getInt("delete_file_time_diff", 7);
        Utils.CheckAreDeleteOldSavedItems(diff);
        // AsyncTask must be started from the main thread, and saveStatuses runs on a background
        // executor, so the reload is posted to the UI thread.
        runOnUiThread(() -> new statusFinder().execute());
    }

    /**
     * Builds five characters, each picked at random from a 36-character set of digits and
     * lowercase letters, which gives 36^5 = 60,466,176 possible suffixes.
     */
    public final String randomFileSuffix() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(5);
        for (int i = 0; i < 5; i++) {
            String str = "0123456789qwertyuiopasdfghjklzxcvbnm";
            sb.append(str.charAt(random.nextInt(str.length())));
        }
        return sb.toString();
    }

    @SuppressWarnings("ConstantConditions")
    public final void updateTabs(int selectPos) {
        if (selectPos == DEFAULT_INDEX) {
            imageTabText.setTextColor(getResources().getColor(R.color.app_white));
            videoTabText.setTextColor(getResources().getColor(R.color.subTextColor));
            imageTabLayout.setBackgroundResource(R.drawable.drawable_tab_select);
            videoTabLayout.setBackgroundResource(0);
        } else if (selectPos == 1) {
            imageTabText.setTextColor(getResources().getColor(R.color.subTextColor));
            videoTabText.setTextColor(getResources().getColor(R.color.app_white));
            imageTabLayout.setBackgroundResource(0);
            videoTabLayout.setBackgroundResource(R.drawable.drawable_tab_select);
        }
        viewPager.setCurrentItem(selectPos, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the two folder-picker request codes are handled here. 641 pairs with "app_wa_path"
        // and 971 with "app_wa_business_path".
        if (requestCode == 641 || requestCode == 971) {
            // A cancelled picker clears the stored path for that code. The next onCreate on API 30
            // and up then sees an empty path and opens the picker again.
            if (resultCode != RESULT_OK) {
                if (requestCode == 641) {
                    PreferenceWriter.putStringPreference(prefs, "app_wa_path", "");
                } else {
                    PreferenceWriter.putStringPreference(prefs, "app_wa_business_path", "");
                }
                return;


            }
            if (data == null || data.getData() == null) {

                return;


            }
            Uri uri = data.getData();
            String compare;

            if (requestCode == 641) {
                compare = Utils.fetchWAPath();
            } else {
                compare = Utils.fetchWABusinessPath();
            }
            // The chosen URI must contain the expected folder path from Utils. Otherwise nothing
            // is stored, and the user only sees a toast.
            if (!uri.toString().contains(compare)) {
                Utils.showToastMsg("Invalid Path Selection. Please try later", this, false);
                return;


            }
            grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Taking the persistable permission keeps read access to the tree after the app
            // restarts, so later background copies can read it without asking again.
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (requestCode == 641) {
                prefs.edit().putString("app_wa_path", uri.toString()).apply();
            } else {
                prefs.edit().putString("app_wa_business_path", uri.toString()).apply();
            }
            // The copy pass reads and writes many files, so it runs on AsyncTask's background
            // executor rather than in this callback.
            AsyncTask.execute(this::saveStatuses);
        }

    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        // When the screen was opened with "GoDash", back returns to MainActivity and clears the
        // activities above it instead of just closing this one.
        if (goDash) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        // A stored "is_back_press_ad" of 0, which is also the default, finishes at once. Any other
        // value hands the exit to the ad display with an AdShowCallback.
        if (prefs.getInt("is_back_press_ad", 0) == 0) {
            finish();
        } else {
            Vidapp.getInstance().DisplayAd(this, false, new AdShowCallback(this));
        }


    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        Bundle getIntentData = getIntent().getExtras();
        // Extras are optional, so goDash stays false when the launching intent carries none.
        if (getIntentData != null) {
            // When set, back navigates to MainActivity
            this.goDash = getIntentData.getBoolean("GoDash", false);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        deleteAllButton = findViewById(R.id.ivDeleteAll);
        backButton = findViewById(R.id.imgBackPress);
        TextView headerText = findViewById(R.id.txtHeaderName);
        headerText.setText("Saved Status");
        backButton.setOnClickListener(new StatusSaverClickListener(this, CLICK_BACK));

        viewPager = findViewById(R.id.viewPagerSub);
        waWabLayout = findViewById(R.id.layWaWab);
        imageTabText = findViewById(R.id.txtTba1Text);
        videoTabText = findViewById(R.id.txtTba2Text);
        imageTabLayout = findViewById(R.id.realtiveTab1);
        videoTabLayout = findViewById(R.id.realtiveTab2);
        progressLayout = findViewById(R.id.relativeProgress);
        autoSaverSwitch = findViewById(R.id.SwitchAutoSaverOn);
        enableLayout = findViewById(R.id.linEnable);
        // The progress overlay stays visible until statusFinder.onPostExecute hides it.
        progressLayout.setVisibility(View.VISIBLE);
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a confirmation dialog that shows the count from
                // Utils.checkHowManyFileDoWeHaveToDelete(0).
                Dialog d = new Dialog(AutoStatuesSaverActivity.this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.auto_saver_delte_dialog);
                DialogWindowStyler.applyWindowStyle(DEFAULT_INDEX, d.getWindow(), d, true, true);
                TextView tvTite = d.findViewById(R.id.tvTital);
                TextView tvCancel = d.findViewById(R.id.tvCancel);
                TextView tvDone = d.findViewById(R.id.tvDone);
                int fileCount = Utils.checkHowManyFileDoWeHaveToDelete(0);
                tvTite.setText("There are " + fileCount + " WhatsApp statuses saved on your local storage. Would you like to delete them?");
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                tvDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the files are deleted, each fragment that already exists is told
                        // to clear its list, and the delete-all button is hidden until a later
                        // reload finds files again.
                        Utils.CheckAreDeleteAll();
                        if (imageFragment !=null) {
                            imageFragment.notifyClean();
                        }
                        if (videoFragment !=null) {
                            videoFragment.notifyClean();
                        }
                        deleteAllButton.setVisibility(View.GONE);
                        d.dismiss();
                    }
                });
                d.show();
                // The window size is set after show() so that the full-width, wrap-height layout
                // takes effect on the shown dialog.
                d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });

        waWabLayout.setOnClickListener(new StatusSaverClickListener(this, CLICK_OPEN_WHATSAPP));

        // Both the switch and the enable row open the settings screen with the same "From" extra,
        // so tapping the switch doesn't toggle it here.
        autoSaverSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AutoStatuesSaverActivity.this, AutoStatusSettingActivity.class);
                intent.putExtra("From", AUTO_WA_FROM);
                startActivity(intent);
            }
        });
        enableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AutoStatuesSaverActivity.this, AutoStatusSettingActivity.class);
                intent.putExtra("From", AUTO_WA_FROM);
                startActivity(intent);
            }
        });
        // Up to API 29, the storage runtime permission alone lets saveStatuses run. A denial
        // finishes the activity, so the screen is never shown without access.
        if (Build.VERSION.SDK_INT <= 29) {
            TedPermission.Builder rx2 = TedPermission.create()
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            AsyncTask.execute(AutoStatuesSaverActivity.this::saveStatuses);
                        }

                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {
                            AutoStatuesSaverActivity.this.finish();
                        }

                    }).setRationaleTitle("Storage Permission")
                    .setRationaleMessage("Please allow storage permission to save your status")
                    .setDeniedTitle("Permission denied")
                    .setDeniedMessage(
                            "If you reject permission,you can not use this feature\n\n" +
                                    "Please turn on permissions at [Setting] > [Permission]")
                    .setGotoSettingButtonText("Settings")

                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            rx2.check();
        } else {
            String savePath = null;
            if (selectedApp.equalsIgnoreCase("wa")) {
                savePath = prefs.getString("app_wa_path", "");
                // A folder is asked for again when no path is stored or the stored URI doesn't
                // contain the expected path. Otherwise copying starts at once.
                if (savePath.isEmpty() || !savePath.contains(Utils.fetchWAPath())) {
                    requestFolderAccess("com.whatsapp", 641);
                } else {
                    AsyncTask.execute(this::saveStatuses);
                }
            } else if (selectedApp.equalsIgnoreCase("wabusiness")) {
                savePath = prefs.getString("app_wa_business_path", "");
                if (!savePath.isEmpty() && savePath.contains(Utils.fetchWAPath())) {
                    AsyncTask.execute(this::saveStatuses);


                } else {
                    requestFolderAccess("com.whatsapp.w4b", 971);
                }
            }
        }
        // When the check reports the background service isn't running, it sets the alarm and the
        // work task and enables the boot receiver. DONT_KILL_APP keeps the app process alive while
        // the receiver's component state changes.
        if (!Utils.onlyCheckForService(this)) {
            Utils.setAlarm(this);
            Utils.setWorkM(this);
            ComponentName receiver = new ComponentName(this, AppCustomBootReceiver.class);
            this.getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

        loadBottomNativeAd(PrefUtility.getInstance().getDefStr("whatsapp_banner"), PrefUtility.getInstance().getDefStr("whatsapp_native"), 2);
    }

    @Override
    public void onDestroy() {
        destroyBottomNativeAd();
        // Clearing the static lists drops the references to this activity's status lists once the
        // screen is gone.
        DataHolder.setVIDArrayList(null);
        DataHolder.setIMGArrayList(null);
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (autoSaverSwitch != null) {
            autoSaverSwitch.setOn(true);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class statusFinder extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... voids) {
            File savePath = new File(Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "AutoStatus");
            // A missing folder or an unreadable listing returns false. onPostExecute still builds
            // the pager, with empty lists.
            if (!savePath.exists() || !savePath.isDirectory()) {
                return false;


            }
            File[] statusFiles = savePath.listFiles();
            if (statusFiles == null) {
                return false;
            }
            for (File resFile : statusFiles) {
                // Each file gets a FileProvider content URI so that Utils.getMimeType can read its
                // type. A type containing "video" goes to videoStatuses and everything else to
                // imageStatuses.
                Uri resFileUri = FileProvider.getUriForFile(AutoStatuesSaverActivity.this, "free.download.allvideodownloader.privatebrowser.provider", new File(resFile.getPath()));
                if (!resFile.getPath().equals("")) {
                    if (resFile.getName().equalsIgnoreCase(".nomedia")) {
                        // the .nomedia marker is not a status
                    } else {
                        if (Utils.getMimeType(resFileUri).contains("video")) {
                            videoStatuses.add(new AutoWAStatusPojo(resFile.getName(), resFile.getPath(), resFile.lastModified()));
                        } else {
                            imageStatuses.add(new AutoWAStatusPojo(resFile.getName(), resFile.getPath(), resFile.lastModified()));
                        }
                    }

                }
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            ViewPagerAdapter runs;
            String tabName[];
            // Behavior 0 is FragmentPagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT mode.
            runs = new ViewPagerAdapter(getSupportFragmentManager(), 0);
            tabName = new String[]{"Images", "Videos"};
            // Each fragment is created once and then reused. The DataHolder list is set only when
            // its fragment is first created, so a later reload reaches the fragments only through
            // the shared list objects.
            if (imageFragment == null) {
                DataHolder.setIMGArrayList(imageStatuses);
                imageFragment = new FragmentWAAutoStatus();

                Bundle imageBundle = BundleUtils.createStringBundle("type_", "image");
                imageFragment.setArguments(imageBundle);

            }
            if (videoFragment == null) {
                DataHolder.setVIDArrayList(videoStatuses);
                videoFragment = new FragmentWAAutoStatus();
                Bundle videoBundle = BundleUtils.createStringBundle("type_", "video");
                videoFragment.setArguments(videoBundle);
            }

            // The delete-all button is shown only when at least one image or video was found.
            if (videoStatuses.size() > 0 || imageStatuses.size() > 0) {
                deleteAllButton.setVisibility(View.VISIBLE);
            } else {
                deleteAllButton.setVisibility(View.GONE);
            }
            // Titles are added in the same order as fragments, so index 0 is "Images" and index 1
            // is "Videos". Both must be added before setAdapter.
            runs.fragments.add(imageFragment);
            runs.fragmentTitles.add(tabName[DEFAULT_INDEX]);
            runs.fragments.add(videoFragment);
            runs.fragmentTitles.add(tabName[1]);
            viewPager.setAdapter(runs);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Swiping keeps the tab highlight in step with the page.
                    updateTabs(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            imageTabLayout.setOnClickListener(new StatusSaverClickListener(AutoStatuesSaverActivity.this, CLICK_IMAGE_TAB));
            videoTabLayout.setOnClickListener(new StatusSaverClickListener(AutoStatuesSaverActivity.this, CLICK_VIDEO_TAB));
            // Fires the image tab's listener as if it were tapped, so the screen opens on that tab
            // before the progress overlay is hidden.
            imageTabLayout.callOnClick();
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the pages in two parallel lists that the caller fills before attaching the adapter.
     * The page count comes from fragments alone, so each fragment needs a matching title at the
     * same index.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> fragmentTitles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }
    }
}
