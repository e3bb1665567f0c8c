// Stand-in for the SoBitmap library (com.github.airk.tool.sobitmap), which no registry serves: see README, "Stand-ins".
package com.github.airk.tool.sobitmap;

import android.graphics.Bitmap;

/**
 * Stand-in for SoBitmap's {@code Options} (the SoBitmap library is not served; see
 * {@link SoBitmap}). Only the max size is applied: the stand-in hands back the decoded bitmap and
 * does not re-encode it, so the format and the quality level are taken and not used.
 */
public class Options {

    /** No limit on the size. */
    static final int NO_MAX_SIZE = 0;

    final int maxSize;

    private Options(int maxSize) {
        this.maxSize = maxSize;
    }

    public enum QualityLevel {
        MEDIUM
    }

    public static class FuzzyOptionsBuilder {

        private int maxSize = NO_MAX_SIZE;

        public FuzzyOptionsBuilder format(Bitmap.CompressFormat format) {
            return this;
        }

        public FuzzyOptionsBuilder level(QualityLevel level) {
            return this;
        }

        /**
         * The longest side, in pixels, that the decoded bitmap may have.
         */
        public FuzzyOptionsBuilder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Options build() {
            return new Options(maxSize);
        }
    }
}
