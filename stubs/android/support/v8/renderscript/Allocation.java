// Stand-in for the RenderScript support library's Allocation: a 2D buffer of ARGB pixels (one
// int each, as Bitmap.getPixels gives them), copied from a bitmap or made empty for a given Type.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    public static final int USAGE_SCRIPT = 0x0001;

    public enum MipmapControl {
        MIPMAP_NONE,
        MIPMAP_FULL,
        MIPMAP_ON_SYNC_TO_TEXTURE
    }

    private final Type type;
    final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        this.pixels = new int[type.getX() * type.getY()];
    }

    /**
     * Copies the bitmap's pixels now: the bitmap may be recycled afterwards.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips,
            int usage) {
        // mips and usage are ignored here; the library uses them to choose mipmap generation and
        // where the allocation's memory lives.
        rs.checkAlive();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Allocation allocation = new Allocation(new Type(width, height));
        bitmap.getPixels(allocation.pixels, 0, width, 0, 0, width, height);
        return allocation;
    }

    /**
     * An allocation of the given size with all pixels 0.
     */
    public static Allocation createTyped(RenderScript rs, Type type) {
        rs.checkAlive();
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    /**
     * Writes the pixels into the bitmap, which must be mutable and of the same size.
     */
    public void copyTo(Bitmap bitmap) {
        int width = type.getX();
        int height = type.getY();
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            throw new IllegalArgumentException("Bitmap size " + bitmap.getWidth() + "x"
                    + bitmap.getHeight() + " does not match allocation " + width + "x" + height);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
