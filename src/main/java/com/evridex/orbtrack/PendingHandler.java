package com.evridex.orbtrack;

/**
 * A pending Google Drive folder listing: the entry that is listed and the receiver of its
 * children.
 */
final class PendingHandler implements Pending
{
    final DriveFileEntry entry;
    final Holder listener;

    PendingHandler(DriveFileEntry entry, Holder listener)
    {
        this.entry = entry;
        this.listener = listener;
    }
}
