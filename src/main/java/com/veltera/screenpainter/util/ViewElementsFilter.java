/*
 * The name filter the Set Filter action edits for a folder, program list or data layout list. It
 * is the editor plug-in's view filter, which the lists read back, with one more setting for
 * folders: showWithErrors keeps only the files that have errors. That setting is stored as the
 * flag letter e beside the case flag, so "ce;PAY*" matches case, shows only files with errors and
 * keeps names like PAYROLL; the editor plug-in's filter skips the letter it does not know.
 */
package com.veltera.screenpainter.util;

public class ViewElementsFilter extends com.veltera.plugins.editor.views.ViewElementsFilter {

	/** The flag letter of {@link #showWithErrors}. */
	private static final char SHOW_WITH_ERRORS_FLAG = 'e';

	/** Whether only the files with errors are shown. */
	public boolean showWithErrors;

	/**
	 * Reads a filter from its stored form; null reads as an empty filter.
	 */
	public ViewElementsFilter(String stored) {
		super(stored);
		int index = stored != null ? stored.indexOf(SEPARATOR) : -1;
		showWithErrors = index >= 0
				&& stored.substring(0, index).indexOf(SHOW_WITH_ERRORS_FLAG) >= 0;
	}

	/**
	 * A filter built from the values of the filter dialog.
	 */
	public ViewElementsFilter(String filterString, boolean matchCase, boolean showWithErrors) {
		super(filterString, matchCase);
		this.showWithErrors = showWithErrors;
	}

	/**
	 * The stored form, which the String constructors of this class and of the editor plug-in's
	 * filter read back.
	 */
	@Override
	public String toString() {
		String stored = super.toString();
		return showWithErrors ? SHOW_WITH_ERRORS_FLAG + stored : stored;
	}
}
