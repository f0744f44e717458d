package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.album.AlbumActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one folder, newest first, in a grid. A tap tells the host which cell was hit
 * and offers it the picture; a picture the host keeps as a selection is marked in the grid.
 */
public class AlbumDetailFragment extends Fragment implements AdapterView.OnItemClickListener {

    public interface Callback {
        void onItemSelected(int index);

        boolean onImageSelected(ImageItem image);
    }

    private final List<ImageItem> images = new ArrayList<ImageItem>();
    private ImageAdapter adapter;

    /**
     * Only the folder path is needed: the grid has no title of its own.
     */
    public static AlbumDetailFragment newInstance(String albumFullPath, String titleStr, String labelStr) {
        AlbumDetailFragment fragment = new AlbumDetailFragment();
        Bundle args = new Bundle();
        args.putString("path", albumFullPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_grid, container, false);
        loadImages(getArguments().getString("path"));
        GridView gridView = (GridView) view.findViewById(R.id.album_grid);
        adapter = new ImageAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return view;
    }

    private void loadImages(String folder) {
        images.clear();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, MediaStore.Images.Media.DATA + " LIKE ?",
                new String[] { folder + "/%" }, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Pictures of sub-folders belong to their own album.
            if (path != null && folder.equals(new File(path).getParent())) {
                images.add(new ImageItem(path));
            }
        }
        cursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Callback callback = (Callback) getActivity();
        callback.onItemSelected(position);
        ImageItem image = images.get(position);
        if (callback.onImageSelected(image)) {
            ((AlbumActivity) getActivity()).getSelectionManager().toggle(image);
            adapter.notifyDataSetChanged();
        }
    }

    private class ImageAdapter extends ArrayAdapter<ImageItem> {

        ImageAdapter(Context context) {
            super(context, R.layout.album_grid_item, images);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.album_grid_item, parent, false);
            }
            ImageItem image = getItem(position);
            boolean selected = ((AlbumActivity) getActivity()).getSelectionManager().isSelected(image);
            convertView.findViewById(R.id.album_pressed).setVisibility(selected ? View.VISIBLE : View.GONE);
            ImageLoader.getInstance().displayImage("file://" + image.getPath(),
                    (ImageView) convertView.findViewById(R.id.album_thumb));
            return convertView;
        }
    }
}
