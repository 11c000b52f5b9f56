// Stand-in for the RenderScript support library's Element: the pixel format of an allocation.
// Only U8_4 (four 8-bit channels, one ARGB int per pixel here) exists.
package android.support.v8.renderscript;

public class Element {

    private static final Element U8_4 = new Element();

    private Element() {
    }

    /**
     * rs is ignored and one Element serves every context, while the library keeps one per context.
     */
    public static Element U8_4(RenderScript rs) {
        return U8_4;
    }
}
