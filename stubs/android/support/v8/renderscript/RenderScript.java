// Stand-in for the RenderScript support library's RenderScript context. Scripts here run in
// plain Java on the calling thread, so the context holds nothing.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private boolean destroyed;

    private RenderScript() {
    }

    /**
     * The context is ignored and no native context is set up, unlike the library.
     */
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
        destroyed = true;
    }

    void checkAlive() {
        if (destroyed) {
            throw new IllegalStateException("RenderScript context destroyed");
        }
    }
}
