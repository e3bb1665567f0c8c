/*
 * Contract for sharers: an availability probe and a share taking any number of string extras.
 */
package com.obrelin.social;

import android.content.Context;

public interface ISocial {
    String FAKE_VALUE = "lorem ipsum";

    void share(Context context, String... extras);

    boolean isAvailable(Context context);
}
