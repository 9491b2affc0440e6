/*
 * A choice between eight label orientations: three horizontal and five vertical positions. Each
 * constant is the index of its display name.
 */
package com.veltera.screenpainter.beans.types;

public class LabelOrientation extends Choice {

	/**
	 * The order must match the constant values below, because a constant indexes into this array.
	 */
	private static final String[] names = {
		"Horizontal Left"         , //$NON-NLS-1$
		"Horizontal Center"       , //$NON-NLS-1$
		"Horizontal Right"        , //$NON-NLS-1$
		"Vertical Top-Left"       , //$NON-NLS-1$
		"Vertical Top-Right"      , //$NON-NLS-1$
		"Vertical Center"         , //$NON-NLS-1$
		"Vertical Bottom-Left"    , //$NON-NLS-1$
		"Vertical Bottom-Right"     //$NON-NLS-1$
	};
	
	/** The values */
	public static final int H_LEFT        = 0; /* <0, H-LEFT>         */
	public static final int H_CENTER      = 1; /* <1, H-CENTER>       */
	public static final int H_RIGHT       = 2; /* <2, H-RIGHT>        */
	public static final int V_TOP_LEFT    = 3; /* <3, V-TOP-LEFT>     */
	public static final int V_TOP_RIGHT   = 4; /* <4, V-TOP-RIGHT>    */
	public static final int V_CENTER      = 5; /* <5, V-CENTER>       */
	public static final int V_BOTTOM_LEFT = 6; /* <6, V-BOTTOM-LEFT>  */
	public static final int V_BOTTOM_RIGHT= 7; /* <7, V-BOTTOM-RIGHT> */
	
	public LabelOrientation() {
		super();
	}
	
	public LabelOrientation(int type) {
		super(type);
	}
	
	/**
	 * Returns the shared array itself, so callers must not modify it.
	 */
	public String[] getNames() {
		return names;
	}

}
