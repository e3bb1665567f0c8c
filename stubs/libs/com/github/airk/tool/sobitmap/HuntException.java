// Stand-in for the SoBitmap library (com.github.airk.tool.sobitmap), which no registry serves: see README, "Stand-ins".
package com.github.airk.tool.sobitmap;

/**
 * Stand-in for SoBitmap's {@code HuntException} (the SoBitmap library is not served; see
 * {@link SoBitmap}): why an image could not be decoded.
 */
public class HuntException extends Exception {

    public HuntException(String message) {
        super(message);
    }

    public HuntException(Throwable cause) {
        super(cause);
    }
}
