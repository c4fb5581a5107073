package com.evridex.orbtrack;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The "export orbitals" save dialog's answer: the orbitals selected on the orbitals page (all when
 * none is) are written under the chosen name, as TLE text or (type 1) a JSON backup, to the
 * Downloads folder or, for Google Drive and Dropbox, to the cache for the upload.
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
        int target = AppUtils.getSourceType(activity, destination);
        File file = new File(target == 1 || target == 2 ? activity.getCacheDir() : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);

        if (page != null)
            for (Object item : page.selectedItems)
            {
                PassData orbital = Database.getOrbital(activity, ((CheckableItem)item).groupId, false);

                if (orbital != null) orbitals.add(orbital);
            }
        try (OutputStream output = new FileOutputStream(file))
        {
            UpdateService.writeOrbitals(output, orbitals.isEmpty() ? Database.getSatellites(activity) : orbitals.toArray(new PassData[0]), type == 1);
        }
        catch (Exception e)
        {
            AppUtils.showErrorSnackbar(activity.drawer, activity.getString(R.string.error), e.getMessage(), true, true);
            return;
        }
        // 1 uploads with GoogleDriveAccess and 2 with DropboxAccess, as the page exports do.
        if (target == 1) GoogleDriveAccess.uploadFile(activity, activity.mainLauncher, file, 1, true);
        else if (target == 2) DropboxAccess.uploadFile(activity, activity.mainLauncher, file, 1, true);
        else AppUtils.showSnackbar(activity.drawer, activity.getString(R.string.saved) + ": " + file.getPath(), false);
    }
}
