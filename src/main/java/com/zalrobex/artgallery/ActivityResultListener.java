/*
 * Lets native modules receive activity results that MainActivity fans out to them.
 */
package com.zalrobex.artgallery;

import android.content.Intent;

public interface ActivityResultListener {
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
