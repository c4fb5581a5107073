/*
 * Wraps a local java.io.File as a SatelliteRecord so a browser can list it. The getters return its
 * path or name, isSelected reports whether it is a directory, applyProfile lists its children, and
 * withUserName moves to its parent.
 */
package com.evridex.orbtrack;

import java.io.File;

final class LocalFileEntry extends SatelliteRecord {
    private final File file;

    public LocalFileEntry(final File file) {
        this.file = file;
    }

    @Override
    public final String getGp() { return file.getPath(); }

    @Override
    public final String getName() { return file.getAbsolutePath(); }

    @Override
    public final String getUserName() { return file.getPath(); }

    @Override
    public final String getOwnerName() { return file.getPath(); }

    @Override
    public final String getTleLine1() { return file.getPath(); }

    @Override
    public final String getTleLine2() { return file.getName(); }

    @Override
    public final boolean isSelected() { return file.isDirectory(); }

    @Override
    public final void applyProfile(final Holder target) {
        // File.list() returns null when the path is not a readable directory; items then stays
        // null and target receives null.
        final String[] children = file.list();
        final LocalFileEntry[] items = children != null? new LocalFileEntry[children.length] : null;

        if (children != null) {
            int cnt = 0;

            // Each child path is the parent path, "/" and the child name, kept in the order
            // File.list returns, which is unspecified.
            for (final String child : children)
                items[cnt++] = new LocalFileEntry(new File(file.getPath() + "/" + child));
        }

        target.onResult(items, null);
    }

    @Override
    public final SatelliteRecord withUserName(final String newName) {
        // newName is ignored; a root has no parent file, so null is returned.
        final LocalFileEntry entry = new LocalFileEntry(file.getParentFile());

        return entry.file != null? entry : null;
    }
}
