/*
 * Parses the JSON reply to the msg server address request. On errcode 0 with data that
 * ServerConfigParser accepts, it caches the data in ServerConfigManager and connects to the
 * current address. Every other outcome goes to handleMsgServerRequestException with a short
 * reason, which may still connect using a cached address.
 */
package com.prirara;

import com.android.volley.Response;
import com.prirara.ServerConfigManager.MsgServerAddressEntity;
import com.prirara.ServerConfigManager.MsgServerDataSet;

import org.json.JSONException;
import org.json.JSONObject;


class MsgServerResponseListener implements Response.Listener{
    final LoginManager loginManager;

    MsgServerResponseListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onResponse(Object response) {
        parseMsgServerResponse((String) response);
    }

    /**
     * 解析msg server的返回的数据
     */
    public void parseMsgServerResponse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getInt throws JSONException when errcode is missing, so such a reply ends in the
            // catch below and is not read as 0.
            int code = jsonObject.getInt("errcode");
            if (code == 0) { // 获取地址成功
                // The parser and the cache receive the re-serialized JSONObject, not the raw
                // response text.
                MsgServerDataSet resultData = ServerConfigParser.parseServerData(jsonObject.toString());
                if (ServerConfigParser.isValidServerData(resultData)) { // 服务器接口返回的数据正确
                    //缓存连接地址
                    ServerConfigManager.getInstance().setServerData(resultData, jsonObject.toString());
                    MsgServerAddressEntity msgServerEntity = ServerConfigManager.getInstance().getCurrentMsgServer();
                    if (MsgServerAddressEntity.isValid(msgServerEntity)) {
                        // REQUEST_MSG_SERVER_ADDRESS_SUCCESS is posted before the connection is
                        // started.
                        loginManager.triggerEvent(LoginState.REQUEST_MSG_SERVER_ADDRESS_SUCCESS);
                        loginManager.connectMsgServer(msgServerEntity);
                    } else {
                        loginManager.handleMsgServerRequestException("invalid msgServerEntity: " + msgServerEntity);
                    }
                } else { // 服务器接口返回的数据有问题
                    loginManager.handleMsgServerRequestException("mMsgServerData is invalid! ");
                }
            } else { // 服务器返回错误代码
                loginManager.handleMsgServerRequestException("response code is not right:" + jsonObject.optString("msg"));
            }
        } catch (JSONException e) {
            loginManager.handleMsgServerRequestException("JSONException");
        }
    }
}
