/*
 * Forwards update events to UpdateService: types 1 and 5 send a message, type 2 sends a message
 * with progress counts, and all other types are ignored.
 */
package com.evridex.orbtrack;

final class UpdateServiceCallback implements UpdateEventListener
{
    final UpdateService service;


    UpdateServiceCallback(UpdateService updateService)
    {
        this.service = updateService;
    }


    @Override
    public final void onUpdateEvent(int type, String message, long progress, long progressTotal)
    {
        switch(type)
        {
        case 1:
        case 5:
            UpdateService.sendMessage(this.service, message, type);
            break;

        case 2:
            UpdateService.sendProgress(this.service, message, progress, progressTotal, type);

        default:
            break;

        }
    }
}
