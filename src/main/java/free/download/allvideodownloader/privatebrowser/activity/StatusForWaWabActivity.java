/*
 * Shows the status files found under a saved folder path, split into an Images tab and a Videos
 * tab, for the app variant chosen by the launch request code. onCreate reads the launch extras,
 * picks the header and folder path from the request code, and wires the tab clicks and page swipes
 * to selectTab. It then starts LoadStatusFilesTask, either at once or after a one-time dialog is
 * dismissed. The task sorts the files into imageFiles and videoFiles off the main thread, then
 * builds two fragments over those lists, installs them in a ViewPagerAdapter and hides the
 * progress layout. Without any extras the activity finishes immediately.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.listeners.CallbackDispatcher;
import app.listeners.DialogWindowStyler;
import app.listeners.StatusClickListener;

import com.github.angads25.toggle.widget.LabeledSwitch;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.fragment.WaWabFragment;
import free.download.allvideodownloader.privatebrowser.model.WaWabModel;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StatusForWaWabActivity extends BaseBottomNativeActivity {
    public LabeledSwitch autoSaverSwitch;
    public TextView headerName;
    public ImageView backButton;
    public LinearLayout enableLayout;
    /**
     * Set from the "request_code" extra, where 641 and 971 select a folder path; any other value
     * leaves statusPath null and the header at "WhatsApp Status".
     */
    public int requestCode = 0;
    public String statusPath;
    public TextView tab1Text, tab2Text;
    public RelativeLayout tab1Layout, tab2Layout, progressLayout;
    public ViewPager viewPager;
    public WaWabFragment imagesFragment, videosFragment;
    /**
     * Both lists are filled on the background thread in doInBackground and are handed to the
     * fragments only in onPostExecute, after filling is done.
     */
    public final ArrayList<WaWabModel> imageFiles = new ArrayList<>();
    public final ArrayList<WaWabModel> videoFiles = new ArrayList<>();
    public RelativeLayout waWabLayout;
    /**
     * Comes from the "GoDash" extra; when true, back opens MainActivity and finishes every
     * activity in this task instead of returning to the previous screen.
     */
    public boolean goDash = false;
    public SharedPreferences prefs;

    @Override
    public void onBackPressed() {
        if (goDash) {
            startActivity(new Intent(this, MainActivity.class));
            finishAffinity();
        } else {
            // A stored 0 (also the default when unset) closes the screen directly; any other value
            // passes the activity and a CallbackDispatcher to the ad call, and finish is not
            // called here.
            if (prefs.getInt("is_back_press_ad", 0) == 0) {
                finish();
            } else {
                Vidapp.getInstance().DisplayAd(StatusForWaWabActivity.this, false, new CallbackDispatcher(this));
            }
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_status_wa_wb);
        backButton = (ImageView) findViewById(R.id.imgBackPress);
        headerName = (TextView) findViewById(R.id.txtHeaderName);
        enableLayout = (LinearLayout) findViewById(R.id.linEnable);
        autoSaverSwitch = (LabeledSwitch) findViewById(R.id.SwitchAutoSaverOn);
        enableLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(StatusForWaWabActivity.this, AutoStatusSettingActivity.class).putExtra("request_code", requestCode).putExtra("From", "WA"));
            }
        });
        // The switch does not toggle anything itself: like the row above, a tap opens the settings
        // screen with the same request code and the "WA" source tag.
        autoSaverSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(StatusForWaWabActivity.this, AutoStatusSettingActivity.class).putExtra("request_code", requestCode).putExtra("From", "WA"));
            }
        });
        // Default title, replaced below when the request code is 641 or 971.
        headerName.setText("WhatsApp Status");
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPagerSub);
        tab1Text = (TextView) findViewById(R.id.txtTba1Text);
        tab2Text = (TextView) findViewById(R.id.txtTba2Text);
        tab1Layout = (RelativeLayout) findViewById(R.id.realtiveTab1);
        tab2Layout = (RelativeLayout) findViewById(R.id.realtiveTab2);
        waWabLayout = (RelativeLayout) findViewById(R.id.layWaWab);
        progressLayout = (RelativeLayout) findViewById(R.id.relativeProgress);
        // Stays visible until onPostExecute hides it, so it covers the wait for the file scan and
        // any first-run dialog.
        progressLayout.setVisibility(View.VISIBLE);
        prefs = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            goDash = extras.getBoolean("GoDash", false);
            requestCode = extras.getInt("request_code");
            waWabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Code 641 tries the standard package first and the business package second;
                    // every other code tries them in the reverse order.
                    if (requestCode == 641) {
                        intent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                    } else {
                        intent = getPackageManager().getLaunchIntentForPackage("com.whatsapp.w4b");
                    }
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Intent intent_two = null;
                        if (requestCode == 641) {
                            intent_two = getPackageManager().getLaunchIntentForPackage("com.whatsapp.w4b");
                        } else {
                            intent_two = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                        }
                        try {
                            startActivity(intent_two);
                        } catch (Exception ex) {
                            Utils.showToastMsg("Whatapp is not installed", StatusForWaWabActivity.this, false);
                        }
                    }
                }
            });
            if (requestCode == 641) {
                headerName.setText("WA Status");
                // An unset preference yields an empty path rather than null.
                statusPath = prefs.getString("app_wa_path", "");
            } else if (requestCode == 971) {
                headerName.setText("WA Business Status");
                statusPath = prefs.getString("app_wa_business_path", "");
            }
            tab1Layout.setOnClickListener(new StatusClickListener(this, 0));
            tab2Layout.setOnClickListener(new StatusClickListener(this, 1));
            // Keeps the tab highlight in step when the user swipes between pages.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int i) {
                }

                public void onPageScrolled(int i, float f, int i2) {
                }

                public void onPageSelected(int i) {
                    selectTab(i);
                }
            });
            // The flag defaults to true and is cleared before the dialog is shown, so the dialog
            // appears at most once per install.
            if (prefs.getBoolean("auto_dialog_status", true)) {
                prefs.edit().putBoolean("auto_dialog_status", false).apply();
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_enable_auto_saver);
                DialogWindowStyler.applyWindowStyle(0, dialog.getWindow(), dialog, true, true);
                ((TextView) dialog.findViewById(R.id.tvEnableAutoSave)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        startActivity(new Intent(StatusForWaWabActivity.this, AutoStatusSettingActivity.class).putExtra("request_code", requestCode).putExtra("From", "WA"));
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Loading starts on any dismissal, including the one from the enable button,
                    // so the list is still filled when the user returns from settings.
                    public void onDismiss(DialogInterface dialogInterface) {
                        new LoadStatusFilesTask().execute();
                    }
                });
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                new LoadStatusFilesTask().execute();
            }
            // The banner and native ad unit values are read from stored string preferences.
            loadBottomNativeAd(PrefUtility.getInstance().getDefStr("whatsapp_banner"), PrefUtility.getInstance().getDefStr("whatsapp_native"), 2);
            Vidapp.getInstance().PreLoadInterAd(StatusForWaWabActivity.this);
        } else {
            finish();
        }
    }

    public final class LoadStatusFilesTask extends AsyncTask<Void, Void, Boolean> {
        public LoadStatusFilesTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns false when the folder yields no entries or when any exception occurs. An
         * exception stops the scan midway and keeps the entries already sorted.
         */
        public Boolean doInBackground(Void... params) {
            boolean found;
            try {
                ArrayList<WaWabModel> files = Utils.NewListFiles(StatusForWaWabActivity.this.statusPath);
                if (files.size() > 0) {
                    for (WaWabModel next : files) {
                        // Entries that are null or have a null or empty URI are skipped without
                        // ending the loop.
                        if (!(next == null || next.getFileUri() == null || next.getFileUri().isEmpty())) {
                            // Sorting goes by the MIME type of the URI: "video/mp4" contains
                            // "video" and goes to videoFiles, while "image/jpeg" or any other type
                            // goes to imageFiles.
                            if (Utils.getMimeType(Uri.parse(next.getFileUri())).contains("video")) {
                                StatusForWaWabActivity.this.videoFiles.add(new WaWabModel(next.getFileName(), next.getFileUri()));
                            } else {
                                StatusForWaWabActivity.this.imageFiles.add(new WaWabModel(next.getFileName(), next.getFileUri()));
                            }
                        }
                    }
                    found = true;
                } else {
                    found = false;
                }
                return found;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Runs on the main thread after the scan. A fresh adapter is built each time, but
         * fragments are created only while still null, so existing ones keep their original
         * arguments. The 0 passed to the adapter constructor is FragmentPagerAdapter's behavior
         * flag value for the user-visible-hint mode.
         */
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(StatusForWaWabActivity.this.getSupportFragmentManager(), 0);
            if (StatusForWaWabActivity.this.imagesFragment == null) {
                StatusForWaWabActivity.this.imagesFragment = new WaWabFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("files_list", StatusForWaWabActivity.this.imageFiles);
                bundle.putString("type_", "image");
                bundle.putString("from_", "wa");
                StatusForWaWabActivity.this.imagesFragment.setArguments(bundle);
            }
            if (StatusForWaWabActivity.this.videosFragment == null) {
                StatusForWaWabActivity.this.videosFragment = new WaWabFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("files_list", StatusForWaWabActivity.this.videoFiles);
                bundle2.putString("type_", "video");
                bundle2.putString("from_", "wa");
                StatusForWaWabActivity.this.videosFragment.setArguments(bundle2);
            }
            // Insertion order fixes the page indices: Images at 0 and Videos at 1, matching the
            // indices given to the tab listeners and the positions handled in selectTab.
            viewPagerAdapter.fragments.add(StatusForWaWabActivity.this.imagesFragment);
            viewPagerAdapter.titles.add("Images");
            viewPagerAdapter.fragments.add(StatusForWaWabActivity.this.videosFragment);
            viewPagerAdapter.titles.add("Videos");
            StatusForWaWabActivity.this.viewPager.setAdapter(viewPagerAdapter);
            // Runs the first tab's click listener programmatically so the pager opens on Images
            // with its tab styled as selected.
            StatusForWaWabActivity.this.tab1Layout.callOnClick();
            StatusForWaWabActivity.this.progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 highlights the first tab and position 1 the second, by swapping text colours and
     * moving the selected background. Any other position leaves the styling unchanged but is still
     * passed to the pager.
     */
    public final void selectTab(int position) {
        if (position == 0) {
            tab1Text.setTextColor(getResources().getColor(R.color.app_white));
            tab2Text.setTextColor(getResources().getColor(R.color.subTextColor));
            tab1Layout.setBackgroundResource(R.drawable.drawable_tab_select);
            tab2Layout.setBackgroundResource(0);
        } else if (position == 1) {
            tab1Text.setTextColor(getResources().getColor(R.color.subTextColor));
            tab2Text.setTextColor(getResources().getColor(R.color.app_white));
            tab1Layout.setBackgroundResource(0);
            tab2Layout.setBackgroundResource(R.drawable.drawable_tab_select);
        }
        viewPager.setCurrentItem(position, true);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The caller fills fragments and titles before calling setAdapter, and the page count comes
     * from the fragments list alone.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public int getItemPosition(Object obj) {
            return super.getItemPosition(obj);
        }

        public ViewPagerAdapter(FragmentManager fragmentManager, int i) {
            super(fragmentManager, i);
        }

        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        public int getCount() {
            return this.fragments.size();
        }
    }

    public void onResume() {
        super.onResume();
        // The switch is forced off each time the screen returns to the foreground, so it never
        // shows a stored on state.
        if (autoSaverSwitch != null) {
            autoSaverSwitch.setOn(false);
        }
    }

    @Override
    public void onDestroy() {
        // The bottom native ad is released before the superclass teardown runs.
        destroyBottomNativeAd();
        super.onDestroy();
    }
}
