/*
 * Holds a text row's size, colour and two check states, converting the states to and from flags 0
 * to 3.
 */
package com.evridex.orbtrack;

final class TextRowStyle{
	public float spinnerValue;
	public int color;
	public boolean checkedA, checkedB;

	//flags: 1 = left, 2 = right, 3 = both
	public TextRowStyle(float size, int color, int flags){
		this.spinnerValue = size;
		this.color = color;

		checkedA = (flags == 1 || flags == 3);
		checkedB = (flags == 2 || flags == 3);
	}

	public int getFlags(){
		return (checkedA && checkedB) ? 3
			: (checkedA) ? 1 : (checkedB)
			? 2 : 0;
	}
}
