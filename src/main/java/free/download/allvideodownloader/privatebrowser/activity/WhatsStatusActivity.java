/*
 * Lets the user open the saved statuses of WhatsApp or WhatsApp Business through a storage folder
 * grant. A permission grant calls openStatusFolder, which checks the tree URI stored in shared
 * preferences for the current appType. If no valid URI is stored, it launches the document tree
 * picker with request code 641 or 971. onActivityResult checks the picked tree, keeps a
 * persistable read grant, stores the URI and opens StatusForWaWabActivity. The same code goes to
 * that activity as the "request_code" extra. A stored URI leads there too, but first an ad runs
 * through AdThenOpenStatusCallback.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.WhatsStatusClickListener;

import com.gun0912.tedpermission.PermissionListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;
import app.dispatch.PreferenceWriter;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.List;

import callbacks.AdThenOpenStatusCallback;

public class WhatsStatusActivity extends BaseBottomNativeActivity {
   /**
    * Built in onCreate; its grant callback is the entry point to openStatusFolder.
    */
   public PermissionListener permissionListener;
   /**
    * Default shared preferences; holds the chosen tree URIs under "app_wa_path" and
    * "app_wa_business_path".
    */
   public SharedPreferences prefs;
   public LinearLayout btnWa;
   public LinearLayout btnSaved;
   public ImageView imgBackPress;
   /**
    * Selects which app's folder openStatusFolder works on; only "wa" and "wabusiness" (case
    * ignored) lead anywhere, any other value does nothing.
    */
   public String appType = "wa";

   // Asks the user to pick the status folder of the given app through the document tree picker.
   public final void openDocumentTree(String packageName, int requestCode) {
      StringBuilder uriBuilder;
      if (Utils.isAppInstalled(packageName)) {
         StorageManager storageManager = (StorageManager)this.getSystemService(Context.STORAGE_SERVICE);
         // From here packageName holds the value from Utils.fetchWaOrWaBPath, which becomes the
         // part of the initial URI after the colon.
         packageName = Utils.fetchWaOrWaBPath(packageName);
         Intent intent;
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
            // The volume's own initial URI is reused. Its "/root/" segment becomes "/document/",
            // and "%3A" is a percent-encoded ':' that joins the volume id to the folder path. For
            // example, ".../root/primary" turns into ".../document/primary%3A" plus the path.
            String initialUri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString();
            uriBuilder = new StringBuilder();
            uriBuilder.append(initialUri.replace("/root/", "/document/"));
            uriBuilder.append("%3A");
            uriBuilder.append(packageName);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(uriBuilder.toString()));
         } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            uriBuilder = new StringBuilder();
            uriBuilder.append("content://com.android.externalstorage.documents/document/primary%3A");
            uriBuilder.append(packageName);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(uriBuilder.toString()));
         }

         // Write, read, prefix and persistable URI grants, so the chosen tree can be kept across
         // restarts.
         intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
         intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

         // If no activity can handle the picker, the exception is only logged and the user sees
         // nothing.
         try {
            this.startActivityForResult(intent, requestCode);
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         Utils.showToastMsg("App is not Installed", this, false);
      }

   }

   public final void openStatusFolder() {
      String value = this.appType;
      // A stored URI counts as usable only if it is non-empty and contains Utils.fetchWAPath();
      // otherwise the user is asked to pick the folder again.
      if (value.equalsIgnoreCase("wa")) {
         value = this.prefs.getString("app_wa_path", "");
         if (!value.isEmpty() && value.contains(Utils.fetchWAPath())) {
            this.openStatusOrShowAd(641, 1);
         } else {
            this.openDocumentTree("com.whatsapp", 641);
         }
      } else if (this.appType.equalsIgnoreCase("wabusiness")) {
         value = this.prefs.getString("app_wa_business_path", "");
         if (!value.isEmpty() && value.contains(Utils.fetchWAPath())) {
            this.openStatusOrShowAd(971, 1);
         } else {
            this.openDocumentTree("com.whatsapp.w4b", 971);
         }
      }

   }

   /**
    * showAd equal to 1 runs an interstitial whose callback carries requestCode; any other value
    * opens StatusForWaWabActivity at once. onActivityResult passes 0, so a folder picked just now
    * opens without an ad.
    */
   public final void openStatusOrShowAd(int requestCode, int showAd) {
      if (showAd == 1) {
         Vidapp.getInstance().DisplayAd(this, false, new AdThenOpenStatusCallback(this, requestCode));
      } else {
         Intent intent = new Intent(this, StatusForWaWabActivity.class);
         intent.putExtra("request_code", requestCode);
         this.startActivity(intent);
      }

   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 641 || requestCode == 971) {
         // A successful result with no data URI is ignored without a message.
         if (resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
               Uri treeUri = data.getData();
               String expectedPath;
               if (requestCode == 641) {
                  expectedPath = Utils.fetchWAPath();
               } else {
                  expectedPath = Utils.fetchWABusinessPath();
               }

               // A wrong folder leaves the stored preference unchanged and shows a toast.
               if (!treeUri.toString().contains(expectedPath)) {
                  Utils.showToastMsg("Invalid Path Selection. Please try later", this, false);
                  return;
               }

               this.grantUriPermission(this.getPackageName(), treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
               // The persistable grant keeps read access to the tree after restarts, which is what
               // lets openStatusFolder reuse the stored URI string later.
               this.getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
               if (requestCode == 641) {
                  this.prefs.edit().putString("app_wa_path", treeUri.toString()).apply();
               } else {
                  this.prefs.edit().putString("app_wa_business_path", treeUri.toString()).apply();
               }

               this.openStatusOrShowAd(requestCode, 0);
            }

            return;
         }

         // The picker was cancelled: forget the stored folder.
         if (requestCode == 641) {
            PreferenceWriter.putStringPreference(this.prefs, "app_wa_path", "");
         } else {
            PreferenceWriter.putStringPreference(this.prefs, "app_wa_business_path", "");
         }
      }

   }

   /**
    * Binds the views, loads preferences from the application context and creates the permission
    * listener before the buttons can be clicked. It then starts the bottom ad and preloads an
    * interstitial.
    */
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_whats_status_saver);
      this.btnWa = this.findViewById(R.id.btnWa);
      this.btnSaved = this.findViewById(R.id.btnSaved);
      this.imgBackPress = this.findViewById(R.id.imgBackPress);
      ((TextView)this.findViewById(R.id.txtHeaderName)).setText("Status Saver");
      this.imgBackPress.setOnClickListener(new StatusBackClickListener(this));
      this.prefs = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
      this.permissionListener = new PermissionListener() {
         public void onPermissionGranted() {
            WhatsStatusActivity.this.openStatusFolder();
         }

         public void onPermissionDenied(List<String> deniedPermissions) {
         }
      };
      // The same listener class is used for both buttons; the second argument (0 or 1) tells it
      // which button it belongs to.
      this.btnWa.setOnClickListener(new WhatsStatusClickListener(this, 0));
      this.btnSaved.setOnClickListener(new WhatsStatusClickListener(this, 1));
      this.loadBottomNativeAd(PrefUtility.getInstance().getDefStr("whatsapp_banner"), PrefUtility.getInstance().getDefStr("whatsapp_native"), 0);
      Vidapp.getInstance().PreLoadInterAd(this);
   }

   public void onDestroy() {
      // The bottom ad is released before super.onDestroy tears down the activity.
      this.destroyBottomNativeAd();
      super.onDestroy();
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      // The toolbar up button is handled as back.
      if (item.getItemId() == android.R.id.home) {
         this.onBackPressed();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }
}
