/*
 * Builds an ACTION_GET_CONTENT intent limited to images that can be opened as a stream; the
 * context argument is not used.
 */
package com.melbevo.facebook.launcher.extra_workspace;

import android.content.Context;
import android.content.Intent;

/**
 * Intents to pick media from the device.
 */
public class MediaStoreUtils {

    public static Intent getPickImageIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}
