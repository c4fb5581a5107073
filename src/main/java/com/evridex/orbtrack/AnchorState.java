package com.evridex.orbtrack;

final class AnchorState{
	public float weight;
	public int index;
	public boolean hasLeft, hasRight;

	//flags: 1 = left, 2 = right, 3 = both
	public AnchorState(float weight, int index, int flags){
		this.weight = weight;
		this.index = index;

		final int configLimit = WidgetConfigActivity.configLimit;

		hasLeft = (flags == 1 || flags == 3);
		hasRight = (flags == 2 || flags == 3);
	}

	public int getFlags(){
		// Inverse of the constructor's flags; 0 when neither side is set.
		return (hasLeft && hasRight) ? 3
			: (hasLeft) ? 1 : (hasRight)
			? 2 : 0;
	}
}
