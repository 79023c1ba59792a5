/*
 * The init method takes a Context and does nothing with it.
 */
package com.zenbevio.sd;

import android.content.Context;

public class SdHelper {
    public static void init(final Context context) {
    }
}
