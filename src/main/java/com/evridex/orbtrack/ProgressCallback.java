package com.evridex.orbtrack;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The "export orbitals" save dialog's answer: the orbitals selected on the orbitals page (all when
 * none is) are written to the Downloads folder under the chosen name, as TLE text or (type 1) a
 * JSON backup.
 */
final class ProgressCallback implements ResultListener
{
    final SettingsListener owner;
    final int type;

    ProgressCallback(SettingsListener owner, int type)
    {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onResult(ChoiceDialog dialog, int pageIndex, int pageId, String fileName, String secondText, double firstNumber, double secondNumber, double thirdNumber, String extension, String destination, long dateMillis, int firstType, int secondType, boolean userData)
    {
        MainActivity activity = (MainActivity)owner.owner;
        SelectableListFragment page = activity.orbitPagerAdapter != null ? activity.orbitPagerAdapter.getPageFragment(activity.pager, 0) : null;
        ArrayList<PassData> orbitals = new ArrayList<>(0);
        String name = extension != null && !fileName.endsWith(extension) ? fileName + extension : fileName;
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);

        if (page != null)
            for (Object item : page.selectedItems)
            {
                PassData orbital = Database.getOrbital(activity, ((CheckableItem)item).groupId, false);

                if (orbital != null) orbitals.add(orbital);
            }
        try (OutputStream output = new FileOutputStream(file))
        {
            UpdateService.writeOrbitals(output, orbitals.isEmpty() ? Database.getSatellites(activity) : orbitals.toArray(new PassData[0]), type == 1);
            AppUtils.showSnackbar(activity.drawer, activity.getString(R.string.saved) + ": " + file.getPath(), false);
        }
        catch (Exception e)
        {
            AppUtils.showErrorSnackbar(activity.drawer, activity.getString(R.string.error), e.getMessage(), true, true);
        }
    }
}
