/*
 * Reads typed values from the manifest meta-data through the package manager, falling back to the
 * caller's default for ints and to false for booleans. Every call fetches the bundle anew, so a
 * value changed at run time shows on the next read.
 */
package game.happy.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's switches and timings: the {@code <meta-data>} of the manifest's {@code <application>}.
 */
public class LabelUtil {

    private static LabelUtil labelUtil;

    public static LabelUtil getInstance() {
        if (labelUtil == null) {
            labelUtil = new LabelUtil();
        }
        return labelUtil;
    }

    private Bundle labels(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data block and an unknown package both give an empty bundle, so each
            // lookup falls back to its default instead of throwing.
            return metaData == null ? Bundle.EMPTY : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }

    public int labelValue(Context context, String key, int defValue) {
        return labels(context).getInt(key, defValue);
    }

    /**
     * Missing or non-boolean keys read as false; SdkStartTest finds cp, sp and banner true and
     * banner1 false.
     */
    public boolean labelValue(Context context, String key) {
        return labels(context).getBoolean(key, false);
    }
}
