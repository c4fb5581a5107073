/*
 * Shows the orbital list page and starts orbital updates and imports for the selected rows.
 * startUpdate gathers the selected rows, or briefly every row when none are selected, and loads
 * their orbitals from Database. Then, by mode and import flags, it starts a background task with
 * an optional progress dialog alongside an UpdateService download or import, asks for network
 * permission, or offers a choice dialog. Each new task replaces the previous one of its kind after
 * unregistering it. onCreateView builds the filter header and adapter, may preselect stored
 * satellites and start a silent update, and registers the page with ListRegistry.
 */
package com.evridex.orbtrack;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class SatelliteListFragment extends SelectableListFragment {
   /**
    * Weak reference to the dialog from the latest startBackgroundTask call; it is replaced on
    * every call and wraps null when that call showed no dialog.
    */
   public static WeakReference dialogRef = null;

   final boolean isTagged;
   private final String tag;

   /**
    * Set by setImportRequest; startUpdate reads its flags, treating an unset request as flags 0,
    * and passes it to UpdateService.startImport.
    */
   private UriEntry importRequest = null;
   /**
    * Latest import and update tasks; each is a broadcast receiver that startBackgroundTask
    * unregisters before replacing it and onDestroy unregisters at the end.
    */
   private TableStateBase importTask = null;
   private TableStateBase updateTask = null;

   /**
    * View references looked up in onCreateView from the inflated root; they stay null until then.
    */
   LinearLayout headerLayout = null;
   TableLayout tableLayout = null;
   TableRow tableRow = null;
   OrbitListAdapter orbitListAdapter = null;

   IconSpinner firstSpinner = null;
   IconSpinner secondSpinner = null;
   IconSpinner thirdSpinner = null;

   EditText searchEdit = null;

   AppCompatImageButton moreButton = null;

   /**
    * Unregisters the previous task b, optionally shows a progress dialog titled by mode (3 means
    * importing, any other value updating), then builds and starts a BackgroundTaskState and
    * returns it for the caller to store in its field.
    */
   private TableStateBase startBackgroundTask(TableStateBase b, byte mode, ArrayList satellites, ArrayList keys, boolean showDialog) {
      Context context = this.getContext();
      Resources resources = this.getResources();
      boolean imports = mode == 3;

      if (b != null && context != null) {
         LocalBroadcastManager.getInstance(context).unregisterReceiver(b);
      }

      ProgressDialog dialog = showDialog ? new ProgressDialog(context, AppUtils.getDialogTheme(context)) : null;
      dialogRef = new WeakReference(dialog);
      if (showDialog) {
         // Quantity 2 picks the plural form of the noun, e.g. mode 3 gives the importing string
         // followed by the plural orbital noun.
         String title = resources.getString(imports ? R.string.importing : R.string.updating) + " " + resources.getQuantityString(R.plurals.orbital_noun, 2);
         AppUtils.setupDialog(dialog, title, null, mode, false);
         dialog.show();
      }

      TableStateBase t = new BackgroundTaskState(this, dialog, satellites, resources, imports, keys);
      t.start(context);
      return t;
   }

   /**
    * Only mode 0, which downloads, and mode 3, which imports, do anything, and nothing happens
    * when no orbital is found for the collected rows.
    */
   public final void startUpdate(byte mode, boolean showDialog) {
      FragmentActivity activity = this.getActivity();
      // True only when a dialog is wanted and the activity is ready; then mode 0, and mode 3 with
      // flags 1 to 3, show a choice dialog instead of starting work at once.
      boolean showSnackbar = showDialog && AppUtils.isReady(activity);
      Resources resources = this.getResources();
      ArrayList satellites = new ArrayList(0);
      ArrayList norads = new ArrayList(0);
      boolean update = false;
      // With nothing selected, every row is selected just for the collection and deselected at the
      // end; that deselection empties the selection and so also ends selection mode.
      if (this.selectedItems.size() < 1) {
         this.setAllSelected(true);
         update = true;
      }

      int count = this.selectedItems.size();
      int[] groupIds = new int[count];

      for(int i = 0; i < this.selectedItems.size(); ++i) {
         CheckableItem entry = (CheckableItem)this.selectedItems.get(i);
         // Ids are gathered only on page 0; on any other page groupIds stays all zero and norads
         // stays empty.
         if (this.page == 0) {
            groupIds[i] = entry.groupId;
            norads.add(entry.itemId);
         }
      }

      boolean load = count > 0;
      ArrayList temp = new ArrayList(load ? count : 0);
      if (load) {
         for(int i = 0; i < count; ++i) {
            // Orbitals that Database cannot find are skipped, so with 3 selected rows and one
            // unknown id, satellites ends with 2 entries.
            PassData satellite = Database.getOrbital(activity, groupIds[i], false);
            if (satellite != null) {
               temp.add(satellite);
            }
         }
      }

      satellites.addAll(Arrays.asList((PassData[])temp.toArray(new PassData[0])));
      if (update) {
         this.setAllSelected(false);
      }

      int satelliteCount = satellites.size();
      if (satelliteCount > 0) {
         int flags = this.importRequest != null ? this.importRequest.flags : 0;
         // Only modes 0 and 3 reach a start call with this value. Example: mode 3, flags 2,
         // showSnackbar false gives true; mode 0 with showSnackbar true gives false, but that case
         // goes to the choice dialog instead.
         boolean showProgress = mode == 0 ? !showSnackbar : (mode == 3 ? (flags == 0 && AppUtils.hasNetwork(activity) || !showSnackbar && (flags == 2 || flags == 1) || flags == 3) : true);
         DialogInterface.OnClickListener listener;
         if (mode != 0) {
            // Modes other than 0 and 3 return without doing anything.
            if (mode != 3) {
               return;
            }

            // Flags 0 needs a network. Without one, it asks for permission when AppUtils.warned is
            // set and otherwise shows a snackbar and sets it.
            if (flags == 0) {
               if (AppUtils.hasNetwork(activity)) {
                  this.importTask = this.startBackgroundTask(this.importTask, mode, satellites, norads, showProgress);
                  // If an import is already running, only the new task is started and no second
                  // import is requested.
                  if (!UpdateService.isBusy(UpdateService.IMPORT) && activity != null) {
                     UpdateService.startImport(activity, satellites, this.importRequest);
                  }
                  return;
               } else {
                  if (AppUtils.warned) {
                     if (activity != null) {
                        AppUtils.requestPermission(activity, false);
                     }
                  } else {
                     String noConnect = resources.getString(R.string.permission_required);
                     AppUtils.showSnackbar(this.rootView, noConnect, true);
                     AppUtils.warned = true;
                  }

                  return;
               }
            }

            // Flags outside 0 to 3 do nothing.
            if (flags != 1 && flags != 2 && flags != 3) {
               return;
            }

            if (!showSnackbar) {
               this.importTask = this.startBackgroundTask(this.importTask, mode, satellites, norads, showProgress);
               if (!UpdateService.isBusy(UpdateService.IMPORT) && activity != null) {
                  UpdateService.startImport(activity, satellites, this.importRequest);
               }
               return;
            }

            // Reached only for flags 1 to 3 when showSnackbar is true; the choice dialog shown at
            // the end hands the mode to this listener.
            listener = new DismissClickListener(this, mode);
         } else {
            if (!showSnackbar) {
               this.updateTask = this.startBackgroundTask(this.updateTask, mode, satellites, norads, showProgress);
               // While an update is busy, resendProgress is called with this mode instead of starting a
               // second download.
               if (!UpdateService.isBusy(UpdateService.UPDATE)) {
                  // The title's plural follows the number of orbitals found, not the number of
                  // rows selected.
                  String fmt = resources.getQuantityString(R.plurals.updating_orbitals_title, satelliteCount);
                  UpdateService.startDownload(activity, fmt, satellites, false, false);
               } else {
                  UpdateService.resendProgress(mode, false);
               }
               return;
            }

            listener = new DismissClickListener(this, mode);
         }

         AppUtils.showChoice(activity, listener);
      }
   }

   @Override
   protected final void confirmDeleteSelected() {
      int count = this.selectedItems.size();
      Resources resources = this.getResources();
      String items = resources.getQuantityString(R.plurals.orbital_noun, count);
      items = new StringBuilder().append(items).append(" (").append(count).append(")").toString();
      String msg = resources.getString(R.string.update_prompt) + " " + items + "?";
      AppUtils.showConfirm(this.getContext(), msg, null, resources.getString(R.string.ok), resources.getString(R.string.cancel), Boolean.TRUE, new ForcedClickListener(this), null, null);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Context context = this.getContext();
      int group = this.getGroup();
      int page = this.getPage();
      boolean tab = page == 0;
      FilterRefreshCallback valueCallback = new FilterRefreshCallback(this, tab, context);
      // The adapter is built before inflateListLayout because that method reads the adapter's
      // header layout and attaches the adapter to the recycler.
      OrbitListAdapter adapter = this.orbitListAdapter = new OrbitListAdapter(this.rootView, page, this.tag, this.isTagged, valueCallback);
      View root = this.inflateListLayout(inflater, container, adapter, group, page);
      this.headerLayout = root.findViewById(R.id.filter_header_layout);
      this.tableLayout = root.findViewById(R.id.filter_table);
      this.firstSpinner = root.findViewById(R.id.filter_country_spinner);
      this.secondSpinner = root.findViewById(R.id.filter_category_spinner);
      this.thirdSpinner = root.findViewById(R.id.filter_time_spinner);
      this.searchEdit = root.findViewById(R.id.filter_name_edit);
      this.tableRow = root.findViewById(R.id.filter_controls_row);
      this.moreButton = root.findViewById(R.id.filter_toggle_button);
      // On page 0 with an UpdateService instance present, each stored satellite that has a row is
      // selected and an update starts; showDialog false sends startUpdate straight to the update
      // task and download.
      if (tab && UpdateService.getInstance() != null) {
         ArrayList list = new ArrayList(Arrays.asList(Database.getSatellites(context)));

         for(Object item : list) {
            PassData satellite = (PassData)item;
            // findPosition returns -1 for a satellite without a row, which setItemSelected
            // ignores.
            int position = this.findPosition(satellite.norad);
            this.setItemSelected(position, true);
         }

         this.startUpdate((byte)0, false);
      }

      SettingsCallback settingsCallback = new SettingsCallback(1, this);
      OrbitListAdapter listAdapter = this.orbitListAdapter;
      TrackedOrbital passInfo = new TrackedOrbital(this, listAdapter);
      // Registers this page's callbacks under its page number; onConfigurationChanged later
      // refreshes the filled registry slots.
      ListRegistry.register(page, settingsCallback, passInfo, new MessageSink(this, listAdapter));
      return root;
   }

   @Override
   protected final boolean prepareActionMenu(MenuItem selectAllItem, MenuItem deleteItem, MenuItem hiddenItem, MenuItem exportItem, MenuItem shareItem, MenuItem moreItem) {
      // Every item except the hidden one needs selection mode on page 0 with no update running;
      // the hidden item is never shown.
      boolean enable = this.selectionMode && this.page == 0 && !UpdateService.isBusy(UpdateService.UPDATE);
      selectAllItem.setVisible(enable);
      deleteItem.setVisible(enable);
      hiddenItem.setVisible(false);
      exportItem.setVisible(enable);
      shareItem.setVisible(enable);
      moreItem.setVisible(enable);
      return true;
   }

   /**
    * Untagged list: the adapter gets no tag.
    */
   public SatelliteListFragment() {
      this.isTagged = false;
      this.tag = null;
   }

   /**
    * Marks the list as tagged even when tag is null.
    */
   public SatelliteListFragment(String tag) {
      this.isTagged = true;
      this.tag = tag;
   }

   /**
    * Only stores the request; the next startUpdate with mode 3 reads it.
    */
   public final void setImportRequest(Uri treeUri, String type, String entryUri, int documentFlags, int updateFlags) {
      this.importRequest = new UriEntry(treeUri, type, entryUri, documentFlags, updateFlags);
   }

   @Override
   protected final int countRemovable() {
      Context context = this.rootView.getContext();
      // Works on a snapshot of the selection.
      CheckableItem[] items = (CheckableItem[])this.selectedItems.toArray(new CheckableItem[0]);
      int count = 0;

      for(CheckableItem item : items) {
         // Counts only the selected entries that Database reports as removable.
         if (Database.isRemovable(context, item.groupId)) {
            ++count;
         }
      }

      return count;
   }

   @Override
   protected final void showItemCount() {
      // Confirms a bulk action on the selection using the orbital plural noun.
      this.confirmBulkAction(R.plurals.orbital_noun);
   }

   @Override
   protected final void showRequestDialog() {
      Resources res = this.getResources();
      String title = res.getString(R.string.select_source);
      ReplyTarget listener = new ReplyTarget(this);
      // 3 is the value startUpdate treats as an import mode; ReplyTarget receives the chosen
      // source.
      AppUtils.showImportDialog(this.getContext(), title, (byte)3, listener);
   }

   @Override
   protected final void onSelectAllToggled(boolean selected) {
      this.setAllSelected(selected);
   }

   @Override
   protected final void onSelectionStarted() {
      // The action menu is refreshed before the adapter enters selection mode; onSelectionEnded
      // uses the reverse order.
      this.invalidateActionMenu();
      this.setSelectionMode(true);
   }

   @Override
   protected final void onSelectionEnded() {
      this.setSelectionMode(false);
      this.invalidateActionMenu();
   }

   @Override
   public final void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);

      // Refreshes each of the first three ListRegistry entries, skipping empty ones.
      for(int i = 0; i < 3; ++i) {
         if (ListRegistry.entries[i] != null) {
            ListRegistry.entries[i].refresh();
         }
      }

   }

   @Override
   public final void onDestroy() {
      Context context = this.getContext();
      if (context != null) {
         // Task receivers are unregistered only while a context is available; super.onDestroy then
         // removes the base progress receiver and ends selection mode.
         if (this.updateTask != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this.updateTask);
         }

         if (this.importTask != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this.importTask);
         }
      }

      super.onDestroy();
   }
}
