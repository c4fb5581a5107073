package com.evridex.orbtrack;

import android.view.View;
import android.widget.TextView;

/**
 * A location being edited: its altitude field, filled by an elevation lookup (ElevationFetchTask
 * reporting to a LocationEditorCallback), and the action button that waits for it.
 */
final class LocationEditor {

    final TextView altitudeText;
    final View actionButton;

    LocationEditor(TextView altitudeText, View actionButton) {
        this.altitudeText = altitudeText;
        this.actionButton = actionButton;
    }
}
