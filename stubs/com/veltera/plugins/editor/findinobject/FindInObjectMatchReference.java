/* Stand-in for the velteRa COBOL editor plug-in's find-in-object reference, which is not served: one
 * step of the path from a designer file down to the element or property a match was found in. */
package com.veltera.plugins.editor.findinobject;

/**
 * One step of a match's reference path: the kind of the step (an enum value of the caller's
 * choosing), the index of the element among its siblings and, where it matters, a name (for example
 * the property name of the last step).
 */
public class FindInObjectMatchReference {

	private final Enum<?> type;
	private final int index;
	private final String name;

	public FindInObjectMatchReference(Enum<?> type, int index, String name) {
		this.type = type;
		this.index = index;
		this.name = name;
	}

	public Enum<?> getType() {
		return type;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns a new path made of the given path followed by one more step; the given array is left
	 * unchanged, so sibling steps can be appended to the same parent path. A null path counts as
	 * empty.
	 */
	public static FindInObjectMatchReference[] addRef(FindInObjectMatchReference[] refs, FindInObjectMatchReference ref) {
		int size = refs != null ? refs.length : 0;
		FindInObjectMatchReference[] result = new FindInObjectMatchReference[size + 1];
		if (size > 0) {
			System.arraycopy(refs, 0, result, 0, size);
		}
		result[size] = ref;
		return result;
	}

	@Override
	public String toString() {
		return type + "[" + index + "]" + (name != null && name.length() > 0 ? " " + name : "");
	}
}
