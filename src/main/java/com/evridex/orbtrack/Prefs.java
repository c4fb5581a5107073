package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * The app's settings helper under the name some callers use; the settings themselves are in
 * AppSettings.
 */
final class Prefs extends AppSettings
{
    /**
     * Lists what an update or import brought (one line per result). Share sends the list as text;
     * OK hands over to the callback. Nothing is shown for no results.
     */
    static void showShareDialog(Activity activity, ViewPager pager, FragmentPagerBase adapter, ArrayList results, ShareResultCallback callback)
    {
        final String[] lines = new String[results != null ? results.size() : 0];
        final StringBuilder text = new StringBuilder();

        if(lines.length == 0)
        {
            return;
        }
        for(int index = 0; index < lines.length; index++)
        {
            lines[index] = String.valueOf(results.get(index));
            text.append(lines[index]).append('\n');
        }

        new AlertDialog.Builder(activity).setItems(lines, null).setPositiveButton(android.R.string.ok, callback)
                .setNeutralButton(R.string.settings_share, (dialog, which) ->
                        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString()), null)))
                .show();
    }
}
