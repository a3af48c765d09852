/*
 * Stores app settings and login-session data as key-value pairs in the default SharedPreferences
 * of the given Context. Most methods come in static save/get pairs that open the store, write or
 * read one key, and return. Every write goes through an Editor and commit(), so it reaches disk on
 * the calling thread before the method returns; the boolean result of commit is ignored. Reads
 * fall back to a fixed default when the key is absent, so callers get that default both before the
 * first save and after a key is removed. cleanToken removes the session keys in a single commit.
 * splashViewIsShow and getPromotionIsFirstRead each read a key and then write it, so they report a
 * first occurrence only once.
 */
package com.ww.wwutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telvono.android.TelvoNoApp;

/**
 * The class holds no state of its own. Every method takes a Context and reaches the same default
 * store, so a value written through one method is visible to any other reader of the same key.
 */
public class PreferencesUtil {

    /**
     * These values are the exact key strings stored on the device. Changing one leaves data
     * already saved under the old string unreachable. Each key must be written and read with a
     * single type, because a getter of a different type throws ClassCastException when the stored
     * value has another type.
     */
    public static final String PREFERENCES_VERSION_KEY = "version";
            
    public static final String PREFERENCES_PHONENUMBER_KEY = "phone_number";
    public static final String PREFERENCES_TOKEN_KEY = "token";
    public static final String PREFERENCES_USER_ID_KEY = "user_id";
    public static final String PREFERENCES_VERIFY_KEY = "verify";
    public static final String PREFERENCES_HOME_FIRST_LAUNCH_KEY = "home_first_launch";
    public static final String PREFERENCES_VOTE_FIRST_LAUNCH_KEY = "vote_first_launch";
    public static final String PREFERENCES_VALUE_CHOOSE_FIRST_LAUNCH_KEY = "value_choose_first_launch";
    public static final String PREFERENCES_IS_DOCOTOR = "is_docotor";
    public static final String PREFERENCES_PUSH_CHANNELID = "channel_id";
    /**
     * Data is keyed by this string value, not by the constant's name, so existing installs depend
     * on the value staying exactly as written.
     */
    public static final String PREFERENCES_IS_VISITOR_LOGIN = "IS_VISITOR_LGOIN";
    public static final String PREFERENCES_LOGIN_USER_AVATAR = "user_avatar";
    public static final String PREFERENCES_LOGIN_USER_MONEY = "user_coin";
    public static final String PREFERENCES_SAVE_INDEX = "config_index";
    public static final String PREFERENCES_SAVE_START_STATUE = "start_statu";
    public static final String PREFERENCES_SAVE_START_PASSWARD = "start_passward";
    public static final String PREFERENCES_SAVE_START_ON_OFF = "start_on_off";
    public static final String PREFERENCES_SAVE_SNS_TYPE = "sns_type";
    /**
     * Holds the long written by savePauseTime. Both cleanPauseTime and cleanToken remove it.
     */
    public static final String PREFERENCES_PAUSE_TIME = "telvono_pause_time";
    public static final String PREFERENCES_SAVE_IS_EMAIL_CONFIMED = "is_email_confimed";
    public static final String PREFERENCES_SAVE_FIRST_STAR = "is_first_use";
    public static final String PREFERENCES_SAVE_FIRST_INTO_USERINFO = "is_first_into_user_info";
    public static final String PREFERENCES_SAVE_FIRST_INTO_TASKDETAIL = "is_first_into_taskdetail";
    public static final String PREFERENCES_SAVE_IS_NEED_LOGIN= "is_need_login";
   
    /**
     * The flag is stored as a string rather than a boolean. getIsNeedLogin returns "0" when
     * nothing has been saved, so callers compare against string values.
     */
    public static void savesIsNeedLogin(Context context, String string) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_SAVE_IS_NEED_LOGIN, string);
        editor.commit();
    }
    public static String getIsNeedLogin(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_SAVE_IS_NEED_LOGIN, "0");
    }
    
    /**
     * Same string-flag pattern as is_need_login, but getIsFirstIntoTaskDetail returns "1" when
     * unset. The first read is therefore "1" until a caller saves another string.
     */
    public static void savesIsFirstIntoTaskDetail(Context context, String string) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_SAVE_FIRST_INTO_TASKDETAIL, string);
        editor.commit();
    }
    public static String getIsFirstIntoTaskDetail(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_SAVE_FIRST_INTO_TASKDETAIL, "1");
    }
    /**
     * getIsFirstIntoUserInfo also returns "1" when unset, so the first read is "1" until something
     * else is saved.
     */
    public static void savesIsFirstIntoUserInfo(Context context, String is_first_into_user_info) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_SAVE_FIRST_INTO_USERINFO, is_first_into_user_info);
        editor.commit();
    }
    public static String getIsFirstIntoUserInfo(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_SAVE_FIRST_INTO_USERINFO, "1");
    }
    
    /**
     * Writes under is_first_use, the key held by PREFERENCES_SAVE_FIRST_STAR. getIsFirstUse
     * returns "1" until another string is stored.
     */
    public static void savesIsFirstUse(Context context, String is_first_use) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_SAVE_FIRST_STAR, is_first_use);
        editor.commit();
    }
    public static String getIsFirstUse(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_SAVE_FIRST_STAR, "1");
    }
    
    public static void saveIsEmailConfimed(Context context, String is_email_confimed) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_SAVE_IS_EMAIL_CONFIMED, is_email_confimed);
        editor.commit();
    }
    
    /**
     * Returns "0" when unset. cleanToken removes this key, so a logged-out state reads the same as
     * one that was never confirmed.
     */
    public static String getIsEmailConfimed(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_SAVE_IS_EMAIL_CONFIMED, "0");
    }
    
    /**
     * Stores the long exactly as given; the method does not check or convert units.
     */
    public static void savePauseTime(Context context, long time) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PREFERENCES_PAUSE_TIME, time);
        editor.commit();
    }
    
    /**
     * Returns 0 when no pause time is stored, so an explicitly saved 0 cannot be told apart from
     * an absent key.
     */
    public static long getPauseTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong(PREFERENCES_PAUSE_TIME, 0);
    }
    
    /**
     * The key is removed rather than set to 0; getPauseTime then falls back to its default of 0.
     */
    public static void cleanPauseTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(PREFERENCES_PAUSE_TIME);
        editor.commit();
    }
    
    /**
     * Stored as a real boolean, unlike the string flags above. getStartOnOff reads false when the
     * key is unset or after cleanToken.
     */
    public static void saveStartOnOff(Context context, boolean startOnOff) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_SAVE_START_ON_OFF, startOnOff);
        editor.commit();
    }
    
    public static boolean getStartOnOff(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(PREFERENCES_SAVE_START_ON_OFF, false);
    }
    
    /**
     * getSnsType returns an empty string when unset, so an empty result cannot tell "never saved"
     * apart from an empty string saved on purpose.
     */
    public static void saveSnsType(Context context, String snsType) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_SAVE_SNS_TYPE, snsType);
        editor.commit();
    }
    
    public static String getSnsType(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_SAVE_SNS_TYPE, "");
    }
    
    /**
     * Stores the given string unchanged in the same preferences file as the other keys. cleanToken
     * removes it.
     */
    public static void saveStartPassward(Context context, String startPassward) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_SAVE_START_PASSWARD, startPassward);
        editor.commit();
    }
    
    public static String getStartPassward(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_SAVE_START_PASSWARD, "");
    }
    
    /**
     * Uses the same string-with-empty-default pattern as the other start keys. cleanToken removes
     * start_statu, start_on_off and start_passward together.
     */
    public static void saveStartStatu(Context context, String startStatu) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_SAVE_START_STATUE, startStatu);
        editor.commit();
    }

    public static String getStartStatu(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_SAVE_START_STATUE, "");
    }

    /**
     * Saves the text unchanged without parsing it. getConfigIndex returns it as stored, or an
     * empty string when absent, so any parsing is left to the caller and must handle the empty
     * case.
     */
    public static void saveConfigIndex(Context context, String json) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_SAVE_INDEX, json);
        editor.commit();
    }

    public static String getConfigIndex(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_SAVE_INDEX, "");
    }

    /**
     * Logs the user out locally. It zeroes the message counts held in TelvoNoApp, then removes the
     * account and session keys listed below in one commit. Some keys are kept: version, the
     * first-launch and first-use flags, the first-into-page flags and is_need_login all survive
     * logout.
     */
    public static void cleanToken(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // These counters change as soon as the calls run. The preference removals below take
        // effect only at the final commit.
        TelvoNoApp.setSystemMsgCount(0);
        TelvoNoApp.setUserMsgCount(0);
        // All removals are queued on one Editor, so a single commit applies them together.
        // Removing a key that was never set has no effect.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(PREFERENCES_PHONENUMBER_KEY);
        editor.remove(PREFERENCES_TOKEN_KEY);
        editor.remove(PREFERENCES_USER_ID_KEY);
        editor.remove(PREFERENCES_VERIFY_KEY);
        editor.remove(PREFERENCES_IS_DOCOTOR);
        editor.remove(PREFERENCES_PUSH_CHANNELID);
        editor.remove(PREFERENCES_IS_VISITOR_LOGIN);
        editor.remove(PREFERENCES_LOGIN_USER_AVATAR);
        editor.remove(PREFERENCES_LOGIN_USER_MONEY);
        editor.remove(PREFERENCES_SAVE_INDEX);
        editor.remove(PREFERENCES_SAVE_START_STATUE);
        editor.remove(PREFERENCES_SAVE_START_ON_OFF);
        editor.remove(PREFERENCES_SAVE_START_PASSWARD);
        editor.remove(PREFERENCES_SAVE_SNS_TYPE);
        editor.remove(PREFERENCES_PAUSE_TIME);
        editor.remove(PREFERENCES_SAVE_IS_EMAIL_CONFIMED);
        // Keys not listed here are still present after this commit, including splash_view_show and
        // the per-promotion keys built in getPromotionIsFirstRead.
        editor.commit();
    }

    /**
     * getPhoneNumber returns an empty string when the key is absent, which includes the state
     * after cleanToken.
     */
    public static void savePhoneNumber(Context context, String phoneNumber) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_PHONENUMBER_KEY, phoneNumber);
        editor.commit();
    }

    public static String getPhoneNumber(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_PHONENUMBER_KEY, "");
    }
    
    /**
     * Stored as a string. getIsDocotor returns an empty string when unset, which is also the state
     * after cleanToken.
     */
    public static void saveIsDocotor(Context context, String isdoc) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_IS_DOCOTOR, isdoc);
        editor.commit();
    }

    public static String getIsDocotor(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_IS_DOCOTOR, "");
    }
    
    /**
     * The token is stored as given. getToken returns an empty string when the key is absent, which
     * is the state after cleanToken, so an empty result is how a missing session shows up to
     * callers.
     */
    public static void saveToken(Context context, String token) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_TOKEN_KEY, token);
        editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_TOKEN_KEY, "");
    }

    /**
     * Stored as a boolean under the key string in PREFERENCES_IS_VISITOR_LOGIN. getIsVisitor reads
     * false when unset or after cleanToken.
     */
    public static void saveIsVisitor(Context context, boolean b) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_IS_VISITOR_LOGIN, b);
        editor.commit();
    }

    public static boolean getIsVisitor(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(PREFERENCES_IS_VISITOR_LOGIN, false);
    }
    
    public static void saveUserAvatar(Context context, String avatar) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_LOGIN_USER_AVATAR, avatar);
        editor.commit();
    }

    public static String getUserAvatar(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_LOGIN_USER_AVATAR, "");
    }
    
    /**
     * Written with putInt, so the amount is limited to the int range and must be read with getInt.
     * getUserMoney returns 0 when unset.
     */
    public static void saveUserMoney(Context context, int money) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREFERENCES_LOGIN_USER_MONEY, money);
        editor.commit();
    }

    public static int getUserMoney(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt(PREFERENCES_LOGIN_USER_MONEY, 0);
    }

    /**
     * getUserId returns an empty string when the key is absent, so an empty result means no id was
     * saved or cleanToken has run.
     */
    public static void saveUserId(Context context, String userId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_USER_ID_KEY, userId);
        editor.commit();
    }

    public static String getUserId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_USER_ID_KEY, "");
    }

    /**
     * The status string is stored unchanged. getVerifyInfo returns an empty string when the key is
     * absent.
     */
    public static void saveVerifyInfo(Context context, String status) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_VERIFY_KEY, status);
        editor.commit();
    }

    public static String getVerifyInfo(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_VERIFY_KEY, "");
    }

    /**
     * Unlike most keys here, the three first-launch getters default to true, so a screen reads
     * true until a caller saves false.
     */
    public static void saveHomeFirstLaunch(Context context, boolean b) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_HOME_FIRST_LAUNCH_KEY, b);
        editor.commit();
    }

    /**
     * Returns a Boolean boxed from the primitive result of getBoolean, so it is never null.
     */
    public static Boolean getHomeFirstLaunch(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(PREFERENCES_HOME_FIRST_LAUNCH_KEY, true);
    }

    public static void saveVoteFirstLaunch(Context context, boolean b) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_VOTE_FIRST_LAUNCH_KEY, b);
        editor.commit();
    }

    public static Boolean getVoteFirstLaunch(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(PREFERENCES_VOTE_FIRST_LAUNCH_KEY, true);
    }

    public static void saveValueChooseFirstLaunch(Context context, boolean b) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_VALUE_CHOOSE_FIRST_LAUNCH_KEY, b);
        editor.commit();
    }

    public static Boolean getValueChooseFirstLaunch(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(PREFERENCES_VALUE_CHOOSE_FIRST_LAUNCH_KEY, true);
    }
    
    /**
     * getPushChannelId returns an empty string when no channel id is stored, including after
     * cleanToken.
     */
    public static void savePushChannelId(Context context, String channelId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_PUSH_CHANNELID, channelId);
        editor.commit();
    }

    public static String getPushChannelId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_PUSH_CHANNELID, "");
    }
    
    public static void saveVersion(Context context, String str) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_VERSION_KEY, str);
        editor.commit();
    }
    
    /**
     * Returns "1" when nothing has been saved. The value is a string, so any numeric comparison is
     * up to the caller.
     */
    public static String getVersion(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCES_VERSION_KEY, "1");
    }
    
    /**
     * Reads the key and then marks it. On the first call the key is absent, so the method finds
     * false, stores true and returns false; every later call returns true. A caller that shows the
     * splash when this returns false therefore shows it only once.
     */
    public static boolean splashViewIsShow(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This key exists only as a local literal, not as one of the constants, so cleanToken does
        // not remove it.
        String key = "splash_view_show";
        boolean isShow = preferences.getBoolean(key, false);
        if (!isShow) {
            // Writes only when the stored value is still false, so later calls do no disk write.
            preferences.edit().putBoolean(key, true).commit();
        }
        return isShow;
    }
    
    /**
     * Works like splashViewIsShow with the opposite result and one key per promotion. The first
     * call for an id returns true and stores false; later calls for that id return false. Example:
     * id "7" gives the fixed prefix followed by "7". A null id is concatenated as the text "null",
     * so all null ids share one key.
     */
    public static boolean getPromotionIsFirstRead(Context context, String promotionId) {
        String key = "riritao_activie_number_" + promotionId;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key defaults to true, and that default is what marks the first read.
        boolean isRead = preferences.getBoolean(key, true);
        if (isRead) {
            // Only the first read writes. It stores false so the next call for the same id returns
            // false.
            preferences.edit().putBoolean(key, false).commit();
        }
        return isRead;
    }
}
