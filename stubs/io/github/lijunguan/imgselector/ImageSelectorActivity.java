// Replacement for the image selector's page. With no one to tap here, the pick is the images that
// the album folders mark selected.
package io.github.lijunguan.imgselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.github.lijunguan.imgselector.model.entity.AlbumFolder;
import io.github.lijunguan.imgselector.model.entity.ImageInfo;

import java.util.ArrayList;

/**
 * The selector's page: answers with the selected paths, in folder and image order, at most
 * maxCount of them.
 */
public class ImageSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageSelector selector = ImageSelector.getInstance();
        ArrayList<String> selected = new ArrayList<>();
        for (AlbumFolder folder : selector.extraAlbumFolders) {
            for (ImageInfo image : folder.getImgInfos()) {
                if (image.isSelected() && selected.size() < selector.maxCount) {
                    selected.add(image.getPath());
                }
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selected_result", selected));
        finish();
    }
}
