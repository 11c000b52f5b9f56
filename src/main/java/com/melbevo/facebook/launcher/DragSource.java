package com.melbevo.facebook.launcher;

import android.view.View;

/**
 * A view that items can be dragged from.
 */
public interface DragSource {
    /**
     * Called back if the drag has been dropped.
     */
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean isFlingToDelete);

    /**
     * Whether items dragged from this source may be flung to delete.
     */
    public boolean supportsFlingToDelete();

    /**
     * Called after a fling has been completed.
     */
    public void onFlingToDeleteCompleted();
}
