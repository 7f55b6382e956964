/*
 * Keeps the signed-in user's profile and two login flags in one private preference file.
 * createLoggedInUserSession writes the profile and sets the user flag, logoutUserSession clears
 * them, and the getters read them back with per-key defaults. The admin flag is set and cleared by
 * its own pair of methods, so user and admin login state change independently. One editor, made in
 * the constructor, is shared by every setter, and each setter ends with a synchronous commit.
 */
package SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preference for storing user's data.
 */
public class SessionManager {
    private Context _context;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "LDASessionPref";
    private static final String IS_LOGIN = "is_login";
    private static final String IS_ADMIN_LOGIN = "is_admin_login";
    private static final String KEY_ORG_ID = "org_id";
    private static final String KEY_QR_CODE_PATH = "KEY_QR_CODE_PATH";
    private static final String KEY_CANDIDATE_ID = "candidate_id";
    private static final String KEY_BATCH_ID = "batch_id";
    private static final String KEY_NAME = "candidate_name";
    private static final String KEY_PROGRAM_NAME = "prgram_name";
    private static final String KEY_ORGANIZATION = "organization_name";
    private static final String KEY_IS_ATTENDED = "is_attended";
    private static final String KEY_EMAIL = "email_id";
    private static final String KEY_MOBILE = "mobile_no";
    private static final String KEY_PROFILE_IMG = "profile_image";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ROOM_ID = "room_id";

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     *
     * mark admin as logged in
     */
    public void createLoggedInAdminSession() {
        // Touches only the admin flag; any stored user profile data stays as it is.
        editor.putBoolean(IS_ADMIN_LOGIN, true);
        editor.commit();
    }

    /**
     *
     * create user loggedin
     */
    public void createLoggedInUserSession(String candidateName, String organizationName, boolean is_attended, String email, String mobileNo, String batchId, String profile_img, String room_Id, String candidate_id, String user_id, String org_id, String program_name) {
        // All twelve values are staged on the shared editor and reach storage together in the
        // single commit at the end.
        editor.putBoolean(IS_LOGIN, true);
        // name
        editor.putString(KEY_NAME, candidateName);
        // organizationName
        editor.putString(KEY_ORGANIZATION, organizationName);
        // is_attended
        editor.putBoolean(KEY_IS_ATTENDED, is_attended);
        // email
        editor.putString(KEY_EMAIL, email);
        // mobile
        editor.putString(KEY_MOBILE, mobileNo);
        // batchId
        editor.putString(KEY_BATCH_ID, batchId);
        // profile_img
        editor.putString(KEY_PROFILE_IMG, profile_img);

        editor.putString(KEY_CANDIDATE_ID, candidate_id);

        editor.putString(KEY_ROOM_ID, room_Id);

        editor.putString(KEY_USER_ID, user_id);

        editor.putString(KEY_ORG_ID, org_id);

        editor.putString(KEY_PROGRAM_NAME,program_name);

        // commit changes
        editor.commit();
    }

    /**
     * when logout we need to clear all data
     */
    public void logoutUserSession() {
        // Leaves the admin flag untouched, so an admin session survives a user logout. Putting
        // null removes a string key, so afterwards each getter returns its own default.
        editor.putBoolean(IS_LOGIN, false);
        editor.putString(KEY_NAME, null);
        editor.putString(KEY_ORGANIZATION, null);
        editor.putBoolean(KEY_IS_ATTENDED, false);
        editor.putString(KEY_EMAIL, null);
        editor.putString(KEY_MOBILE, null);
        editor.putString(KEY_BATCH_ID, null);
        editor.putString(KEY_PROFILE_IMG, null);
        editor.putString(KEY_CANDIDATE_ID, null);
        editor.putString(KEY_ROOM_ID, null);
        editor.putString(KEY_USER_ID, null);
        editor.putString(KEY_ORG_ID, null);
        editor.putString(KEY_PROGRAM_NAME, null);
        // The QR path is set to an empty string rather than removed; that equals
        // getKeyQrCodePath's default, so the reader sees the same value either way.
        editor.putString(KEY_QR_CODE_PATH, "");
        editor.commit();
    }

    public void logoutAdminUserSession() {
        editor.putBoolean(IS_ADMIN_LOGIN, false);
        editor.commit();
    }

    /**
     * Updates only the attendance flag that login stored, without touching the rest of the
     * session.
     */
    public void setKeyIsAttended(boolean is_checked_in) {
        editor.putBoolean(KEY_IS_ATTENDED, is_checked_in);
        editor.commit();
    }

    public void setQRCodePath(String qr_code_path) {
        editor.putString(KEY_QR_CODE_PATH, qr_code_path);
        editor.commit();
    }

    /**
     *get user details once they are loggedIn
     */

    public String getKeyQrCodePath() {
        return pref.getString(KEY_QR_CODE_PATH, "");
    }

    public String getKeyUserId() {
        return pref.getString(KEY_USER_ID, null);
    }

    public String getKeyBatchId() {
        return pref.getString(KEY_BATCH_ID, null);
    }

    public String getKeyOrgId() {
        return pref.getString(KEY_ORG_ID, null);
    }

    public String getKeyCandidateId() {
        return pref.getString(KEY_CANDIDATE_ID, null);
    }

    public String getKeyRoomId() {
        return pref.getString(KEY_ROOM_ID, null);
    }

    public String getKeyProfileImg() {
        return pref.getString(KEY_PROFILE_IMG, null);
    }

    /**
     * Reads the user flag only; an admin login alone leaves this false.
     */
    public boolean isLogedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public boolean isAdminLogedIn() {
        return pref.getBoolean(IS_ADMIN_LOGIN, false);
    }

    public String getCandidateName() {
        return pref.getString(KEY_NAME, null);
    }

    /**
     * Defaults differ by key: organization, program and email fall back to an empty string, while
     * name, mobile and the id getters fall back to null. For example, after logoutUserSession
     * getKeyOrganization returns "" but getKeyMobile returns null, so callers must handle each
     * getter's own case.
     */
    public String getKeyOrganization() {
        return pref.getString(KEY_ORGANIZATION, "");
    }
    public String getKeyProgram() {
        return pref.getString(KEY_PROGRAM_NAME, "");
    }

    public boolean getKeyIsAttended() {
        return pref.getBoolean(KEY_IS_ATTENDED, false);
    }

    public String getKeyEmail() {
        return pref.getString(KEY_EMAIL, "");
    }

    public String getKeyMobile() {
        return pref.getString(KEY_MOBILE, null);
    }
}
