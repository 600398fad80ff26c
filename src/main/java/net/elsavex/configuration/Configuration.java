/*
 * Stores the app's persistent settings as key-value pairs in the application's default
 * SharedPreferences. Each public getter or setter maps one setting to a fixed string key and calls
 * a typed private helper, and a getter returns the given default when its key has never been
 * written. The helpers open the preferences from the injected application context on every call
 * and commit each write, so that field must be set first; the singleton binding sets it when it
 * builds the instance.
 */
package net.elsavex.configuration;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.elsavex.application.ElsaVexApplication;

@Singleton
public class Configuration {
    /**
     * Filled by injection; every helper below passes it to getDefaultSharedPreferences.
     */
    @Inject
    public ElsaVexApplication context;

    /**
     * Opens a fresh editor, writes one key and commits it before returning; the other typed
     * setters below follow the same pattern.
     */
    private void setStringProperty(String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private void setBooleanProperty(String key, boolean value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private String getStringProperty(String key, String defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        return settings.getString(key, defaultValue);
    }

    private boolean getBooleanProperty(String key, boolean defautValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean(key, defautValue);
    }

    private void setFloatProperty(String key, float value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    private float getFloatProperty(String key, float defautValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getFloat(key, defautValue);
    }

    private void setIntProperty(String key, int value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private int getIntProperty(String key, int defautValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getInt(key, defautValue);
    }

    private void setLongProperty(String key, long value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * The stored long is returned boxed, and getters declared as long unbox it.
     */
    private Long getLongProperty(String key, long defautValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getLong(key, defautValue);
    }

    public void setCookie(String cookie) {
        setStringProperty("cookie", cookie);
    }

    /**
     * Returns an empty string when no cookie has been saved; the uuid and GCM registration id
     * getters use the same empty default.
     */
    public String getCookie() {
        return getStringProperty("cookie", "");
    }

    public String getUuid() {
        return getStringProperty("uuid", "");
    }

    public void setUuid(String uuid) {
        setStringProperty("uuid", uuid);
    }

    public String getGcmRegistrationId() {
        return getStringProperty("gcmRegistrationId", "");
    }

    public void setGcmRegistrationId(String registrationId) {
        setStringProperty("gcmRegistrationId", registrationId);
    }

    /**
     * Defaults to Integer.MIN_VALUE when no version has been stored.
     */
    public int getAppVersion() {
        return getIntProperty("appVersion", Integer.MIN_VALUE);
    }

    public void setAppVersion(int appVersion) {
        setIntProperty("appVersion", appVersion);
    }

    /**
     * Returns 0 when no user id is stored.
     */
    public long getUserId() {
        return getLongProperty("user_id", 0);
    }

    /**
     * The int is widened to long because getUserId reads the key back as a long.
     */
    public void setUserId(int userId) {
        setLongProperty("user_id", userId);
    }

    /**
     * Stored under the share_launch_count key, which setLaunchCount writes too.
     */
    public int getLaunchCount() {
        return getIntProperty("share_launch_count", 0);
    }

    public void setLaunchCount(int launchCount) {
        setIntProperty("share_launch_count", launchCount);
    }

    public long getDateFirstLaunch() {
        return getLongProperty("date_first_launch", 0);
    }

    /**
     * The argument is unboxed when passed on, so a null value throws NullPointerException.
     */
    public void setDateFirstLaunch(Long dateFirstLaunch) {
        setLongProperty("date_first_launch", dateFirstLaunch);
    }

    public boolean getShareDontShowAgain() {
        return getBooleanProperty("share_dont_show", false);
    }

    public void setShareDontShowAgain(boolean shareDontShowAgain) {
        setBooleanProperty("share_dont_show", shareDontShowAgain);
    }

    /**
     * Unlike the other counters, this one starts at 1 when it has never been set.
     */
    public int getRateDialogCount() {
        return getIntProperty("rate_dialog_count", 1);
    }

    public void setRateDialogCount(int dialogCount) {
        setIntProperty("rate_dialog_count", dialogCount);
    }

    /**
     * InterstitialService subtracts this from the current time; 0 means no interstitial has been
     * recorded.
     */
    public long getInterstitialShownTime() {
        return getLongProperty("interstitialShownTime", 0);
    }

    public void setInterstitialShownTime(long time) {
        setLongProperty("interstitialShownTime", time);
    }

    /**
     * Defaults to false, so the intro counts as not yet shown until setIntroShown(true) is stored.
     */
    public boolean introShown() {
        return getBooleanProperty("introShown", false);
    }

    public void setIntroShown(boolean value) {
        setBooleanProperty("introShown", value);
    }

    /**
     * Like the other boolean flags below, this reads false until its setter stores true.
     */
    public boolean getSexPreferenceSaved() {
        return getBooleanProperty("sexPreferenceSaved", false);
    }

    public void setSexPreferenceSaved(boolean value) {
        setBooleanProperty("sexPreferenceSaved", value);
    }

    public boolean getRateDontShowAgain() {
        return getBooleanProperty("rate_dont_show_again", false);
    }

    public void setRateDontShowAgain(boolean value) {
        setBooleanProperty("rate_dont_show_again", value);
    }

    public boolean getEroticImageDialogShown() {
        return getBooleanProperty("eroticImageDialogShown", false);
    }

    public void setEroticImageDialogShown(boolean value) {
        setBooleanProperty("eroticImageDialogShown", value);
    }
}
