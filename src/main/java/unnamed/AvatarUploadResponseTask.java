/*
 * Handles the default-avatar reply on the main thread by passing it to handleUploadResponse with
 * no local path or bitmap, so only the returned URL is stored and shown.
 */
package unnamed;

import org.json.JSONException;

class AvatarUploadResponseTask implements Runnable {
    final AvatarUploadListener owner;
    final String response;

    AvatarUploadResponseTask(AvatarUploadListener owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        owner.fragment.dismissDialog();
        try {
            owner.fragment.handleUploadResponse(response, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
            owner.fragment.showSaveFailure(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
