/*
 * Application subclass that holds state shared by activities and response handlers: login status,
 * mobile, session id, cookie store, cache manager, offer-wall switches and a coinsDirty flag. On
 * startup it stores the API base URL and the manifest's release channel, then requests systeminfo
 * with the version name and channel, handing itself to SystemInfoHandler. Handlers reach it by
 * casting getApplicationContext(), which works only while this class is the manifest's
 * application.
 */
package cn.cysalio.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.loopj.android.http.PersistentCookieStore;

public class Data extends Application {

    /**
     * The offer-wall switches default to "1", and OffWallItemClickListener treats any value other
     * than "0" as on, so the walls are on unless something sets "0".
     */
    private String offerWallEnabled = "1", dmOfferEnabled = "1", youmiOfferEnabled = "1", channel = "OFFICIAL", baseUrl;

    private PersistentCookieStore cookieStore;

    /**
     * coinsDirty starts true and is set to true after a deposit, sign-in or share succeeds;
     * UserInfoHandler sets it to false once it reads a balance.
     */
    private Boolean loggedIn = false, coinsDirty = true;

    private String mobile = "",sessionId="";

    /**
     * Stays null until initCacheManager is called.
     */
    private cn.trinea.android.common.d.a.c_2 cacheManager = null;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void initCacheManager() {
        cacheManager = cn.trinea.android.common.util.d_2.a();
    }

    public cn.trinea.android.common.d.a.c_2 getCacheManager() {
        return cacheManager;
    }

    public PersistentCookieStore getCookieStore() {
        return cookieStore;
    }

    public void setCookieStore(PersistentCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    public String getOfferWallEnabled() {
        return offerWallEnabled;
    }

    public void setOfferWallEnabled(String offerWallEnabled) {
        this.offerWallEnabled = offerWallEnabled;
    }

    public String getDmOfferEnabled() {
        return dmOfferEnabled;
    }

    public void setDmOfferEnabled(String dmOfferEnabled) {
        this.dmOfferEnabled = dmOfferEnabled;
    }

    public String getYoumiOfferEnabled() {
        return youmiOfferEnabled;
    }

    public void setYoumiOfferEnabled(String youmiOfferEnabled) {
        this.youmiOfferEnabled = youmiOfferEnabled;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Boolean getLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(Boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public Boolean getCoinsDirty() {
        return coinsDirty;
    }

    public void setCoinsDirty(Boolean coinsDirty) {
        this.coinsDirty = coinsDirty;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void onCreate() {
      // The base URL and channel are stored before the systeminfo request is sent.
      setBaseUrl(ApiClient.baseUrl());
        setChannel(getReleaseChannel());
        ApiClient.get("systeminfo/?version=" + getVersionName() + "&channel=" + getReleaseChannel(), null, new SystemInfoHandler(this));
        super.onCreate();
    }

    /**
     * Returns the manifest versionName, or an empty string if the package lookup fails.
     */
    public String getVersionName() {
        String versionName = "";
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Reads the RELEASE_CHANNEL meta-data entry of the application; if the package lookup fails,
     * the empty default is returned.
     */
    public String getReleaseChannel() {
        String channel = "";
        PackageManager packageManager = getPackageManager();
        try {
            ApplicationInfo app = packageManager.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            channel = app.metaData.get("RELEASE_CHANNEL").toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }
}
