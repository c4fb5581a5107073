package com.evridex.orbtrack;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets orbital data from the sources (Celestrak, N2YO, Space-Track) and from files: updates the
 * saved orbitals' elements, loads the master list to add orbitals from, imports element files and
 * loads backups. Each job runs off the main thread, one of a type at a time; its progress and end
 * go out as local broadcasts on FILTER (extras: updateType, progressType, messageType, index,
 * count, section, status, message, items; see TableStateBase).
 */
public final class UpdateService
{
    static final String FILTER = "updateServiceFilter";

    /** Job types. */
    static final byte UPDATE = 0, MASTER_LIST = 1, LOAD_FILES = 2, IMPORT = 3, FIRST_UPDATE = 4, SINGLE_UPDATE = 5;
    static final byte STATUS_OK = 0, STATUS_CANCELLED = 1, STATUS_ERROR = 2;
    /** The section of the runs that update the saved orbitals for the main screen. */
    static final String SECTION_SAVED = "Old";

    // The sources' public query addresses.
    static final String CELESTRAK_ELEMENTS = "https://celestrak.org/NORAD/elements/gp.php?CATNR=%d&FORMAT=TLE";
    static final String CELESTRAK_CATALOG = "https://celestrak.org/satcat/records.php?GROUP=active&FORMAT=CSV";
    static final String N2YO_ELEMENTS = "https://api.n2yo.com/rest/v1/satellite/tle/%d&apiKey=%s";
    static final String SPACE_TRACK_LOGIN = "https://www.space-track.org/ajaxauth/login";
    static final String SPACE_TRACK_ELEMENTS = "https://www.space-track.org/basicspacedata/query/class/gp/NORAD_CAT_ID/%s/orderby/NORAD_CAT_ID/format/3le";
    static final String SPACE_TRACK_CATALOG = "https://www.space-track.org/basicspacedata/query/class/satcat/CURRENT/Y/DECAY/null-val/orderby/NORAD_CAT_ID/format/csv";

    private static final boolean[] running = new boolean[6];
    private static final boolean[] cancelled = new boolean[6];
    private static final Intent[] lastProgress = new Intent[6];
    private static UpdateService instance;
    private static NameIndex nameIndex = new NameIndex();

    final Context context;
    private String spaceTrackCookie;

    private UpdateService(Context context)
    {
        this.context = context.getApplicationContext();
    }

    private interface Job
    {
        void run(UpdateService service, byte type) throws Exception;
    }

    //region state

    /** The service while a job runs, else null. */
    static synchronized UpdateService getInstance()
    {
        return instance;
    }

    static synchronized boolean isRunning(byte type)
    {
        return running[type];
    }

    static synchronized boolean isBusy(byte type)
    {
        return running[type];
    }

    static synchronized boolean isBusy()
    {
        for (boolean busy : running) if (busy) return true;
        return false;
    }

    /** A job that ended with this status stopped before its end (cancelled). */
    static boolean isDone(byte status)
    {
        return status == STATUS_CANCELLED;
    }

    /** Progress types 3, 5, 6 and 7 end a run. */
    static boolean isEnd(int progressType)
    {
        return progressType == 3 || progressType >= 5 && progressType <= 7;
    }

    /** Catalogue names mark debris with a "DEB" word. */
    static boolean isDebris(String lowercaseName)
    {
        return lowercaseName.matches(".*\\bdeb\\b.*");
    }

    /** The master list of the last MASTER_LIST run. */
    static NameIndex getNameIndex()
    {
        return nameIndex;
    }

    /** A running job of the type stops at its next orbital. */
    static void cancel(byte type)
    {
        cancelled[type] = true;
    }

    /** The last progress of a running job is sent again, for a screen that starts listening now. */
    static void resendProgress(byte type, boolean unused)
    {
        UpdateService service = getInstance();
        Intent progress = lastProgress[type];

        if (service != null && progress != null) LocalBroadcastManager.getInstance(service.context).sendBroadcast(progress);
    }

    //endregion

    //region starting jobs

    private static void launch(Context context, final byte type, final Job job)
    {
        final UpdateService service;

        synchronized (UpdateService.class)
        {
            if (running[type]) return;
            if (instance == null) instance = new UpdateService(context);
            service = instance;
            running[type] = true;
            cancelled[type] = false;
        }
        BackgroundTask.executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    job.run(service, type);
                }
                catch (Exception e)
                {
                    service.finish(type, 6, STATUS_ERROR, null, e.getMessage() != null ? e.getMessage() : e.toString(), null);
                }
            }
        });
    }

    /** Updates the orbitals (PassData); with mainScreen the main screen shows it, with oldOnly only those not updated lately. */
    static void startUpdate(Context context, String title, final ArrayList items, final boolean mainScreen, final boolean oldOnly)
    {
        final String section = mainScreen ? SECTION_SAVED : null;

        launch(context, UPDATE, new Job()
        {
            @Override
            public void run(UpdateService service, byte type) throws Exception
            {
                service.update(type, oldOnly ? service.oldOrbitals(items) : items, AppSettings.getSatelliteSource(service.context), section);
            }
        });
    }

    static void startDownload(Activity activity, String title, ArrayList satellites, boolean mainScreen, boolean oldOnly)
    {
        startUpdate(activity, title, satellites, mainScreen, oldOnly);
    }

    /** The orbital's elements alone, from the update source (SINGLE_UPDATE). */
    static void startUpdate(Context context, int requestCode, final OrbitParcelable tle)
    {
        launch(context, SINGLE_UPDATE, new Job()
        {
            @Override
            public void run(UpdateService service, byte type) throws Exception
            {
                PassData orbital = Database.getOrbital(service.context, tle.id, false);
                ArrayList<PassData> items = new ArrayList<>(0);

                if (orbital != null) items.add(orbital);
                service.update(type, items, AppSettings.getSatelliteSource(service.context), null);
            }
        });
    }

    /** The saved satellites of the orbital type (0: all); update type FIRST_UPDATE takes the ones not updated lately. */
    static void requestUpdate(Context context, int updateType, final byte orbitalType)
    {
        final byte type = updateType == FIRST_UPDATE ? FIRST_UPDATE : UPDATE;

        launch(context, type, new Job()
        {
            @Override
            public void run(UpdateService service, byte type) throws Exception
            {
                ArrayList<PassData> items = new ArrayList<>(0);

                for (PassData orbital : Database.getSatellites(service.context))
                    if (orbitalType == 0 || orbital.orbitalType == orbitalType) items.add(orbital);
                service.update(type, type == FIRST_UPDATE ? service.oldOrbitals(items) : items, AppSettings.getSatelliteSource(service.context), SECTION_SAVED);
            }
        });
    }

    /** At the first start, and from the automatic update: the saved satellites not updated lately. */
    static void runFirstUpdate(Context context)
    {
        requestUpdate(context, FIRST_UPDATE, (byte)0);
    }

    /**
     * Imports from the request's source: a file (flags 3, the request's address) whose element
     * sets are all saved, or a TLE source (flags = its code) for the satellites.
     */
    static void startImport(Context context, final ArrayList satellites, final UriEntry request)
    {
        launch(context, IMPORT, new Job()
        {
            @Override
            public void run(UpdateService service, byte type) throws Exception
            {
                int flags = request != null ? request.flags : 0;

                if (flags != 3)
                {
                    service.update(type, satellites, flags, null);
                    return;
                }
                InputStream input = service.context.getContentResolver().openInputStream(request.uri);
                ArrayList<PassData> orbitals;

                try
                {
                    orbitals = readOrbitals(new String(AppUtils.readAll(input), StandardCharsets.UTF_8));
                }
                finally
                {
                    input.close();
                }
                service.save(type, orbitals);
            }
        });
    }

    /** Reads the orbitals of the files (paths, or names in the cache folder) and hands them to the screens to choose from. */
    static void loadFiles(Context context, final ArrayList<String> fileNames)
    {
        launch(context, LOAD_FILES, new Job()
        {
            @Override
            public void run(UpdateService service, byte type) throws Exception
            {
                ArrayList<PassData> orbitals = new ArrayList<>(0);

                for (String name : fileNames)
                {
                    File file = new File(name);

                    if (!file.exists()) file = new File(service.context.getCacheDir(), name);
                    try (InputStream input = new FileInputStream(file))
                    {
                        orbitals.addAll(readOrbitals(new String(AppUtils.readAll(input), StandardCharsets.UTF_8)));
                    }
                }
                if (orbitals.isEmpty())
                    service.finish(type, 6, STATUS_ERROR, null, service.context.getString(R.string.error_file), null);
                else
                    service.finish(type, 3, STATUS_OK, null, null, orbitals);
            }
        });
    }

    /** Loads the master list from the update source (Space-Track's catalogue, else Celestrak's). */
    static void loadMasterList(Context context)
    {
        launch(context, MASTER_LIST, new Job()
        {
            @Override
            public void run(UpdateService service, byte type) throws Exception
            {
                service.loadCatalog(type, AppSettings.getSatelliteSource(service.context) == 2);
            }
        });
    }

    //endregion

    //region progress (also used by UpdateServiceCallback and UpdateCallback)

    static void sendMessage(UpdateService service, String message, int type)
    {
        service.send(MASTER_LIST, 1, (byte)(type == 5 ? 1 : 3), 0, 0, message, STATUS_OK, null, null);
    }

    static void sendProgress(UpdateService service, String message, long progress, long total, int type)
    {
        service.send(MASTER_LIST, 4, (byte)2, progress, total, message, STATUS_OK, null, null);
    }

    /** One orbital of a job (mode) is done: value of total, named id. */
    static void sendItemProgress(UpdateService service, byte mode, String id, long value, long total, long time, int type)
    {
        if (type == 2) service.send(mode, 1, (byte)2, value, total, id, STATUS_OK, null, null);
    }

    private void send(byte type, int progressType, byte messageType, long index, long count, String section, byte status, String message, ArrayList items)
    {
        Intent intent = new Intent(FILTER).putExtra("updateType", type).putExtra("progressType", progressType).putExtra("messageType", messageType)
                .putExtra("index", index).putExtra("count", count).putExtra("section", section).putExtra("status", status);

        if (message != null) intent.putExtra("message", message);
        if (items != null) intent.putExtra("items", items);
        lastProgress[type] = isEnd(progressType) ? null : intent;
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** The job ends: it stops counting as running, then its end is sent. */
    private void finish(byte type, int progressType, byte status, String section, String message, ArrayList items)
    {
        synchronized (UpdateService.class)
        {
            if (!running[type]) return;
            running[type] = false;
            if (!isBusy()) instance = null;
        }
        send(type, progressType, (byte)0, 0, 0, section, status, message, items);
    }

    //endregion

    //region jobs

    /** The orbitals whose elements were not updated within the automatic update's interval. */
    private ArrayList oldOrbitals(ArrayList orbitals)
    {
        long since = System.currentTimeMillis() - AppSettings.getLong(context, "SatelliteAutoUpdateRate");
        ArrayList old = new ArrayList(0);

        for (Object item : orbitals) if (((PassData)item).updateDate < since) old.add(item);
        return old;
    }

    /**
     * Gets and saves the elements of each orbital from the source. The end is 5 when all were
     * updated; otherwise 7 for the main screen's runs (some are left to update) and 6 (error) for
     * the others.
     */
    private void update(byte type, ArrayList orbitals, int source, String section) throws Exception
    {
        int count = orbitals.size();
        int updated = 0;
        Map<Integer, String[]> batch = null;
        long start = System.currentTimeMillis();

        if (source == 2 && count > 0)
        {
            StringBuilder ids = new StringBuilder();

            for (Object item : orbitals) ids.append(ids.length() > 0 ? "," : "").append(((PassData)item).norad);
            batch = parseElements(spaceTrackGet(String.format(SPACE_TRACK_ELEMENTS, ids)));
        }
        for (int i = 0; i < count && !cancelled[type]; i++)
        {
            PassData orbital = (PassData)orbitals.get(i);
            String[] tle = batch != null ? batch.get(orbital.norad) : fetchElements(source, orbital.norad);

            new UpdateCallback(this, type, section != null ? section : orbital.getDisplayName(), start).onProgress(2, null, i, count);
            if (tle != null && saveElements(orbital.name != null ? orbital.name : tle[0], orbital.norad, orbital.ownerCode, orbital.launchDate, tle[1], tle[2], orbital.orbitalType, orbital.pathColor, orbital.selected))
                updated++;
        }
        if (cancelled[type]) finish(type, 6, STATUS_CANCELLED, section, null, null);
        else if (updated == count) finish(type, 5, STATUS_OK, section, null, null);
        else if (section != null) finish(type, 7, STATUS_OK, section, null, null);
        else finish(type, 6, STATUS_ERROR, section, context.getResources().getQuantityString(R.plurals.orbitals_not_updated, count - updated, count - updated), null);
    }

    /** The element set {name, line 1, line 2} of one orbital from Celestrak (0) or N2YO (1); null when there is none. */
    private String[] fetchElements(int source, int norad) throws Exception
    {
        if (source == 1)
        {
            JSONObject reply = new JSONObject(get(String.format(N2YO_ELEMENTS, norad, context.getString(R.string.API_KEY_N2YO)), null, null));
            String[] lines = reply.optString("tle", "").split("\\r?\\n");

            if (reply.has("error")) throw new Exception(reply.getString("error"));
            return lines.length == 2 ? new String[]{reply.getJSONObject("info").optString("satname"), lines[0], lines[1]} : null;
        }
        return parseElements(get(String.format(CELESTRAK_ELEMENTS, norad), null, null)).get(norad);
    }

    /** Saves the orbitals that a file held (new ones are added). */
    private void save(byte type, ArrayList<PassData> orbitals)
    {
        int count = orbitals.size();

        for (int i = 0; i < count; i++)
        {
            PassData orbital = orbitals.get(i);

            send(type, 1, (byte)2, i, count, orbital.name, STATUS_OK, null, null);
            saveOrbital(context, orbital);
        }
        finish(type, count > 0 ? 5 : 6, count > 0 ? STATUS_OK : STATUS_ERROR, null, count > 0 ? null : context.getString(R.string.error_file), null);
    }

    /** Saves the orbital's element set (a new orbital is added); false when its lines cannot be read. */
    static boolean saveOrbital(Context context, PassData orbital)
    {
        return new UpdateService(context).saveElements(orbital.name, orbital.norad, orbital.ownerCode, orbital.launchDate, orbital.tleLine1, orbital.tleLine2, orbital.orbitalType, orbital.pathColor, orbital.selected);
    }

    /** Saves a readable element set as the orbital's (a new one with the colour and selection); false when the lines cannot be read. */
    private boolean saveElements(String name, int norad, String ownerCode, long launchDate, String line1, String line2, byte orbitalType, int color, boolean selected)
    {
        OrbitParcelable tle = TleParser.parseLines(line1, line2);

        if (tle.id == Integer.MAX_VALUE || tle.id != norad) return false;
        Database.saveSatellite(context, name, norad, ownerCode != null ? ownerCode : "", launchDate, line1, line2,
                TleParser.getEpoch(tle.latitude, tle.count).getTimeInMillis(), null, System.currentTimeMillis(), orbitalType > 2 ? orbitalType : 3, color, selected);
        return true;
    }

    /** The master list: every catalogue entry, with the owners' codes and names. */
    private void loadCatalog(byte type, boolean spaceTrack) throws Exception
    {
        UpdateServiceCallback events = new UpdateServiceCallback(this);
        String[] rows;
        NameIndex index = new NameIndex();

        events.onUpdateEvent(5, spaceTrack ? SourceCatalog.tleNames[2] : SourceCatalog.tleNames[0], 0, 0);
        rows = (spaceTrack ? spaceTrackGet(SPACE_TRACK_CATALOG) : get(CELESTRAK_CATALOG, null, null)).split("\\r?\\n");
        if (rows.length < 2) throw new Exception(context.getString(R.string.update_error));

        List<String> header = splitCsv(rows[0]);
        int name = Math.max(header.indexOf("OBJECT_NAME"), header.indexOf("SATNAME"));
        int norad = header.indexOf("NORAD_CAT_ID");
        int owner = Math.max(header.indexOf("OWNER"), header.indexOf("COUNTRY"));
        int launch = Math.max(header.indexOf("LAUNCH_DATE"), header.indexOf("LAUNCH"));

        for (CountryKey key : Database.countries(context)) index.addEntry(key);
        for (int i = 1; i < rows.length && !cancelled[type]; i++)
        {
            List<String> row = splitCsv(rows[i]);

            if (row.size() != header.size()) continue;
            index.allNames.add(new CatalogEntry(Integer.parseInt(row.get(norad)), parseDate(row.get(launch)), row.get(name), row.get(owner), index.findValue(row.get(owner))));
            events.onUpdateEvent(2, null, i, rows.length - 1);
        }
        index.modified = true;
        nameIndex = index;
        if (cancelled[type]) finish(type, 6, STATUS_CANCELLED, null, null, null);
        else finish(type, 5, STATUS_OK, null, null, null);
    }

    //endregion

    //region network

    /** The body of a GET (or a form POST); an error status throws with the reply. */
    private String get(String address, String form, String[] cookie) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection)new URL(address).openConnection();

        try
        {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (cookie != null && cookie[0] != null) connection.setRequestProperty("Cookie", cookie[0]);
            if (form != null)
            {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream output = connection.getOutputStream())
                {
                    output.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream input = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = input != null ? new String(AppUtils.readAll(input), StandardCharsets.UTF_8) : "";
            ApiResponse response = new ApiResponse(connection.getHeaderFields(), body, status);

            if (input != null) input.close();
            if (cookie != null && connection.getHeaderField("Set-Cookie") != null)
                cookie[0] = connection.getHeaderField("Set-Cookie").split(";")[0];
            if (response.isError()) throw new Exception(body.length() > 0 ? body : String.valueOf(status));
            return body;
        }
        finally
        {
            connection.disconnect();
        }
    }

    /** A Space-Track query, logged in first with the stored user and password. */
    private String spaceTrackGet(String address) throws Exception
    {
        if (spaceTrackCookie == null) spaceTrackCookie = checkLogin(AppSettings.getCredentials(context, 3));
        return get(address, null, new String[]{spaceTrackCookie});
    }

    /** Logs in to Space-Track; the session cookie, or an exception when the login is refused. */
    private String checkLogin(String[] login) throws Exception
    {
        String[] cookie = new String[1];

        if (login[0] == null || login[1] == null) throw new Exception(context.getString(R.string.update_error));
        get(SPACE_TRACK_LOGIN, "identity=" + URLEncoder.encode(login[0], "UTF-8") + "&password=" + URLEncoder.encode(login[1], "UTF-8"), cookie);
        return cookie[0];
    }

    /** Checks a Space-Track login off the main thread; the callback gets whether it was accepted. */
    static void checkSpaceTrackLogin(Context context, final String user, final String password, final PassResultListener callback)
    {
        final UpdateService service = new UpdateService(context);

        BackgroundTask.executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                boolean accepted;

                try
                {
                    accepted = service.checkLogin(new String[]{user, password}) != null;
                }
                catch (Exception e)
                {
                    accepted = false;
                }
                callback.onResult(null, accepted);
            }
        });
    }

    //endregion

    //region element files

    /** The element sets of a TLE text (2 or 3 lines each), by catalogue number: {name, line 1, line 2}. */
    static Map<Integer, String[]> parseElements(String text)
    {
        Map<Integer, String[]> sets = new HashMap<>();
        String[] lines = text.split("\\r?\\n");
        String name = null;

        for (int i = 0; i < lines.length; i++)
        {
            String line = lines[i].trim();

            if (line.startsWith("1 ") && i + 1 < lines.length && lines[i + 1].trim().startsWith("2 "))
            {
                String line2 = lines[++i].trim();
                OrbitParcelable tle = TleParser.parseLines(line, line2);

                if (tle.id != Integer.MAX_VALUE) sets.put(tle.id, new String[]{name != null ? name : String.valueOf(tle.id), line, line2});
                name = null;
            }
            else if (line.length() > 0)
            {
                name = line.startsWith("0 ") ? line.substring(2).trim() : line;
            }
        }
        return sets;
    }

    /** The orbitals of a TLE text or of a JSON backup (see writeOrbitals). */
    static ArrayList<PassData> readOrbitals(String text) throws Exception
    {
        ArrayList<PassData> orbitals = new ArrayList<>(0);

        if (text.trim().startsWith("["))
        {
            JSONArray array = new JSONArray(text);

            for (int i = 0; i < array.length(); i++)
            {
                JSONObject entry = array.getJSONObject(i);

                orbitals.add(new PassData(entry.getString("name"), null, entry.getInt("norad"), entry.optString("ownerCode", ""), null, entry.optLong("launchDate"),
                        entry.getString("line1"), entry.getString("line2"), 0, null, 0, entry.optInt("color", Color.DKGRAY), (byte)entry.optInt("type", 3), entry.optBoolean("selected", true)));
            }
            return orbitals;
        }
        for (String[] set : parseElements(text).values())
            orbitals.add(new PassData(set[0], null, TleParser.parseLines(set[1], set[2]).id, "", null, 0, set[1], set[2], 0, null, 0, Color.DKGRAY, (byte)3, true));
        return orbitals;
    }

    /** Writes the orbitals' element sets as TLE text (name and two lines each) or as a JSON backup. */
    static void writeOrbitals(OutputStream output, PassData[] orbitals, boolean json) throws Exception
    {
        StringBuilder text = new StringBuilder();
        JSONArray array = new JSONArray();

        for (PassData orbital : orbitals)
        {
            if (orbital.tleLine1 == null || orbital.tleLine2 == null) continue;
            if (json)
                array.put(new JSONObject().put("name", orbital.getDisplayName()).put("norad", orbital.norad).put("ownerCode", orbital.ownerCode)
                        .put("launchDate", orbital.launchDate).put("line1", orbital.tleLine1).put("line2", orbital.tleLine2)
                        .put("type", orbital.orbitalType).put("color", orbital.pathColor).put("selected", orbital.selected));
            else
                text.append(orbital.getDisplayName()).append('\n').append(orbital.tleLine1).append('\n').append(orbital.tleLine2).append('\n');
        }
        output.write((json ? array.toString(2) : text.toString()).getBytes(StandardCharsets.UTF_8));
    }

    //endregion

    //region text helpers

    private static List<String> splitCsv(String row)
    {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;

        for (int i = 0; i < row.length(); i++)
        {
            char c = row.charAt(i);

            if (c == '"') quoted = !quoted;
            else if (c == ',' && !quoted)
            {
                fields.add(field.toString().trim());
                field.setLength(0);
            }
            else field.append(c);
        }
        fields.add(field.toString().trim());
        return fields;
    }

    /** A "yyyy-mm-dd" date as UTC milliseconds; 0 when there is none. */
    private static long parseDate(String date)
    {
        if (date == null || date.length() < 10) return 0;
        Calendar calendar = Calendar.getInstance(AppUtils.utcZone);

        calendar.clear();
        calendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8, 10)));
        return calendar.getTimeInMillis();
    }

    //endregion

    //region loaded files and automatic updates

    /** Sets the automatic update's alarm from its settings (time of day and interval); an interval of 0 turns it off. */
    static void scheduleAutoUpdate(Context context)
    {
        AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long rate = AppSettings.getLong(context, "SatelliteAutoUpdateRate");
        Calendar start = Calendar.getInstance();

        alarms.cancel(alarm);
        if (rate <= 0) return;
        start.set(Calendar.HOUR_OF_DAY, AppSettings.getInt(context, "SatelliteAutoUpdateHour"));
        start.set(Calendar.MINUTE, AppSettings.getInt(context, "SatelliteAutoUpdateMinute"));
        start.set(Calendar.SECOND, 0);
        while (start.getTimeInMillis() <= System.currentTimeMillis()) start.setTimeInMillis(start.getTimeInMillis() + rate);
        alarms.setInexactRepeating(AlarmManager.RTC, start.getTimeInMillis(), rate, alarm);
    }

    /** The automatic update's alarm: the saved satellites not updated lately are updated. */
    public static final class AlarmReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            runFirstUpdate(context);
        }
    }

    //endregion
}
