/*
 * Serves two roles through untyped fields. As a file-transfer callback it returns the chosen files
 * to a DropboxAccess activity inside an Intent and finishes that activity. As a pass event
 * listener it forwards events 3 and 4 to CalcPagerAdapter.dispatchGesture. What the two fields
 * hold depends on which role the instance was built for.
 */
package com.evridex.orbtrack;

final class DropboxResultHandler implements FileTransferCallback, PassEventListener
{

  final java.lang.Object activity;

  final java.lang.Cloneable intent;

  public final void onSelectionChanged(int selectionMode, java.util.ArrayList fileNames, java.util.ArrayList fileData)
  {
    int dataCount = fileData.size();
    DropboxAccess activity = ((DropboxAccess)this.activity);
    // Only selection mode 2 counts as success; every other mode returns RESULT_CANCELED but still
    // carries the names and data.
    int resultCode = selectionMode == 2 ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED;
    ((android.content.Intent)this.intent).putStringArrayListExtra("fileNames", fileNames);
    ((android.content.Intent)this.intent).putExtra("filesDataCount", dataCount);
    for (int i = 0; i < dataCount; i++)
    {
      // Each byte array goes to its own cache file, filesData0.txt, filesData1.txt and so on. The
      // Intent carries each File under files0, files1, and filesDataCount says how many to read.
      java.io.File tempFileOfData = new java.io.File(activity.getCacheDir(), "filesData" + i + ".txt");
      AppUtils.writeFile(tempFileOfData, (byte[])fileData.get(i));
      ((android.content.Intent)this.intent).putExtra("files" + i, tempFileOfData);
    }
    ((DropboxAccess)this.activity).setResult(resultCode, (android.content.Intent)this.intent);
    activity.finish();
  }

  public final void onEvent(java.util.ArrayList list, int index, int item)
  {
    if ((index == 3) || (index == 4))
    {
      ActionCallback callback = (ActionCallback)this.activity;
      // In this role, the activity field holds an ActionCallback and the intent field an
      // ArrayList.
      CalcPagerAdapter.dispatchGesture(callback.variant, callback.primaryItem, (java.util.ArrayList)this.intent, callback.secondaryItem, list);
    }
  }

  public DropboxResultHandler(java.lang.Object activity, java.lang.Cloneable intent)
  {
    this.activity = activity;
    this.intent = intent;
  }
}
