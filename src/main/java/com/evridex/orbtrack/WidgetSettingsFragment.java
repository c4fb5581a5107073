/*
 * Inflates and fills one widget-configuration page chosen by getPage(). onCreateView looks up that
 * page's views into fields, attaches listeners (most of which receive this fragment), and then
 * calls updateViews so the widgets show current values. fillViews takes its values from the shared
 * static WidgetConfigActivity.settings, and takes the widget provider class from the arguments;
 * that class decides which rows are visible. applySetting saves one key to AppSettings, or copies
 * a whole table row for keys listed in settings.tableKeys, and then asks settingsCallback to
 * update widgets. On page 0 a location binder is registered while the view exists and unregistered
 * when the view is made again or the fragment is destroyed.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings pages for a widget. The page index picks one of four layouts, and each page keeps only
 * the views of its own layout. Every change goes through applySetting, and the page is then
 * redrawn from WidgetConfigActivity.settings.
 */
public class WidgetSettingsFragment extends SelectableListFragment {

    public static final int DEFAULT_MODE = 0;

    /**
     * Told to update widgets at the end of every applySetting call, whatever the key. While it is
     * null, nothing is notified.
     */
    private WidgetSettingsListener settingsCallback;
    /**
     * Receives the value passed to setDoneEnabled. It stays null until setSettingsListener is
     * called, and calls made before then are dropped.
     */
    private WidgetSetupReadyListener settingsListener;

    private RadioGroup sourceGroup;
    /**
     * Page 0's three source choices. fillViews checks exactly one of them, based on
     * location.enabled and location.active.
     */
    private AppCompatRadioButton radioFirst, radioSecond, radioThird;

    private IconSpinner satelliteSpinner,
            intervalSpinner;
    /**
     * Page 0 location-type choice. Its item ids are the byte kinds 0 and 3 for the fixed first and
     * last entries, and each listed record's type for the entries between them.
     */
    IconSpinner typeSpinner;

    /**
     * Page 0 text field that shows settings.location.name while location.kind is 3. Its
     * TextWatcher is given this fragment.
     */
    AutoCompleteTextView noradInput;
    /**
     * Set only while page 0's view exists. onCreateView and onDestroy both unregister it before
     * dropping it.
     */
    private LocationMessageReceiver locationListener;

    private TableRow tinyWidgetRow;
    /**
     * Page 1 and page 2 rows. Each row is handed to the ColorButtonListener of one color button,
     * and fillViews toggles its visibility.
     */
    TableRow tinyAlertRow, tinyIntervalRow, tinyColorRow, tinyTextRow,

            mediumAlertRow, mediumIntervalRow, mediumColorRow, mediumTextRow,
            mediumBackgroundRow;

    private TextView titleText;

    private SwitchCompat fullSwitch,
            alertSwitch, alertSwitchMedium;

    private View tinyAlertDivider, tinyIntervalDivider, tinyTextDivider, mediumAlertDivider, mediumColorDivider, mediumTextDivider;
    private IconSpinner mediumSpinner, mediumSpinnerSecond;
    private BorderButton tinyColorButton, tinyIntervalButton, tinyTextButton, tinyBackgroundButton,
            mediumAlertButton, mediumIntervalButton,
            mediumColorButton, mediumTextButton, mediumBackgroundButton;
    /**
     * Parallel arrays for page 3. All have length nine and are indexed like settingRows and
     * WidgetConfigActivity.settings.rows. rowDividers[0] and rowDividers[8] are never filled and
     * stay null.
     */
    private IconSpinner[] rowSpinners;
    private CheckBox[] rowCheckBoxesA, rowCheckBoxesB;
    private BorderButton[] rowColorButtons;
    private View[] rowDividers;
    TableRow[] settingRows;

    View locationDivider;

    /**
     * Refreshed on configuration change, and only when it is non-null.
     */
    ColorPickerPanel colorPanel;

    /**
     * Forwards enabled to the fragment's private settingsListener. It does nothing while that
     * listener is null.
     */
    static void setDoneEnabled(WidgetSettingsFragment fragment, boolean enabled) {
        if (fragment.settingsListener != null) {
            fragment.settingsListener.setEnabled(enabled);
        }
    }

    /**
     * Saves one setting, chosen by key, through AppSettings and then notifies settingsCallback,
     * even for a key that matches nothing. value must have the type each case casts to: Integer,
     * Boolean or String. intBonus is read only by the two border keys. Every AppSettings call
     * passes Integer.MAX_VALUE. It is the second argument, except for setDisplayName and
     * setLocationName, which take it first.
     */
    final void applySetting(Context context, String key, Object value, Integer intBonus) {
        switch (key) {
            case "name":
            case "noradId": {
                // name and noradId are handled the same way. value must be a non-null Integer,
                // because it is cast here and then unboxed for the lookup.
                AppSettings.setNoradId(context, Integer.MAX_VALUE, (Integer) value);

                // When the lookup returns null, the stored display name is left as it was.
                PassData satellite = Database.getOrbital(context, (int) value, true);

                if (satellite != null) {
                    AppSettings.setDisplayName( Integer.MAX_VALUE, context, satellite.getDisplayName() );
                }
                break;
            }
            case "borderColor":
            case "borderType":
                // Both border keys write through this one call, so value and intBonus together
                // carry the style. Through applySettingFrom, intBonus arrives as null.
                AppSettings.setBorderStyle(context, Integer.MAX_VALUE, (Integer) value, intBonus);
                break;
            case "globalBackground":
                AppSettings.setGlobalBackground(context, Integer.MAX_VALUE, (Boolean) value);
                break;
            case "globalBackgroundColor":
                AppSettings.setGlobalBackgroundColor(context, Integer.MAX_VALUE, (Integer) value);
                break;
            case "globalImage":
                AppSettings.setGlobalImage(context, Integer.MAX_VALUE, (Boolean) value);
                break;
            case "globalImageColor":
                AppSettings.setGlobalImageColor(context, Integer.MAX_VALUE, (Integer) value);
                break;
            case "globalText":
                AppSettings.setGlobalText(context, Integer.MAX_VALUE, (Boolean) value);
                break;
            case "topBackgroundColor":
                AppSettings.setTopBackgroundColor(context, Integer.MAX_VALUE, (Integer) value);
                break;
            case "middleBackgroundColor":
                AppSettings.setMiddleBackgroundColor(context, Integer.MAX_VALUE, (Integer) value);
                break;
            case "bottomBackgroundColor":
                AppSettings.setBottomBackgroundColor(context, Integer.MAX_VALUE, (Integer) value);
                break;
            case "settingsImageColor":
                AppSettings.setSettingsImageColor(context, Integer.MAX_VALUE, (Integer) value);
                break;
            case "orbitalImageColor":
                AppSettings.setOrbitalImageColor(context, Integer.MAX_VALUE, (Integer) value);
                break;
            case "locationImageColor":
                AppSettings.setLocationImageColor(context, Integer.MAX_VALUE, (Integer) value);
                break;
            case "locationName":
                AppSettings.setLocationName(Integer.MAX_VALUE, context, (String) value);
                break;
            default:
                // Any other key is looked up in settings.tableKeys. value is not read in this
                // branch. What gets saved is the current state of the matching entry in
                // settings.rows, so that entry must be updated before the call.
                boolean found = false;

                // found stops both loops at the first match, so a key listed under several rows
                // saves only the first row. Example: if key equals tableKeys[4][1], then row 4's
                // spinnerValue, color and getFlags() are written under tableKeys[4][0], [1] and
                // [2].
                for (int a = 0; a < WidgetConfigActivity.settings.tableKeys.length; a++) {
                    if (found) {
                        break;
                    }

                    String[] currentKeys = WidgetConfigActivity.settings.tableKeys[a];

                    for (int b = 0; b < currentKeys.length; b++) {
                        if (found) {
                            break;
                        }

                        if (currentKeys[b].equals(key)) {
                            found = true;

                            // Index a must be valid in both tableKeys and rows, and each key array
                            // needs at least three entries.
                            AppSettings.applyTableSetting( context, WidgetConfigActivity.settings.rows[a].spinnerValue, WidgetConfigActivity.settings.rows[a].color, WidgetConfigActivity.settings.rows[a].getFlags(), currentKeys[0], currentKeys[1], currentKeys[2] );
                        }
                    }
                }

                break;
        }

        // Reached for every key, including one that matched no case and no table row.
        if (settingsCallback != null) {
            settingsCallback.updateWidgets();
        }
    }

    /**
     * Static form of applySetting with intBonus fixed to null. Border keys set this way pass null
     * on to setBorderStyle.
     */
    static void applySettingFrom(WidgetSettingsFragment fragment, Context context, String key, Object value) {
        fragment.applySetting(context, key, value, null);
    }

    public final void setSettingsListener(WidgetSetupReadyListener listener) {
        settingsListener = listener;
    }

    public final void setSettingsCallback(WidgetSettingsListener callback) {
        settingsCallback = callback;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page selects which layout is inflated and which fields get filled. fillViews
        // switches on the same value later.
        int page = getPage();

        Context context = getContext();

        // Without a context no strings can be read. The item arrays below then stay null, and the
        // spinners that need them get no adapter, although their listeners are still attached.
        Resources resources = context != null ? context.getResources() : null;

        // Nineteen text sizes, 6 to 24 in steps of 1. All nine page 3 row spinners and their
        // listeners share this array.
        Float[] textSizes = new Float[]{
                6.0f,
                7.0f,
                8.0f,
                9.0f,
                10.0f,
                11.0f,
                12.0f,
                13.0f,
                14.0f,
                15.0f,
                16.0f,
                17.0f,
                18.0f,
                19.0f,
                20.0f,
                21.0f,
                22.0f,
                23.0f,
                24.0f
        };
        SpinnerItem[] iconSpinnerItems;
        SpinnerItem[] intervalItems;

        if (resources != null) {
            // Two items, with ids 1 and 2. Both page 2 spinners use this array.
            iconSpinnerItems = new SpinnerItem[]{
                    new SpinnerItem(1, resources.getString(R.string.info_once)),
                    new SpinnerItem(2, resources.getString(R.string.info_repeat))
            };
        } else {
            iconSpinnerItems = null;
        }

        if (resources != null) {
            // The ids are milliseconds. 1800000 = 30 × 60 × 1000 goes with the half-hour label,
            // and the list runs up to 86400000 = 24 × 3600000 for one day.
            intervalItems = new SpinnerItem[] {
                    new SpinnerItem(
                            1800000L,
                            resources.getString(R.string.unitInstant) + " " + resources.getString(R.string.unitHalfHour)
                    ),
                    new SpinnerItem(
                            3600000L,
                            resources.getString(R.string.unitOne) + " " + resources.getString(R.string.unitHour)
                    ),
                    new SpinnerItem(
                            7200000L,
                            resources.getString(R.string.unitTwo) + " " + resources.getString(R.string.unitHours)
                    ),
                    new SpinnerItem(
                            21600000L,
                            resources.getString(R.string.unitSix) + " " + resources.getString(R.string.unitHours)
                    ),
                    new SpinnerItem(
                            43200000L,
                            resources.getString(R.string.unitTwelve) + " " + resources.getString(R.string.unitHours)
                    ),
                    new SpinnerItem(
                            86400000L,
                            resources.getString(R.string.unitOne) + " " + resources.getString(R.string.unitDay)
                    )
            };
        } else {
            intervalItems = null;
        }

        // Filled only on page 0, and only when resources exist. The type listener still gets this
        // same list when it stays empty.
        ArrayList<SpinnerItem> passItems = new ArrayList<>(0);

        // A view made again drops the previous view's listener, unregistered first, and the field is
        // cleared so that pages other than 0 have nothing to unregister in onDestroy.
        if (locationListener != null) {
            locationListener.unregister(context);
        }
        locationListener = null;

        ViewGroup content;

        switch (page) {
            case 0: {
                content = (ViewGroup) inflater.inflate(R.layout.settings_layout_entry, container, false);

                PassData[] satellites = Database.getOrbitals(context);
                // Only records whose Type is not 0 are listed, so no record's item id can equal
                // the id 0 of the fixed first entry.
                LocationRecord[] objects = Database.getLocations(context, "[Type] <> 0");

                locationDivider = content.findViewById(R.id.dividerLocation);

                satelliteSpinner = content.findViewById(R.id.spinnerSatellite);
                satelliteSpinner.useAdapter(new IconListAdapter(context, satellites, false));
                satelliteSpinner.setOnItemSelectedListener(new SatelliteSelectedListener(this, satellites, context));

                typeSpinner = content.findViewById(R.id.spinnerType);

                if (resources != null) {
                    // Fixed first entry with id 0 and fixed last entry with id 3. fillViews
                    // selects one of these, based on location.kind, when location.index is -1.
                    passItems.add(new SpinnerItem(R.drawable.c_satellite, (byte) 0, resources.getString(R.string.header_none), true));

                    for (LocationRecord object : objects) {
                        passItems.add(new SpinnerItem(AppUtils.typeIcon(object.type), object.type, object.name, true));
                    }

                    passItems.add(new SpinnerItem(R.drawable.x_resource, (byte) 3, resources.getString(R.string.header_location), true));

                    typeSpinner.useAdapter(new IconListAdapter(context, passItems.toArray(new SpinnerItem[0])));
                }

                typeSpinner.setOnItemSelectedListener(new LocationSpinnerListener(this, passItems, objects, context));

                sourceGroup = content.findViewById(R.id.radioList);

                radioFirst = content.findViewById( R.id.radioFirst );
                // Only the first two radio buttons get listeners here. The third is only ever
                // checked from fillViews.
                radioFirst.setOnCheckedChangeListener(new LocationEnabledListener());

                radioSecond = content.findViewById(R.id.radioNext);
                radioSecond.setOnCheckedChangeListener(new NextRadioListener(this));

                radioThird = content.findViewById(R.id.radioLocation);

                intervalSpinner = content.findViewById(R.id.spinnerInterval);

                if (intervalItems != null) {
                    intervalSpinner.useAdapter(new IconListAdapter(context, intervalItems));
                }

                // The listener receives intervalItems even when it is null.
                intervalSpinner.setOnItemSelectedListener(new IntervalSpinnerListener(intervalItems));

                noradInput = content.findViewById(R.id.numberNorad);
                noradInput.addTextChangedListener(new LocationNameWatcher(this));

                {
                    // Registered here and unregistered when the view is made again or in
                    // onDestroy. The location request uses this binder's flags.
                    locationListener = new PlacesAutocompleteBinder(this, content);

                    locationListener.register(context);
                    LocationService.requestLocation(context, locationListener.flags);
                }

                break;
            }
            case 1:
                // Page 1 color buttons pass false to ColorButtonListener. fillViews paints them,
                // in order, from globalBackgroundColor, topBackgroundColor, middleBackgroundColor
                // and bottomBackgroundColor.
                content = (ViewGroup) inflater.inflate(R.layout.settings_layout_tiny, container, false);

                tinyWidgetRow = content.findViewById(R.id.rowTinyCard);
                tinyAlertRow = content.findViewById(R.id.rowTinyAlert);

                alertSwitch = content.findViewById(R.id.switchTinyAlert);
                alertSwitch.setOnCheckedChangeListener(new TinySwitchListener(this, context));

                tinyAlertDivider = content.findViewById(R.id.dividerTinyAlert);
                tinyColorButton = content.findViewById(R.id.buttonTinyColor);
                tinyColorButton.setOnClickListener(new ColorButtonListener(this, tinyAlertRow, false));

                tinyIntervalRow = content.findViewById(R.id.rowTinyInterval);
                tinyIntervalButton = content.findViewById(R.id.buttonTinyInterval);
                tinyIntervalButton.setOnClickListener(new ColorButtonListener(this, tinyIntervalRow, false));

                tinyIntervalDivider = content.findViewById(R.id.dividerTinyInterval);
                tinyColorRow = content.findViewById(R.id.rowTinyColor);
                tinyTextButton = content.findViewById(R.id.buttonTinyText);
                // Pairing goes by field: tinyTextButton gets tinyColorRow, and
                // tinyBackgroundButton gets tinyTextRow, which holds the layout's
                // rowTinyBackground.
                tinyTextButton.setOnClickListener(new ColorButtonListener(this, tinyColorRow, false));

                tinyTextDivider = content.findViewById(R.id.dividerTinyText);
                tinyTextRow = content.findViewById(R.id.rowTinyBackground);
                tinyBackgroundButton = content.findViewById(R.id.buttonTinyBackground);
                tinyBackgroundButton.setOnClickListener(new ColorButtonListener(this, tinyTextRow, false));

                break;
            case 2:
                // Page 2 color buttons pass true to ColorButtonListener, unlike the buttons on
                // pages 1 and 3.
                content = (ViewGroup) inflater.inflate(R.layout.settings_layout_medium, container, false);

                mediumAlertRow = content.findViewById(R.id.rowMediumAlert);

                alertSwitchMedium = content.findViewById(R.id.switchMediumAlert);
                alertSwitchMedium.setOnCheckedChangeListener(new ToggleCheckedListener(1, this, context));

                mediumAlertButton = content.findViewById(R.id.buttonMediumAlert);
                mediumAlertButton.setOnClickListener(new ColorButtonListener(this, mediumAlertRow, true));

                mediumSpinner = content.findViewById(R.id.spinnerMediumAlert);

                if (iconSpinnerItems != null) {
                    mediumSpinner.useAdapter(new IconListAdapter(context, iconSpinnerItems));
                }

                mediumSpinner.setOnItemSelectedListener(new ItemSelectedListener(this, iconSpinnerItems, context, 1));

                mediumIntervalRow = content.findViewById(R.id.rowMediumInterval);
                mediumIntervalButton = content.findViewById(R.id.buttonMediumInterval);
                mediumIntervalButton.setOnClickListener(new ColorButtonListener(this, mediumIntervalRow, true));

                mediumSpinnerSecond = content.findViewById(R.id.spinnerMediumInterval);

                if (iconSpinnerItems != null) {
                    mediumSpinnerSecond.useAdapter(new IconListAdapter(context, iconSpinnerItems));
                }

                // Both border spinners share one listener instance and both display
                // settings.borderType, so a choice in either one reports through the same
                // listener.
                mediumSpinnerSecond.setOnItemSelectedListener(mediumSpinner.getOnItemSelectedListener());

                mediumAlertDivider = content.findViewById(R.id.dividerMediumAlert);

                mediumColorRow = content.findViewById(R.id.rowMediumColor);
                mediumColorButton = content.findViewById(R.id.buttonMediumColor);
                mediumColorButton.setOnClickListener(new ColorButtonListener(this, mediumColorRow, true));

                mediumColorDivider = content.findViewById(R.id.dividerMediumColor);

                mediumTextRow = content.findViewById(R.id.rowMediumText);
                mediumTextButton = content.findViewById(R.id.buttonMediumText);
                mediumTextButton.setOnClickListener(new ColorButtonListener(this, mediumTextRow, true));

                mediumTextDivider = content.findViewById(R.id.dividerMediumText);

                mediumBackgroundRow = content.findViewById(R.id.rowMediumBackground);
                mediumBackgroundButton = content.findViewById(R.id.buttonMediumBackground);
                mediumBackgroundButton.setOnClickListener(new ColorButtonListener(this, mediumBackgroundRow, true));

                break;
            case 3:
                content = (ViewGroup) inflater.inflate(R.layout.settings_layout_full, container, false);

                // Must equal the nine slots filled below and the nine entries of
                // WidgetConfigActivity.settings.rows read by index in updateViews.
                int tableLength = 9;

                settingRows = new TableRow[tableLength];

                rowSpinners = new IconSpinner[tableLength];
                rowCheckBoxesA = new CheckBox[tableLength];
                rowCheckBoxesB = new CheckBox[tableLength];
                rowColorButtons = new BorderButton[tableLength];
                rowDividers = new View[tableLength];

                settingRows[0] = content.findViewById(R.id.rowFullAlert);
                fullSwitch = content.findViewById(R.id.switchFullAlert);
                // fullSwitch sits in row 0, and its checked state mirrors settings.globalText.
                fullSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, context, 1));

                rowSpinners[0] = content.findViewById(R.id.spinnerFullAlert);
                rowCheckBoxesA[0] = content.findViewById(R.id.checkFullText);
                rowCheckBoxesB[0] = content.findViewById(R.id.checkFullInput);
                rowColorButtons[0] = content.findViewById(R.id.buttonFullColor);

                settingRows[1] = content.findViewById(R.id.rowFullCard);
                rowSpinners[1] = content.findViewById(R.id.spinnerFullCard);
                rowCheckBoxesA[1] = content.findViewById(R.id.checkFullCardText);
                rowCheckBoxesB[1] = content.findViewById(R.id.checkFullCardInput);
                rowColorButtons[1] = content.findViewById(R.id.buttonFullCardColor);

                // Rows 0 and 8 have no divider, so rowDividers keeps null at those two slots.
                rowDividers[1] = content.findViewById(R.id.dividerFullCard);

                settingRows[2] = content.findViewById(R.id.row1);
                // The title text sits in row 2. fillViews picks its string from the widget class.
                titleText = content.findViewById(R.id.text1);
                rowSpinners[2] = content.findViewById(R.id.spinner1);
                rowCheckBoxesA[2] = content.findViewById(R.id.checkText1);
                rowCheckBoxesB[2] = content.findViewById(R.id.checkBg1);
                rowColorButtons[2] = content.findViewById(R.id.buttonColor1);
                rowDividers[2] = content.findViewById(R.id.divider1);

                settingRows[3] = content.findViewById(R.id.row2);
                rowSpinners[3] = content.findViewById(R.id.spinner2);
                rowCheckBoxesA[3] = content.findViewById(R.id.checkText2);
                rowCheckBoxesB[3] = content.findViewById(R.id.checkBg2);
                rowColorButtons[3] = content.findViewById(R.id.buttonColor2);
                rowDividers[3] = content.findViewById(R.id.divider2);

                settingRows[4] = content.findViewById(R.id.row3);
                rowSpinners[4] = content.findViewById(R.id.spinner3);
                rowCheckBoxesA[4] = content.findViewById(R.id.checkText3);
                rowCheckBoxesB[4] = content.findViewById(R.id.checkBg3);
                rowColorButtons[4] = content.findViewById(R.id.buttonColor3);
                rowDividers[4] = content.findViewById(R.id.divider3);

                settingRows[5] = content.findViewById(R.id.row4);
                rowSpinners[5] = content.findViewById(R.id.spinner4);
                rowCheckBoxesA[5] = content.findViewById(R.id.checkText4);
                rowCheckBoxesB[5] = content.findViewById(R.id.checkBg4);
                rowColorButtons[5] = content.findViewById(R.id.buttonColor4);
                rowDividers[5] = content.findViewById(R.id.divider4);

                settingRows[6] = content.findViewById(R.id.row5);
                rowSpinners[6] = content.findViewById(R.id.spinner5);
                rowCheckBoxesA[6] = content.findViewById(R.id.checkText5);
                rowCheckBoxesB[6] = content.findViewById(R.id.checkBg5);
                rowColorButtons[6] = content.findViewById(R.id.buttonColor5);
                rowDividers[6] = content.findViewById(R.id.divider5);

                settingRows[7] = content.findViewById(R.id.row6);
                rowSpinners[7] = content.findViewById(R.id.spinner6);
                rowCheckBoxesA[7] = content.findViewById(R.id.checkText6);
                rowCheckBoxesB[7] = content.findViewById(R.id.checkBg6);
                rowColorButtons[7] = content.findViewById(R.id.buttonColor6);
                rowDividers[7] = content.findViewById(R.id.divider6);

                settingRows[8] = content.findViewById(R.id.rowClear);
                rowSpinners[8] = content.findViewById(R.id.spinnerClear);
                rowCheckBoxesA[8] = content.findViewById(R.id.checkClearText);
                rowCheckBoxesB[8] = content.findViewById(R.id.checkClearInput);
                rowColorButtons[8] = content.findViewById(R.id.buttonClearText);

                // The byte index ties each listener to its row in WidgetConfigActivity.settings.rows.
                for (byte a = 0; a < tableLength; a++) {
                    rowSpinners[a].useAdapter(new IconListAdapter(context, textSizes));
                    rowSpinners[a].setOnItemSelectedListener(new SpinnerSelectionListener(this, a, textSizes, context));

                    // Like page 1, page 3 color buttons pass false. Each button gets the row at
                    // the same index.
                    rowColorButtons[a].setOnClickListener(new ColorButtonListener(this, settingRows[a], false));

                    rowCheckBoxesA[a].setOnCheckedChangeListener(new RowTextCheckedListener(this, a, context));
                    rowCheckBoxesB[a].setOnCheckedChangeListener(new SatelliteToggleListener(this, a, context));
                }

                break;
            default:
                // Any other page has no layout and returns a null view. fillViews has no case for
                // it either, so updateViews changes nothing.
                content = null;

                break;
        }

        // Must run after every field of the page is assigned, because fillViews uses them without
        // null checks.
        updateViews();

        return content;
    }

    /**
     * Guard flag that only updateViews reads and writes.
     */
    private boolean updating;

    /**
     * Selecting a spinner item in fillViews calls its listener, which may call back here: that
     * inner call is skipped.
     */
    public final void updateViews() {
        if (updating) return;
        updating = true;
        try {
            fillViews();
        } finally {
            updating = false;
        }
    }

    /**
     * Copies WidgetConfigActivity.settings into the views of the current page only; the other
     * pages' fields may be null. Calls to setChecked and selectItem can fire the listeners
     * attached in onCreateView, and the guard in updateViews keeps those callbacks from starting
     * another fill.
     */
    private void fillViews() {
        int page = getPage();

        Bundle arguments = getArguments();

        Class passClass = null;

        boolean tinyView = false, mediumView = false;

        if (arguments != null) {
            // Without arguments, or without a widgetClass entry, both flags stay false.
            passClass = (Class) arguments.getSerializable( "widgetClass" );

            // tinyView is true for every provider class except WidgetPassTinyProvider, and
            // mediumView is true only for WidgetPassMediumProvider. So with the medium provider
            // both flags are true.
            tinyView = passClass != null && !passClass.equals(WidgetPassTinyProvider.class);
            mediumView = passClass != null && passClass.equals(WidgetPassMediumProvider.class);
        }

        switch (page) {
            case 0:
                // Kind 0 shows the radio group and possibly the interval. Kind 3 shows the text
                // field. Any other kind shows neither.
                boolean isDataSource = WidgetConfigActivity.settings.location.kind == 0;
                boolean isCustomSource = WidgetConfigActivity.settings.location.kind == 3;

                satelliteSpinner.selectItem(WidgetConfigActivity.settings.noradId);

                // When a record is chosen, its flag selects the entry with that byte id. Otherwise
                // entry 0 is selected for kind 0, and entry 3 for every other kind.
                if (WidgetConfigActivity.settings.location.index != -1) {
                    typeSpinner.selectItem((byte) WidgetConfigActivity.settings.location.flag);
                } else {
                    typeSpinner.selectItem(WidgetConfigActivity.settings.location.kind == 0 ? (byte) 0 : (byte) 3);
                }

                // enabled takes precedence over active. When neither is set, the third button is
                // checked.
                if (WidgetConfigActivity.settings.location.enabled) {
                    radioFirst.setChecked(true);
                } else if (WidgetConfigActivity.settings.location.active) {
                    radioSecond.setChecked(true);
                } else {
                    radioThird.setChecked(true);
                }

                intervalSpinner.selectItem(WidgetConfigActivity.settings.location.time);
                // Shown only when kind is 0 and active is true, whichever radio button that leaves
                // checked.
                intervalSpinner.setVisibility( isDataSource && WidgetConfigActivity.settings.location.active ? View.VISIBLE : View.GONE );

                if (isCustomSource) {
                    String editInput = noradInput.getText().toString();

                    // setText runs only when the stored name differs, since setText fires the
                    // field's TextWatcher and resets its selection. A null name leaves the text as
                    // typed.
                    if (WidgetConfigActivity.settings.location.name != null && !WidgetConfigActivity.settings.location.name.equals(editInput)) {
                        noradInput.setText(WidgetConfigActivity.settings.location.name);
                    }

                    // On every refresh while kind is 3, the field takes focus and all its text is
                    // selected.
                    noradInput.requestFocus();
                    noradInput.selectAll();
                }

                noradInput.setVisibility(isCustomSource ? View.VISIBLE : View.GONE);

                sourceGroup.setVisibility(isDataSource ? View.VISIBLE : View.GONE);

                break;
            case 1:
                // showInterval means noradId is above 0. The alert switch and its divider show
                // whenever hasAlertInterval holds, and tinyWidgetRow shows exactly when it does
                // not.
                boolean showAlert = WidgetConfigActivity.settings.globalBackground;
                boolean showInterval = WidgetConfigActivity.settings.noradId > 0;
                boolean hasAlertInterval = tinyView || showInterval;
                boolean hasAlert = showInterval && !showAlert;
                boolean hidePanel = tinyView && !showAlert;

                // Example: tinyView false, noradId 7, globalBackground false gives
                // hasAlertInterval true and hasAlert true. The switch shows, unchecked, with its
                // divider. tinyWidgetRow and tinyAlertRow are hidden. tinyIntervalRow shows
                // without its divider. The color and text rows are hidden.
                tinyWidgetRow.setVisibility(!tinyView && !showInterval ? View.VISIBLE : View.GONE);
                tinyAlertRow.setVisibility(hasAlertInterval && showAlert ? View.VISIBLE : View.GONE);

                alertSwitch.setChecked( showAlert );
                alertSwitch.setVisibility( hasAlertInterval ? View.VISIBLE : View.GONE );

                tinyColorButton.setBackgroundColor(WidgetConfigActivity.settings.globalBackgroundColor);

                tinyAlertDivider.setVisibility(!hasAlertInterval ? View.GONE : View.VISIBLE);

                tinyIntervalRow.setVisibility(hasAlert ? View.VISIBLE : View.GONE);
                tinyIntervalButton.setBackgroundColor(WidgetConfigActivity.settings.topBackgroundColor);

                // The interval divider needs tinyView as well as hasAlert. Without tinyView, the
                // interval row can show with no divider.
                tinyIntervalDivider.setVisibility(!tinyView ? View.GONE : hasAlert ? View.VISIBLE : View.GONE);

                // These last two rows and their divider share one condition: tinyView with
                // globalBackground off.
                tinyColorRow.setVisibility(hidePanel ? View.VISIBLE : View.GONE);
                tinyTextButton.setBackgroundColor(WidgetConfigActivity.settings.middleBackgroundColor);

                tinyTextDivider.setVisibility(hidePanel ? View.VISIBLE : View.GONE);

                tinyTextRow.setVisibility(hidePanel ? View.VISIBLE : View.GONE);
                tinyBackgroundButton.setBackgroundColor(WidgetConfigActivity.settings.bottomBackgroundColor);

                break;
            case 2:
                // With globalImage on, only the alert row shows. With it off, the alert row is
                // hidden and the other four rows and their three dividers show.
                boolean switchMedium = WidgetConfigActivity.settings.globalImage;
                boolean hidePanel2 = !switchMedium;

                mediumAlertRow.setVisibility(!switchMedium ? View.GONE : View.VISIBLE);
                alertSwitchMedium.setChecked(switchMedium);

                mediumAlertButton.setBackgroundColor(WidgetConfigActivity.settings.globalImageColor);

                // Both spinners select borderType, whichever of the two rows is visible.
                mediumSpinner.selectItem(WidgetConfigActivity.settings.borderType);

                mediumIntervalRow.setVisibility(hidePanel2 ? View.VISIBLE : View.GONE);
                mediumIntervalButton.setBackgroundColor(WidgetConfigActivity.settings.borderColor);

                mediumSpinnerSecond.selectItem(WidgetConfigActivity.settings.borderType);

                mediumAlertDivider.setVisibility(hidePanel2 ? View.VISIBLE : View.GONE);

                mediumColorRow.setVisibility(hidePanel2 ? View.VISIBLE : View.GONE);
                mediumColorButton.setBackgroundColor(WidgetConfigActivity.settings.settingsImageColor);

                mediumColorDivider.setVisibility(hidePanel2 ? View.VISIBLE : View.GONE);

                mediumTextRow.setVisibility(hidePanel2 ? View.VISIBLE : View.GONE);
                mediumTextButton.setBackgroundColor(WidgetConfigActivity.settings.orbitalImageColor);

                mediumTextDivider.setVisibility(hidePanel2 ? View.VISIBLE : View.GONE);

                mediumBackgroundRow.setVisibility( hidePanel2 ? View.VISIBLE : View.GONE );
                mediumBackgroundButton.setBackgroundColor( WidgetConfigActivity.settings.locationImageColor );

                break;
            case 3:
                // With globalText on, only row 0 shows. With it off, row 0 is hidden and the other
                // rows depend on the widget class.
                boolean fullConfig = WidgetConfigActivity.settings.globalText;

                int rowState = fullConfig ? View.GONE : View.VISIBLE;
                int mediumState = !fullConfig && mediumView ? View.VISIBLE : View.GONE;

                fullSwitch.setChecked( fullConfig );
                // The title resource is chosen by tinyView alone.
                titleText.setText( getResources().getString(tinyView ? R.string.title_widget_rows : R.string.title_widget_rows_tiny) );

                // Example: globalText off, tinyView true, mediumView false shows rows 1 to 4 and
                // row 8, and hides row 0 and rows 5 to 7. If tinyView is also false, only rows 1
                // and 2 show, and row 8 becomes INVISIBLE.
                for (byte a = 0; a < settingRows.length; a++) {
                    int configState;

                    if (a == 0) {
                        configState = fullConfig ? View.VISIBLE : View.GONE;
                    } else if (a == 5 || a == 6 || a == 7) {
                        configState = mediumState;
                    } else if (tinyView || a == 1 || a == 2) {
                        configState = rowState;
                    } else {
                        configState = View.GONE;
                    }

                    // the last row keeps its space when hidden
                    if (a == 8 && configState == View.GONE) {
                        configState = View.INVISIBLE;
                    }

                    settingRows[a].setVisibility(configState);

                    // Values are filled for every row, hidden or not, so settings.rows needs at
                    // least nine entries.
                    rowSpinners[a].selectItem(WidgetConfigActivity.settings.rows[a].spinnerValue);
                    rowCheckBoxesA[a].setChecked(WidgetConfigActivity.settings.rows[a].checkedA);
                    rowCheckBoxesB[a].setChecked(WidgetConfigActivity.settings.rows[a].checkedB);
                    rowColorButtons[a].setBackgroundColor(WidgetConfigActivity.settings.rows[a].color);

                    // Dividers follow their row's state. Rows 0 and 8 have none, hence the null
                    // check.
                    if (rowDividers[a] != null) {
                        rowDividers[a].setVisibility(configState);
                    }
                }

                break;
        }
    }

    /**
     * Always zero. The selection and menu hooks below have empty bodies and prepareActionMenu
     * returns false, so these pages add no selection behaviour of their own.
     */
    @Override
    protected final int countRemovable() {
        return 0;
    }

    @Override
    protected final void showRequestDialog() {

    }

    @Override
    protected final void confirmDeleteSelected() {

    }

    @Override
    protected final void onSelectionStarted() {

    }

    @Override
    protected final void onSelectionEnded() {

    }

    @Override
    protected final void onSelectAllToggled(boolean selectAll) {

    }

    @Override
    protected final void showItemCount() {

    }

    @Override
    protected final boolean prepareActionMenu(MenuItem menuItem0, MenuItem menuItem1, MenuItem menuItem2, MenuItem menuItem3, MenuItem menuItem4, MenuItem menuItem5) {
        return false;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Runs the base class handling first, then refreshes colorPanel if one is set.
        super.onConfigurationChanged(newConfig);

        if (colorPanel != null) {
            ColorPickerPanel.refresh(colorPanel);
        }
    }

    @Override
    public final void onDestroy() {
        // Unregisters the binder set up on page 0, using getContext(). The field is cleared so
        // that a second call has nothing to unregister.
        super.onDestroy();

        if (locationListener != null) {
            locationListener.unregister(getContext());

            locationListener = null;
        }
    }
}
