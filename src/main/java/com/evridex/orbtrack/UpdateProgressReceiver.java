/*
 * Turns progress broadcasts into dialog updates and list changes on an add-list activity.
 * onReceive reads the extras, then branches on updateType 0 or 1 and ignores any other value.
 * Within each branch, progressType picks the step. Running steps update the progress dialog and
 * return. Finishing steps dismiss the dialog or rebuild the list adapter, then hand off to
 * finishUpdate or onProgressDone. progressType 7 instead builds a PassResultListener that
 * AppUtils.dispatchUpdate runs with the activity.
 */
package com.evridex.orbtrack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.util.ArrayList;

/**
 * Receives progress event messages from the update service.
 *
 */
final class UpdateProgressReceiver extends BroadcastReceiver {
    //activity, progress dialog, list, resources, strings
    final MasterAddListActivity activity;
    final ProgressDialog progressDialog;
    final OrbitSearchResult[] items;
    final Resources resources;
    final String prefixFirst;
    final String prefixSecond;
    final String prefixThird;
    final String sectionName;

    /**
     * Constructs a broadcast receiver.
     *
     * @param mainAct Activity handle.
     * @param progressDialog Progress dialog.
     * @param items Item list.
     * @param resources Resources.
     * @param prefixFirst Message prefix.
     * @param prefixSecond Message prefix.
     * @param prefixThird Message prefix.
     * @param sectionName Subtitle text.
     */
    UpdateProgressReceiver(final MasterAddListActivity mainAct,
                           final ProgressDialog progressDialog,
                           final OrbitSearchResult[] items,
                           final Resources resources,
                           final String prefixFirst,
                           final String prefixSecond,
                           final String prefixThird,
                           final String sectionName) {
        super();

        this.activity = mainAct;
        this.progressDialog = progressDialog;
        this.items = items;
        this.resources = resources;
        this.prefixFirst = prefixFirst;
        this.prefixSecond = prefixSecond;
        this.prefixThird = prefixThird;
        this.sectionName = sectionName;
    }//construction

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing type extras default to 127, which matches no branch, so such a broadcast changes
        // nothing.
        byte messageType = intent.getByteExtra("messageType", (byte) 127);
        byte updateType = intent.getByteExtra("updateType", (byte) 127);
        int progressType = intent.getIntExtra("progressType", 127);
        long index = intent.getLongExtra("index", 0);
        long count = intent.getLongExtra("count", 0);
        // Sent as a long and narrowed to int; the default -1 means there is no secondary progress.
        int subIndex = (int) intent.getLongExtra("subIndex", -1);
        String section = intent.getStringExtra("section");
        // messageType 1 gets no prefix, and with no count it still shows its index.
        boolean clean = messageType == 1;
        // Stays empty; it is only passed on to finishUpdate or onProgressDone.
        Intent result = new Intent();
        String progressText;
        PassResultListener action;

        if(updateType == 0) {
            // Running steps keep the action button disabled until a finishing type 5, 6 or 7
            // arrives.
            if(progressType == 1) {
                //disable action button while running
                if(this.activity.actionButton != null) {
                    this.activity.actionButton.setEnabled(false);
                }//if

                if(this.progressDialog != null && this.items != null &&
                        index < this.items.length && count > 0) {
                    // index is zero-based, e.g. index 2 of count 10 shows step 3 with the third
                    // item's name and sets the ratio to 3/10.
                    long step = index + 1;

                    this.progressDialog.setMessage(this.resources.getQuantityString(
                            R.plurals.satellite_progress_index, (int) count,
                            step, count) + " (" + this.items[(int) index].entry.name + ")");

                    this.progressDialog.setProgressRatio(step, count);
                }//if
                return;
            }//if

            if(progressType != 5 && progressType != 6 && progressType != 7) {
                return;
            }//if

            //enable action button and dismiss
            if(this.activity.actionButton != null) {
                this.activity.actionButton.setEnabled(true);
            }//if

            if(this.progressDialog != null) {
                this.progressDialog.dismiss();
            }//if

            // Types 5 and 6 finish here; only type 7 goes on to the settings listener.
            if(progressType != 7) {
                this.activity.finishUpdate(result, index, count,
                    progressType);
                return;
            }//if

            action = new SettingsListener(this);
        } else if(updateType == 1) {
            progressText = "";

            if(progressType == 1) {
                if(section != null) {
                    //prefix depends on message type
                    if(messageType == 5) {
                        progressText = this.prefixFirst + " ";
                    } else if(messageType == 2) {
                        progressText = this.prefixSecond + " ";
                    } else if(!clean) {
                        progressText = this.prefixThird + " ";
                    }//else if

                    this.progressDialog.setMessage(progressText + section);
                }//if
                return;
            }//if

            if(progressType == 4) {
                // E.g. messageType 2, index 4, count 20 and section S give the plural text for 5
                // of 20, the message S (text) and a ratio of 5/20. messageType 3 only advances the
                // ratio and sets no text.
                if(count > 0) {
                    if(messageType == 2 || messageType == 5) {
                        index += 1;
                        progressText = this.resources.getQuantityString(
                                R.plurals.satellite_progress_index,
                                (int) count, index, count);
                    } else if(messageType == 3) {
                        index += 1;
                    } else {
                        progressText = AppUtils.formatIndex(this.resources, index);
                    }//else
                } else {
                    if(clean) {
                        progressText = AppUtils.formatIndex(this.resources, index);
                    }//if

                    // -1 skips the ratio update when there is no count.
                    index = -1;
                }//else

                if(progressText.length() > 0) {
                    //append section name if available
                    if(section != null && section.length() > 0) {
                        progressText = section + " (" + progressText + ")";
                    }//if

                    this.progressDialog.setMessage(progressText);
                }//if

                if(index >= 0) {
                   this.progressDialog.setProgressRatio(index, count);
                }//if

                // Only broadcasts carrying a subIndex touch the subtitle and the secondary bar.
                if(subIndex >= 0) {
                    //display secondary status
                    this.progressDialog.setSubtitle(this.sectionName);
                    this.progressDialog.setSecondaryProgress(subIndex);
                }//if
                return;
            }//if

            if(progressType != 3 && progressType != 5 && progressType != 6 &&
                    progressType != 7) {
                return;
            }//if

            // Finishing steps act only for messageType 0.
            if(messageType != 0) {
                return;
            }//if

            NameIndex satelliteNames = null;

            if(progressType == 6) {
                //dismiss progress
                this.progressDialog.dismiss();
            } else {
                //populate list of ids and names
                satelliteNames = UpdateService.getNameIndex();
                boolean modified = satelliteNames.modified;
                // Quantity 2 selects the plural form for the result text.
                progressText = this.resources.getQuantityString(
                        R.plurals.satellite_result, 2);

                ArrayList<String> ids = satelliteNames.extras;
                ArrayList<String> names = satelliteNames.allNames;
                this.activity.adapter = new SatelliteAdapter(this.activity,
                        satelliteNames, null, new ProgressMessageCallback(this,
                        progressText, modified), new SelectionCallback(this,
                        names, ids), this.activity.options);
                this.activity.list.setAdapter(this.activity.adapter);
            }//else

            if(progressType != 7) {
                // For type 6, satelliteNames stays null, and the && stops before it is read. Types
                // 3 and 5 stop here while exported ranges remain, leaving only the new adapter in
                // place.
                if(progressType != 6 && satelliteNames.exportedRanges.size() != 0) {
                    return;
                }//if

                MasterAddListActivity.onProgressDone(this.activity, result,
                        progressType);
                return;
            }//if

            //execute processing and acquire result
            action = new ResultHandler(this, context);
        } else {
            return;
        }//else

        // Reached only for progressType 7, with SettingsListener from branch 0 or ResultHandler
        // from branch 1.
        AppUtils.dispatchUpdate(this.activity, updateType, action);
    }//onReceive
}//UpdateProgressReceiver
