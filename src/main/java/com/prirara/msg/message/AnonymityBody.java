/*
 * Anonymous message body that keeps its text under "content" inside the shared "body" JSON object.
 */
package com.prirara.msg.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匿名消息
 * 
 * 
 */
public class AnonymityBody extends MessageBody {
	public AnonymityBody() {
		super();
	}

	/**
	 * The implicit no-argument super() has already created "body", so the put finds it.
	 */
	public AnonymityBody(int msgType, String content) {
		try {
			json.getJSONObject("body").put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public AnonymityBody(JSONObject json) {
		super(json);
	}

	/**
	 * Returns an empty string when "content" is missing.
	 */
	public String getContent() {
		String res;
		try {
			res = json.getJSONObject("body").getString("content");
		} catch (JSONException e) {
			res = "";
			e.printStackTrace();
		}
		return res;
	}
}
