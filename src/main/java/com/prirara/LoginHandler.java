package com.prirara;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs LoginManager's delayed login retries on the given looper.
 */
class LoginHandler extends Handler {
    LoginHandler(LoginManager manager, Looper looper) {
        super(looper);
    }
}
