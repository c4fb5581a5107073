package app.result;

import androidx.activity.result.i_2;

public interface ResultProvider {

    /**
     * The only abstract method, so a lambda can implement this interface.
     */
    i_2 apply();
}
