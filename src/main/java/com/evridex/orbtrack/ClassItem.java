/*
 * A checkable item that also carries a label, a description and a target class; every boolean
 * passed to CheckableItem is false.
 */
package com.evridex.orbtrack;

public final class ClassItem extends CheckableItem {
	public final String label;
	public final String description;
	public final Class target;

	public ClassItem(int id, int icon, String label, String description, Class cls) {
		super(id, icon, false, false, false, false);
		this.label = label;
		this.description = description;
		this.target = cls;
	}
}
