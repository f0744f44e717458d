/*
 * Handles a failed HTTP request for the certificate download address. In auto mode it posts
 * LOGIN_INTERNAL_FAILED; otherwise it calls onLoginFailed, which clears the stored login data.
 */
package com.prirara;

import com.android.volley.VolleyError;
import com.android.volley.Response;


class CertUrlErrorListener implements Response.ErrorListener{
    final LoginManager loginManager;

    CertUrlErrorListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BootLog.w(LoginManager.TAG, "requestCertDownloadAddress# onErrorResponse! "+ error.getCause());
        if (loginManager.isAutoLogin()) {
            loginManager.triggerEvent(LoginState.LOGIN_INTERNAL_FAILED);
        } else {
            loginManager.onLoginFailed("请求证书下载地址失败！");
        }
    }
}
