package com.melbevo.facebook.launcher;

/**
 * Runs the drags that start in a DragSource and end on a DropTarget.
 */
public class DragController {
}
