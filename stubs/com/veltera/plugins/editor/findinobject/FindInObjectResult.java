/* Stand-in for the velteRa COBOL editor plug-in's find-in-object result, which is not served: the
 * matches of a find-in-object search (or of a consistency check), shown by the search view's result
 * page and by the consistency check view. */
package com.veltera.plugins.editor.findinobject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultListener;
import org.eclipse.search.ui.SearchResultEvent;

/**
 * The matches of one query. Every change notifies all listeners (the search view and the result
 * page both listen); a search job replaces the whole list at the end of a run.
 */
public class FindInObjectResult implements ISearchResult {

	/** The event sent when the match list has changed. */
	private static class MatchesChangedEvent extends SearchResultEvent {
		private static final long serialVersionUID = 1L;

		MatchesChangedEvent(ISearchResult result) {
			super(result);
		}
	}

	private final AbstractFindInObjectQuery query;
	private final List<AbstractFindInObjectMatch> matches = new ArrayList<AbstractFindInObjectMatch>();
	private final ListenerList<ISearchResultListener> listeners = new ListenerList<ISearchResultListener>();

	/**
	 * A result without a query, such as a consistency check's.
	 */
	public FindInObjectResult() {
		this(null);
	}

	public FindInObjectResult(AbstractFindInObjectQuery query) {
		this.query = query;
	}

	/**
	 * Replaces the matches with a copy of the given ones and notifies the listeners once.
	 */
	public void setMatches(Vector<? extends AbstractFindInObjectMatch> newMatches) {
		synchronized (matches) {
			matches.clear();
			if (newMatches != null) {
				matches.addAll(newMatches);
			}
		}
		fireChanged();
	}

	/** A snapshot of the matches, in the order they were found. */
	public AbstractFindInObjectMatch[] getMatches() {
		synchronized (matches) {
			return matches.toArray(new AbstractFindInObjectMatch[matches.size()]);
		}
	}

	public int getMatchCount() {
		synchronized (matches) {
			return matches.size();
		}
	}

	private void fireChanged() {
		SearchResultEvent event = new MatchesChangedEvent(this);
		for (ISearchResultListener listener : listeners) {
			listener.searchResultChanged(event);
		}
	}

	@Override
	public void addListener(ISearchResultListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ISearchResultListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The query's label; a result without a query is labelled by its match count.
	 */
	@Override
	public String getLabel() {
		if (query != null) {
			return query.getLabel();
		}
		int count = getMatchCount();
		return count + (count == 1 ? " match" : " matches");
	}

	@Override
	public String getTooltip() {
		return getLabel();
	}

	/** No image of its own: the search view then shows its default one. */
	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public ISearchQuery getQuery() {
		return query;
	}
}
