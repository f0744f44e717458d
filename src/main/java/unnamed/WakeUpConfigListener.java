/*
 * Passes a successful wake-up config response to WakeUpHelper.parseWakeUpConfig; the response
 * object must be a String, or the cast throws.
 */
package unnamed;

final class WakeUpConfigListener implements HttpCallbacks.ResponseListener {

    @Override
    public void onResponse(Object object) {
        String response = (String) object;
        handleConfigResponse(response);
    }

    public void handleConfigResponse(String response) {
        WakeUpHelper.parseWakeUpConfig(response);
    }
}
