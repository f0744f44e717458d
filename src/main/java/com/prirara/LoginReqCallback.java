/*
 * Receives the reply to the login request sent by LoginManager.requestLoginViaLoginInfo. A reply
 * that parses as LoginRsp is passed to onRequestLoginViaLoginInfoSuccess for result-code handling.
 * A parse error, a failure or a timeout ends the attempt by mode: LOGIN_INTERNAL_FAILED in auto
 * mode, otherwise onLoginFailed, which clears the stored login data.
 */
package com.prirara;

import com.google.protobuf.CodedInputStream;
import com.prirara.msg.protobuf.User;

class LoginReqCallback extends TimedCallback{
    final LoginManager loginManager;

    LoginReqCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onSuccess(Object response) {
        try {
            BootLog.w(LoginManager.TAG, "requestLoginViaLoginInfo# Success");
            User.LoginRsp loginResponse = User.LoginRsp
                    .parseFrom((CodedInputStream) response);
            loginManager.onRequestLoginViaLoginInfoSuccess(loginResponse);
        } catch (Exception e) {
            BootLog.w(LoginManager.TAG, "requestLoginViaLoginInfo# failed! exception "
                    + e);
            if (loginManager.isAutoLogin()) {
                loginManager.triggerEvent(LoginState.LOGIN_INTERNAL_FAILED);
            } else {
                loginManager.onLoginFailed("Token登录校验Token，onSuccess，解析数据失败！");
            }
        }
    }

    @Override
    public void onFailed() {
        BootLog.w(LoginManager.TAG, "requestLoginViaLoginInfo# onFailed");
        if (loginManager.isAutoLogin()) {
            loginManager.triggerEvent(LoginState.LOGIN_INTERNAL_FAILED);
        } else {
            loginManager.onLoginFailed("Token登录校验Token，onFailed，服务器返回‘请求失败’！");
        }
    }

    @Override
    public void onTimeout() {
        BootLog.w(LoginManager.TAG, "requestLoginViaLoginInfo# timeout");
        if (loginManager.isAutoLogin()) {
            loginManager.triggerEvent(LoginState.LOGIN_INTERNAL_FAILED);
        } else {
            loginManager.onLoginFailed("Token登录校验Token，onTimeout，请求超时！");
        }
    }
}
