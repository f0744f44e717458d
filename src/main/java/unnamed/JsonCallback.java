/*
 * Reports a request's outcome: JSON with an id, or an error code and message.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonCallback {
	
	void onSuccess(int id, JSONObject json);
	
	void onFailure(int errorCode, String errorMessage);

}
