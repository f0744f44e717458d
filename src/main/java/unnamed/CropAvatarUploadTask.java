/*
 * Handles the cropped-avatar reply on the main thread by passing it, together with the local path
 * and bitmap, to handleUploadResponse, which on success stores both the path and the returned URL.
 */
package unnamed;

import org.json.JSONException;

class CropAvatarUploadTask implements Runnable {
    final CropAvatarUploadListener owner;
    final String response;

    CropAvatarUploadTask(CropAvatarUploadListener owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        owner.fragment.dismissDialog();
        try {
            owner.fragment.handleUploadResponse(response, owner.response, owner.bitmap);
        } catch (JSONException e) {
            e.printStackTrace();
            owner.fragment.dismissDialog();
            owner.fragment.showSaveFailure(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
