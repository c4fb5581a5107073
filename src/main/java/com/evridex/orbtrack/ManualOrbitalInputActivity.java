/*
 * Collects orbital element text typed into three fields and shows a hint for whichever part of a
 * field the cursor is in. onCreate fills two spinners from Database lists and wires focus,
 * selection and text listeners to the day, year and time fields with indices 0, 1 and 2. It also
 * hooks the complete and cancel buttons to listeners that share one result intent, which starts as
 * a copy of the launching extras. updateHint turns a field's cursor position into a description, a
 * 1-based position within the current part and a per-part number. For the year field it also keeps
 * the date picker's year in step through applyYearFromText.
 */
package com.evridex.orbtrack;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class ManualOrbitalInputActivity extends IntentHelper {

    /**
     * Package-private so the static updateHint and the listeners can read cursor and text; these
     * fields are only assigned in onCreate, so they are null before it runs.
     */
    EditTextSelect dayField;

    EditTextSelect yearField;

    EditTextSelect timeField;

    /**
     * Holds the calendar whose year applyYearFromText overwrites from the year field text.
     */
    DateInputView dateInput;

    /**
     * These three views are written together at the end of updateHint: description text, position
     * within the part, and per-part number.
     */
    private TextView descriptionView;

    private TextView firstValueView;

    private TextView secondValueView;

    @Override
    protected final void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_manual_orbital_input);

        // One result intent is shared by the save and cancel listeners, and it starts with a copy
        // of the launching intent's extras.
        Intent intent = new Intent();
        LinearLayout contentLayout = this.findViewById(R.id.Content);
        ArrayList<CountryKey> countries = Database.countries(this);
        ArrayList<SpinnerItem> countryItems = new ArrayList<>(0);
        ArrayList<OrbitRecordSecond> records = Database.orbitRecords(this);
        ArrayList<SpinnerItem> recordItems = new ArrayList<>(0);

        IntentHelper.putExtras(intent, IntentHelper.extrasOf(getIntent()));

        for (int i = 0; i < countries.size(); ++i) {

            CountryKey key = countries.get(i);

            countryItems.add(new SpinnerItem(key.name, key.country));
        }

        Collections.sort(countryItems, new SpinnerItemComparator());
        // The blank entry is inserted after sorting so it stays at index 0 whatever the comparator
        // does, and selectItem("") below passes its empty key.
        countryItems.add(0, new SpinnerItem("", ""));

        for (int i = 0; i < records.size(); ++i) {

            OrbitRecordSecond record = records.get(i);

            recordItems.add(new SpinnerItem(record.id, record.name));
        }

        Collections.sort(recordItems, new SpinnerItemComparator());
        // As with countries, the blank record entry goes in after sorting so it stays first.
        recordItems.add(0, new SpinnerItem("", ""));

        this.dayField = this.findViewById(R.id.EditDay);
        this.yearField = this.findViewById(R.id.EditYear);
        this.timeField = this.findViewById(R.id.EditTime);
        this.descriptionView = this.findViewById(R.id.Description);
        this.firstValueView = this.findViewById(R.id.ValueFirst);
        this.secondValueView = this.findViewById(R.id.ValueSecond);
        this.dateInput = this.findViewById(R.id.DateInput);

        IconSpinner editCountry = this.findViewById(R.id.EditCountry);
        IconSpinner editRecord = this.findViewById(R.id.EditRecord);
        MaterialButton cancelButton = this.findViewById(R.id.Cancel);
        MaterialButton completeButton = this.findViewById(R.id.Complete);

        // The adapters get array copies of the item lists.
        editCountry.useAdapter(new IconListAdapter(this, countryItems.toArray(new SpinnerItem[0])));
        editCountry.selectItem("");
        editRecord.useAdapter(new IconListAdapter(this, recordItems.toArray(new SpinnerItem[0])));
        editRecord.selectItem("");
        // The integer given to each listener matches a case of updateHint (0 day, 1 year, 2 time),
        // so changing one without the other shows hints for the wrong field.
        this.dayField.setOnFocusChangeListener(new FieldFocusListener(this, 0));
        this.dayField.setOnSelectionChangedListener(new ManualInputListener(this, 0));
        this.dayField.addTextChangedListener(new TextWatcherListener(this, 0));
        this.yearField.setOnFocusChangeListener(new FieldFocusListener(this, 1));
        this.yearField.setOnSelectionChangedListener(new ManualInputListener(this, 1));
        this.yearField.addTextChangedListener(new TextWatcherListener(this, 1));
        this.timeField.setOnFocusChangeListener(new FieldFocusListener(this, 2));
        this.timeField.setOnSelectionChangedListener(new ManualInputListener(this, 2));
        this.timeField.addTextChangedListener(new TextWatcherListener(this, 2));
        this.dateInput.setListener(new TaggedValue(2, this));
        // The save listener gets both spinners and the content layout along with the shared
        // intent, and cancel gets that same intent.
        completeButton.setOnClickListener(new ManualOrbitalSaveListener(this, editCountry, editRecord, intent, contentLayout));
        cancelButton.setOnClickListener(new CancelClickListener(this, intent));
    }

    /**
     * Picks three values from the chosen field's cursor: append is the description, end is the
     * 1-based position inside the current part, and type is the number shown for that part. Ranges
     * are tested from the highest offset down, so a cursor falls into the first offset it reaches
     * or passes. For example, a year-field cursor at 25 passes 68 to 33 and matches 20, which
     * gives the epoch day description, end = 25 - 20 + 1 = 6 and type 12.
     */
    static void updateHint(final ManualOrbitalInputActivity helper, final int index) {

        int start;
        int end;
        int type;
        int offset;
        Resources resources = helper.getResources();
        // default hint, kept for separator positions
        String append = "(" + resources.getString(R.string.space) + ")";
        String day = resources.getString(R.string.number);
        // Singular form (quantity 1) of the plural, reused in several descriptions.
        String counting = resources.getQuantityString(R.plurals.orbital_noun, 1);

        switch (index) {

            case 0:
                end = helper.dayField.getSelectionStart();

                // A cursor from 0 to 19 gives end 1 to 20 with type 24. At 20 or beyond the
                // description is cleared and both values show "-".
                if (end < 20) {

                    append = counting + " " + resources.getString(R.string.name);
                    end++;
                    type = 24;

                } else {

                    append = "";
                    end = 0;
                    type = 0;
                }
                break;
            case 1:
                start = helper.yearField.getSelectionStart();

                // At these positions end and type become 0 and append keeps its default, so both
                // value views show "-".
                if (start == 1 || start == 8 || start == 17 || start == 32 || start == 43 || start == 52 ||
                    start == 61 || start == 63) {

                    end = 0;
                    type = 0;

                } else if (start == 69) {

                    // A cursor at 69 clears the description instead of showing the default.
                    append = "";
                    end = 0;
                    type = 0;

                } else {

                    if (start >= 68) {

                        offset = 68;
                        type = 1;
                        append = resources.getString(R.string.checksum);

                    } else if (start >= 64) {

                        offset = 64;
                        type = 4;
                        append = resources.getString(R.string.element) + " " + day;

                    } else if (start >= 62) {

                        offset = 62;
                        type = 1;
                        append = resources.getString(R.string.ephemeris_type);

                    } else if (start >= 59) {

                        offset = 59;
                        type = 2;
                        append = resources.getString(R.string.drag_term_exponent);

                    } else if (start >= 53) {

                        offset = 53;
                        type = 6;
                        append = resources.getString(R.string.drag_term);

                    } else if (start >= 44) {

                        offset = 44;
                        type = 8;
                        append = resources.getString(R.string.mean_motion_second_derivative);

                    } else if (start >= 33) {

                        offset = 33;
                        type = 10;
                        append = resources.getString(R.string.mean_motion_first_derivative);

                    } else if (start >= 20) {

                        offset = 20;
                        type = 12;
                        append = resources.getString(R.string.epoch_day);

                    } else if (start >= 18) {

                        offset = 18;
                        type = 2;
                        append = resources.getString(R.string.epoch_year);

                    } else if (start >= 14) {

                        offset = 14;
                        type = 3;
                        append = resources.getString(R.string.piece);

                    } else if (start >= 11) {

                        offset = 11;
                        type = 3;
                        append = resources.getString(R.string.launch_number);

                    } else if (start >= 9) {

                        offset = 9;
                        type = 2;
                        append = resources.getString(R.string.launch_year);

                    } else if (start >= 7) {

                        offset = 7;
                        type = 1;
                        append = resources.getString(R.string.classification);

                    } else if (start >= 2) {

                        offset = 2;
                        type = 5;
                        append = counting + " " + day;

                    } else {

                        offset = 0;
                        type = 1;
                        append = resources.getString(R.string.line_number) + " (" + resources.getString(R.string.line_one) + ")";
                    }
                    // offset is the first position of the matched range. For cursor 3 the
                    // count-and-number range gives end 3 - 2 + 1 = 2 and type 5.
                    end = start - offset + 1;
                }
                // This runs for any cursor at 11 or beyond, including separator positions and 69,
                // so the picker's year follows the text whenever the cursor sits past that point.
                if (start >= 11) {

                    helper.applyYearFromText();
                }
                break;
            case 2:
                start = helper.timeField.getSelectionStart();

                // Same scheme as the year field, with its own separator positions and ranges.
                // Cursor 69 again clears the description.
                if (start == 1 || start == 7 || start == 16 || start == 25 || start == 33 || start == 42 ||
                    start == 51) {

                    end = 0;
                    type = 0;

                } else if (start == 69) {

                    append = "";
                    end = 0;
                    type = 0;

                } else {

                    if (start >= 68) {

                        offset = 68;
                        type = 1;
                        append = resources.getString(R.string.checksum);

                    } else if (start >= 63) {

                        offset = 63;
                        type = 5;
                        append = resources.getString(R.string.revolution_number);

                    } else if (start >= 52) {

                        offset = 52;
                        type = 11;
                        append = resources.getString(R.string.mean_motion);

                    } else if (start >= 43) {

                        offset = 43;
                        type = 8;
                        append = resources.getString(R.string.mean_anomaly);

                    } else if (start >= 34) {

                        offset = 34;
                        type = 8;
                        append = resources.getString(R.string.argument_of_perigee);

                    } else if (start >= 26) {

                        offset = 26;
                        type = 7;
                        append = resources.getString(R.string.eccentricity);

                    } else if (start >= 17) {

                        offset = 17;
                        type = 8;
                        append = resources.getString(R.string.right_ascension);

                    } else if (start >= 8) {

                        offset = 8;
                        type = 8;
                        append = resources.getString(R.string.inclination);

                    } else if (start >= 2) {

                        offset = 2;
                        type = 5;
                        append = counting + " " + day;

                    } else {

                        offset = 0;
                        type = 1;
                        append = resources.getString(R.string.line_number) + " (" + resources.getString(R.string.line_two) + ")";
                    }
                    // For cursor 60 the mean-motion range gives end 60 - 52 + 1 = 9 and type 11.
                    end = start - offset + 1;
                }
                break;
            // An unknown index leaves the default description and shows "-" in both value views.
            default:
                end = 0;
                type = 0;
                break;
        }

        helper.descriptionView.setText(append);
        // Only positive values are shown as numbers; zero or below becomes "-".
        helper.firstValueView.setText(end > 0 ? String.valueOf(end) : "-");
        helper.secondValueView.setText(type > 0 ? String.valueOf(type) : "-");
    }

    /**
     * Once the year text has at least 11 characters, reads a year from it with MathUtils.parseYear
     * starting at 9. Writes that year into the date picker's calendar only when it differs, so an
     * unchanged year makes no setDate call.
     */
    final void applyYearFromText() {

        if (this.yearField != null && this.yearField.getText() != null && this.yearField.getText().length() >= 11) {

            Calendar calendar = this.dateInput.getCalendar();
            int year = MathUtils.parseYear(9, this.yearField.getText().toString());

            // Integer.MAX_VALUE from the parser is treated as no year and ignored.
            if (year != Integer.MAX_VALUE && calendar.get(Calendar.YEAR) != year) {

                calendar.set(Calendar.YEAR, year);
                this.dateInput.setDate(calendar);
            }
        }
    }

    /**
     * Returns value when text is empty and text otherwise. text must not be null because equals is
     * called on it, and the activity argument is not used.
     */
    static String orDefault(final ManualOrbitalInputActivity activity, String text, String value) {

        if (text.equals("")) {

            text = value;
        }
        return text;
    }
}
