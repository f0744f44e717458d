/*
 * File message body that adds an audio length, stored as an int under "audio_length" in the "body"
 * object.
 */
package com.prirara.msg.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频消息
 *
 * 
 */
public class AudioMessageBody extends FileMessageBody {

    public AudioMessageBody() {
        super();
    }

    public AudioMessageBody(JSONObject json) {
        super(json);
    }

    public void setAudioLength(int audioLength) {
        try {
            json.getJSONObject("body").put("audio_length", audioLength);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to 0 when the key is missing or its value cannot be read as an int.
     */
    public int getAudioLength() {
        int res = 0;
        try {
            res = json.getJSONObject("body").getInt("audio_length");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

}
