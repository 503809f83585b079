// Stand-in for the third-party sign-in service (QQ / WeChat / Weibo login screens), an outside
// service this project cannot reach. It signs nobody in: UserDataMan.getUser() stays null unless
// a test's own call sets a user with UserDataMan.saveUser.
package com.tormevex.user;

import android.app.Activity;
import android.util.Log;

public class UserForwardHelper {

    public static void toThirdLoginActivity(Activity activity) {
        Log.i("UserForwardHelper", "third-party sign-in is not available; nobody signed in");
    }
}
