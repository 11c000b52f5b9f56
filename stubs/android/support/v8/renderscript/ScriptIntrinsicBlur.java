// Stand-in for the RenderScript support library's ScriptIntrinsicBlur: a Gaussian blur of an
// input allocation's ARGB pixels, done in plain Java with a separable kernel (edges clamped).
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private final RenderScript rs;
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur(RenderScript rs) {
        this.rs = rs;
    }

    /**
     * element is ignored here; the library throws for elements other than U8 and U8_4.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        rs.checkAlive();
        return new ScriptIntrinsicBlur(rs);
    }

    /**
     * The blur radius in pixels, greater than 0 and at most 25.
     */
    public void setRadius(float radius) {
        if (radius <= 0f || radius > 25f) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25): " + radius);
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /**
     * Writes the blurred input into out, which must have the input's size.
     */
    public void forEach(Allocation out) {
        rs.checkAlive();
        if (input == null) {
            throw new IllegalStateException("No input set");
        }
        int width = input.getType().getX();
        int height = input.getType().getY();
        if (out.getType().getX() != width || out.getType().getY() != height) {
            throw new IllegalArgumentException("Output size does not match input");
        }
        float[] kernel = kernel(radius);
        int[] temp = new int[width * height];
        // Rows into temp, then columns into the output.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                temp[y * width + x] = blurPixel(input.pixels, kernel, y * width, 1, x, width);
            }
        }
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                out.pixels[y * width + x] = blurPixel(temp, kernel, x, width, y, height);
            }
        }
    }

    /**
     * Weights for offsets -r..r, from a Gaussian with sigma r / 2, summing to 1.
     */
    private static float[] kernel(float radius) {
        // sigma here is radius / 2, while the library derives its weights in another way, so
        // blurred pixels need not match its output.
        int r = (int) Math.ceil(radius);
        double sigma = radius / 2.0;
        float[] weights = new float[2 * r + 1];
        double sum = 0;
        for (int i = -r; i <= r; i++) {
            double w = Math.exp(-(i * i) / (2 * sigma * sigma));
            weights[i + r] = (float) w;
            sum += w;
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] = (float) (weights[i] / sum);
        }
        return weights;
    }

    /**
     * One pixel of a 1D blur along a line: the line starts at start and steps by step; pos is
     * the pixel's place on it and length the line's length.
     */
    private static int blurPixel(int[] src, float[] kernel, int start, int step, int pos,
            int length) {
        int r = kernel.length / 2;
        float a = 0f, red = 0f, green = 0f, blue = 0f;
        for (int k = -r; k <= r; k++) {
            int p = Math.min(length - 1, Math.max(0, pos + k));
            int color = src[start + p * step];
            float w = kernel[k + r];
            a += w * ((color >>> 24) & 0xff);
            red += w * ((color >> 16) & 0xff);
            green += w * ((color >> 8) & 0xff);
            blue += w * (color & 0xff);
        }
        return (clamp(a) << 24) | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
    }

    private static int clamp(float value) {
        int v = Math.round(value);
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
