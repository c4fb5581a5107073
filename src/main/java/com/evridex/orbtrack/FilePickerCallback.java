/*
 * Dispatches picker, error and value callbacks to the wrapped target object. onChoice opens a file
 * source chosen by flag, while clearError and onValue clear an error from a text input on their
 * host.
 */
package com.evridex.orbtrack;

import android.content.Intent;

/**
 * One object serves several interfaces, and target's real type must match the method called.
 * onChoice needs a FilePickerHost, clearError a SearchFragment and onValue a
 * LocationCallbackHandler; otherwise the cast throws ClassCastException.
 */
final class FilePickerCallback
implements ValueCallback, ErrorListener, CheckedItemListener {

    final Object target;

    public FilePickerCallback(Object _target) {

        this.target = _target;
    }

    @Override
    public final void onChoice(int flag) {

        // Flag 0 opens ListHelper, 1 GoogleDriveAccess, 2 DropboxAccess and 3 the system chooser;
        // any other value does nothing.
        switch (flag) {
        case 1:

            FilePickerHost host = (FilePickerHost) target;

            GoogleDriveAccess.open(host.context, host.launcher, null, 1, false);
            break;

        case 3:

            host = (FilePickerHost) target;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setType("*/*");
            AppUtils.launch(host.chooserLauncher, Intent.createChooser(intent, host.context.getString(R.string.action_open_file)), (byte) 19);
            break;

        case 2:

            host = (FilePickerHost) target;

            // When confirmation is needed, the Dropbox open is deferred to the dialog's click
            // listener instead of running here.
            if(AppUtils.needsConfirmation(host.context))
                AppUtils.showConfirmation(host.context, new DropboxAuthClickListener(host.context, host.launcher));

            else
                DropboxAccess.open(host.context, host.launcher, null, 1, false);
            break;

        case 0:

            host = (FilePickerHost) target;

            ListHelper.open(host.context, host.launcher, host.flag);
        }
    }

    /**
     * Both ints are ignored; only the start date field's error is cleared.
     */
    public final void clearError(int a, int b) {

        SearchFragment owner = (SearchFragment) target;

        owner.startDateInput.setError(null);
    }

    /**
     * The key is ignored, and the button is enabled once the input holds the value.
     */
    @Override
    public final void onValue(int key, String value) {

        LocationCallbackHandler handler = (LocationCallbackHandler) target;

        handler.input.setError(null);
        handler.input.setText(value);
        handler.button.setEnabled(true);
    }
}
