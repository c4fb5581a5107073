package com.evridex.orbtrack;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;

import java.util.Calendar;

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

    /**
     * Starts the positions of the orbitals seen from the observer from start to end (Julian dates)
     * every step days; earlier results of the same span are reused. The listener gets OrbitTask's
     * events.
     */
    public static OrbitTask calculateCoordinates(Context context, TrackedOrbital[] orbitals, OrbitInfoItem[] previous, ZonedLocation observer,
                                                 double start, double end, double step, PassEventListener listener) {
        OrbitTask task = new OrbitTask(listener);

        task.execute(context, orbitals, previous, observer, start, end, step);
        return task;
    }

    /**
     * The input form of a calculator page: orbital (a second one for intersections), start and
     * end, the step (pages 0 and 2) or the minimum elevation (pages 1 and 3), the intersection
     * distance (page 3), filled from inputs; Calculate hands the checked inputs to the page.
     */
    public static View createInputView(final SearchFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle inputs) {
        final Context context = inflater.getContext();
        final int page = inputs.getInt("page");
        final boolean usesStep = page == 0 || page == 2;
        final PassData[] orbitals = Database.getOrbitals(context);
        final LinearLayout form = new LinearLayout(context);
        final ScrollView view = new ScrollView(context);
        SpinnerItem[] items = new SpinnerItem[orbitals.length + (usesStep ? 1 : 0)];
        String[] names = new String[orbitals.length];
        Calendar start = Calendar.getInstance(), end = Calendar.getInstance();

        form.setOrientation(LinearLayout.VERTICAL);
        view.addView(form);
        for (int i = 0; i < orbitals.length; i++) {
            names[i] = orbitals[i].getDisplayName();
            items[i + (usesStep ? 1 : 0)] = new SpinnerItem(orbitals[i].norad, names[i]);
        }
        if (usesStep) items[0] = new SpinnerItem(Integer.MIN_VALUE, context.getString(R.string.tip_multiselect));

        fragment.idSpinner = addSpinner(form, context, R.string.orbitals, items, inputs.getInt("id"));
        if (page == 3) fragment.id2Spinner = addSpinner(form, context, R.string.intersection, items, inputs.getInt("id2"));
        if (usesStep) {
            fragment.selected = inputs.getBooleanArray("orbitalIsSelected");
            fragment.selectButton = new MaterialButton(context);
            fragment.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context).setMultiChoiceItems(names, fragment.selected, (d, which, checked) -> fragment.selected[which] = checked)
                            .setPositiveButton(android.R.string.ok, null)
                            .setOnDismissListener(d -> SearchFragment.applySelection(fragment, fragment.selected)).show();
                }
            });
            form.addView(fragment.selectButton);
            // Without a saved choice that fits, the orbitals shown on the main pages start ticked.
            if (fragment.selected == null || fragment.selected.length != orbitals.length) SearchFragment.syncSelection(fragment, orbitals);
            else SearchFragment.applySelection(fragment, fragment.selected);
        }

        start.setTimeInMillis(inputs.getLong("startDate"));
        end.setTimeInMillis(inputs.getLong("endDate"));
        addLabel(form, context, R.string.start);
        fragment.startDateInput = new DateInputView(context, null);
        fragment.startDateInput.setDate(start);
        fragment.startDateInput.setListener(new TaggedValue(0, fragment));
        form.addView(fragment.startDateInput);
        fragment.startTimeInput = new TimeInputView(context, null);
        fragment.startTimeInput.setTime(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
        form.addView(fragment.startTimeInput);
        addLabel(form, context, R.string.end);
        fragment.endDateInput = new DateInputView(context, null);
        fragment.endDateInput.setDate(end);
        form.addView(fragment.endDateInput);
        fragment.endTimeInput = new TimeInputView(context, null);
        fragment.endTimeInput.setTime(end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE));
        form.addView(fragment.endTimeInput);

        if (usesStep) {
            SpinnerItem[] units = new SpinnerItem[INCREMENT_UNITS.length];

            for (int i = 0; i < units.length; i++) units[i] = new SpinnerItem(context.getString(INCREMENT_UNITS[i]), context.getString(INCREMENT_UNITS[i]));
            fragment.incUnitInput = addNumber(form, context, String.valueOf(inputs.getInt("incUnit", 1)));
            fragment.incTypeSpinner = addSpinner(form, context, 0, units, null);
            fragment.incTypeSpinner.setSelection(inputs.getInt("incType", 1));
        } else {
            addLabel(form, context, R.string.elevation);
            fragment.elMinDegsInput = addNumber(form, context, String.valueOf(inputs.getDouble("elMinDegs", 0)));
            if (page == 3) {
                addLabel(form, context, R.string.intersection);
                fragment.intscDegsInput = addNumber(form, context, String.valueOf(inputs.getDouble("intscDegs", 0.2)));
            }
        }

        MaterialButton calculate = new MaterialButton(context);

        calculate.setText(R.string.calculate);
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = fragment.buildArguments();

                if (arguments != null) fragment.handleResult(arguments);
            }
        });
        form.addView(calculate);
        return view;
    }

    private static void addLabel(LinearLayout form, Context context, int textId) {
        TextView label = new TextView(context);

        label.setText(textId);
        form.addView(label);
    }

    private static EditText addNumber(LinearLayout form, Context context, String value) {
        EditText input = new EditText(context);

        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        input.setText(value);
        form.addView(input);
        return input;
    }

    private static IconSpinner addSpinner(LinearLayout form, Context context, int labelId, SpinnerItem[] items, Object selected) {
        IconSpinner spinner = new IconSpinner(context, null);

        if (labelId != 0) addLabel(form, context, labelId);
        spinner.useAdapter(new IconListAdapter(context, items));
        if (selected != null) spinner.selectItem(selected);
        form.addView(spinner);
        return spinner;
    }
}
