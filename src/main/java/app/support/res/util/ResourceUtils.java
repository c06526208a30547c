/*
 * Looks up resId in the system-wide Resources, not the app's, returning whole pixels.
 */
package app.support.res.util;

import android.content.res.Resources;

public final class ResourceUtils {
    public static int resourceValue(int resId) {
        return Resources.getSystem().getDimensionPixelSize(resId);
    }
}
