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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's picture folders, read from the media store, newest picture first. Tapping a folder
 * hands its path, name and picture count to the host's Callback.
 */
public class AlbumListFragment extends Fragment implements AdapterView.OnItemClickListener {

    public interface Callback {
        void onAlbumSelected(String albumFullPath, String titleStr, String labelStr);
    }

    private static class Album {
        String path, name, cover;
        int count;
    }

    private final List<Album> albums = new ArrayList<Album>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_list, container, false);
        loadAlbums();
        ListView listView = (ListView) view.findViewById(R.id.album_list);
        listView.setAdapter(new AlbumAdapter(getActivity()));
        listView.setOnItemClickListener(this);
        return view;
    }

    private void loadAlbums() {
        albums.clear();
        Map<String, Album> byFolder = new LinkedHashMap<String, Album>();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path == null) {
                continue;
            }
            File folder = new File(path).getParentFile();
            String folderPath = folder == null ? "/" : folder.getAbsolutePath();
            Album album = byFolder.get(folderPath);
            if (album == null) {
                album = new Album();
                album.path = folderPath;
                album.name = cursor.getString(1) != null ? cursor.getString(1) : (folder == null ? "/" : folder.getName());
                album.cover = path;
                byFolder.put(folderPath, album);
            }
            album.count++;
        }
        cursor.close();
        albums.addAll(byFolder.values());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Album album = albums.get(position);
        ((Callback) getActivity()).onAlbumSelected(album.path, album.name, String.valueOf(album.count));
    }

    private class AlbumAdapter extends ArrayAdapter<Album> {

        AlbumAdapter(Context context) {
            super(context, R.layout.album_list_item, albums);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.album_list_item, parent, false);
            }
            Album album = getItem(position);
            ((TextView) convertView.findViewById(R.id.album_dir_name)).setText(album.name);
            ((TextView) convertView.findViewById(R.id.album_dir_path)).setText(album.path);
            ((TextView) convertView.findViewById(R.id.album_dir_item_num)).setText(String.valueOf(album.count));
            ImageLoader.getInstance().displayImage("file://" + album.cover,
                    (ImageView) convertView.findViewById(R.id.album_dir_thumb));
            return convertView;
        }
    }
}
