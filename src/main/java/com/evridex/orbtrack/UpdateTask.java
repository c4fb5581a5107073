/*
 * Runs on the UI thread for event type 4 and copies one orbital's values into the shared states of
 * its PassLoadCallback. The first run creates one OrbitInfoItem per entry. Each run then writes a
 * PassInfo into slot index of every item.
 */
package com.evridex.orbtrack;

import java.util.ArrayList;
import java.util.Calendar;

final class UpdateTask implements Runnable {

    final PassLoadCallback owner;
    final ArrayList entries;
    final int index;

    UpdateTask(PassLoadCallback passedOwner, ArrayList passedEntries, int passedIndex) {
        owner = passedOwner;
        entries = passedEntries;
        index = passedIndex;
    }

    @Override
    public final synchronized void run() {

        // States are created only once; later runs reuse them, so each entries list must have at
        // least as many elements as the first one.
        if (owner.states == null) {
            owner.states = new OrbitInfoItem[entries.size()];

            for (int i = 0; i < owner.states.length; ++i) {
                // The item is sized for all tracked passes, so every orbital has a slot in its
                // entries array.
                OrbitInfoItem item = new OrbitInfoItem(i, null, owner.pass.getName(), null, null, owner.passes.length, false);
                PassRecord pass = (PassRecord)entries.get(i);
                Calendar time = AppUtils.getCalendar(pass.time, MainActivity.getTimeZone());

                item.groupId = owner.pass.getValue();
                // The entry's Julian date is stored in the distance field.
                item.distance = pass.julianDate;
                item.time = time;

                owner.states[i] = item;
            }
        }

        for (int i = 0; i < owner.states.length; ++i) {
            OrbitInfoItem item = owner.states[i];
            PassRecord pass = (PassRecord)entries.get(i);

            PassInfo info = new PassInfo();

            int e = index;
            // Indexes outside the item's entries array are skipped.
            if (e < item.entries.length) {
                // The PassInfo id and index both take the value of the orbital at this index.
                info.id = info.index = owner.passes[e].getValue();
                info.azimuth = (float)pass.azimuth;
                info.elevation = (float)pass.elevation;
                info.distance = info.range = (float)pass.range;
                info.illumination = pass.illumination;
                info.phase = pass.phase;

                item.entries[index] = info;
            }
        }
    }
}
