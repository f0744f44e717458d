/*
 * Reacts to the end of the certificate download. On success in auto mode it generates a new share
 * key. On failure it posts LOGIN_INTERNAL_FAILED in auto mode, or calls onLoginFailed in any other
 * mode.
 */
package com.prirara;

import java.io.File;

class CertDownloadListener implements FileStore.FileDownloadTask.DownloadListener{
    final LoginManager loginManager;

    CertDownloadListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onSuccess(File file) {
        BootLog.w(LoginManager.TAG, "requestCertDownloadAddress# download cert file onCompleted");
        //自动登录时生成新的shareKey
        if (loginManager.isAutoLogin()) {
            // The singleton here is the same object as the held loginManager, because LoginManager
            // can only be built through getInstance.
            LoginManager.getInstance().generateNewShareKey();
        } else {
            BootLog.w(LoginManager.TAG, "requestCertDownloadAddress# download cert file onCompleted, password login!");
        }
    }

    @Override
    public void onError(String error) {
        BootLog.w(LoginManager.TAG, "requestCertDownloadAddress# download cert file onError :" + error);
        if (loginManager.isAutoLogin()) {
            loginManager.triggerEvent(LoginState.LOGIN_INTERNAL_FAILED);
        } else {
            loginManager.onLoginFailed("证书下载失败！");
        }
    }
}
