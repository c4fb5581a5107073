/*
 * Validates the manual orbit form when save is pressed. Each failed check marks its field or adds
 * to the message through ManualOrbitalInputActivity.orDefault, and any message is shown in
 * errorLayout instead of saving. When every check passes, the two element lines are parsed and the
 * satellite and its category are stored through Database. The activity then finishes with
 * RESULT_OK.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

import helpers.ResourceFormatter;

final class ManualOrbitalSaveListener implements View.OnClickListener
{
    final ManualOrbitalInputActivity activity;
    final IconSpinner firstSpinner;
    final IconSpinner secondSpinner;
    final Intent resultIntent;
    final LinearLayout errorLayout;


    ManualOrbitalSaveListener(ManualOrbitalInputActivity a, IconSpinner sp1, IconSpinner sp2, Intent i,
                              LinearLayout err)
    {
        activity = a;
        firstSpinner = sp1;
        secondSpinner = sp2;
        resultIntent = i;
        errorLayout = err;
    }


    @Override
    public final void onClick(View v)
    {
        Editable e = activity.dayField.getText();
        // The name is trimmed but the two lines are not, so their length tests count any
        // surrounding spaces.
        String name = (e != null) ? e.toString().trim() : "";
        e = activity.yearField.getText();
        String line1 = (e != null) ? e.toString() : "";
        e = activity.timeField.getText();
        String line2 = (e != null) ? e.toString() : "";
        Resources rs = activity.getResources();
        String field = rs.getString(R.string.field);
        String error = "";

        if (name.equals(""))
        {
            error = ManualOrbitalInputActivity.orDefault(activity, "", ResourceFormatter.appendString(rs,
                    R.string.error_empty, new StringBuilder().append(field).append(" ")));
            activity.dayField.setError(error);
        }

        // Each element line needs at least 69 characters; shorter text fails here before any
        // parsing is tried.
        if (line1.length() < 69)
        {
            error = ManualOrbitalInputActivity.orDefault(activity, error, ResourceFormatter.appendString(rs,
                    R.string.error_line_length, new StringBuilder().append(field).append(" ")));
            activity.yearField.setError(error);
        }

        if (line2.length() < 69)
        {
            error = ManualOrbitalInputActivity.orDefault(activity, error, ResourceFormatter.appendString(rs,
                    R.string.error_line_length, new StringBuilder().append(field).append(" ")));
            activity.timeField.setError(error);
        }

        // An empty string from getSelectedValue means nothing usable is selected in that spinner.
        if (firstSpinner.getSelectedValue("").equals(""))
        {
            error = ManualOrbitalInputActivity.orDefault(activity, error, ResourceFormatter.appendString(rs,
                    R.string.error_spinner, new StringBuilder().append(field).append(" ")));
        }

        if (secondSpinner.getSelectedValue("").equals(""))
        {
            error = ManualOrbitalInputActivity.orDefault(activity, error, ResourceFormatter.appendString(rs,
                    R.string.error_source, new StringBuilder().append(field).append(" ")));
        }

        if (error.equals(""))
        {
            PropagationState orbit = TleParser.createSatellite(TleParser.parseLines(line1, line2));
            // Integer.MAX_VALUE in the id or in the flags is treated as a failed parse; only the
            // file error is shown and nothing is saved.
            if ((orbit.getId() == Integer.MAX_VALUE) || (orbit.tle.flags == Integer.MAX_VALUE))
            {
                AppUtils.showMessage(errorLayout, rs.getString(R.string.error_file), null, true, true);
            }
            else
            {
                OrbitParcelable entry = orbit.tle;
                Calendar epochCal = TleParser.getEpoch(entry.latitude, entry.count);
                Calendar calUTC = AppUtils.getCalendar();

                // firstSpinner's value is cast to String for the satellite row and secondSpinner's
                // to Integer for saveCategory, so their items must carry those types.
                Database.saveSatellite(activity, name, orbit.getId(), (String)firstSpinner.getSelectedValue(""),
                        activity.dateInput.getCalendar().getTimeInMillis(), line1, line2, epochCal.getTimeInMillis(),
                        null, calUTC.getTimeInMillis(), (byte)3);
                Database.saveCategory(activity, orbit.getId(), (Integer)secondSpinner.getSelectedValue(""));

                // resultIntent is returned as it is, so the caller learns of the save only through
                // RESULT_OK.
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            }
        }
        else
        {
            AppUtils.showMessage(errorLayout, error, null, true, true);
        }
    }
}
