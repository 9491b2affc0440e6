/*
 * Holds the matches of a find-in-object search for the Eclipse search view, in a Vector. Each add,
 * remove, replace or clear fires a change event to the one registered listener. The label, tooltip
 * and query all come from the FindInObjectQuery given at construction.
 */
package com.veltera.screenpainter.findinobject;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultListener;
import org.eclipse.search.ui.SearchResultEvent;

public class FindInObjectResult implements ISearchResult {
	private FindInObjectQuery query;
	private Vector matches = new Vector();
	/**
	 * Only one listener is kept: addListener replaces any earlier one, and removeListener clears
	 * it only if the same instance is passed.
	 */
	private ISearchResultListener listener;
	
	/**
	 * Leaves query null, and getLabel and getTooltip call methods on the query.
	 */
	public FindInObjectResult() {

	}
	
	public FindInObjectResult(FindInObjectQuery query) {
		this.query = query;
	}
	
	public void addMatch(FindInObjectMatch match) {
		matches.addElement(match);
		fireSearchResultChanged();
	}
	
	public void removeMatch(FindInObjectMatch match) {
		matches.removeElement(match);
		fireSearchResultChanged();
	}
	
	/**
	 * Clears the stored matches, then copies in the elements of newMatches, firing a single event
	 * instead of one per match.
	 */
	public void setMatches(Vector newMatches) {
		matches.removeAllElements();
		matches.addAll(newMatches);
		fireSearchResultChanged();
	}
	
	public FindInObjectMatch[] getMatches() {
		// The returned array is a fresh snapshot, so changing it leaves the stored matches
		// untouched.
		FindInObjectMatch[] matchs = new FindInObjectMatch[matches.size()];
		matches.toArray(matchs);
		return matchs;
	}

	public int getMatchCount() {
		return matches.size();
	}

	public void removeAll() {
		matches.removeAllElements();
		fireSearchResultChanged();
	}
	
	protected void fireSearchResultChanged() {
		if (listener != null) {
			// The event is built as an anonymous subclass, and serialVersionUID is declared
			// because the event is Serializable.
			listener.searchResultChanged(new SearchResultEvent(this) {
				private static final long serialVersionUID = 1L;
			});
		}
	}


	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/findinobject.png");
	}

	public String getLabel() {
		return query.getLabel();
	}

	public ISearchQuery getQuery() {
		return query;
	}

	public String getTooltip() {
		return query.getLabel();
	}

	public void addListener(ISearchResultListener listener) {
		this.listener = listener;
	}

	public void removeListener(ISearchResultListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

}
