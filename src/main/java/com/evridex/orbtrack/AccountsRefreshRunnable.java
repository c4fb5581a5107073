/*
 * Runs one of two account-list refreshes chosen by kind: 0 refreshes the adapter reached through
 * the owning SettingsCallback, and any other value refreshes the accounts adapter of the
 * SettingsActivity two owners up.
 */
package com.evridex.orbtrack;

final class AccountsRefreshRunnable implements Runnable {
    public final int kind;
    final PassResultListener owner;

    public AccountsRefreshRunnable(PassResultListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 0: ((AccountListAdapter) ((SettingsCallback) owner).owner).refresh(); break;
            default: ((SettingsActivity) ((SettingsCallback2) ((SettingsCallback) owner).owner).owner).accountsAdapter.refresh();
        }
    }
}
