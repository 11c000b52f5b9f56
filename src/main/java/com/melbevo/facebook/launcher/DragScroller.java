package com.melbevo.facebook.launcher;

/**
 * Scrolls a view while an item is dragged near its edges.
 */
public interface DragScroller {
    /**
     * x, y and direction describe where the drag entered the scroll area.
     */
    public boolean onEnterScrollArea(int x, int y, int direction);

    public boolean onExitScrollArea();

    /**
     * Scroll the view with the drag motion on the left edge
     */
    public void scrollLeft();

    /**
     * Scroll the view with the drag motion on the right edge
     */
    public void scrollRight();
}
