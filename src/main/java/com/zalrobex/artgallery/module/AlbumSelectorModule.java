/*
 * Exposes an image picker to JavaScript as a promise-based native module. open copies the JS
 * options and any extra folders into the picker, stores the promise and starts the picker from
 * MainActivity. The listener registered in the constructor later receives the picker's activity
 * result and resolves that promise with the selected paths. Only one promise is held at a time, so
 * a second open before a result replaces the first.
 */
package com.zalrobex.artgallery.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.zalrobex.artgallery.ActivityResultListener;
import com.zalrobex.artgallery.MainActivity;
import com.zalrobex.artgallery.R;

import io.github.lijunguan.imgselector.ImageSelector;
import io.github.lijunguan.imgselector.model.entity.AlbumFolder;
import io.github.lijunguan.imgselector.model.entity.ImageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumSelectorModule extends ReactContextBaseJavaModule {

    ReactApplicationContext context;
    private MainActivity mainActivity;
    /**
     * Pending open() promise: set by open and cleared after resolving, so one result resolves it
     * at most once.
     */
    private Promise promise;

    public AlbumSelectorModule(ReactApplicationContext reactContext, MainActivity activity) {
        super(reactContext);
        this.mainActivity = activity;
        this.context = reactContext;
        // Registered once per module instance; MainActivity passes every activity result here, not
        // only the picker's.
        mainActivity.addActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.d(this.getClass().getName(), requestCode + "," + resultCode + "," + data);
                // 4132: image selector request
                if (requestCode == 4132 && resultCode == Activity.RESULT_OK) {
                    List<String> imagesPath = data.getStringArrayListExtra("selected_result");
                    WritableArray paths = Arguments.createArray();
                    for (String s : imagesPath) {
                        paths.pushString(s);
                    }
                    // Null when no open is waiting, e.g. for a picker result arriving after the
                    // promise was already resolved.
                    if (promise != null) {
                        promise.resolve(paths);
                        promise = null;
                    }
                }
            }
        });
        Log.d(getName(), "初始化操作。。。");
    }

    /**
     * @return the name of this module. This will be the name used to {@code require()} this module
     * from javascript.
     */
    @Override
    public String getName() {
        return "AlbumSelectorAndroid";
    }

    @ReactMethod
    public void open(ReadableMap options, ReadableArray extraFolders, Promise promise) {
        // Stored before the picker starts so the result listener can reach it.
        this.promise = promise;
        Log.d(getName(), options.toString());

        Log.d(getName(), extraFolders.toString());
        // Each option is applied only when its key is present and non-null; an absent key leaves
        // the picker's current value untouched. toolbarColor goes through Color.parseColor, which
        // accepts forms such as "#3F51B5" and throws IllegalArgumentException on other text before
        // the picker starts.
        ImageSelector instance = ImageSelector.getInstance();
        //设置最大可选中数目
        if (options.hasKey("maxCount") && !options.isNull("maxCount"))
            instance.setMaxCount(options.getInt("maxCount"));

        //设置选中模式，可多选或者单选
        if (options.hasKey("selectModel") && !options.isNull("selectModel"))
            instance.setSelectModel(options.getInt("selectModel"));

        //是否在首位上显示照相入口
        if (options.hasKey("showCamera") && !options.isNull("showCamera"))
            instance.setShowCamera(options.getBoolean("showCamera"));

        //设置图片选择列表列数
        if (options.hasKey("gridColumns") && !options.isNull("gridColumns"))
            instance.setGridColumns(options.getInt("gridColumns"));

        //设置标题栏的颜色
        if (options.hasKey("toolbarColor") && !options.isNull("toolbarColor"))
            instance.setToolbarColor(Color.parseColor(options.getString("toolbarColor")));


        // Folders that toAlbumFolders drops never reach the picker.
        instance.setExtraAlbumFolders(toAlbumFolders(extraFolders));
        // The selection comes back later through MainActivity.onActivityResult, not as a return
        // value here.
        ImageSelector.getInstance().startSelect(mainActivity);
        //自定义 push动画
        mainActivity.overridePendingTransition(R.anim.catalyst_push_up_in, R.anim.catalyst_push_up_out);
    }

    /**
     * Builds picker folders from JS maps; a folder is kept only if it has a non-null imageInfos
     * array with at least one entry, otherwise it is skipped.
     */
    private List<AlbumFolder> toAlbumFolders(ReadableArray extraFolders) {
        List<AlbumFolder> albumFolders = new ArrayList<AlbumFolder>();
        for (int i = 0; i < extraFolders.size(); i++) {
            ReadableMap foldersReadableMap = extraFolders.getMap(i);
            List<ImageInfo> imageInfos = new ArrayList<>();
            if (foldersReadableMap.hasKey("imageInfos") && !foldersReadableMap.isNull("imageInfos")) {
                AlbumFolder albumFolder = new AlbumFolder();
                ReadableArray imageInfoReadableArray = foldersReadableMap.getArray("imageInfos");
                for (int j = 0; j < imageInfoReadableArray.size(); j++) {
                    ReadableMap imageInfoReadableMap = imageInfoReadableArray.getMap(j);
                    ImageInfo imageInfo = new ImageInfo();
                    // Each image field is optional and left unset when its key is missing or null.
                    if (imageInfoReadableMap.hasKey("path") && !imageInfoReadableMap.isNull("path"))
                        imageInfo.setPath(imageInfoReadableMap.getString("path"));
                    if (imageInfoReadableMap.hasKey("displayName") && !imageInfoReadableMap.isNull("displayName"))
                        imageInfo.setDisplayName(imageInfoReadableMap.getString("displayName"));
                    // addedTime must arrive as numeric text, e.g. "1500000000" becomes
                    // 1500000000L; text that Long.valueOf cannot parse throws
                    // NumberFormatException.
                    if (imageInfoReadableMap.hasKey("addedTime") && !imageInfoReadableMap.isNull("addedTime"))
                        imageInfo.setAddedTime(Long.valueOf(imageInfoReadableMap.getString("addedTime")));
                    if (imageInfoReadableMap.hasKey("size") && !imageInfoReadableMap.isNull("size"))
                        imageInfo.setSize(imageInfoReadableMap.getInt("size"));
                    if (imageInfoReadableMap.hasKey("url") && !imageInfoReadableMap.isNull("url"))
                        imageInfo.setUrl(imageInfoReadableMap.getString("url"));
                    if (imageInfoReadableMap.hasKey("selected") && !imageInfoReadableMap.isNull("selected"))
                        imageInfo.setSelected(imageInfoReadableMap.getBoolean("selected"));

                    imageInfos.add(imageInfo);
                }
                // An empty imageInfos array produces no folder, which also keeps imageInfos.get(0)
                // below from failing.
                if (!imageInfos.isEmpty()) {
                    // Reversal puts the last JS entry first: inputs [a, b, c] become [c, b, a], so
                    // c becomes the folder's cover.
                    Collections.reverse(imageInfos);
                    albumFolder.setImgInfos(imageInfos);
                    if (foldersReadableMap.hasKey("folderName") && !foldersReadableMap.isNull("folderName"))
                        albumFolder.setFloderName(foldersReadableMap.getString("folderName"));
                    if (foldersReadableMap.hasKey("path") && !foldersReadableMap.isNull("path"))
                        albumFolder.setPath(foldersReadableMap.getString("path"));
                    albumFolder.setCover(imageInfos.get(0));
                    albumFolders.add(albumFolder);
                }
            }
        }
        return albumFolders;
    }
}
