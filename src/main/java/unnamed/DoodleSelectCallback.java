/*
 * When a texture is picked in the doodle pager, stores its path, id, index tag and pager position
 * in DoodleConfig, then applies the path and id to the doodle board behind the input view. The
 * texture's id is what gets saved as the saved texture index.
 */
package unnamed;

import com.selravik.effects.doodle.model.Texture;
import com.selravik.effects.doodle.widget.DoodlePager;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatDoodleInputView;

public class DoodleSelectCallback implements DoodlePager.TextureSelectedListener {

    final BroadcastChatDoodleInputView doodleInputView;

    public DoodleSelectCallback(BroadcastChatDoodleInputView view) {
        this.doodleInputView = view;
    }

    @Override
    public void onTextureSelected(int position, Texture texture, int textureIndexTag) {
        DoodleConfig.setSavedTexture(texture.getPath());
        DoodleConfig.setSavedTextureIndex(texture.getId());
        DoodleConfig.setSavedTextureIndexTag(textureIndexTag);
        DoodleConfig.setSavedTexturePosition(position);
        BroadcastChatDoodleInputView.getBoardOf(doodleInputView).selectTexture(texture.getPath(), texture.getId());
    }
}
