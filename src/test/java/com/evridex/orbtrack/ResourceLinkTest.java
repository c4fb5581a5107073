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

    // layout, then the ids its code looks up
    private static final int[][] LAYOUTS = {
        {R.layout.activity_main, 2131296541, 2131296542, 2131296543, 2131296544, 2131296695, 2131296696, 2131296697},
        {R.layout.fragment_selectable_list, 2131296507, 2131296513, android.R.id.title, 2131296514, R.id.message_root_map},
        {R.layout.icon_list_item, 2131296703, 2131296704, 2131296705, 2131296706, 2131296707, 2131296708, 2131296709},
        {R.layout.drawer_group_item, 2131296429, 2131296430},
        {R.layout.drawer_child_item, 2131296493, 2131296494},
        {R.layout.pass_child_row, 2131296281, R.id.primaryText, 2131296263, 2131296265, 2131296261, R.id.secondaryText2, R.id.secondaryText4, 2131296275, 2131296268},
        {R.layout.distance_header_layout, R.id.distanceText, R.id.entryCheckBox},
        {R.layout.pass_entry, R.id.passGroupBase, R.id.passGroupEndCap, R.id.statusIcon, R.id.startLabel, R.id.endLabel, R.id.riseIcon,
            R.id.durationLabel, R.id.timeLabel, R.id.setIcon, R.id.azimuthLabel, R.id.elevationLabel, R.id.magLabel, R.id.rangeLabel,
            R.id.endCapRow, R.id.dateLabel, R.id.headerIcon, R.id.headerLabel, R.id.linearProgress, R.id.circularProgress,
            R.id.endCapProgressLayout, R.id.noteLabel, R.id.altLabel},
        {R.layout.progress_layout, R.id.message_progress_layout, R.id.subtitle_progress_layout, R.id.text_progress_layout,
            R.id.text2_progress_layout, R.id.progress_progress_layout, R.id.progress2_progress_layout,
            R.id.progress_row_progress_layout, R.id.progress2_row_progress_layout},
        {R.layout.layer, R.id.map_layer_item_icon, R.id.map_layer_item_label},
        {R.layout.status_row, 2131296437, R.id.primary_icon, R.id.secondary_icon, R.id.status_text, R.id.progress_bar},
        {R.layout.setup_row_layout, R.id.iconImage, R.id.titleText, R.id.subtitleText},
        {R.layout.account_entry, 2131296257, 2131296258},
        {R.layout.location_list_header, R.id.headerIcon, R.id.headerText, R.id.headerTop},
        {R.layout.accounts_header, R.id.passHeaderImage, R.id.passHeaderText},
        {R.layout.widget_setup_header, R.id.setup_icon_welcome, R.id.setup_title_welcome, R.id.setup_caption_welcome},
        {R.layout.activity_settings, R.id.settings_root, R.id.settings_pager, R.id.settings_container, R.id.settings_fab},
    };

    @Test
    public void layoutsInflateWithTheViewsTheirCodeLooksUp() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        Resources res = context.getResources();

        for (int[] layout : LAYOUTS) {
            View root = inflater.inflate(layout[0], new FrameLayout(context), false);

            for (int i = 1; i < layout.length; i++)
                assertNotNull(res.getResourceEntryName(layout[0]) + " lacks " + res.getResourceEntryName(layout[i]), root.findViewById(layout[i]));
        }

        // PlayBar inflates play_bar into itself; its range is the layout's seek bar maximum
        PlayBar bar = new PlayBar(context, null);
        bar.seekTo(100, false);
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
            int id = Integer.parseInt(e[0]);
            assertEquals(e[1], res.getResourceTypeName(id));
            assertEquals(e[2], res.getResourceEntryName(id));
        }
        assertEquals("Downloaded 3 of 5 items", res.getQuantityString(2131689489, 5, 3L, 5L));
        assertEquals("Full moon", MoonCalculator.describePhase(RuntimeEnvironment.getApplication(), 0.5));
    }

    @Test
    public void rawTablesNameOwnersAndCountries() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();

        // the two owner tables are matched by row, so both must hold the same keys in the same order
        assertEquals(readKeys(res, R.raw.city_lookup), readKeys(res, R.raw.city_lookuper));
        assertEquals(readKeys(res, R.raw.countries_en), readKeys(res, R.raw.countries_es));
        CityLookup.load(context);
        ResourceLookup.load(context);
        assertEquals("PEOPLE'S REPUBLIC OF CHINA", CityLookup.find(context, "prc"));
        assertEquals("United States", ResourceLookup.getLabel(context, 840));
    }

    @Test
    @Config(qualifiers = "es")
    public void spanishTablesFallBackToEnglishWhereUntranslated() {
        Context context = RuntimeEnvironment.getApplication();

        CityLookup.load(context);
        ResourceLookup.load(context);
        assertEquals("TO BE DETERMINED", CityLookup.find(context, "TBD"));
        assertEquals("ESTADOS UNIDOS", CityLookup.find(context, "US"));
        assertEquals("Estados Unidos", ResourceLookup.getLabel(context, 840));
    }

    private static ArrayList<String> readKeys(Resources res, int raw) throws Exception {
        ArrayList<String> keys = new ArrayList<>();

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(res.openRawResource(raw), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.split("[|]");
                assertEquals(line, 2, parts.length);
                keys.add(parts[0]);
            }
        }
        return keys;
    }
}
