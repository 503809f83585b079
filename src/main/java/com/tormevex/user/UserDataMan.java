/*
 * Keeps the signed-in User in memory and as JSON in a preference. The singleton reads the
 * preference once when it is first created, and saveUser updates both copies. logout saves null,
 * which stores an empty string.
 */
package com.tormevex.user;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;

/**
 * The signed-in user, kept on the device (prefs). getUser() is null while nobody is signed in.
 */
public class UserDataMan {
    private static final String KEY_USER = "user_login_info";
    private static UserDataMan dataMan;
    private User user;

    private UserDataMan() {
    }

    public static synchronized UserDataMan getUserDataMan() {
        if (dataMan == null) {
            dataMan = new UserDataMan();
            // The preference is read only at creation, so a change made to it outside saveUser is
            // not seen afterwards.
            dataMan.loadUser();
        }
        return dataMan;
    }

    private void loadUser() {
        String json = SuperDataMan.getPref(KEY_USER, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                user = ETMan.getMananger().getGson().fromJson(json, User.class);
            } catch (Exception e) {
                user = null;
            }
        }
    }

    public User getUser() {
        return user;
    }

    /** Called by sign-in when it succeeds. */
    public void saveUser(User user) {
        this.user = user;
        SuperDataMan.savePref(KEY_USER, user == null ? "" : ETMan.getMananger().getGson().toJson(user));
    }

    public void logout() {
        saveUser(null);
    }
}
