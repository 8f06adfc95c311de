package app.util.image;

/**
 * Provides configuration for loading images.
 */
public
class ImageConfig {
    public int height;

    public int width;

    public float minWidth;

    public float minHeight;

    /**
     * Width and height are passed in the order height, width.
     */
    public
    ImageConfig(final int height, final int width, final float minWidth, final float minHeight) {
        this.height = height;
        this.width = width;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    public
    int getHeight() {
        return height;
    }

    public
    int getWidth() {
        return width;
    }

    public
    float getMinHeight() {
        return minHeight;
    }

    public
    float getMinWidth() {
        return minWidth;
    }
}
