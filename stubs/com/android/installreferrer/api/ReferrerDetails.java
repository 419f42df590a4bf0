// Stand-in for Play Install Referrer's ReferrerDetails: the referrer string and the version installed first.
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;
    private final String installVersion;

    ReferrerDetails(String installReferrer, String installVersion) {
        this.installReferrer = installReferrer;
        this.installVersion = installVersion;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public String getInstallVersion() {
        return installVersion;
    }
}
