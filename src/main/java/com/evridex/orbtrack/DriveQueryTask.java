package com.evridex.orbtrack;

/**
 * objects must hold the parent id and name as strings. The task always returns null.
 */
final class DriveQueryTask extends BackgroundTask
{
	private final P1.f_2 service;

	private final Pending callback;

	public DriveQueryTask(final P1.f_2 _service, final Pending _callback)
	{
		service = _service;
		callback = _callback;
	}

	@Override
	protected final Object doInBackground(final Object[] objects)
	{
		final String parentId = (String) objects[0];
		final String name = (String) objects[1];

		parentId.equals("");
		try
		{
			final P1.d_2 list = new P1.e_2(service).c();
			list.w("folder,name", "orderBy");
			list.g();

			//the listing result is not read, so the query always reports failure
			throw new NullPointerException();
		}
		catch (final Exception e)
		{
			e.getMessage();
			// With a null callback, failure goes unreported. Otherwise the handler gets a null
			// result and empty text.
			if (callback != null)
			{
				((QueryResultHandler) ((PendingHandler) callback).listener).onQueryResult(null, "");
			}
		}

		return null;
	}
}
