package com.evridex.orbtrack;

final class DriveFileEntry extends SatelliteRecord {
    private final String path;
    private final String folder;
    private final String folderName;
    private final boolean isFolder;

    /**
     * folder is the entry's path of names from the Drive's root, filename its Drive id; only a
     * folder (isFolder) is listed when it is opened, a file is chosen.
     */
    public DriveFileEntry(String folder, String filename, boolean isFolder) {
        path = filename;
        this.folder = folder;
        folderName = folder.substring(folder.lastIndexOf('/') + 1);
        this.isFolder = isFolder;
    }

    @Override
    public final String getGp() { return folder; }

    @Override
    public final String getName() { return folder; }

    @Override
    public final String getUserName() { return folderName; }

    @Override
    public final String getOwnerName() { return path; }

    @Override
    public final String getTleLine1() { return path; }

    @Override
    public final String getTleLine2() { return folderName; }

    @Override
    public final boolean isSelected() { return isFolder; }

    @Override
    public final void applyProfile(final Holder target) {
        // Lists the folder whose id is path; PendingHandler hands the entries on to target.
        new DriveQueryTask(GoogleDriveAccess.driveService, new PendingHandler(this, target)).start(path, folder);
    }

    @Override
    public final SatelliteRecord withUserName(final String newName) {
        // Builds an entry for folder's parent. "a/b/c" gives "a/b", while "a" or "/x" gives "". An
        // empty folder returns null.
        final int end = folder.lastIndexOf("/");
        final String directory;

        if (end >= 1) directory = folder.substring(0, end);
        else {
            if (folder.equals("")) return null;
            directory = "";
        }

        return new DriveFileEntry(directory, newName, true);
    }
}
