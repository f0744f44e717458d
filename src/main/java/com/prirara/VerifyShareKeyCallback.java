/*
 * Receives the outcome of the share-key verification started by requestVerifyShareKey. Success
 * sends the login request with isUpdate false, and a failure generates a new key in auto mode. A
 * timeout retries up to maxRetry times before asking CoreManager to reconnect.
 */
package com.prirara;

class VerifyShareKeyCallback extends TimedCallback{
    final LoginManager loginManager;

    VerifyShareKeyCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onSuccess(Object response) {
        BootLog.w(LoginManager.TAG, "requestVerifyShareKey# Success");
        loginManager.retryCount = 0;
        loginManager.requestLoginViaLoginInfo(loginManager.getUserName(), loginManager.getUserId(), loginManager.getToken(), false);
    }

    @Override
    public void onFailed() {
        BootLog.w(LoginManager.TAG, "requestVerifyShareKey# Failed");
        loginManager.retryCount = 0;
        if (loginManager.isAutoLogin()) {
            loginManager.generateNewShareKey();
        } else {
            loginManager.onLoginFailed("登录验证shareKey失败");
        }
    }

    @Override
    public void onTimeout() {
        BootLog.w(LoginManager.TAG, "requestVerifyShareKey# timeout");
        if (loginManager.isAutoLogin()) {
            if (loginManager.retryCount < LoginManager.maxRetry) {
                // The request is issued before the increment. With maxRetry 3, retries happen at
                // counts 0, 1 and 2, so the fourth timeout calls reconnectDelayed, and retryCount
                // stays at 3 until a success or failure resets it.
                loginManager.requestVerifyShareKey();
                loginManager.retryCount++;
            } else { // 3次校验shareKey超时
                CoreManager.getInstance().reconnectDelayed();
            }
        } else {
            loginManager.onLoginFailed("登录验证shareKey超时");
        }
    }
}
