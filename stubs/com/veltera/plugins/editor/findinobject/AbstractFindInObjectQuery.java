/* Stand-in for the velteRa COBOL editor plug-in's find-in-object query base, which is not served: the
 * search settings and the collected matches of a find-in-object search run by the Eclipse search UI. */
package com.veltera.plugins.editor.findinobject;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Vector;

import org.eclipse.search.ui.ISearchQuery;

/**
 * A search for a text inside a target object (a project, a folder, a file or a navigator node).
 * Subclasses walk the target in {@link ISearchQuery#run} and add what they find to
 * {@link #matches}.
 */
public abstract class AbstractFindInObjectQuery implements ISearchQuery {

	/** The object searched in. */
	protected Object searchTarget;
	/** The text searched for. */
	protected String searchText;
	/** Whether upper and lower case must match. */
	protected boolean matchCase;
	/** Whether only whole words count. */
	protected boolean wholeWord;
	/** Whether property names are searched as well as property values. */
	protected boolean findPropName;
	/** The matches collected by the current run. */
	protected Vector<AbstractFindInObjectMatch> matches = new Vector<AbstractFindInObjectMatch>();

	/**
	 * A query whose settings are filled in later.
	 */
	protected AbstractFindInObjectQuery() {
	}

	protected AbstractFindInObjectQuery(Object searchTarget, String searchText, boolean matchCase, boolean wholeWord,
			boolean findPropName) {
		this.searchTarget = searchTarget;
		this.searchText = searchText;
		this.matchCase = matchCase;
		this.wholeWord = wholeWord;
		this.findPropName = findPropName;
	}

	/**
	 * The value of a bean property read through its getter; null when the property has no getter
	 * or the getter fails.
	 */
	protected Object getPropValue(PropertyDescriptor property, Object bean) {
		Method getter = property.getReadMethod();
		if (getter == null) {
			return null;
		}
		try {
			return getter.invoke(bean);
		} catch (Exception e) {
			return null;
		}
	}
}
