/*
 * A search runs in up to two steps: the backend call comes first, and an answer that is missing,
 * failed or has no picture triggers a second request for the profile's JSON. Both in-flight calls
 * are kept in fields so onDestroy can cancel them, and cancelled calls end silently. A result
 * reaches showProfile, which swaps the spinner for either the profile card or the not-found text
 * and keeps dpInfo for the full-size view.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CallbackDispatcher;

import com.bumptech.glide.Glide;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.adapter.ProfileAdapter;
import free.download.allvideodownloader.privatebrowser.model.InstaDpApiDataModel;
import free.download.allvideodownloader.privatebrowser.parse.InstDPParser;
import free.download.allvideodownloader.privatebrowser.server.ServerAPI;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instagram profile picture search: a username is looked up at the backend (DpData) and, when that
 * gives nothing, in the profile's own JSON through InstDPParser. Either way the result reaches
 * DpProfileResultHandler, which shows the profile and its related profiles.
 */
public class DpListDataActivity extends AppCompatActivity {
    public EditText usernameInput;
    public ProgressBar progressBar;
    public TextView notFoundText;
    public LinearLayout profileLayout;
    public ImageView profileImage;
    public TextView fullNameText;
    public TextView usernameText;
    public RecyclerView relatedList;
    /**
     * Created with the screen; both lookup paths report through it.
     */
    public DpProfileResultHandler resultHandler = new DpProfileResultHandler(this);
    /**
     * Holds the profile on show, or null after a not-found result; openProfile does nothing while
     * it is null.
     */
    public InstaDpApiDataModel.DpinfoList dpInfo;
    /**
     * The latest backend call, which onDestroy cancels.
     */
    public Call<InstaDpApiDataModel> dpCall;
    public Call<String> localCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_list);
        usernameInput = findViewById(R.id.edtDpUsername);
        TextView searchButton = findViewById(R.id.btnDpSearch);
        progressBar = findViewById(R.id.progressDp);
        notFoundText = findViewById(R.id.txtDpNotFound);
        profileLayout = findViewById(R.id.linDpProfile);
        profileImage = findViewById(R.id.imgDpProfile);
        fullNameText = findViewById(R.id.txtDpFullName);
        usernameText = findViewById(R.id.txtDpUserName);
        relatedList = findViewById(R.id.recyclerDpRelated);
        relatedList.setLayoutManager(new LinearLayoutManager(this));
        searchButton.setOnClickListener(view -> searchUser(usernameInput.getText().toString()));
        profileImage.setOnClickListener(view -> openProfile());
    }

    public final void searchUser(String username) {
        // "@name" and stray spaces are accepted as the bare name.
        username = username.replace("@", "").trim();
        // An input of only "@" or spaces ends up empty here and gets the prompt instead of a
        // request.
        if (username.isEmpty()) {
            Utils.showToastMsg("Please enter a username", this, false);
            return;
        }
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showToastMsg("No Internet", this, false);
            return;
        }
        Utils.hideKeyboard(this);
        // Old results are hidden and the spinner is shown before the request; showProfile hides
        // the spinner again.
        profileLayout.setVisibility(View.GONE);
        notFoundText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Each search replaces dpCall, so onDestroy cancels only the latest backend call.
        dpCall = ServerClient.getAPIobject().create(ServerAPI.class).DpData(Utils.getAuthKey(username), username, "3.9");
        dpCall.enqueue(new DpDataCallback(username));
    }

    /**
     * Fallback: the profile JSON read straight from Instagram, parsed by InstDPParser. The parser
     * reports through CallbackDispatcher (mode 1) to the same handler.
     */
    public final void fetchLocal(String username) {
        String url = "https://www.instagram.com/" + username + "/?__a=1&__d=dis";
        // Kept in localCall so onDestroy can cancel it too.
        localCall = ServerClient.getAPIobject().create(ServerAPI.class).fetchLocalParse(url);
        localCall.enqueue(new LocalParseCallback(url));
    }

    /**
     * Shows the profile, or "not found" for an empty result. Related profiles are listed and open
     * their own search.
     */
    public void showProfile(InstaDpApiDataModel.DpinfoList info) {
        // A reply that arrives while the screen is closing changes no views.
        if (isFinishing()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // A null result, or one with no picture URL, counts as not found; clearing dpInfo stops a
        // picture tap from opening the previous profile.
        if (info == null || info.getDpProfilePic() == null || info.getDpProfilePic().isEmpty()) {
            dpInfo = null;
            notFoundText.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);
            return;
        }
        dpInfo = info;
        notFoundText.setVisibility(View.GONE);
        profileLayout.setVisibility(View.VISIBLE);
        Glide.with(this).load(info.getDpProfilePic()).into(profileImage);
        fullNameText.setText(info.getDpFullname());
        usernameText.setText(info.getDpUsername());
        // A fresh list that both the adapter and the click handler read, so a null related list
        // shows as an empty one.
        final ArrayList<InstaDpApiDataModel.Related> related = new ArrayList<>();
        if (info.getRelatedList() != null) {
            related.addAll(info.getRelatedList());
        }
        ProfileAdapter adapter = new ProfileAdapter(this, related);
        adapter.setOnItemClickListener((position, unused) -> {
            // Position -1 names no row and is ignored.
            if (position != -1) {
                // The field is set first so it shows the name being searched; the new result then
                // replaces this adapter.
                usernameInput.setText(related.get(position).getRelatedUsername());
                searchUser(related.get(position).getRelatedUsername());
            }
        });
        relatedList.setAdapter(adapter);
    }

    /**
     * The full size picture (HD when there is one) opens in the profile picture screen.
     */
    public final void openProfile() {
        if (dpInfo == null) {
            return;
        }
        // Falls back to the standard picture when the HD URL is null or empty.
        String picture = dpInfo.getDpProfilePicHd();
        if (picture == null || picture.isEmpty()) {
            picture = dpInfo.getDpProfilePic();
        }
        Intent intent = new Intent(this, DpProfileAcitivity.class);
        intent.putExtra("dp_url", picture);
        intent.putExtra("dp_name", dpInfo.getDpUsername());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Calls still running must not report into a closed screen.
        if (dpCall != null) {
            dpCall.cancel();
        }
        if (localCall != null) {
            localCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Keeps the searched username so that a weak backend answer can fall back to fetchLocal with
     * it.
     */
    public final class DpDataCallback implements Callback<InstaDpApiDataModel> {
        public final String username;

        public DpDataCallback(String username) {
            this.username = username;
        }

        @Override
        public void onResponse(Call<InstaDpApiDataModel> call, Response<InstaDpApiDataModel> response) {
            InstaDpApiDataModel body = response.body();
            // Only a successful response whose profile has a non-empty picture counts; an HTTP
            // 404, an empty body or a blank picture each fall through to the JSON fallback.
            if (response.isSuccessful() && body != null && body.getDpinfoList() != null
                    && body.getDpinfoList().getDpProfilePic() != null && !body.getDpinfoList().getDpProfilePic().isEmpty()) {
                resultHandler.parseData(body.getDpinfoList());
            } else {
                fetchLocal(username);
            }
        }

        @Override
        public void onFailure(Call<InstaDpApiDataModel> call, Throwable t) {
            // Only onDestroy cancels these calls, so a cancelled call ends here with nothing
            // shown; any other failure tries the fallback.
            if (!call.isCanceled()) {
                fetchLocal(username);
            }
        }
    }

    /**
     * Keeps the request URL, which InstDPParser also receives.
     */
    public final class LocalParseCallback implements Callback<String> {
        public final String url;

        public LocalParseCallback(String url) {
            this.url = url;
        }

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            try {
                if (response.isSuccessful() && response.body() != null) {
                    // The outcome is then up to the parser, so returning here keeps
                    // showProfile(null) from overriding its result.
                    new InstDPParser(new CallbackDispatcher(resultHandler), url).findLinks(response.body());
                    return;
                }
            } catch (Exception e) {
                // Not profile JSON (a login page, for one): reported as not found below.
                e.printStackTrace();
            }
            // Reached for a failed HTTP status, an empty body or a parser exception.
            showProfile(null);
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // The same rule as the backend callback: a cancellation is silent, and other failures
            // show not found.
            if (!call.isCanceled()) {
                showProfile(null);
            }
        }
    }
}
