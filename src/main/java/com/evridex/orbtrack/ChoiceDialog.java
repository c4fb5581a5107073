/*
 * Collects a dialog's settings through one of three show methods, each of which records its kind
 * and the data of its pages and then calls open. open builds an AlertDialog around an empty frame,
 * and showPage fills that frame with a freshly built page of inputs and spinners for the page at
 * pageIndex, showing the dialog the first time. Button clicks go to InputDialogClickListener,
 * which reads the package-visible fields this class fills. On dismiss, the count of accepted pages
 * is copied into result before DismissListener runs.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

/**
 * The app's input dialog of one or more pages: saving a file (name, extension, destination), a
 * page's information choice, or a login (user, password, source). InputDialogClickListener checks
 * a page on OK, hands it to the listener and shows the next page; the dismiss listener gets the
 * number of pages accepted when the dialog closes.
 */
public final class ChoiceDialog
{
    /** The sort keys' names (name, azimuth, elevation, range, start, end, time, latitude, longitude, altitude). */
    static final int[] SORT_KEYS = {R.string.name, R.string.azimuth, R.string.elevation, R.string.range, R.string.start, R.string.end, R.string.time, R.string.latitude, R.string.longitude, R.string.header_altitude};
    /**
     * Opened by the login dialog's neutral button.
     */
    static final String SIGN_UP_ADDRESS = "https://www.space-track.org/auth/createAccount";

    final Context context;
    final ResultListener listener;
    final ItemSelectionListener dismissListener;
    final ListenerMarker cancelListener;
    /**
     * Null until the first show call, so close does nothing before then.
     */
    AlertDialog dialog;
    /**
     * Copied from acceptCount when the dialog is dismissed, so it holds the number of pages
     * accepted.
     */
    int result;
    /**
     * Index of the page on screen into pageIds and the save arrays (names, defaultExtensions).
     */
    int pageIndex;
    int pageCount;
    int[] pageIds;
    int acceptCount;
    boolean userData;
    EditText firstInput, secondInput;
    EditText firstNumberInput, secondNumberInput, thirdNumberInput;
    EditText[] numberInputs;
    boolean firstInputOptional, inputsOptional;
    boolean hasSourceSelection, hasTypeSelection;
    IconSpinner sourceSelection, listSelection, typeSelection;
    View sourceRow, listRow, dateRow;
    DateInputView dateSelection;
    int[] typeValues;
    boolean allSelected;
    TextView toggleText;

    private FrameLayout content;
    private String title, message, userHint, passwordHint, extraButton;
    private String[] names, extensions, defaultExtensions, sources, users, buttons, items;
    /**
     * 0 for a save, 1 for the sort choice, 2 for a login; open and showPage both switch on it.
     */
    private byte kind;

    public ChoiceDialog(Activity activity, ResultListener listener, ItemSelectionListener dismissListener, ListenerMarker cancelListener)
    {
        this.context = activity;
        this.listener = listener;
        this.dismissListener = dismissListener;
        this.cancelListener = cancelListener;
    }

    /** One save page per id: a file name, its extension and where it goes (sources, the first chosen, then Google Drive and Dropbox). */
    public final void showSaveDialog(String title, int[] pageIds, String[] fileNames, String[] extensions, String[] defaultExtensions, String[] sources)
    {
        // pageCount becomes pageIds.length, so fileNames and defaultExtensions need at least that
        // many entries, and sources needs at least one.
        this.kind = 0;
        this.title = title;
        this.pageIds = pageIds;
        this.names = fileNames;
        this.extensions = extensions;
        this.defaultExtensions = defaultExtensions;
        this.sources = sources;
        open(pageIds.length);
    }

    public final void show(String title, int[] pageIds, String[] fileNames, String[] extensions, String[] defaultExtensions, String[] sources)
    {
        showSaveDialog(title, pageIds, fileNames, extensions, defaultExtensions, sources);
    }

    /** The choice of how the page (requestCode) is sorted, as a sort key's number. */
    public final void showInfo(int requestCode, String title)
    {
        this.kind = 1;
        this.title = title;
        // A single page whose only id is the page being sorted; showPage reads that page's current
        // sort key from it.
        this.pageIds = new int[]{requestCode};
        open(1);
    }

    /**
     * A login: the message, a user (hint, suggested names), a password (hint), the OK label, the
     * sources to log in to (or null) and an extra button that opens the sign-up page (or null).
     */
    public final void show(String message, String userHint, String[] users, String passwordHint, String[] buttons, String[] items, String extraButton)
    {
        this.kind = 2;
        this.message = message;
        this.userHint = userHint;
        this.users = users;
        this.passwordHint = passwordHint;
        this.buttons = buttons;
        this.items = items;
        this.extraButton = extraButton;
        open(1);
    }

    public final void close()
    {
        if (dialog != null) dialog.dismiss();
    }

    private void open(int pages)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AppUtils.getDialogTheme(context));

        // pageIndex restarts at 0 on every open, so the first page shows again.
        pageCount = pages;
        pageIndex = 0;
        content = new FrameLayout(context);
        // The buttons get null listeners here and their real ones after showPage. A listener set
        // on the button itself keeps the dialog open, so a page can be checked and the next one
        // shown. For a login, the first entry of buttons labels the positive button; otherwise it
        // shows the stock OK text.
        builder.setView(content).setPositiveButton(kind == 2 && buttons != null && buttons.length > 0 ? buttons[0] : context.getString(R.string.ok), null)
                .setNegativeButton(R.string.cancel, null);
        if (kind == 2 && extraButton != null) builder.setNeutralButton(extraButton, null);
        dialog = builder.create();
        // Sets result before DismissListener handles the dismissal, so it sees how many pages were
        // accepted.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface d)
            {
                result = acceptCount;
                new DismissListener(ChoiceDialog.this).onDismiss(d);
            }
        });
        // A cancel listener is attached only when the marker also implements OnCancelListener.
        if (cancelListener instanceof DialogInterface.OnCancelListener) dialog.setOnCancelListener((DialogInterface.OnCancelListener)cancelListener);
        // showPage shows the dialog; this must come before getButton, because AlertDialog creates
        // its buttons only once it is shown.
        showPage();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new InputDialogClickListener(this, DialogInterface.BUTTON_POSITIVE));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new InputDialogClickListener(this, DialogInterface.BUTTON_NEGATIVE));
        if (kind == 2 && extraButton != null)
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // ACTION_VIEW on the address lets the system choose an app, such as a browser,
                    // to open it.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SIGN_UP_ADDRESS)));
                }
            });
    }

    /** Shows the page at pageIndex. */
    final void showPage()
    {
        LinearLayout page = new LinearLayout(context);
        int padding = (int)AppUtils.dpToPixels(context, 16f);

        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(padding, padding, padding, 0);
        // Fresh inputs for every page, so text typed on an earlier page is not carried over;
        // InputDialogClickListener must read them before the next showPage.
        firstInput = new EditText(context);
        secondInput = new EditText(context);
        // Cleared so that a page without a list or source row leaves them null.
        listRow = sourceRow = null;
        // Only the sort-choice page may leave the first input empty, and only a login that was
        // given items has a source selection.
        firstInputOptional = kind == 1;
        hasSourceSelection = kind == 2 && items != null;
        switch (kind)
        {
            case 0:
                dialog.setTitle(title);
                firstInput.setText(names[pageIndex]);
                page.addView(firstInput);
                listSelection = spinner(extensions, extensions, defaultExtensions[pageIndex]);
                page.addView(listRow = listSelection);
                // Save targets are the given sources plus two cloud destinations. For example,
                // sources {"Phone"} gives three entries, with "Phone" preselected.
                String[] targets = Arrays.copyOf(sources, sources.length + 2);

                targets[sources.length] = context.getString(R.string.source_google_drive);
                targets[sources.length + 1] = context.getString(R.string.source_dropbox);
                sourceSelection = spinner(targets, targets, sources[0]);
                page.addView(sourceRow = sourceSelection);
                break;

            case 1:
            {
                // The labels are the sort keys' names and the values their positions as text, "0"
                // to "9", so the chosen value is the sort key's number; the page's current type is
                // preselected.
                String[] labels = new String[SORT_KEYS.length];
                String[] values = new String[labels.length];

                for (int i = 0; i < values.length; i++)
                {
                    labels[i] = context.getString(SORT_KEYS[i]);
                    values[i] = String.valueOf(i);
                }
                dialog.setTitle(title);
                sourceSelection = spinner(labels, values, String.valueOf(FragmentHelper.getPageType(context, pageIds[0])));
                page.addView(sourceRow = sourceSelection);
                break;
            }

            default:
            {
                TextView text = new TextView(context);

                text.setText(message);
                page.addView(text);
                firstInput.setHint(userHint);
                // Prefills the first suggested user name.
                if (users != null && users.length > 0) firstInput.setText(users[0]);
                secondInput.setHint(passwordHint);
                // Masks the password as it is typed.
                secondInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                page.addView(firstInput);
                page.addView(secondInput);
                if (hasSourceSelection)
                {
                    sourceSelection = spinner(items, items, items[0]);
                    page.addView(sourceRow = sourceSelection);
                }
            }
        }
        // Replaces the previous page in the same frame, keeping the dialog and its buttons.
        content.removeAllViews();
        content.addView(page);
        // Only the first page shows the dialog; later pages just swap the frame's content.
        if (!dialog.isShowing()) dialog.show();
    }

    private IconSpinner spinner(String[] texts, String[] values, String selected)
    {
        // Texts are what the spinner shows and values what it selects by. On the save and login
        // pages they are the same array; on the sort page the preselection is a value.
        IconSpinner spinner = new IconSpinner(context, null);

        spinner.useAdapter(new IconListAdapter(context, texts, values, null, null));
        spinner.selectItem(selected);
        return spinner;
    }
}
