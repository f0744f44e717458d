/*
 * Item click handler for the permission list dialog. It builds a settings page address from the
 * chosen link's category and path and opens it in CommonWebviewActivity through the fragment's
 * activity. Exceptions, such as a negative position reaching get or a missing activity, are caught
 * and printed.
 */
package unnamed;

import android.content.Intent;

import com.selravik.wheetalk.app.common.CommonWebviewActivity;

import java.util.ArrayList;

/* package */class SettingLinkClickListener implements PermissionDialog.Builder.ItemClickListener {
    final ChatCameraFragment camera;
    final ArrayList items;

    SettingLinkClickListener(ChatCameraFragment chatCameraFragment, ArrayList arrayList) {
        camera = chatCameraFragment;
        items = arrayList;
    }

    @Override
    public void onItemClick(int position) {
        // Positions at or past the end are ignored without any message.
        if (items != null && position < items.size()) {
            try {
                SettingLink link = (SettingLink) items.get(position);
                String url = "http://www.chat-app.example/setting/" + link.category + "/" + link.path;
                Intent intent = new Intent(camera.getActivity(), CommonWebviewActivity.class);
                intent.putExtra("link_url", url);
                camera.getActivity().startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
