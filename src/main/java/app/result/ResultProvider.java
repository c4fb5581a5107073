/*
 * Supplies an ActivityResultRegistry through its one apply method.
 */
package app.result;

import androidx.activity.result.ActivityResultRegistry;

public interface ResultProvider {

    ActivityResultRegistry apply();
}
