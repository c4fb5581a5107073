package helpers;

import android.content.res.Resources;

public final class ResourceFormatter {
    // Appends the string resource to the prefix and returns the whole text
    public static String appendString(Resources res, int resId, StringBuilder prefix) {
        return prefix.append(res.getString(resId)).toString();
    }
}
