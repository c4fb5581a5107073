/*
 * Lists the accounts the app is signed into as rows of a selectable RecyclerView page. loadItems
 * gathers up to three NamedOrbitItem rows: group 1 for the Google Sign-In account, group 2 for an
 * email stored in the dropboxSettings preferences, and group 3 for a stored credential pair. When
 * none of these exist it adds one group-0 placeholder instead. Binding and clicking map the group
 * to an icon, and a click opens an item dialog. onAccountAction signs out or clears the pair, then
 * refresh rebuilds the rows and ends selection mode.
 */
package com.evridex.orbtrack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

public final class AccountListAdapter extends ListPageAdapter {

    /**
     * Rebuilt by each loadItems call. After a load it always holds at least one row, in the order
     * Google, Dropbox, credentials.
     */
    private NamedOrbitItem[] items;
    private SelectableListFragment listOwner;
    /**
     * Set only by the constructor, and only when the context is an Activity. The sign-in client
     * and the permission request both need it.
     */
    Activity activity;

    private void loadItems() {

        Context context = this.context;
        Resources resources = context.getResources();
        GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(context);
        String dropboxAccount = context.getSharedPreferences("dropboxSettings", Context.MODE_PRIVATE).getString("userEmail", null);
        // Index 0 becomes the row label, and index 1 is only checked alongside it.
        String[] spaceTrackCreds = PrefUtils.getCredentials(context, 3);
        ArrayList<NamedOrbitItem> account_list = new ArrayList<>(0);

        String googleEmail = (googleAccount != null ? googleAccount.getEmail() : null);
        if (googleEmail != null) {
            account_list.add(new NamedOrbitItem(1, googleEmail));
        }

        if (dropboxAccount != null) {
            account_list.add(new NamedOrbitItem(2, dropboxAccount));
        }

        // Both entries must be non-null and non-blank after trimming, so a pair like {"user", "
        // "} adds no row.
        if (spaceTrackCreds[0] != null && spaceTrackCreds[0].trim().length() > 0 && spaceTrackCreds[1] != null &&
            spaceTrackCreds[1].trim().length() > 0) {

            account_list.add(new NamedOrbitItem(3, spaceTrackCreds[0]));
        }

        // The placeholder keeps the list from ever being empty. Its group 0 gets no icon when
        // bound and is ignored on click.
        if (account_list.size() == 0)
            account_list.add(new NamedOrbitItem(0, resources.getString(R.string.message_no_accounts)));

        items = account_list.toArray(new NamedOrbitItem[0]);
    }

    @Override
    public final CheckableItem getItem(int position) { return items[position]; }

    @Override
    public final int getItemCount() { return items.length; }

    @SuppressLint("NotifyDataSetChanged")
    public final void refresh() {

        loadItems();
        notifyDataSetChanged();
        // Selection is dropped because the rebuilt list may hold different rows at the old
        // positions.
        listOwner.exitSelectionMode();
    }

    public final boolean hasActiveItems() {

        // Returns true at the first expanded row whose group is not 3. Expanded group-3 rows never
        // count, so a list whose only expanded rows are group 3 yields false.
        for (CheckableItem entry : items) {
            if (!entry.expanded) continue;
            if (entry.groupId != 3) return true;
        }

        return false;
    }

    public final ArrayList getVisibleTypes() {

        ArrayList<Integer> types = new ArrayList<>(0);

        // Collects each row's group id below 4 in row order, so the placeholder contributes 0.
        for (NamedOrbitItem entry : items) {
            if (entry.groupId < 4) types.add(entry.groupId);
        }

        return types;
    }

    /**
     * Acts only for request 3, handing AppUtils a SettingsCallback built with 2 and this adapter.
     * Any other request is ignored.
     */
    public final void ensurePermission(int request) {
        if (request == 3)
            AppUtils.requestPermission(activity, request, new SettingsCallback(2, this));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {

        NamedOrbitItem entry = items[index];
        OrbitImageViewHolder viewholder = (OrbitImageViewHolder)holder;
        // -1 marks no icon. Group 0 and any unlisted group keep it.
        int group = entry.groupId, image = -1;

        switch (group) {

            case 0:
                break;

            case 1:
                image = R.drawable.ic_android;
                break;

            case 2:
                image = R.drawable.ic_dropbox;
                break;

            case 3:
                image = R.drawable.ic_settings;
                break;
        }

        viewholder.titleView.setText(entry.label);

        // Holders are recycled, so the no-icon case must clear the drawable, or the placeholder
        // row would show a previous row's icon.
        if (image != -1)
            viewholder.iconView.setImageResource(image);

        else
            viewholder.iconView.setImageDrawable(null);

        // Every row is bound unselected.
        updateItem(viewholder.itemView, false);
    }

    @Override
    protected final void bindHeader(ViewGroup view, TextView header, int groupID) {

        // With both a header view and header text, the text is shown and its parent made visible.
        // Otherwise the fixed accounts title is written into the layout's own header views.
        if (header != null && headerText != null) {

            header.setText(headerText);
            ((View)header.getParent()).setVisibility(View.VISIBLE);
        }
        else {

            AppCompatImageView image = view.findViewById(R.id.passHeaderImage);

            // INVISIBLE hides the image but keeps its space in the layout, so the title keeps its
            // place.
            image.setVisibility(View.INVISIBLE);
            image.setImageResource(R.drawable.ic_android);
            ((TextView)view.findViewById(R.id.passHeaderText)).setText(R.string.title_accounts);
        }

        // Runs after this adapter's own header setup in both branches.
        super.bindHeader(view, header, groupID);
    }

    @Override
    protected final void onItemClick(int index, CheckableItem item) {

        NamedOrbitItem entry = (NamedOrbitItem)item;
        int group = entry.groupId, image = -1;
        Resources resources = context.getResources();
        String message = entry.label;

        switch (group) {

            // The placeholder row opens no dialog.
            case 0:
                return;

            case 1:
                image = R.drawable.ic_android;
                break;

            case 2:
                image = R.drawable.ic_dropbox;
                break;

            case 3:
                image = R.drawable.ic_settings;
                break;
        }

        ItemDialogCallback callback = new ItemDialogCallback(this, group, image, resources, message);
        AppUtils.showItemDialog(context, image, message, group, callback);
    }

    /**
     * Ignores the index: every header counts as empty exactly when no header text was given.
     */
    @Override
    protected final boolean isEmptyHeader(int index) { return headerText == null; }

    /**
     * Action numbers match the row groups: 1 signs out of Google, 2 of Dropbox, and 3 removes the
     * SpaceTrackUser and SpaceTrackPwd keys. Any other value only refreshes.
     */
    public final void onAccountAction(int action) {

        Context context = this.context;

        switch (action) {

            case 1:
                AppUtils.getSignInClient(activity).signOut();
                break;

            case 2:
                DropboxAccess.signOut(context);
                break;

            case 3:
                SharedPreferences.Editor editor = PrefUtils.getEditor(context);
                editor.remove("SpaceTrackUser");
                editor.remove("SpaceTrackPwd");
                editor.apply();
                break;
        }

        refresh();
    }

    public AccountListAdapter(SelectableListFragment owner, String header) {

        super(owner.getContext(), header);

        // Only an Activity context sets up the owner, activity, rows and layout. With any other
        // context these stay null, and the methods above rely on them.
        if (context instanceof Activity) {
            this.listOwner = owner;
            activity = (Activity)context;

            loadItems();
            // Read by onCreateViewHolder to inflate each row.
            layoutId = R.layout.account_entry;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int type) {

        // attachToRoot stays false because the RecyclerView adds the row view itself.
        View base = LayoutInflater.from(view.getContext()).inflate(layoutId, view, /*attachToRoot=*/false);
        OrbitImageViewHolder holder = new OrbitImageViewHolder(base);

        attachHolder(base, holder);
        return holder;
    }
}
