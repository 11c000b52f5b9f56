package com.melbevo.facebook.launcher;

/**
 * An item that the launcher places on its workspace or in its drawer.
 */
class ItemInfo {
}
