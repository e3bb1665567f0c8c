/*
 * Both public getters query the default display afresh on each call and return one coordinate of
 * its current size.
 */
package com.obrelin.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * Size of the device's window in pixels.
 */
public class DeviceUtil {

    /**
     * Window width in px.
     */
    public static int getWindowWidth(Context context) {
        return getWindowSize(context).x;
    }

    public static int getWindowHeight(Context context) {
        return getWindowSize(context).y;
    }

    private static Point getWindowSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getSize fills the Point in place; the size follows the current rotation and may leave
        // out system decorations, so it can be smaller than the physical screen.
        display.getSize(size);
        return size;
    }
}
