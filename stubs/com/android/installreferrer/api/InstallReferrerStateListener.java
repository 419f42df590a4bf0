// Stand-in for Play Install Referrer's InstallReferrerStateListener: told whether the referrer service answered.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
