package com.evridex.orbtrack;

final class DriveFileEntry extends SatelliteRecord {
    private final String path;
    private final String rawPath;
    private final String folder;
    private final String folderName;
    private final boolean isRoot;

    /**
     * isRoot is always true here, so getName returns folder alone and getOwnerName returns
     * filename.
     */
    public DriveFileEntry(String folder, String filename) {
        path = rawPath = filename;
        this.folder = folder;
        folderName = folder;
        isRoot = true;
    }

    @Override
    public final String getGp() { return folder; }

    @Override
    public final String getName() { return folder + (isRoot? "" : ("/" + folderName)); }

    @Override
    public final String getUserName() { return folderName; }

    @Override
    public final String getOwnerName() { return isRoot? path : rawPath; }

    @Override
    public final String getTleLine1() { return path; }

    @Override
    public final String getTleLine2() { return folderName; }

    @Override
    public final boolean isSelected() { return isRoot; }

    @Override
    public final void applyProfile(final Holder target) {
        // Queries path inside folder, and DriveEntryListener passes the results on to target.
        new DriveQueryTask(GoogleDriveAccess.driveService, new PendingHandler(this, target)).start(path, folder);
    }

    @Override
    public final SatelliteRecord withUserName(final String newName) {
        // Builds an entry for folder's parent. "a/b/c" gives "a/b", while "a" or "/x" gives "". An
        // empty folder returns null, and a null folder gives "".
        final int end = folder != null? folder.lastIndexOf("/") : -1;
        final String directory;

        if (end >= 1) directory = folder.substring(0, end);
        else {
            if (folder != null && folder.equals("")) return null;
            directory = "";
        }

        return new DriveFileEntry(directory, newName);
    }
}
