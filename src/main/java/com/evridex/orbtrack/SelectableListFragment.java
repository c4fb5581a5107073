/*
 * Base fragment for selectable list pages: onCreate registers a progress receiver,
 * inflateListLayout builds the layout and wires adapter, recycler and click listeners, and
 * onDestroy tears down. Selection lives in selectedItems and in each entry, kept in step by
 * setItemSelected; deselecting the last entry calls exitSelectionMode, which clears everything and
 * finishes the support action mode. The action mode's menu items go to abstract hooks, so
 * subclasses decide which show and what each click does. onPause and onResume stop and restart the
 * play bar and run the pause and resume listeners.
 */
package com.evridex.orbtrack;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class SelectableListFragment extends Fragment implements ActionMode.Callback {
   /**
    * Copied to the adapter's settings in inflateListLayout, so it must be set before that call.
    */
   CalcStateStore headerListener;
   private PauseListener pauseListener;
   private CheckedItemListener itemListener;
   private ViewInitializer resumeListener;
   /**
    * Told through onAttach once inflateListLayout has attached the adapter.
    */
   private PagerState layoutListener;
   private ActionListener actionListener;
   /**
    * Receives the new selectionMode value from exitSelectionMode and notifySelectionChanged.
    */
   private ChangeListener changeListener;
   protected ListListener listListener;
   /**
    * The pager's page observer, told when this page has created its view.
    */
   Observer scrollHelper;
   protected View rootView;
   protected PlayBar playBar;
   protected PlayBar miniPlayBar;
   private ActionMode actionMode;
   private Menu actionMenu;
   private BroadcastReceiver updateReceiver;

   /**
    * Both stay -1 until inflateListLayout stores the values it was given.
    */
   protected int group = -1;
   protected int page = -1;
   /**
    * Set in onPause from stopTimer's result and cleared in onResume once playback restarts;
    * onDestroy also clears it.
    */
   protected boolean wasPlaying = false;
   protected boolean selectionMode = false;
   protected TextView titleText = null;
   protected RecyclerView recyclerView = null;
   ListPageAdapter adapter = null;
   /**
    * Holds CheckableItem entries from the adapter; setItemSelected adds an entry only when absent,
    * so it holds no duplicates.
    */
   protected final ArrayList selectedItems = new ArrayList(0);

   /**
    * Inflates the base layout and, when the adapter has a header layout (layoutRes above -1),
    * inflates that layout, or altLayoutRes when useAltLayout is set, at the placeholder's index.
    * It hides the title row and, given an adapter, passes it group, page and listeners and
    * attaches it. The title lookup needs android.R.id.title in the layout.
    */
   protected final ViewGroup inflateListLayout(LayoutInflater inflater, ViewGroup container, ListPageAdapter adapter, int group, int page) {
      Context context = this.getContext();
      ViewGroup result = (ViewGroup)inflater.inflate(R.layout.fragment_selectable_list, container, false);
      this.group = group;
      this.page = page;
      View appBar = AppUtils.inflateInto(R.id.list_app_bar, inflater, result);
      int index = result.indexOfChild(result.findViewById(R.id.list_header_placeholder));
      // The placeholder is removed even when no header takes its place.
      result.removeViewAt(index);
      View header = null;
      if (adapter != null && adapter.layoutRes > -1) {
         int resource = adapter.useAltLayout ? adapter.altLayoutRes : adapter.layoutRes;
         header = inflater.inflate(resource, result, false);
         result.addView(header, index);
         adapter.headerViewId = header.getId();
      }

      this.titleText = result.findViewById(android.R.id.title);
      View parent = (View)this.titleText.getParent();
      parent.setVisibility(View.GONE);
      this.recyclerView = result.findViewById(R.id.list_recycler);
      this.recyclerView.setHasFixedSize(true);
      this.adapter = adapter;
      if (this.adapter != null) {
         // The detail panels hand their item actions to the page's action handler.
         this.adapter.settings = this.headerListener;
         this.adapter.group = group;
         this.adapter.page = page;
         // configureRecycler also binds the header when one was inflated.
         this.configureRecycler(context, header, this.page);
         this.adapter.setHeaderView(appBar);
         this.recyclerView.setAdapter(this.adapter);
         if (this.layoutListener != null) {
            PagerState pagerState = this.layoutListener;
            pagerState.onAttach(this, this.group, this.page, this.adapter);
         }

         SettingsCallback2 settingsCallback2 = new SettingsCallback2(this);
         this.adapter.setClickListener(settingsCallback2);
         UpdateDialogCallback updateDialogCallback = new UpdateDialogCallback(this);
         this.adapter.setLongClickListener(updateDialogCallback);
         ReplyTarget listener = new ReplyTarget(this);
         this.adapter.replyTarget = listener;
      }

      return result;
   }

   /**
    * Static helper that reports the fragment's current selectionMode to its change listener, if
    * one is set.
    */
   static void notifySelectionChanged(SelectableListFragment fragment) {
      if (fragment.changeListener != null) {
         ChangeListener listener = fragment.changeListener;
         listener.onChanged(fragment.selectionMode);
      }
   }

   /**
    * Checks only the entry at position and unchecks the rest. For each entry whose state changed,
    * the item listener must be a FilePickerCallback targeting a SettingsActivity. Example: on page
    * 1 with row 0 checked, selectOnly(2) unchecks row 0, which does nothing further, and checks
    * row 2, whose position is stored in settings.selected, saved under its prefKey and applied.
    */
   public final void selectOnly(int position) {
      if (this.adapter != null) {
         for(int i = 0; i < this.adapter.getItemCount(); ++i) {
            CheckableItem entry = this.adapter.getEntry(i);
            boolean selected = entry.checked;
            boolean select = i == position;
            entry.setChecked(select);
            if (selected != entry.checked && this.itemListener != null) {
               CheckedItemListener callback = this.itemListener;
               int page = this.page;
               FilePickerCallback filePickerCallback = (FilePickerCallback)callback;
               SettingsActivity settings = (SettingsActivity)filePickerCallback.target;
               // Only page 1 acts on the change, and its entries must be LocationRow.
               if (page == 1) {
                  boolean isSelected = entry.checked;
                  LocationRow row = (LocationRow)entry;
                  if (isSelected) {
                     settings.selected = row.position;
                     Database.saveSetting(settings , row.prefKey, row.position);
                     SettingsActivity.refreshSettings((SettingsActivity)filePickerCallback.target);
                     // Choosing position 0 before the settings screen is initialized shows a
                     // message and restarts location tracking.
                     if (((SettingsActivity)filePickerCallback.target).selected == 0 && !((SettingsActivity)filePickerCallback.target).initialized) {
                        View rootLayout = ((SettingsActivity)filePickerCallback.target).rootView;
                        Resources settingsResources = settings.getResources();
                        String message = settingsResources.getString(R.string.getting_location);
                        AppUtils.showMessage(rootLayout, message);
                        LocationService.restartTracking(settings, false, true);
                     }
                  }
               }
            }
         }

      }
   }

   /**
    * The view tag holds the span count from the previous pass; a decoration is removed once after a
    * single-column pass and twice after a grid pass, matching the one or two decorations added
    * below.
    */
   protected final void configureRecycler(Context context, View header, int page) {
      if (context != null && this.recyclerView != null) {
         boolean isDarkTheme = Prefs.isDarkTheme(context);
         int spanCount = this.getSpanCount(context, page);
         Object viewTag = this.recyclerView.getTag();
         if (viewTag != null) {
            // Example: a previous pass with span 3 left two decorations, so both are removed
            // before this pass adds its own.
            int currentSpanCount = ((Integer)viewTag).intValue();
            this.recyclerView.removeItemDecorationAt(0);
            if (currentSpanCount > 1) {
               this.recyclerView.removeItemDecorationAt(0);
            }
         }

         DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
         Drawable drawable = AppUtils.getDrawable(context, isDarkTheme ? R.drawable.list_divider_dark : R.drawable.list_divider_light);
         decoration.setDrawable(drawable);

         RecyclerView.LayoutManager layoutManager;
         // A grid for more than one column, otherwise a vertical list.
         if (spanCount > 1) {
            layoutManager = new GridLayoutManager(context, spanCount);
         } else {
            layoutManager = new LinearLayoutManager(context);
         }

         this.recyclerView.setLayoutManager(layoutManager);
         this.recyclerView.addItemDecoration(decoration);
         if (spanCount > 1) {
            DividerItemDecoration horizontalDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
            Drawable horizontalDrawable = AppUtils.getDrawable(context, isDarkTheme ? R.drawable.grid_divider_dark : R.drawable.grid_divider_light);
            horizontalDecoration.setDrawable(horizontalDrawable);
            this.recyclerView.addItemDecoration(horizontalDecoration);
         }

         // Detaching and reattaching the adapter makes the RecyclerView drop its current views and
         // bind rows again under the new layout manager.
         this.recyclerView.setAdapter(null);
         this.recyclerView.setAdapter(this.adapter);
         // The span count is kept in the tag for the next call.
         this.recyclerView.setTag(spanCount);
         if (header != null && this.adapter != null) {
            this.adapter.bindHeader((ViewGroup)header, this.titleText, this.page);
         }

      }
   }

   /**
    * Default single column; a subclass returning more gets a grid and the extra horizontal
    * divider.
    */
   protected int getSpanCount(Context context, int page) {
      return 1;
   }

   /**
    * The receiver is registered once per instance and unregistered in onDestroy. Retaining the
    * instance keeps tasks and selection across configuration changes.
    */
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Context context = this.getContext();
      this.updateReceiver = new ProgressBroadcastReceiver(this);
      // Without a context at this point no receiver is registered.
      if (context != null) {
         LocalBroadcastManager.getInstance(context).registerReceiver(this.updateReceiver, new IntentFilter(UpdateService.FILTER));
      }

      this.setRetainInstance(true);
      this.setHasOptionsMenu(true);
   }

   @Override
   public void onDestroy() {
      Context context = this.getContext();
      // Ends selection first, then stops the play bar timer and forgets whether it was playing.
      this.exitSelectionMode();
      if (this.playBar != null) {
         this.playBar.stopTimer(true);
         this.wasPlaying = false;
      }

      if (context != null) {
         LocalBroadcastManager.getInstance(context).unregisterReceiver(this.updateReceiver);
      }

      super.onDestroy();
   }

   protected final ListPageAdapter getAdapter() {
      return this.adapter;
   }

   /**
    * Reads the "group" argument; -1 when there are no arguments or the key is missing.
    */
   protected final int getGroup() {
      Bundle args = this.getArguments();
      return args != null ? args.getInt("group", -1) : -1;
   }

   public final int getItemCount() {
      ListPageAdapter adapter = this.adapter;
      return adapter != null ? adapter.getItemCount() : 0;
   }

   /**
    * Same as getGroup for the "page" argument.
    */
   protected final int getPage() {
      Bundle args = this.getArguments();
      return args != null ? args.getInt("page", -1) : -1;
   }

   /**
    * Linear scan for the first entry whose groupId equals the number; -1 when none matches or
    * there is no adapter, since the count is then 0.
    */
   protected final int findPosition(int norad) {
      int count = this.getItemCount();

      for(int i = 0; i < count; ++i) {
         CheckableItem item = this.adapter.getEntry(i);
         if (item != null && item.groupId == norad) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Scrolls the list to the row of an orbital; an orbital not in the list is ignored.
    */
   final void scrollToItem(int norad) {
      int position = this.findPosition(norad);
      if (position >= 0 && this.recyclerView != null) {
         this.recyclerView.scrollToPosition(position);
      }
   }

   /**
    * Same as getGroup for the "subPage" argument.
    */
   protected final int getSubPage() {
      Bundle args = this.getArguments();
      return args != null ? args.getInt("subPage", -1) : -1;
   }

   /**
    * True only when an adapter exists and its active field is set.
    */
   public final boolean isFlagSet() {
      ListPageAdapter adapter = this.adapter;
      return adapter != null && adapter.active;
   }

   protected abstract boolean prepareActionMenu(MenuItem selectAllItem, MenuItem deleteItem, MenuItem hiddenItem, MenuItem exportItem, MenuItem shareItem, MenuItem moreItem);

   protected abstract int countRemovable();

   protected abstract void showItemCount();

   protected abstract void showRequestDialog();

   protected abstract void confirmDeleteSelected();

   protected abstract void onSelectAllToggled(boolean selected);

   protected abstract void onSelectionStarted();

   /**
    * Forwards to the action listener when one is set.
    */
   public final void dispatchAction() {
      if (this.actionListener != null) {
         ActionListener listener = this.actionListener;
         listener.onAction();
      }

   }

   protected abstract void onSelectionEnded();

   public final void exitSelectionMode() {
      // Does nothing unless selection mode is on.
      if (this.selectionMode) {
         // Cleared first so the exitSelectionMode calls made by setItemSelected as the selection
         // empties return at once.
         this.selectionMode = false;
         this.setAllSelected(false);
         // Clearing the list also drops entries that setAllSelected did not reach, such as ones no
         // longer in the adapter.
         this.selectedItems.clear();
         // Finishing the action mode calls onDestroyActionMode, whose own exitSelectionMode call
         // returns at once because the flag is already false.
         this.toggleActionMode(false);
         if (this.changeListener != null) {
            this.changeListener.onChanged(this.selectionMode);
         }

      }
   }

   /**
    * Re-runs the subclass menu preparation on the current menu; no-op when no action mode is
    * showing.
    */
   public final void invalidateActionMenu() {
      if (this.actionMode != null && this.actionMenu != null) {
         this.onPrepareActionMode(this.actionMode, this.actionMenu);
      }

   }

   public final void setSelectionMode(boolean enabled) {
      ListPageAdapter listAdapter = this.adapter;
      if (listAdapter != null) {
         listAdapter.setSelectionMode(enabled);
      }

   }

   /**
    * Out-of-range indexes and a missing adapter change nothing, but deselecting still ends
    * selection mode when the list is empty. A row's view is found only when laid out; off-screen
    * rows pass a null view to updateItem.
    */
   public final void setItemSelected(int index, boolean select) {
      if (index >= 0) {
         ListPageAdapter listAdapter = this.adapter;
         if (listAdapter != null && index < listAdapter.getItemCount()) {
            CheckableItem entry = this.adapter.getEntry(index);
            RecyclerView recyclerView = this.recyclerView;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            View view = layoutManager != null ? layoutManager.findViewByPosition(index) : null;
            // The entry's expanded field carries the selection here.
            entry.expanded = select;
            this.adapter.updateItem(view, select);
            int matchIndex = this.selectedItems.indexOf(entry);
            if (select && matchIndex < 0) {
               this.selectedItems.add(entry);
            } else if (!select && matchIndex >= 0) {
               this.selectedItems.remove(entry);
            }

            this.getSubPage();
         }
      }

      if (!select && this.selectedItems.size() == 0) {
         this.exitSelectionMode();
      }

   }

   /**
    * Walks each adapter row; deselecting all of them ends selection mode once the list empties.
    */
   public final void setAllSelected(boolean enabled) {
      if (this.adapter != null) {
         for(int i = 0; i < this.adapter.getItemCount(); ++i) {
            this.setItemSelected(i, enabled);
         }

      }
   }

   public final void setHeaderListener(CalcStateStore listener) {
      this.headerListener = listener;
   }

   public final void setChangeListener(ChangeListener listener) {
      this.changeListener = listener;
   }

   public final void setItemListener(CheckedItemListener listener) {
      this.itemListener = listener;
   }

   public final void setEmptyListener(EmptyListener listener) {}

   public final void setPauseListener(PauseListener pauseListener) {
      this.pauseListener = pauseListener;
   }

   @Override
   public final void onDestroyActionMode(ActionMode actionMode) {
      // Forgetting the mode and menu lets invalidateActionMenu and toggleActionMode see that none
      // is showing.
      this.actionMenu = null;
      this.actionMode = null;
      this.exitSelectionMode();
   }

   public final void setResumeListener(ViewInitializer listener) {
      this.resumeListener = listener;
   }

   /**
    * Whether playback was running is kept so onResume can restart it. The pause listener must be
    * a SettingsCallbacks owned by a CalcPagerAdapter, and this fragment a SearchFragment. Arguments
    * are saved only for subPage 0 and a page inside the array.
    */
   @Override
   public final void onPause() {
      super.onPause();
      if (this.playBar != null) {
         this.wasPlaying = this.playBar.stopTimer(false);
      }

      if (this.pauseListener != null) {
         SettingsCallbacks pageUpdated = (SettingsCallbacks)this.pauseListener;
         int page = this.getPage();
         int subPage = this.getSubPage();
         if (((CalcPagerAdapter)pageUpdated.owner).calcPageInputs != null && page >= 0 && page < ((CalcPagerAdapter)pageUpdated.owner).calcPageInputs.length && subPage == 0) {
            ((CalcPagerAdapter)pageUpdated.owner).calcPageInputs[page] = ((SearchFragment)this).buildArguments();
         }
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      if (this.wasPlaying && this.playBar != null) {
         PlayBar bar = this.playBar;
         FragmentActivity activity = this.getActivity();
         // The play bar is handed the current activity before resuming; with the instance
         // retained, it can differ from the one present at onPause.
         bar.setFragment(activity);
         this.playBar.resume();
         this.wasPlaying = false;
      }

      if (this.resumeListener != null) {
         ViewInitializer initializer = this.resumeListener;
         // The resume listener runs on every resume.
         initializer.initialize(this);
      }

   }

   @Override
   public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
      MenuInflater inflater = mode.getMenuInflater();
      inflater.inflate(R.menu.menu_list_selection, menu);
      // Kept for invalidateActionMenu and toggleActionMode.
      this.actionMenu = menu;
      this.actionMode = mode;
      return true;
   }

   public final void setLayoutListener(PagerState listener) {
      this.layoutListener = listener;
   }

   public final void setActionListener(ActionListener listener) {
      this.actionListener = listener;
   }

   @Override
   public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      // Menu ids map to the hook's parameters by position, not by name: action_deselect_all goes
      // in as deleteItem, action_clear as hiddenItem, action_bulk as exportItem, action_save as
      // shareItem and action_update as moreItem.
      MenuItem selectAllItem = menu.findItem(R.id.action_select_all);
      MenuItem deleteItem = menu.findItem(R.id.action_deselect_all);
      MenuItem counterItem = menu.findItem(R.id.action_clear);
      MenuItem exportItem = menu.findItem(R.id.action_bulk);
      MenuItem sendItem = menu.findItem(R.id.action_save);
      MenuItem removeItem = menu.findItem(R.id.action_update);
      return this.prepareActionMenu(selectAllItem, deleteItem, counterItem, exportItem, sendItem, removeItem);
   }

   /**
    * Asks for confirmation of a bulk action on the selection; with 3 items the prompt ends in the
    * plural noun and " (3)?".
    */
   protected final void confirmBulkAction(int pluralRes) {
      Context context = this.getContext();
      Resources resources = this.getResources();
      int count = this.selectedItems.size();
      String quantity = resources.getQuantityString(pluralRes, count);
      String msg = resources.getString(R.string.bulk_action_prompt) + " " + quantity + " (" + count + ")?";
      String yes = resources.getString(R.string.confirm_yes);
      String no = resources.getString(R.string.cancel);
      Boolean flag = Boolean.TRUE;
      BulkActionListener callback = new BulkActionListener(this, resources, quantity);
      AppUtils.showConfirm(context, msg, null, yes, no, flag, callback, null, null);
   }

   @Override
   public final void setArguments(Bundle args) {
      try {
         super.setArguments(args);
      } catch (Exception e) {
      }

   }

   /**
    * Starts a support action mode only when none exists, and the activity must be an
    * AppCompatActivity; invalidate re-runs onPrepareActionMode so the menu matches the selection.
    * Disabling finishes the mode, which through onDestroyActionMode also ends selection mode.
    */
   protected final void toggleActionMode(boolean enable) {
      if (enable) {
         if (this.actionMode == null) {
            FragmentActivity activity = this.getActivity();
            this.actionMode = activity != null ? ((AppCompatActivity)activity).startSupportActionMode(this) : null;
         }

         if (this.actionMode != null) {
            this.actionMode.invalidate();
         }
      } else if (this.actionMode != null) {
         this.actionMode.finish();
      }

   }

   @Override
   public final boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
      int itemId = menuItem.getItemId();
      boolean selectAll = itemId == R.id.action_select_all;
      if (!selectAll && itemId != R.id.action_deselect_all) {
         if (itemId == R.id.action_bulk) {
            this.showItemCount();
         } else if (itemId == R.id.action_save) {
            this.showRequestDialog();
         } else if (itemId == R.id.action_update) {
            this.confirmDeleteSelected();
         }
      } else {
         this.onSelectAllToggled(selectAll);
      }

      return true;
   }
}
