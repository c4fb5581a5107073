package com.evridex.orbtrack;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;

/**
 * The list to add orbitals from. listType 1: the master list, loaded from the update source; the
 * checked orbitals are then downloaded and saved (result RESULT_OK with "itemCount"). listType 2:
 * the saved satellites, checked as "orbitalIsSelected" says; the result is the new checks in the
 * saved satellites' order.
 */
public class MasterAddListActivity extends AppCompatActivity
{
    int selectedCount;
    View progressView;
    SatelliteAdapter adapter;
    View actionButton;
    RecyclerView list;
    AddListSelectionCallback options;

    private byte listType;
    private TextView countView;
    private ProgressDialog progressDialog;
    private UpdateProgressReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppSettings.applyTheme(this);
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        Intent intent = getIntent();

        listType = intent.getByteExtra("listType", (byte)1);
        options = new AddListCheckedCallback(this);
        root.setOrientation(LinearLayout.VERTICAL);
        countView = new TextView(this);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        progressView = new CircularProgressIndicator(this);
        ((CircularProgressIndicator)progressView).setIndeterminate(true);
        actionButton = new Button(this);
        ((Button)actionButton).setText(listType == 1 ? R.string.update : R.string.ok);
        actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleConfirm(selectedCount, true);
            }
        });
        // The filter (owner, age, name) over the master list.
        View header = getLayoutInflater().inflate(R.layout.orbit_list_header, root, false);
        root.addView(countView);
        root.addView(header);
        root.addView(progressView);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(actionButton);
        setContentView(root);
        updateSelectedCount(0);

        if (listType == 1)
        {
            progressDialog = new ProgressDialog(this, AppUtils.getDialogTheme(this));
            AppUtils.setupDialog(progressDialog, getString(R.string.loading), null, (byte)0, true);
            progressDialog.show();
            listen(null);
            UpdateService.loadMasterList(this);
        }
        else
        {
            adapter = new SatelliteAdapter(this, null, intent.getBooleanArrayExtra("orbitalIsSelected"), null, null, options);
            list.setAdapter(adapter);
            header.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
        }
    }

    /** Listens to the update service, for the master list (items null) or the download of the items. */
    private void listen(OrbitSearchResult[] items)
    {
        Resources resources = getResources();

        if (receiver != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        receiver = new UpdateProgressReceiver(this, progressDialog, items, resources, resources.getString(R.string.loading),
                resources.getString(R.string.updating), resources.getString(R.string.loading), null);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(UpdateService.FILTER));
    }

    @Override
    protected void onDestroy()
    {
        if (receiver != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    /** Leaving with orbitals checked asks whether to take them. */
    @Override
    public void onBackPressed()
    {
        if (selectedCount < 1)
        {
            super.onBackPressed();
            return;
        }
        new AlertDialog.Builder(this).setMessage(getString(R.string.ok) + "? (" + selectedCount + ")").setPositiveButton(R.string.ok, new ConfirmOkListener(this, selectedCount))
                .setNegativeButton(R.string.cancel, new ConfirmCancelListener(this, selectedCount)).show();
    }

    /**
     * The checked orbitals (count) are taken: the master list's are downloaded and saved, the
     * saved satellites' checks are returned. Not accepted, the list closes without a result.
     */
    final void handleConfirm(int count, boolean accepted)
    {
        OrbitSearchResult[] checked = adapter != null ? adapter.getCheckedItems() : new OrbitSearchResult[0];

        if (!accepted)
        {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        if (listType != 1)
        {
            PassData[] saved = Database.getSatellites(this);
            boolean[] selected = new boolean[saved.length];

            for (int i = 0; i < saved.length; i++)
                for (OrbitSearchResult item : checked) if (item.entry.id == saved[i].norad) selected[i] = true;
            setResult(Activity.RESULT_OK, new Intent().putExtra("orbitalIsSelected", selected));
            finish();
            return;
        }
        if (checked.length == 0) return;

        ArrayList<PassData> orbitals = new ArrayList<>(checked.length);

        for (OrbitSearchResult item : checked)
            orbitals.add(new PassData(item.entry.name, item.entry.id, item.entry.normalizedName, item.entry.timestamp, item.entry.kind));
        AppUtils.setupDialog(progressDialog, getResources().getQuantityString(R.plurals.updating_orbitals_title, checked.length), null, (byte)0, false);
        progressDialog.show();
        listen(checked);
        UpdateService.startUpdate(this, null, orbitals, false, false);
    }

    /** The master list has loaded (3, 5) or could not be loaded (6). */
    static void onProgressDone(MasterAddListActivity activity, Intent result, int progressType)
    {
        activity.progressView.setVisibility(View.GONE);
        if (activity.progressDialog != null) activity.progressDialog.dismiss();
        if (progressType == 6) AppUtils.showSnackbar(activity.list, activity.getString(R.string.update_error), true);
    }

    /** The checked orbitals' download ended: all saved (5) closes the list with their count; otherwise the failure is shown. */
    final void finishUpdate(Intent result, long index, long count, int progressType)
    {
        if (progressType == 5)
        {
            setResult(Activity.RESULT_OK, result.putExtra("itemCount", selectedCount));
            finish();
        }
        else AppUtils.showSnackbar(list, getString(R.string.update_error), true);
    }

    /** Checks the given items among the loaded ones. */
    static void applyResults(MasterAddListActivity activity, SatelliteAdapter adapter, ArrayList items, ArrayList selected)
    {
        int count = 0;

        for (Object item : items)
        {
            OrbitSearchResult result = (OrbitSearchResult)item;

            result.checked = selected != null && selected.contains(result);
            if (result.checked) count++;
        }
        activity.selectedCount = count;
        activity.updateSelectedCount(count);
        adapter.notifyDataSetChanged();
    }

    /** Lists the orbitals that were added; OK closes the list with them. */
    static void showResults(final MasterAddListActivity activity, OrbitSearchResult[] items)
    {
        String[] names = new String[items != null ? items.length : 0];

        for (int i = 0; i < names.length; i++) names[i] = items[i].entry.name;
        new AlertDialog.Builder(activity).setTitle(R.string.preference_multi2).setItems(names, null).setPositiveButton(R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("itemCount", activity.selectedCount));
                        activity.finish();
                    }
                }).show();
    }

    /** Sets up the filter from the loaded items' owners (items) and categories (selected). */
    final void showFilters(Holder filters)
    {
        adapter.setupFilters(findViewById(R.id.filter_table), findViewById(R.id.filter_country_spinner), findViewById(R.id.filter_category_spinner),
                findViewById(R.id.filter_time_spinner), findViewById(R.id.filter_controls_row), findViewById(R.id.filter_name_edit),
                findViewById(R.id.filter_toggle_button), (ArrayList)filters.items, (ArrayList)filters.selected, true);
        adapter.setExpanded(false);
    }

    /** Shows how many orbitals are checked; nothing checked, there is nothing to take. */
    final void updateSelectedCount(int count)
    {
        countView.setText(getResources().getQuantityString(R.plurals.orbital_noun, count) + ": " + count);
        actionButton.setEnabled(count > 0 || listType != 1);
    }
}
