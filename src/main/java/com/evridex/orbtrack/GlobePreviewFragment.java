/*
 * Adds no members of its own; it behaves exactly as MapLayerDialog.
 */
package com.evridex.orbtrack;

public class GlobePreviewFragment extends MapLayerDialog
{
}
