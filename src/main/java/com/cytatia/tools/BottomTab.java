/*
 * Passes the four style values unchanged to OnTransitionTextListener and adds no behaviour of its
 * own.
 */
package com.cytatia.tools;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * Styles the tabs of the main screen's bottom bar (New_Main_Tab) as the indicator styles text
 * tabs: the selected tab's text gets selectSize and selectColor, the others unSelectSize and
 * unSelectColor; its icons follow the selected state that the indicator sets.
 */
public class BottomTab extends OnTransitionTextListener {

	public BottomTab(float selectSize, float unSelectSize, int selectColor, int unSelectColor) {
		super(selectSize, unSelectSize, selectColor, unSelectColor);
	}
}
