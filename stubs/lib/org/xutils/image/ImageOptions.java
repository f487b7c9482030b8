// Stand-in for xUtils3's org.xutils.image.ImageOptions (not the library's own code, written from
// this project's callers): how x.image().bind shows a picture.
package org.xutils.image;

import android.widget.ImageView;

public class ImageOptions {

    private ImageView.ScaleType imageScaleType;
    private int failureDrawableId;
    private int radius;

    private ImageOptions() {
    }

    public ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    public int getFailureDrawableId() {
        return failureDrawableId;
    }

    public int getRadius() {
        return radius;
    }

    public static class Builder {

        private final ImageOptions options = new ImageOptions();

        public Builder() {
        }

        public Builder setImageScaleType(ImageView.ScaleType imageScaleType) {
            options.imageScaleType = imageScaleType;
            return this;
        }

        public Builder setFailureDrawableId(int failureDrawableId) {
            options.failureDrawableId = failureDrawableId;
            return this;
        }

        /** Corner radius in pixels. */
        public Builder setRadius(int radius) {
            options.radius = radius;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
