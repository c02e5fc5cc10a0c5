/*
 * Drives AlbumSelectorModule as JS would. The helpers build the folder and image maps that JS
 * passes to open, and AppHost runs the selector page that open starts and feeds its result back to
 * MainActivity. The JsPromise shows what the module settled, and each test starts a fresh app.
 */
package com.zalrobex.artgallery.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.zalrobex.artgallery.AppHost;
import com.zalrobex.artgallery.JsPromise;
import com.zalrobex.artgallery.MainActivity;
import com.zalrobex.artgallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlbumSelectorModuleTest {

    /**
     * One image entry as JS describes it: its path and whether it is selected.
     */
    private static JavaOnlyMap image(String path, boolean selected) {
        JavaOnlyMap image = new JavaOnlyMap();
        image.put("path", path);
        image.put("selected", selected);
        return image;
    }

    /**
     * The folder path is derived from the name, e.g. folder("works") gets "/gallery/works"; with
     * no images, imageInfos is an empty array.
     */
    private static JavaOnlyMap folder(String name, Object... images) {
        JavaOnlyMap folder = new JavaOnlyMap();
        folder.put("folderName", name);
        folder.put("path", "/gallery/" + name);
        folder.put("imageInfos", array(images));
        return folder;
    }

    private static JavaOnlyArray array(Object... items) {
        JavaOnlyArray array = new JavaOnlyArray();
        array.addAll(Arrays.asList(items));
        return array;
    }

    @Test
    public void openResolvesSelectedPathsOfNonEmptyFoldersInSelectorOrder() throws Exception {
        MainActivity activity = AppHost.start();
        AlbumSelectorModule selector = AppHost.module(activity, "AlbumSelectorAndroid");
        JavaOnlyMap options = new JavaOnlyMap();
        // Numbers go in as doubles, the way JS sends them; JavaOnlyMap.getInt reads 9.0 as 9.
        options.put("maxCount", 9.0);
        options.put("showCamera", false);
        options.put("gridColumns", 4.0);
        options.put("toolbarColor", "#3F51B5");
        JsPromise promise = new JsPromise();

        selector.open(options, array(
            folder("works", image("/gallery/works/a.jpg", true), image("/gallery/works/b.jpg", false),
                image("/gallery/works/c.jpg", true)),
            folder("empty")), promise);
        // open must request the push-up enter and exit animations for the page it starts.
        assertEquals(R.anim.catalyst_push_up_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.catalyst_push_up_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        // Runs the started selector page and hands its result back through the activity, and it is
        // this step that settles the promise.
        AppHost.answerStartedPage(activity);

        // Only a and c are selected and the empty folder adds nothing; the expected order puts c
        // before a, the reverse of their order in the folder.
        assertEquals(Arrays.asList("/gallery/works/c.jpg", "/gallery/works/a.jpg"), promise.await());
    }

    @Test
    public void cancelledPickOrOtherRequestLeavesPromisePending() {
        MainActivity activity = AppHost.start();
        AlbumSelectorModule selector = AppHost.module(activity, "AlbumSelectorAndroid");
        JsPromise promise = new JsPromise();
        selector.open(new JavaOnlyMap(), array(), promise);
        Intent picked = new Intent().putStringArrayListExtra("selected_result", new ArrayList<>(Arrays.asList("/a.jpg")));

        // Neither a cancelled result nor an OK result carrying picked paths under request code
        // 4133 may settle the promise.
        activity.onActivityResult(4132, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(4133, Activity.RESULT_OK, picked);

        assertFalse(promise.isDone());
    }

    @Test
    public void unreadableToolbarColorThrows() {
        AlbumSelectorModule selector = AppHost.module(AppHost.start(), "AlbumSelectorAndroid");
        JavaOnlyMap options = new JavaOnlyMap();
        options.put("toolbarColor", "indigo-ish");

        // The unreadable colour surfaces as an exception thrown by open itself, not as a rejection
        // of the promise.
        assertThrows(IllegalArgumentException.class, () -> selector.open(options, array(), new JsPromise()));
    }
}
