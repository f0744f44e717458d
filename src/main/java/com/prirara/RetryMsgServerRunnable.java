/*
 * Posted with a delay by handleMsgServerRequestException in auto mode, it re-runs
 * requestMsgServerAddress on the handler's main thread.
 */
package com.prirara;

class RetryMsgServerRunnable implements Runnable{
    final LoginManager loginManager;

    RetryMsgServerRunnable(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void run() {
        loginManager.requestMsgServerAddress();
    }
}
