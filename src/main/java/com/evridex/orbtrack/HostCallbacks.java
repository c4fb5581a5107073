package com.evridex.orbtrack;

/**
 * Each callback casts host to the type it needs. host must match whichever callback is invoked, or
 * a ClassCastException follows.
 */
final class HostCallbacks implements ResultListener, ActionListener, CalcStateStore, WidgetSetupReadyListener {
	final Object host;

	public HostCallbacks(Object hostObject) {
		host=hostObject;
	}

	@Override
	public final void handleAction(int requestCode, int resultCode, int noradID, CheckableItem item, int action) {
		// Only action 6 is handled. Satellite types 1 and 2 get a bare state carrying only the id;
		// other types are built from their elements. An id with no saved orbital starts no update.
		if(action==6) {
			SettingsActivity activity=(SettingsActivity)host;
			PassData satellite=Database.getOrbital(activity, noradID, true);
			PropagationState state;

			if(satellite==null)
				state=null;
			else {
				byte type=satellite.orbitalType;

				if(type!=1 && type!=2)
					state=MathUtils.fromElements(satellite.elements);
				else {
					int id=satellite.norad;

					state=new PropagationState();
					state.tle.id=id;
				}
			}

			if(state!=null)
				UpdateService.startUpdate(activity,requestCode,state.tle);
		}
	}

	@Override
	public final void onAction() {
		MainActivity.reloadLayout((MainActivity)host,true);
	}

	@Override
	public final void onResult(ChoiceDialog source, int modelIndex, int highlightColor, String icon, String name, double lat, double lng, double alt, String tag, String notes, long altitudeTimestamp, int id, int reserved2, boolean built) {
		ChoiceCallback callback=(ChoiceCallback)host;

		// notes are stored under the request code before that code is flagged as updated.
		FragmentHelper.storePageType(callback.activity,callback.requestCode,notes);
		FragmentHelper.setUpdated(((ChoiceCallback)host).requestCode,true);
	}

	@Override
	public final void setEnabled(boolean enabled) {
		// the widget setup's Done button
		((WidgetConfigActivity)host).done.setEnabled(enabled);
	}
}
