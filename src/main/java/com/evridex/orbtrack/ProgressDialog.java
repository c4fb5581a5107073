/*
 * Alert dialog with a message, a subtitle and two progress rows, each of which has a bar and a
 * percent label. The views exist only after onCreate inflates the layout, so each setter checks
 * for null. A setter that shows text hides its progress row, and the next progress update shows
 * the row again. Button listeners are stored until show, because the buttons exist only then.
 */
package com.evridex.orbtrack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.Locale;

public final class ProgressDialog extends AlertDialog {

    private TextView messageView, subtitleView,
            progressText, secondaryText;
    private LinearProgressIndicator progressBar, secondaryBar;
    private LinearLayout progressRow, secondaryRow;

    private final View.OnClickListener[] buttonListeners = {null, null, null};
    private Object tag;

    @Override
    @SuppressLint("InflateParams")
    protected final void onCreate(Bundle savedInstanceState) {
        // The dialog has no parent view to inflate into, so null is passed as the root.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.progress_layout, null);

        messageView = layout.findViewById(R.id.message_progress_layout);
        subtitleView = layout.findViewById(R.id.subtitle_progress_layout);
        progressText = layout.findViewById(R.id.text_progress_layout);
        secondaryText = layout.findViewById(R.id.text2_progress_layout);

        progressBar = layout.findViewById(R.id.progress_progress_layout);
        secondaryBar = layout.findViewById(R.id.progress2_progress_layout);

        progressRow = layout.findViewById(R.id.progress_row_progress_layout);
        secondaryRow = layout.findViewById(R.id.progress2_row_progress_layout);

        // The view must be set before super.onCreate, which builds the dialog's content from it.
        setView(layout);
        super.onCreate(savedInstanceState);
    }

    /**
     * Values are clamped to 0..100, so 130 shows as "100%" and -5 as "0%".
     */
    private static void updateProgress(LinearLayout row, LinearProgressIndicator bar, TextView text, int percent) {
        if (percent > 100) percent = 100;
        else if (percent < 0) percent = 0;

        if (row != null) row.setVisibility(View.VISIBLE);
        if (bar != null)
            bar.setProgress(percent);
        if (text != null)
            text.setText(String.format(Locale.US, "%1d%%", percent));
    }

    public final void setProgress(int percent) {
        updateProgress(progressRow, progressBar, progressText, percent);
    }

    public final void setProgressRatio(long done, long total) {
        // done 3 of 8 gives 0.375 × 100 = 37.5, which is cast down to 37; a total of 0 gives 0
        // rather than dividing by zero.
        setProgress(total != 0 ? (int)(((float)done/total) * 100) : 0);
    }

    public final void setSecondaryProgress(int percent) {
        updateProgress(secondaryRow, secondaryBar, secondaryText, percent);
    }

    public final void setMessage(CharSequence text) {
        View progressLayout = progressRow;
        TextView message = messageView;

        if (message != null) {
            message.setText(text);
            message.setVisibility(View.VISIBLE);
        }

        // INVISIBLE keeps the row's space, so the layout does not jump when progress returns.
        if (progressLayout != null) progressLayout.setVisibility(View.INVISIBLE);
    }

    public final void setSubtitle(String subtitle) {
        View progressLayout = secondaryRow;
        TextView subtitleText = subtitleView;

        if (subtitleText != null) {
            subtitleText.setText(subtitle);
            subtitleText.setVisibility(View.VISIBLE);
        }

        if (progressLayout != null) progressLayout.setVisibility(View.INVISIBLE);
    }

    public final void setButtonListener(View.OnClickListener listener) {
        // Slot 0 maps to the negative button; only this slot is filled here.
        buttonListeners[0] = listener;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setTag(Boolean value)
    {
        tag = value;
    }

    @Override
    public final void show() {
        // getButton returns views only after the dialog is shown, so listeners are attached after
        // super.show().
        super.show();

        for (int i = 0; i < buttonListeners.length; ++i)
            if (buttonListeners[i] != null) {
                int which;

                switch (i) {
                    case 0:
                        which = BUTTON_NEGATIVE;
                        break;
                    case 1:
                        which = BUTTON_NEUTRAL;
                        break;
                    default:
                        which = -1;
                }

                View view = getButton(which);

                // A listener set directly on the button replaces the dialog's own handler, so the
                // click does not dismiss the dialog.
                if (view != null) view.setOnClickListener(buttonListeners[i]);
            }
    }

    protected ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

}
