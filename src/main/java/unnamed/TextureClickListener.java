/*
 * Click callback that TextureGridAdapter.getView creates for each item. It forwards its own
 * position and texture plus the adapter's textureIndex to the adapter's listener. Both listener
 * and textureIndex are read at click time, not when the callback is built, and a null listener
 * makes the click do nothing.
 */
package unnamed;

import android.view.View;

import com.selravik.effects.doodle.model.Texture;

class TextureClickListener implements View.OnClickListener
{
	final TextureGridAdapter adapter;
	final int position;
	final Texture texture;
	
	TextureClickListener(TextureGridAdapter adapter,int position,Texture texture){
		this.adapter = adapter;
		this.position = position;
		this.texture = texture;		
	}
	
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTextureSelected(position,
            		texture,
            		adapter.textureIndex);
        }
    }
}
