/*
 * Forwards each list-load progress report to UpdateService.sendItemProgress, adding the mode, id
 * and start time fixed at construction.
 */
package com.evridex.orbtrack;

final class UpdateCallback implements ListLoadProgressListener {

    final byte mode;
    final String id;
    final long time;
    final UpdateService service;

    @Override
    public final void onProgress(int type, String status, long value, long total) {
        UpdateService.sendItemProgress(service, mode, id, value, total, time, type);
    }

    UpdateCallback(UpdateService passedService, byte passedMode, String passedId, long passedTime) {
        service = passedService;
        mode = passedMode;
        id = passedId;
        time = passedTime;
    }

}
