package com.prirara;

import com.android.volley.VolleyError;

import unnamed.HttpCallbacks;

class MsgServerErrorListener implements HttpCallbacks.ErrorListener{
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
