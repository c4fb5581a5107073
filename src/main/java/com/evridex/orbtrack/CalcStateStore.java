package com.evridex.orbtrack;

/**
 * A page's item action: the action chosen for an item (menu or header button) with the page type,
 * sub page and the item's id.
 */
interface CalcStateStore extends ListenerHost
{
    void handleAction(int type, int subPage, int id, CheckableItem item, int menuItemId);
}
