package com.evridex.orbtrack;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;

/**
 * In search mode, typed search text names no picked place: Complete waits until a suggestion or a
 * map point fills the coordinates again (and enables it).
 */
final class LocationTextWatcher implements TextWatcher {

    final boolean searchMode;
    final MaterialButton completeButton;

    LocationTextWatcher(boolean searchMode, EditText latitudeEdit, EditText longitudeEdit, MaterialButton completeButton) {
        this.searchMode = searchMode;
        this.completeButton = completeButton;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable text) {
        if (searchMode)
            completeButton.setEnabled(false);
    }
}
