/* Stand-in for the velteRa COBOL editor plug-in's view filter, which is not served: the name filter
 * that a project keeps in a persistent property for its program list, data layout list or folders. */
package com.veltera.plugins.editor.views;

/**
 * A name filter of the velteRa views, kept as a string of the form {@code <flags>;<filter>}: the
 * flags are letters, {@code c} meaning that case matters (a subclass may add letters of its own,
 * which this class skips), and the filter is the text that the names must match, with {@code *}
 * standing for any run of characters. A string without a {@code ;} is taken as a filter that
 * ignores case. For example {@code "c;PAY*"} keeps PAYROLL but not payroll.
 */
public class ViewElementsFilter {

	/** Separates the flags from the filter text in the stored form. */
	protected static final char SEPARATOR = ';';
	/** The flag letter of {@link #matchCase}. */
	protected static final char MATCH_CASE_FLAG = 'c';

	/** The filter text, * standing for any characters. */
	public String filterString;
	/** Whether upper and lower case must match. */
	public boolean matchCase;

	/**
	 * Reads a filter from its stored form; null reads as an empty filter.
	 */
	public ViewElementsFilter(String stored) {
		String text = stored != null ? stored : "";
		int index = text.indexOf(SEPARATOR);
		if (index < 0) {
			filterString = text;
			matchCase = false;
		} else {
			matchCase = text.substring(0, index).indexOf(MATCH_CASE_FLAG) >= 0;
			filterString = text.substring(index + 1);
		}
	}

	/**
	 * A filter built from its values, as a filter dialog makes it.
	 */
	protected ViewElementsFilter(String filterString, boolean matchCase) {
		this.filterString = filterString != null ? filterString : "";
		this.matchCase = matchCase;
	}

	/**
	 * The stored form, which the String constructor reads back.
	 */
	@Override
	public String toString() {
		return (matchCase ? String.valueOf(MATCH_CASE_FLAG) : "") + SEPARATOR + filterString;
	}
}
