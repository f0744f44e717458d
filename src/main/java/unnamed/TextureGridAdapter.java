/*
 * Grid adapter for choosing a doodle texture. Each position takes its click data from textures and
 * the image it shows from previewTextures, loaded from assets with in-memory caching only.
 * selectedPosition controls the selected state of each cell's content layout, with -1 meaning
 * nothing is selected. getCount uses textures, so previewTextures must have at least as many
 * entries.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.effects.doodle.model.Texture;
import com.selravik.wheetalk.R;

import java.util.List;

public class TextureGridAdapter extends BaseAdapter {

    private static final String TAG = TextureGridAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;

    private List<Texture> textures;
    private List<Texture> previewTextures;
    public final DisplayImageOptions displayOptions;

    private int selectedPosition = -1;
    private int columnCount;
    private int rowOffset;

    /**
     * @param textures       包含所有纹理
     * @param previewTextures 仅包含用于显示的部份纹理
     */
    public TextureGridAdapter(Context context, List<Texture> textures,
            List<Texture> previewTextures, int columnCount, int rowOffset) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.textures = textures;
        this.previewTextures = previewTextures;
        this.columnCount = columnCount;
        // Stores columnCount minus the argument. Example: 4 columns and an argument of 1 give 3.
        this.rowOffset = columnCount - rowOffset;
        // Cached in memory but not on disk, since the images already come from assets.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();

    }

    /**
     * notifyDataSetChanged rebinds the visible cells, so the highlight moves to the new position.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return selectedPosition >= 0;
    }

    /**
     * Separate from selectedPosition. It defaults to -1 and is only passed through to the listener
     * on click.
     */
    public int getTextureIndex() {
        return textureIndex;
    }

    public void setTextureIndex(int textureIndex) {
        this.textureIndex = textureIndex;
    }

    @Override
    public int getCount() {
        return textures.size();
    }

    @Override
    public Object getItem(int position) {
        return textures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout params on the item layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.view_texture_grid_item, null);
            holder.preview = (ImageView) convertView
                    .findViewById(R.id.img_preview);
            holder.description = (TextView) convertView
                    .findViewById(R.id.tv_desc);
            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_content);
            holder.parentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Texture previewTexture = previewTextures.get(position);
        holder.description.setVisibility(View.GONE);

        loadPreview(holder.preview, previewTexture);

        final Texture texture = textures.get(position);
        // A new listener is attached on every bind because a recycled view may now show a
        // different position and texture.
        convertView.setOnClickListener(new TextureClickListener(this, position, texture));

        // Both branches set the state explicitly because a recycled view keeps its previous
        // selected flag.
        if (selectedPosition >= 0 && selectedPosition == position) {
            holder.contentLayout.setSelected(true);
        } else {
            holder.contentLayout.setSelected(false);
        }

        return convertView;
    }

    private void loadPreview(ImageView preview, Texture texture) {
        // wrap adds the assets scheme, so the texture path is resolved relative to the app's
        // assets folder.
        String path = ImageDownloader.Scheme.ASSETS.wrap(texture.getPath());
        ImageLoader.getInstance().displayImage(path, preview,
                displayOptions);
    }

    /**
     * Created once per inflated cell and kept in the view's tag, so rebinding skips findViewById.
     */
    public class ViewHolder {
        public ImageView preview;
        public TextView description;
        public RelativeLayout contentLayout;
        public RelativeLayout parentLayout;
    }

    /**
     * Package-private so that TextureClickListener can read it directly when clicked.
     */
    OnTextureClickListener listener;

    int textureIndex = -1;

    public void setOnTextureClickListener(OnTextureClickListener listener) {
        this.listener = listener;
    }

    public interface OnTextureClickListener {
        public void onTextureSelected(int position, Texture texture,
                int textureIndex);
    }
}
