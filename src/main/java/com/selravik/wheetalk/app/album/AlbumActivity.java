/*
 * Screen for picking a single image from an album. It first shows a list of albums; choosing one
 * adds a detail fragment on top, hides the list and records the change in the back stack. Choosing
 * an image returns its path to the calling activity through setResult. A SelectionManager created
 * in the constructor lives as long as the activity and is cleared only when the activity is
 * finishing.
 */
package com.selravik.wheetalk.app.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.selravik.library.util.ui.activity.BaseFragmentActivity;
import com.selravik.wheetalk.R;

import java.util.ArrayList;

import unnamed.FileUtils;
import unnamed.SelectionManager;
import unnamed.AlbumListFragment;
import unnamed.AlbumDetailFragment;
import unnamed.ImageItem;
import unnamed.ToastUtils;

public class AlbumActivity extends BaseFragmentActivity implements
        AlbumListFragment.Callback, AlbumDetailFragment.Callback {

    private boolean multiSelected = false;
    private AlbumListFragment albumFragment = null;
    private AlbumDetailFragment detailFragment = null;
    private SelectionManager selectionManager;

    public AlbumActivity() {
        selectionManager = new SelectionManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_main);

        multiSelected = getIntent().getBooleanExtra("isMultiSelected", false);
        ArrayList dataList = getIntent().getParcelableArrayListExtra("initialize_album_data");
        if (dataList == null) {
            dataList = new ArrayList();
        }

        // After recreation the fragment manager restores the list fragment, so a second one is not
        // added. In that case albumFragment stays null until onAlbumSelected looks it up.
        if (getSupportFragmentManager().findFragmentByTag(
                AlbumListFragment.class.getSimpleName()) == null) {
            // main album fragment
            albumFragment = new AlbumListFragment();
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.add(R.id.album_content, albumFragment,
                    AlbumListFragment.class.getSimpleName());
            // Commits even after the instance state has been saved, at the cost that the add may
            // be lost if the activity is then recreated.
            ft.commitAllowingStateLoss();
        }
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // deselect all items
        if (isFinishing()) {
            // Clears only on a real finish, so the selection survives a destroy caused by a
            // configuration change.
            selectionManager.clearSelection();
        }
        albumFragment = null;
        detailFragment = null;
    }

    @Override
    public void onAlbumSelected(String albumFullPath, String titleStr,
                                String labelStr) {
        // The detail fragment is added instead of replacing the list, so the list stays alive but
        // hidden. Pressing back pops this transaction, which removes the detail fragment and shows
        // the list again.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        detailFragment = AlbumDetailFragment.newInstance(albumFullPath, titleStr,
                labelStr);
        ft.add(R.id.album_content, detailFragment,
                AlbumDetailFragment.class.getSimpleName());
        ft.addToBackStack(null);
        if (albumFragment == null) {
            albumFragment = (AlbumListFragment) getSupportFragmentManager().findFragmentByTag(
                    AlbumListFragment.class.getSimpleName());
        }
        if (albumFragment != null) {
            ft.hide(albumFragment);
        }

        ft.commitAllowingStateLoss();
    }

    @Override
    public void onItemSelected(int index) {
        ;
    }

    @Override
    public boolean onImageSelected(ImageItem image) {
        // Checks that the file still exists before returning it. The path goes back under the key
        // "alum_selected_path", spelled exactly as the caller must read it, and the method returns
        // false on both branches.
        if(FileUtils.fileExists(image.getPath())){
            Intent intent = new Intent();
            intent.putExtra("alum_selected_path",image.getPath());
            setResult(RESULT_OK,intent);
            finish();
        }else{
            ToastUtils.showGrayToastRes(this, R.string.choosen_pic_del_retry);
        }
        return false;
    }

}
