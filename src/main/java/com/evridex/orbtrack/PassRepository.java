package com.evridex.orbtrack;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Helpers of the calculation pages: the time step of a calculation and the page texts kept in a
 * view's tag.
 */
public final class PassRepository {
    /** Step units in the order of the step-unit spinner, "incType" 0 to 3. */
    static final int[] INCREMENT_UNITS = {R.string.increment_seconds, R.string.increment_minutes,
            R.string.increment_hours, R.string.increment_days};
    private static final double[] UNIT_DAYS = {1.0 / 86400.0, 1.0 / 1440.0, 1.0 / 24.0, 1.0};

    private PassRepository() {
    }

    /** The "incType" of a step-unit label; an unknown label counts as minutes. */
    public static int getIncrementType(Context context, String label) {
        for (int i = 0; i < INCREMENT_UNITS.length; i++) {
            if (context.getString(INCREMENT_UNITS[i]).equals(label)) return i;
        }
        return 1;
    }

    /**
     * The calculation step in days: "incUnit" steps of the unit "incType" (0 seconds, 1 minutes,
     * 2 hours, 3 days). For example 5 minutes give 5 / 1440 days.
     */
    public static double getDayIncrement(Bundle args) {
        int type = args.getInt("incType", 1);

        return args.getInt("incUnit") * UNIT_DAYS[type >= 0 && type < UNIT_DAYS.length ? type : 1];
    }

    /** Shows a text view's tag (set by the page) as its text. */
    public static void refreshView(View tagView) {
        Object tag = tagView.getTag();

        if (tagView instanceof TextView) ((TextView) tagView).setText(tag != null ? tag.toString() : "");
    }
}
