package com.evridex.orbtrack;

import com.google.api.services.drive.Drive;

/**
 * Lists a Google Drive folder. objects must hold the parent id and name as strings.
 */
final class DriveQueryTask extends BackgroundTask
{
	private final Drive service;

	private final Pending callback;

	public DriveQueryTask(final Drive _service, final Pending _callback)
	{
		service = _service;
		callback = _callback;
	}

	@Override
	protected final Object doInBackground(final Object[] objects)
	{
		final String parentId = (String) objects[0];
		final String name = (String) objects[1];
		final QueryResultHandler handler = callback != null ? ((PendingHandler) callback).listener : null;

		try
		{
			// The folder's children: each becomes an entry under this folder's name, keyed by its id.
			final Drive.Files.List list = service.files().list();
			list.setOrderBy("folder,name");
			list.setQ("'" + (parentId.equals("") ? "root" : parentId) + "' in parents and trashed = false");
			list.setFields("files(id,name,mimeType)");
			final java.util.List<com.google.api.services.drive.model.File> files = list.execute().getFiles();
			final DriveFileEntry[] entries = new DriveFileEntry[files != null ? files.size() : 0];

			for (int i = 0; i < entries.length; i++)
				entries[i] = new DriveFileEntry(name.equals("") ? files.get(i).getName() : name + "/" + files.get(i).getName(), files.get(i).getId(), "application/vnd.google-apps.folder".equals(files.get(i).getMimeType()));
			if (handler != null) handler.onResult(entries, null);
		}
		catch (final Exception e)
		{
			// With a null callback, failure goes unreported. Otherwise the handler gets no entries
			// and the error text.
			if (handler != null) handler.onResult(null, e.getMessage() != null ? e.getMessage() : "");
		}

		return null;
	}
}
