package com.melbevo.facebook.launcher;

/**
 * A view that dragged items can be dropped on.
 */
public interface DropTarget {

    /**
     * What is being dragged, handed to the source and the target of a drag.
     */
    class DragObject {
    }
}
