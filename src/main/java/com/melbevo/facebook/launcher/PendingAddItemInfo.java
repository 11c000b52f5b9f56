/*
 * ItemInfo subclass that adds only a ComponentName field to the base item data.
 */
package com.melbevo.facebook.launcher;

import android.content.ComponentName;

class PendingAddItemInfo extends ItemInfo {
    ComponentName componentName;
}
