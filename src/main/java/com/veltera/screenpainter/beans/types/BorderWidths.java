/*
 * Widths in pixels of the four sides of a border, always handled in the order top, left, bottom,
 * right: the constructor, getValues, the generated "( top left bottom right )" clause and the
 * persistence delegate of BeanWriter all use it. Instances are immutable, so DEFAULT and ALL_ZERO
 * can be shared by every control; a change of widths always makes a new instance.
 */
package com.veltera.screenpainter.beans.types;

public final class BorderWidths {
	/**
	 * One pixel on every side, the border a control has when no widths are given.
	 */
	public static final BorderWidths DEFAULT = new BorderWidths(1, 1, 1, 1);
	/**
	 * No width on any side, the default of margin widths.
	 */
	public static final BorderWidths ALL_ZERO = new BorderWidths(0, 0, 0, 0);

	private final int top;
	private final int left;
	private final int bottom;
	private final int right;

	public BorderWidths(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public int getTop() {
		return top;
	}

	public int getLeft() {
		return left;
	}

	public int getBottom() {
		return bottom;
	}

	public int getRight() {
		return right;
	}

	/**
	 * A new array each time, in the order top, left, bottom, right.
	 */
	public int[] getValues() {
		return new int[] { top, left, bottom, right };
	}

	/**
	 * True when the four widths are the given ones; is(0, 0, 0, 0) asks for no border at all.
	 */
	public boolean is(int top, int left, int bottom, int right) {
		return this.top == top && this.left == left && this.bottom == bottom && this.right == right;
	}

	/**
	 * True when the widths equal DEFAULT, one pixel on every side.
	 */
	public boolean isDefault() {
		return equals(DEFAULT);
	}

	/**
	 * Widths are compared side by side, so code generators can skip values equal to a default.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BorderWidths)) {
			return false;
		}
		BorderWidths bw = (BorderWidths) obj;
		return is(bw.top, bw.left, bw.bottom, bw.right);
	}

	@Override
	public int hashCode() {
		return ((top * 31 + left) * 31 + bottom) * 31 + right;
	}

	/**
	 * The four widths as the property sheet shows them, for example "1 2 1 2".
	 */
	@Override
	public String toString() {
		return top + " " + left + " " + bottom + " " + right; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
