// Replacement for the image selector library, which no registry here serves: it keeps the
// settings and starts a page that answers with the images the albums mark selected.
package io.github.lijunguan.imgselector;

import android.app.Activity;
import android.content.Intent;

import io.github.lijunguan.imgselector.model.entity.AlbumFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared image selector: its settings apply to the next startSelect.
 */
public class ImageSelector {

    static final int REQUEST_SELECT_IMAGE = 0x1024;

    private static final ImageSelector INSTANCE = new ImageSelector();

    int maxCount = Integer.MAX_VALUE;
    int selectModel;
    boolean showCamera;
    int gridColumns;
    int toolbarColor;
    List<AlbumFolder> extraAlbumFolders = new ArrayList<>();

    public static ImageSelector getInstance() {
        return INSTANCE;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setSelectModel(int selectModel) {
        this.selectModel = selectModel;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setGridColumns(int gridColumns) {
        this.gridColumns = gridColumns;
    }

    public void setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public void setExtraAlbumFolders(List<AlbumFolder> extraAlbumFolders) {
        this.extraAlbumFolders = extraAlbumFolders;
    }

    public void startSelect(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), REQUEST_SELECT_IMAGE);
    }
}
