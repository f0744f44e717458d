/*
 * Turns a failed msg server address request into handleMsgServerRequestException, which uses a
 * cached address or else retries or fails according to the login mode.
 */
package com.prirara;

import com.android.volley.VolleyError;
import com.android.volley.Response;


class MsgServerErrorListener implements Response.ErrorListener{
    final LoginManager loginManager;

    MsgServerErrorListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = "requestMsgServerAddress failure, error: " + error.getMessage();
        loginManager.handleMsgServerRequestException(errorMessage);
    }
}
