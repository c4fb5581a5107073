/*
 * Checks the links between code and resources. Each listed layout must inflate under the app theme
 * and hold every id its code looks up. Fixed numeric resource ids must still name the expected
 * type and entry. The raw owner and country tables must line up row for row and resolve through
 * CityLookup and ResourceLookup, in English and, with English fallback, in Spanish.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ResourceLinkTest {

    /**
     * One id list shared by both color picker layouts.
     */
    private static final String PICKER = "cpiIndicator cpaSpectrum cphHueBar checkTransparent previousColorTitle currentColorTitle previousColor"
        + " previousColorPreview currentColor currentColorPreview hexLayout oldColorValues layoutSliders hexValInfo alphaLayout tableOldColor"
        + " tableColorSwatches redbar greenbar bluebar alphabar valuebarRed valuebarGreen valuebarBlue valuebarAlpha";
    /**
     * The six settings rows repeat the same six ids numbered 1 to 6. The leading space is needed
     * because the string is joined straight onto "buttonClearText".
     */
    private static final String FULL_ROWS = " row1 spinner1 checkText1 checkBg1 buttonColor1 divider1 row2 spinner2 checkText2 checkBg2 buttonColor2"
        + " divider2 row3 spinner3 checkText3 checkBg3 buttonColor3 divider3 row4 spinner4 checkText4 checkBg4 buttonColor4 divider4 row5 spinner5"
        + " checkText5 checkBg5 buttonColor5 divider5 row6 spinner6 checkText6 checkBg6 buttonColor6 divider6";

    // layout, then the ids its code looks up in it
    private static final String[] LAYOUTS = {
        "activity_main main_drawer main_fab main_pager main_title_strip drawer_empty_view drawer_tiles drawer_list",
        "activity_manual_orbital_input Content EditDay EditYear EditTime Description ValueFirst ValueSecond DateInput EditCountry EditRecord Cancel Complete",
        "activity_map_location_input GoogleMapFragment GPS Pin location_fragment_layout location_search_info Icon Search Heading LatitudeText"
            + " EditLatitude LongitudeText EditLongitude EditName EditTimeZoneText EditTimeZone SubmitSearch SubmitCoordinates location_cancel location_complete",
        "fragment_selectable_list list_app_bar list_header_placeholder android:title list_recycler message_root_map",
        "icon_list_item icon_item_content icon_item_left_image icon_item_extra_image icon_item_right_image icon_item_progress icon_item_subtext icon_item_text",
        "drawer_group_item drawer_group_icon drawer_group_title",
        "drawer_child_item drawer_child_icon drawer_child_title",
        "color_picker " + PICKER, "color_picker_small " + PICKER,
        "pass_child_row child_name primaryText detail_middle_row child_extra detail_title secondaryText2 secondaryText4 detail_tertiary detail_quaternary",
        "distance_header_layout distanceText entryCheckBox",
        "panel_orbit_list baseTable topTable secondTable subLayout buttonLayout settingsFab layoutFab resetButton calcButton nowButton playButton"
            + " buttonRewind buttonBack buttonForward statusMessage timeLabel1 timeStartValue1 timeEndValue1 timeMaxValue1 distAtStartValue1 distAtEndValue1"
            + " distAtMaxEndValue1 maxHeightValue1 distanceLabel1 elevationAngleLabel1 azimuthLabel1 statusMessage2 timeLabel2 timeStartValue2 timeEndValue2"
            + " timeMaxValue2 distAtStartValue2 distAtEndValue2 distAtMaxEndValue2 maxHeightValue2 distanceLabel2 elevationAngleLabel2 azimuthLabel2"
            + " subTableSeparator disclaimerBase disclaimerProgress disclaimerLabel passlist_graph panel_bottom_view",
        "pass_entry passGroupBase passGroupEndCap statusIcon startLabel endLabel riseIcon durationLabel timeLabel setIcon azimuthLabel elevationLabel"
            + " magLabel rangeLabel endCapRow dateLabel headerIcon headerLabel linearProgress circularProgress endCapProgressLayout noteLabel altLabel",
        "activity_map_layers map_layer_main map_layer_toolbar map_fragment map_zoom_base map_fab_minus map_fab_add map_compass map_fab_menu map_fab"
            + " map_this_pass_label map_spinner_layers map_playbar_portrait map_mini_playbar map_this_passes_label",
        "settings_layout_entry dividerLocation spinnerSatellite spinnerType radioList radioFirst radioNext radioLocation spinnerInterval numberNorad",
        "settings_layout_tiny rowTinyCard rowTinyAlert switchTinyAlert dividerTinyAlert buttonTinyColor rowTinyInterval buttonTinyInterval"
            + " dividerTinyInterval rowTinyColor buttonTinyText dividerTinyText rowTinyBackground buttonTinyBackground",
        "settings_layout_medium rowMediumAlert switchMediumAlert buttonMediumAlert spinnerMediumAlert rowMediumInterval buttonMediumInterval"
            + " spinnerMediumInterval dividerMediumAlert rowMediumColor buttonMediumColor dividerMediumColor rowMediumText buttonMediumText"
            + " dividerMediumText rowMediumBackground buttonMediumBackground",
        "settings_layout_full rowFullAlert switchFullAlert spinnerFullAlert checkFullText checkFullInput buttonFullColor rowFullCard spinnerFullCard"
            + " checkFullCardText checkFullCardInput buttonFullCardColor dividerFullCard text1 rowClear spinnerClear checkClearText checkClearInput"
            + " buttonClearText" + FULL_ROWS,
        "progress_layout message_progress_layout subtitle_progress_layout text_progress_layout text2_progress_layout progress_progress_layout"
            + " progress2_progress_layout progress_row_progress_layout progress2_row_progress_layout",
        "preference listPreferenceTitle listPreferenceSummary spinnerLayout icon_spinner",
        "layer map_layer_item_icon map_layer_item_label",
        "status_row status_row_select primary_icon secondary_icon status_text progress_bar",
        "setup_row_layout iconImage titleText subtitleText",
        "account_entry account_icon account_title",
        "listview_item_orbit orbit_item_layout orbit_item_loading orbit_item_icon orbit_item_name orbit_item_age orbit_item_age_indicator"
            + " orbit_item_age_layout orbit_item_color orbit_item_visible",
        "checkable_orbit_item checkable_item_check checkable_item_icon checkable_item_name",
        "orbit_list_header emptySectionHeader headerText emptyListHeader emptyListButton emptyListText orbit_list_header_extra filter_header_layout"
            + " filter_table filter_controls_row filter_country_spinner filter_category_spinner filter_time_spinner filter_name_edit filter_toggle_button",
        "location_list_header headerIcon headerText headerTop",
        "accounts_header passHeaderImage passHeaderText",
        "widget_setup_header setup_icon_welcome setup_title_welcome setup_caption_welcome",
        "calc_graph_header graphCalcProgress passGraph",
        "orbit_times_item iconImage iconText fromDateText fromTimeText toDateText toTimeText durationText timeText",
        "detail_item detail_title detail_value detail_secondary detail_icon_layout detail_top_row detail_header detail_detail detail_extra2"
            + " detail_middle_row detail_bottom_row detail_icon detail_footer detail_divider",
        "detail_item_full detail_title detail_value detail_title2 detail_tertiary detail_quaternary detail_icon_layout detail_top_row detail_header"
            + " detail_detail detail_extra2 detail_extra detail_extra3 detail_middle_row",
        "expanding_item expanding_icon_layout expanding_list",
        "activity_settings settings_root settings_pager settings_container settings_fab",
        "widget_pass_tiny widget_root widget_image widget_title",
        "widget_pass_small widget_root widget_image widget_title widget_location",
        "widget_pass_medium widget_root widget_image widget_title widget_location",
    };
    @Test
    public void layoutsInflateWithTheViewsTheirCodeLooksUp() {
        // The app theme is wrapped around the application so layouts that refer to theme
        // attributes can resolve them while inflating.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        Resources res = context.getResources();

        for (String layout : LAYOUTS) {
            // In each entry the first word is the layout and every later word an id expected
            // inside it.
            String[] names = layout.split(" ");
            // The FrameLayout parent supplies layout params, while attachToRoot false makes the
            // inflated view itself the root.
            View root = inflater.inflate(res.getIdentifier(names[0], "layout", context.getPackageName()), new FrameLayout(context), false);

            for (int i = 1; i < names.length; i++)
                assertNotNull(names[0] + " lacks " + names[i], root.findViewById(res.getIdentifier(names[i], "id", context.getPackageName())));
            // the orbit panel's code finds its rows by tag "0".."5" and their spacers by "vd" + slot
            for (int row = 0; row < 6 && names[0].equals("panel_orbit_list"); row++) {
                assertNotNull(root.findViewWithTag(String.valueOf(row)));
                assertNotNull(root.findViewWithTag("vd" + 2 * row));
            }
        }

        // PlayBar inflates play_bar into itself; its range is the layout's seek bar maximum
        PlayBar bar = new PlayBar(context, null);
        bar.seekTo(100, false);
        // 101 is past the maximum, so the second seek leaves progress at 100.
        bar.seekTo(101, false);
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void numericIdsInTheCodeNameResourcesOfTheirType() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // one literal of each type the code numbers: the type byte and the entry must both hold
        String[][] expected = {{"2130968904", "attr", "attr_primary_text_color"}, {"2131100761", "color", "white"},
            {"2131231109", "drawable", "moon_image"}, {"2131297093", "id", "action_update"}, {"2131492937", "layout", "activity_main"},
            {"2131623937", "menu", "menu_main"}, {"2131689489", "plurals", "download_progress"}, {"2131821342", "string", "yes"},
            {"2131886359", "style", "ColorSwatchButton"}};

        for (String[] e : expected) {
            // Each literal is checked by the name the resources give it, not by arithmetic on the
            // number.
            int id = Integer.parseInt(e[0]);
            assertEquals(e[1], res.getResourceTypeName(id));
            assertEquals(e[2], res.getResourceEntryName(id));
        }
        // A quantity of 5 picks the plural form, and the arguments 3 and 5 fill in the counts.
        assertEquals("Downloaded 3 of 5 items", res.getQuantityString(2131689489, 5, 3L, 5L));
        // describePhase takes its text from the string resources; 0.5 gives "Full moon".
        assertEquals("Full moon", MoonCalculator.describePhase(RuntimeEnvironment.getApplication(), 0.5));
    }

    @Test
    public void rawTablesNameOwnersAndCountries() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();

        // the two owner tables are matched by row, so both must hold the same keys in the same order
        assertEquals(readKeys(res, R.raw.city_lookup), readKeys(res, R.raw.city_lookuper));
        // The English and Spanish country tables must also hold the same keys in the same order.
        assertEquals(readKeys(res, R.raw.countries_en), readKeys(res, R.raw.countries_es));
        // Both lookups are loaded before any query.
        CityLookup.load(context);
        ResourceLookup.load(context);
        // The lower-case key "prc" still finds its entry, which comes back upper-cased.
        assertEquals("PEOPLE'S REPUBLIC OF CHINA", CityLookup.find(context, "prc"));
        // ResourceLookup finds its entry by number and keeps the case as stored.
        assertEquals("United States", ResourceLookup.getLabel(context, 840));
    }

    @Test
    @Config(qualifiers = "es")
    public void spanishTablesFallBackToEnglishWhereUntranslated() {
        Context context = RuntimeEnvironment.getApplication();

        CityLookup.load(context);
        ResourceLookup.load(context);
        // This key has no Spanish row, so the English value is returned.
        assertEquals("TO BE DETERMINED", CityLookup.find(context, "TBD"));
        // CityLookup upper-cases the Spanish name, while ResourceLookup below keeps its case.
        assertEquals("ESTADOS UNIDOS", CityLookup.find(context, "US"));
        assertEquals("Estados Unidos", ResourceLookup.getLabel(context, 840));
    }

    /**
     * Collects the first field of each line and requires every line of the raw table to have
     * exactly two fields.
     */
    private static ArrayList<String> readKeys(Resources res, int raw) throws Exception {
        ArrayList<String> keys = new ArrayList<>();

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(res.openRawResource(raw), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // split takes a regex, so the bar goes in a character class; a bare "|" would
                // match the empty string.
                String[] parts = line.split("[|]");
                // split drops trailing empty strings, so a line like "key|" gives one part and
                // fails here, with the line as the message.
                assertEquals(line, 2, parts.length);
                keys.add(parts[0]);
            }
        }
        return keys;
    }
}
