/*
 * Refreshes the lens view from the calculation pages on the UI thread, or runs one of two small UI
 * follow-ups chosen by kind. For kind 0, each shown, removable page (0 tracks, 1 satellite, 3
 * stations) is checked in that order. Each supplies pass records and the ids of the orbitals to
 * follow, and a later page overwrites the choices of an earlier one. The chosen records are then
 * cut at the play bar's position, one interpolated point per row, and handed to the view with the
 * orbitals and the full record rows. Kind 1 shows list results, and any other kind refreshes a
 * list adapter.
 */
package com.evridex.orbtrack;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Calendar;

final class ActionRunnable implements Runnable
{
//data
    final Object target;
    public final int kind;

//object interface
    @Override
    public final void run()
    {
        switch(kind)
        {
            case 0:
            {
                MainActivity main = (MainActivity)target;
                LensView view = MapFragmentHelper.getOrbitView();

                if(view!=null)
                {
                    // MIN_VALUE marks "no second id", matching the default read from the "id2"
                    // extra.
                    int progress, radarId = Integer.MIN_VALUE;
                    double lat, lng, alt;
                    // These stay null unless a page fills them; data and temp must both end
                    // non-null or the view is left untouched.
                    TrackedOrbital data[] = null, sat = null, sta = null;
                    GeoPoint point;
                    Bundle extra;
                    PassRecord temp[][] = null, sta2[] = null, records2[] = null;
                    String id;
                    ArrayList<Integer> radar = null;

                    // The tracks hold one item per time step with one entry per orbital, so the grid
                    // gets one row per orbital and one column per time step. Each record points
                    // back to the record one step earlier in its row.
                    if(((MainActivity)target).calcSubPages[0]==2 && CalcPagerAdapter.isRemovable(0))
                    {
                        PassRecord radar2 = null;
                        PassInfo info;
                        Calendar when;
                        OrbitInfoItem items[] = CalcPagerAdapter.getTracks();
                        String src;

                        id = MainActivity.getTimeZone().getID();
                        // The row count comes from the first step, so every step needs at least that
                        // many entries. Example: 10 steps of 3 orbitals give a 3 by 10 grid.
                        int maxRecords = items.length>0 ? items[0].entries.length : 0;
                        // Rows are indexed by entry b and columns by item a, so temp[b] is one row
                        // handed to setPassRecords later.
                        temp = new PassRecord[maxRecords][items.length];

                        for(int b=0; b<maxRecords; b++)
                            for(int a=0; a<items.length; a++)
                            {
                                // The first record of each row has no predecessor.
                                radar2 = a>0 ? temp[b][a-1] : null;

                                boolean hasPrev = radar2!=null;
                                PassRecord dest[] = temp[b];

                                info = items[a].entries[b];
                                lat = info.azimuth;
                                lng = info.elevation;
                                alt = info.range;
                                double dist = items[a].distance;
                                // The earlier record's time and note are passed on, so each record
                                // is built knowing its predecessor in the row.
                                when = hasPrev ? radar2.time : null;
                                double prev = info.magnitude;
                                src = info.label;
                                String prevId = hasPrev ? radar2.note : null;

                                dest[a] = new PassRecord(main, lat, lng, alt, dist, when, id, prev, src, prevId);
                            }

                        extra = CalcPagerAdapter.getPageInputs(0);

                        if(extra!=null)
                        {
                            // A missing "id" leaves MIN_VALUE, which is replaced only when exactly
                            // one id sits in "multiId".
                            progress = extra.getInt("id", Integer.MIN_VALUE);
                            radar = extra.getIntegerArrayList("multiId");

                            int count = radar!=null ? radar.size() : 0;

                            if(progress==Integer.MIN_VALUE && count==1)
                                progress = radar.get(0);

                            // With several ids no single orbital is made, and the list is turned
                            // into orbitals by createAll further down; with zero or one id a
                            // single orbital is made from progress, which can still be MIN_VALUE.
                            sat = count>1 ? null : new TrackedOrbital(main, progress);
                        }
                    }

                //get satellite values
                    if(((MainActivity)target).calcSubPages[1]==2 && CalcPagerAdapter.isRemovable(1))
                    {
                        CallbackRunnable items[] = CalcPagerAdapter.getSatellites();

                        // An index past the end leaves sta2 null, so this page then adds an
                        // orbital but no records.
                        sta2 = MainActivity.cachedSel3<items.length ? items[MainActivity.cachedSel3].views : null;
                        extra = CalcPagerAdapter.getPageInputs(1);

                        if(extra!=null)
                        {
                            progress = extra.getInt("id");
                            // This replaces any orbital chosen from the tracks page.
                            sat = new TrackedOrbital(main, progress);
                        }
                    }

                //get station values
                    if(((MainActivity)target).calcSubPages[3]==2 && CalcPagerAdapter.isRemovable(3))
                    {
                        CallbackRunnable items[] = CalcPagerAdapter.getStations();

                        if(MainActivity.cachedSel4<items.length)
                        {
                            sta2 = items[MainActivity.cachedSel4].views;
                            records2 = items[MainActivity.cachedSel4].views2;
                        }

                        extra = CalcPagerAdapter.getPageInputs(3);

                        if(extra!=null)
                        {
                            progress = extra.getInt("id");
                            sat = new TrackedOrbital(main, progress);
                            // A second id makes this a two-orbital case; records2 is only used
                            // then.
                            radarId = extra.getInt("id2", Integer.MIN_VALUE);
                            sta = radarId!=Integer.MIN_VALUE ? new TrackedOrbital(main, radarId) : null;
                        }
                    }

                //get tracked items
                    if(sat!=null)
                    {
                        if(sta!=null)
                        {
                            data = new TrackedOrbital[] { sat, sta };

                            // Without both record rows temp keeps whatever the tracks page built,
                            // possibly null.
                            if(sta2!=null && records2!=null)
                                temp = new PassRecord[][] { sta2, records2 };
                        }
                        else
                        {
                            // A single orbital with no sta2 keeps the tracks grid, if one was
                            // built.
                            data = new TrackedOrbital[] { sat };

                            if(sta2!=null)
                                temp = new PassRecord[][] { sta2 };
                        }
                    }
                    else
                        if(radar!=null && radar.size()>0)
                            data = TrackedOrbital.createAll(main, radar);

                //update view
                    if(data!=null && temp!=null)
                    {
                        GeoPoint floors[];
                        PlayBar bar = view.playBar;

                        if(bar!=null)
                        {
                            int current = bar.getProgress();

                        //get points at current progress for each item
                            double fraction = view.playBar.getProgressFraction();

                            // One point per record row, in the same order as temp.
                            floors = new GeoPoint[temp.length];

                            for(int a=0; a<temp.length; a++)
                            {
                                point = null;

                                PassRecord curPox[] = temp[a];

                                // A row shorter than the current step yields no point for that
                                // row.
                                if(current<curPox.length)
                                {
                                    GeoPoint curRecord = curPox[current];
                                    int next = current+1;

                                    // On the last step there is nothing to blend toward, so the
                                    // record itself is used.
                                    if(next<curPox.length)
                                    {
                                        GeoPoint nextRecord = curPox[next];

                                    //interpolate between current and next record
                                        point = new GeoPoint();

                                        lat = curRecord.latitude;
                                        lat = AppUtils.angleDelta(lat, nextRecord.latitude);
                                        // The angle delta is scaled by the fraction and added to
                                        // the current value, then normalized; a delta of 10 with
                                        // fraction 0.25 moves the value 2.5 from the current
                                        // record.
                                        lat = AppUtils.normalizeAngle((lat*fraction)+curRecord.latitude);

                                        point.latitude = lat;

                                        double dx, dy;
                                        lng = curRecord.longitude;

                                        dy = AppUtils.angleDelta(lng, nextRecord.longitude);
                                        // Altitude is the plain mean of both records whatever the
                                        // fraction: 400 and 420 give 410.
                                        dx = (curRecord.altitude+nextRecord.altitude)/2;
                                        lng = AppUtils.normalizeAngle((dy*fraction)+lng);

                                        point.longitude = lng;
                                        point.altitude = dx;
                                    }
                                    else
                                        point = new PassRecord(curPox[current]); // a copy: GeoPoint(lat, ...) would clamp the azimuth
                                }

                                floors[a] = point;
                            }

                            // One missing point empties the whole array, so no partial set of
                            // points reaches the view.
                            for(int a=0; a<floors.length; a++)
                                if(floors[a]==null)
                                    floors = new GeoPoint[0];

                        //set view items and records
                            view.ready = true;
                            // ready is set first so the view treats the update as usable.
                            view.update(data, floors, false);

                            for(int a=0; a<temp.length; a++)
                                view.setPassRecords(a, temp[a]);

                        }
                    }
                }

                break;
            }
            case 1:
            {
                // For kind 1 the target's owner must be an UpdateProgressReceiver carrying the
                // activity and items to show.
                UpdateProgressReceiver rec = (UpdateProgressReceiver)((SettingsListener)target).owner;

                MasterAddListActivity.showResults(rec.activity, rec.items);

                break;
            }
            default:
                // target must be the page's TrackedOrbital whose second field is an OrbitListAdapter.
                TrackedOrbital h = (TrackedOrbital)target;
                // The orbital's pass field must hold an OrbitListAdapter here.
                OrbitListAdapter adapt = (OrbitListAdapter)h.pass;

                adapt.notifyDataSetChanged();
        }
    }

//ctor
    public ActionRunnable(int theKind, Object theTarget)
    {
        kind = theKind;
        target = theTarget;
    }
}
