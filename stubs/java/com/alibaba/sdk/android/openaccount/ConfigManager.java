// Stand-in for the account SDK's (OpenAccount) configuration: keeps the values it is given.
package com.alibaba.sdk.android.openaccount;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private String googleClientId;
    private String facebookId;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }
}
