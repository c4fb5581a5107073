/*
 * Handles the confirm click of the widget setup screen. When reconfigure is set and the chosen
 * orbital is found, the settings held in WidgetConfigActivity's static widgetSettings are written
 * into per-widget storage. The listener then schedules updates, redraws the widget and finishes
 * with RESULT_OK. If the pass state has kind 0 and location access is missing, it asks for access
 * or requests a fix instead, and leaves the screen open. In every other case the activity finishes
 * with RESULT_CANCELED. The finishing result always carries the start intent's extras plus the
 * widget id.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class WidgetSetupClickListener implements View.OnClickListener {
    /**
     * Sets which optional colors and fonts are written. The tiny widget skips the second and third
     * text colors and fonts 3 to 8. Only the medium widget also writes fonts 5 to 7.
     */
    final Class providerClass;
    /**
     * When false, nothing is stored and the click only cancels and closes the screen.
     */
    final boolean reconfigure;
    final int appWidgetId;
    /**
     * Passed on to setLocation and to the update and location scheduling calls.
     */
    final Class setupClass;
    /**
     * Supplies the start intent and the location receiver, and is the activity given the result
     * and finished.
     */
    final WidgetConfigActivity activity;

    @Override //android.view.View$OnClickListener
    public final void onClick(View view) {
        byte kind;

        Context context = view.getContext();

        // The extra key "appWidgetId" is the one AppWidgetManager defines for EXTRA_APPWIDGET_ID.
        // The host therefore reads the widget id from the result together with the copied extras.
        Intent intentResult = new Intent();
        IntentHelper.copyExtras(intentResult, this.activity.startIntent);
        intentResult.putExtra("appWidgetId", appWidgetId);

        // These defaults make every path that does not reach the save step finish with
        // RESULT_CANCELED.
        boolean bFinish = true;
        int resultCode = Activity.RESULT_CANCELED;

        if (this.reconfigure) {
            // A null result means no orbital was found for the stored id, so nothing is saved and
            // the screen closes cancelled.
            PassData passData = Database.getOrbital(context, WidgetConfigActivity.widgetSettings.orbitalId, true);

            if (passData != null) {
                // Kind 0 takes its position from the device, so location access is checked first.
                // Every other kind uses a location already held in the pass state.
                if (WidgetConfigActivity.widgetSettings.passState.kind == 0 && !AppUtils.hasLocationAccess(context)) {
                    // AppUtils.askForLocation picks between asking the user for permission and
                    // requesting a current fix, which is delivered to the activity's
                    // locationReceiver.
                    if (AppUtils.askForLocation) {
                        AppUtils.requestLocationAccess(context, false);
                    } else {
                        LocationService.getCurrentLocation(context, this.activity.locationReceiver);
                    }

                    // Nothing is stored and the activity is not finished, so a later click runs
                    // this same check again.
                    bFinish = false;
                } else {
                    boolean follow = WidgetConfigActivity.widgetSettings.passState.enabled;
                    boolean custom = WidgetConfigActivity.widgetSettings.passState.active;
                    boolean useGlobalTextColor = WidgetConfigActivity.widgetSettings.useGlobalTextColor;
                    boolean useGlobalBackground = WidgetConfigActivity.widgetSettings.useGlobalBackground;
                    boolean useGlobalFont = WidgetConfigActivity.widgetSettings.useGlobalFont;
                    // Widget size is judged only by the provider class. Any non-tiny class writes
                    // the extra colors and fonts, and only the medium class writes fonts 5 to 7.
                    boolean notTiny = !this.providerClass.equals(WidgetPassTinyProvider.class);
                    boolean isMedium = this.providerClass.equals(WidgetPassMediumProvider.class);
                    // Kind 3 is stored as kind 2. A pass state of kind 3 is therefore saved with
                    // kind 2, while its location still comes from secondaryPass and its text from
                    // extra.
                    if (WidgetConfigActivity.widgetSettings.passState.kind == 3) {
                        kind = 2;
                    } else {
                        kind = WidgetConfigActivity.widgetSettings.passState.kind;
                    }
                    // The orbital's display name, id and type are written for this widget ahead of
                    // its location and styling.
                    WidgetConfigActivity.setOrbitalName(this.appWidgetId, context, passData.getDisplayName());
                    WidgetConfigActivity.setOrbitalId(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.orbitalId);
                    WidgetConfigActivity.setOrbitalType(context, this.appWidgetId, passData.orbitalType);

                    int index = WidgetConfigActivity.widgetSettings.passState.index;

                    ZonedLocation zonedLocation;

                    // The location source depends on kind. Kind 3 uses secondaryPass, which
                    // PassState's constructor fills when the index is -1. Kind 0 reads the saved
                    // device location. Any other kind uses primaryPass.
                    if (WidgetConfigActivity.widgetSettings.passState.kind == 3) {
                        zonedLocation = WidgetConfigActivity.widgetSettings.passState.secondaryPass;
                    } else if (WidgetConfigActivity.widgetSettings.passState.kind == 0) {
                        // the device's location as the app saved it (a fix that this setup waited for is saved there too)
                        zonedLocation = WidgetConfigActivity.getDeviceLocation(context);
                    } else {
                        zonedLocation = WidgetConfigActivity.widgetSettings.passState.primaryPass;
                    }

                    String location;

                    // Kind 3 takes its location text from extra, which PassState's constructor
                    // copies from the saved name when the index is -1. Other kinds use label,
                    // which that constructor leaves null.
                    if (WidgetConfigActivity.widgetSettings.passState.kind == 3) {
                        location = WidgetConfigActivity.widgetSettings.passState.extra;
                    } else {
                        location = WidgetConfigActivity.widgetSettings.passState.label;
                    }

                    // The stored kind is the mapped one, so 3 becomes 2. The final flag is
                    // computed from the unmapped kind and is false only for kind 0. Latitude and
                    // longitude come from the location chosen above.
                    WidgetConfigActivity.setLocation(context, this.setupClass, this.appWidgetId, kind, index, location, zonedLocation.geo.latitude, zonedLocation.geo.longitude, follow, custom, WidgetConfigActivity.widgetSettings.passState.time, WidgetConfigActivity.widgetSettings.passState.kind != 0);
                    WidgetConfigActivity.setUseGlobalTextColor(context, this.appWidgetId, useGlobalTextColor);
                    // With a global text color, only that single color is written. Otherwise the
                    // first color is always written, and the second and third only for non-tiny
                    // widgets.
                    if (useGlobalTextColor) {
                        WidgetConfigActivity.setGlobalTextColor(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.globalTextColor);
                    } else {
                        WidgetConfigActivity.setFirstTextColor(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.firstTextColor);
                        if (notTiny) {
                            WidgetConfigActivity.setSecondTextColor(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.secondTextColor);
                            WidgetConfigActivity.setThirdTextColor(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.thirdTextColor);
                        }
                    }
                    WidgetConfigActivity.setUseGlobalBackground(context, this.appWidgetId, useGlobalBackground);
                    // The border is written in both branches. The global branch adds one shared
                    // background, and the other branch writes three separate backgrounds.
                    if (useGlobalBackground) {
                        WidgetConfigActivity.setGlobalBackground(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.globalBackground);
                        WidgetConfigActivity.setBorder(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.borderColor, WidgetConfigActivity.widgetSettings.borderStyle);
                    } else {
                        WidgetConfigActivity.setBorder(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.borderColor, WidgetConfigActivity.widgetSettings.borderStyle);
                        WidgetConfigActivity.setFirstBackground(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.firstBackground);
                        WidgetConfigActivity.setSecondBackground(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.secondBackground);
                        WidgetConfigActivity.setThirdBackground(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.thirdBackground);
                    }
                    WidgetConfigActivity.setUseGlobalFont(context, this.appWidgetId, useGlobalFont);
                    // fonts[0] holds the global font, and fonts[1] to fonts[8] hold the per-line
                    // fonts. A tiny widget stops after fonts[2]. Any other non-tiny, non-medium
                    // class writes fonts 1 to 4 and 8. Medium writes all eight.
                    if (useGlobalFont) {
                        WidgetConfigActivity.setGlobalFont(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.fonts[0].family, WidgetConfigActivity.widgetSettings.fonts[0].style, WidgetConfigActivity.widgetSettings.fonts[0].getSize());
                    } else {
                        WidgetConfigActivity.setFirstFont(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.fonts[1].family, WidgetConfigActivity.widgetSettings.fonts[1].style, WidgetConfigActivity.widgetSettings.fonts[1].getSize());
                        WidgetConfigActivity.setSecondFont(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.fonts[2].family, WidgetConfigActivity.widgetSettings.fonts[2].style, WidgetConfigActivity.widgetSettings.fonts[2].getSize());
                        if (notTiny) {
                            WidgetConfigActivity.setThirdFont(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.fonts[3].family, WidgetConfigActivity.widgetSettings.fonts[3].style, WidgetConfigActivity.widgetSettings.fonts[3].getSize());
                            WidgetConfigActivity.setFourthFont(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.fonts[4].family, WidgetConfigActivity.widgetSettings.fonts[4].style, WidgetConfigActivity.widgetSettings.fonts[4].getSize());
                            if (isMedium) {
                                WidgetConfigActivity.setFifthFont(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.fonts[5].family, WidgetConfigActivity.widgetSettings.fonts[5].style, WidgetConfigActivity.widgetSettings.fonts[5].getSize());
                                WidgetConfigActivity.setSixthFont(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.fonts[6].family, WidgetConfigActivity.widgetSettings.fonts[6].style, WidgetConfigActivity.widgetSettings.fonts[6].getSize());
                                WidgetConfigActivity.setSeventhFont(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.fonts[7].family, WidgetConfigActivity.widgetSettings.fonts[7].style, WidgetConfigActivity.widgetSettings.fonts[7].getSize());
                            }
                            WidgetConfigActivity.setEighthFont(context, this.appWidgetId, WidgetConfigActivity.widgetSettings.fonts[8].family, WidgetConfigActivity.widgetSettings.fonts[8].style, WidgetConfigActivity.widgetSettings.fonts[8].getSize());
                        }
                    }
                    // These calls come after every setting above is written. They get only the
                    // context, classes and widget id, not the settings themselves. They schedule
                    // this widget's update, turn on location updates for the setup class, then
                    // redraw the widget at once with freshly built views.
                    WidgetPassBaseProvider.scheduleUpdate(context, this.setupClass, this.appWidgetId, null, null, false);
                    WidgetPassBaseProvider.scheduleLocationUpdates(context, this.setupClass, true);
                    WidgetPassBaseProvider.updateWidget(context, this.providerClass, this.setupClass, this.appWidgetId, AppWidgetManager.getInstance(context), WidgetPassBaseProvider.getWidgetViews(context, this.providerClass, this.appWidgetId), true);

                    resultCode = Activity.RESULT_OK;
                }
            }
        }
        // This runs on cancel, when no orbital is found and after a save. It is skipped only while
        // waiting on location access.
        if (bFinish) {
            this.activity.setResult(resultCode, intentResult);

            this.activity.finish();
        }
    }

    /**
     * providerClass drives the size checks and the widget redraw. setupClass is handed to the
     * storage and scheduling calls.
     */
    WidgetSetupClickListener(WidgetConfigActivity widgetConfigActivity, int appWidgetId, boolean reconfigure, Class providerClass, Class setupClass) {
        this.activity = widgetConfigActivity;
        this.appWidgetId = appWidgetId;
        this.reconfigure = reconfigure;
        this.providerClass = providerClass;
        this.setupClass = setupClass;
    }
}
