/*
 * Background thread started by finishRecording. It waits until the progress bar reports at least
 * 1000, then stops and saves the recording. It finishes by sending message 9, which CameraHandler
 * answers by hiding loading and opening the preview.
 */
package unnamed;

class ProgressWaitThread extends Thread {
    final ChatCameraFragment camera;

    ProgressWaitThread(ChatCameraFragment chatCameraFragment) {
        camera = chatCameraFragment;
    }

    @Override
    public void run() {
        if (camera.videoProgress.getProgress() < 1000) {
            while (camera.videoProgress.getProgress() < 1000) {
                ;
            }
        }
        camera.stopRecording();
        camera.saveRecording();
        camera.handler.sendEmptyMessage(9);
    }
}
