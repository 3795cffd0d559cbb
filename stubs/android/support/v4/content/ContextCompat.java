// Stand-in for the Android support library's ContextCompat.
package android.support.v4.content;

import android.content.Context;

import java.io.File;

public class ContextCompat {

    /** The app's external files directories of the given type, one for each storage volume. */
    public static File[] getExternalFilesDirs(Context context, String type) {
        return context.getExternalFilesDirs(type);
    }
}
