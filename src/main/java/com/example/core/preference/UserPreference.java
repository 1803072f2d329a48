/*
 * Keeps session and settings values in one private SharedPreferences file named Login.xml and
 * caches the signed-in user in memory. The user is stored as Gson JSON under user_detail and is
 * parsed only on the first getUser call; setUser and clearPref empty the cache so the next read
 * parses it again. Every other value is written with a put followed by commit and read back with a
 * fixed default of an empty string, 0 or false. getInstance hands out one shared object held in a
 * static field, but the public constructor can still create separate objects that each have their
 * own cache.
 */
package com.example.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.backend.util.StringConstant;
import com.example.core.model.UserDetailsBean;
import com.google.gson.Gson;

public class UserPreference {

    /**
     * Created on the first getInstance call and reused after that, so a context passed on later
     * calls is ignored.
     */
    private static UserPreference mUserPreference;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Cached result of parsing user_detail; null means it has not been loaded yet or no user is
     * stored.
     */
    private UserDetailsBean mCandidateProfile;
    private Context mContext;

    public UserPreference(Context context) {
        mContext = context;
        // MODE_PRIVATE keeps the file to this app; the name picks the file, so changing it would
        // read a different, empty store.
        mSharedPreferences = mContext.getSharedPreferences("Login.xml",
                Context.MODE_PRIVATE);
        // One editor is kept and reused for every write; commit writes synchronously on the
        // calling thread.
        mEditor = mSharedPreferences.edit();
    }

    public static UserPreference getInstance(Context context) {
        if (mUserPreference == null) {
            mUserPreference = new UserPreference(context);
        }
        return mUserPreference;
    }

    public void setUser(UserDetailsBean userDetailsBean) {
        // A null bean writes nothing, so a user stored earlier stays, but the cache is still
        // cleared and the next getUser reloads from storage.
        if (userDetailsBean != null) {
            Gson gson = new Gson();
            String userstr = gson.toJson(userDetailsBean);
            mEditor.putString("user_detail", userstr);
            mEditor.commit();
        }
        mCandidateProfile = null;
    }

    public UserDetailsBean getUser() {
        // Parses only while the cache is empty; when no JSON is stored the result stays null and
        // the check runs again on the next call.
        if (mCandidateProfile == null) {
            Gson gson = new Gson();
            String json = mSharedPreferences.getString("user_detail", null);
            if (json != null) {
                mCandidateProfile = gson.fromJson(json, UserDetailsBean.class);
            }
        }
        return mCandidateProfile;
    }

    public boolean isUserLoggedIn() {
        // Here, logged in means a user record is stored, which does not depend on the IS_LOGGEDIN
        // flag written by saveIsLoggedIn.
        return getUser() != null;
    }

    public void clearPref() {
        // Removes every key in the file, including token, subdomain, ids and alert values, not
        // only the user; resetting the cache makes getUser return null afterwards.
        mEditor.clear();
        mEditor.commit();
        mCandidateProfile = null;
    }

    public void saveIsLoggedIn(boolean isLoggedIn) {
        mEditor.putBoolean(StringConstant.IS_LOGGEDIN, isLoggedIn);
        mEditor.commit();
    }

    public boolean getUserIsLoggedIn() {
        return mSharedPreferences.getBoolean(StringConstant.IS_LOGGEDIN, false);
    }

    public void saveSubdomain(String subdomain) {
        mEditor.putString(StringConstant.SUBDOMAIN, subdomain);
        mEditor.commit();
    }

    public String getSubdoamin() {
        return mSharedPreferences.getString(StringConstant.SUBDOMAIN, "");
    }

    public void saveAgencyEmail(String agencyEmail) {
        mEditor.putString(StringConstant.AGENCY_EMAIL, agencyEmail);
        mEditor.commit();
    }

    public String getAgencyEmail() {
        return mSharedPreferences.getString(StringConstant.AGENCY_EMAIL, "");
    }

    public void saveAgencyName(String agencuName) {
        mEditor.putString(StringConstant.AGENCY_NAME, agencuName);
        mEditor.commit();
    }

    public String getAgencyName() {
        return mSharedPreferences.getString(StringConstant.AGENCY_NAME, "");
    }

    public void saveToken(String token) {
        mEditor.putString(StringConstant.ACCESS_TOKEN, token);
        mEditor.commit();
    }

    public String getToken() {
        return mSharedPreferences.getString(StringConstant.ACCESS_TOKEN, "");
    }

    public void saveTenantId(int tenantId) {
        mEditor.putInt(StringConstant.TENANT_ID, tenantId);
        mEditor.commit();
    }

    /**
     * Tenant and role user ids read as 0 when unset, so an unset id cannot be told apart from a
     * stored 0.
     */
    public int getTenantId() {
        return mSharedPreferences.getInt(StringConstant.TENANT_ID, 0);
    }

    public void saveRoleUserId(int roleUserId) {
        mEditor.putInt(StringConstant.ROLE_USER_ID, roleUserId);
        mEditor.commit();
    }

    public int getRoleUserId() {
        return mSharedPreferences.getInt(StringConstant.ROLE_USER_ID, 0);
    }

    public void saveCurrentDateTimeForUpdate(String currentTime) {
        mEditor.putString(StringConstant.APP_UPDATE, currentTime);
        mEditor.commit();
    }

    public String getCurrentDateTimeForUpdate() {
        return mSharedPreferences.getString(StringConstant.APP_UPDATE, "");
    }

    /**
     * Saves a boolean under Is_Saved_update, and getSavedCurrentTime reads it back as false when
     * it was never saved.
     */
    public void isSavedCurrentTime(boolean isSavedCurrentTime) {
        mEditor.putBoolean(StringConstant.Is_Saved_update, isSavedCurrentTime);
        mEditor.commit();
    }

    public boolean getSavedCurrentTime() {
        return mSharedPreferences.getBoolean(StringConstant.Is_Saved_update, false);
    }

    /**
     * Stores a time format string under TIME_FORMAT.
     */
    public void saveTimeFormat(String timeFormat) {
        mEditor.putString(StringConstant.TIME_FORMAT, timeFormat);
        mEditor.commit();
    }

    public String getTimeFormat() {
        return mSharedPreferences.getString(StringConstant.TIME_FORMAT, "");
    }

    /**
     * The four alert values use literal keys instead of StringConstant keys; each is stored and
     * returned as an opaque string, empty when unset.
     */
    public void saveCandidate_availability_web_alerts(String data) {
        mEditor.putString("candidate_availability_web_alerts", data);
        mEditor.commit();
    }

    public String getCandidate_availability_web_alerts() {
        return mSharedPreferences.getString("candidate_availability_web_alerts", "");
    }

    public void saveCandidate_apply_job_web_alerts(String data) {
        mEditor.putString("candidate_apply_job_web_alerts", data);
        mEditor.commit();
    }

    public String getCandidate_apply_job_web_alerts() {
        return mSharedPreferences.getString("candidate_apply_job_web_alerts", "");
    }

    public void saveCandidate_confirm_shift_web_alerts(String data) {
        mEditor.putString("candidate_confirm_shift_web_alerts", data);
        mEditor.commit();
    }

    public String getCandidate_confirm_shift_web_alerts() {
        return mSharedPreferences.getString("candidate_confirm_shift_web_alerts", "");
    }

    public void saveCandidate_signing_timesheet_web_alerts(String data) {
        mEditor.putString("candidate_signing_timesheet_web_alerts", data);
        mEditor.commit();
    }

    public String getCandidate_signing_timesheet_web_alerts() {
        return mSharedPreferences.getString("candidate_signing_timesheet_web_alerts", "");
    }

    /**
     * Saves a boolean under ISAVAILABILITY, and getSavedAvailability returns false until it is
     * saved.
     */
    public void isSavedAvailability(boolean isSavedAvailability) {
        mEditor.putBoolean(StringConstant.ISAVAILABILITY, isSavedAvailability);
        mEditor.commit();
    }

    public boolean getSavedAvailability() {
        return mSharedPreferences.getBoolean(StringConstant.ISAVAILABILITY, false);
    }

    public void saveUnread_notifications_count(int unread_notifications_count) {
        // Stores the count as given; nothing here increments it or keeps it within a range, and
        // the getter returns 0 when it is unset.
        mEditor.putInt("unread_notifications_count", unread_notifications_count);
        mEditor.commit();
    }

    public int getUnread_notifications_count() {
        return mSharedPreferences.getInt("unread_notifications_count", 0);
    }
}
