/*
 * Checkable list item with a text label; its third superclass flag is true unless id is 0.
 */
package com.evridex.orbtrack;

public final class NamedOrbitItem extends CheckableItem
{
	final String label;

	public NamedOrbitItem(final int id, final String description)
	{
		super(id, -1, id != 0, false, false, false);

		label = description;
	}
}
