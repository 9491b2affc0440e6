/*
 * Shows a FindInObjectResult as an Eclipse search result page and leaves all drawing to a
 * FindInObjectResultViewer created with the page. setInput registers the page as a listener on the
 * current result and feeds its matches to the viewer. Every later change event reloads the whole
 * match array. The selected table row is the only UI state: getUIState returns it and setInput
 * restores it.
 */
package com.veltera.screenpainter.findinobject;

import com.veltera.plugins.editor.findinobject.AbstractFindInObjectMatch;
import com.veltera.plugins.editor.findinobject.FindInObjectResult;

import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultListener;
import org.eclipse.search.ui.ISearchResultPage;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.search.ui.SearchResultEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.texteditor.IUpdate;

public class FindInObjectResultPage implements ISearchResultPage, ISearchResultListener, IUpdate {

  private String id = "com.veltera.screenpainter.FindInObjectResultPage";
  private ISearchResultViewPart viewPart;
  private IPageSite pageSite;
  private FindInObjectResultViewer viewer;
  private FindInObjectResult input;


  public FindInObjectResultPage() {
    // Created here rather than in createControl, so the viewer field is never null in the other
    // methods.
    viewer = new FindInObjectResultViewer(this);
  }

  public String getID() {
    return id;
  }

  public String getLabel() {
    // With a query labelled Q and 3 matches this gives "Q   3 occurrences have been found"; a
    // count of 1 drops the s, while 0 keeps it.
    StringBuilder sb = new StringBuilder();
    if (input != null) {
      sb.append(input.getQuery().getLabel());
      sb.append("   ");
      sb.append(input.getMatchCount());
      sb.append(" occurrence");
      if (input.getMatchCount() != 1) {
        sb.append("s");
      }
      sb.append(" have been found");
    } else {
      sb.append("Find in object");
    }
    return sb.toString();
  }

  public Object getUIState() {
    // Boxed so that setInput can cast it back to Integer when the view hands it in again.
    return Integer.valueOf(viewer.getTableSelectionIndex());
  }

  public void restoreState(IMemento memento) {
  }

  public void saveState(IMemento memento) {
  }

  public void setID(String id) {
    this.id = id;
  }

  public void setInput(ISearchResult search, Object uiState) {
    // -1 means there is no row to reselect; a non-null uiState must be an Integer such as
    // getUIState returns, or the cast fails.
    int index = -1;
    if (uiState != null) {
      index = ((Integer)uiState).intValue();
    }
    // Detaches from the previous result first so that it stops sending change events to this page.
    if (input != null) {
      input.removeListener(this);
    }
    // Any result other than a FindInObjectResult fails this cast; a null result clears the page to
    // an empty match list.
    input = (FindInObjectResult)search;
    AbstractFindInObjectMatch[] matches;
    if (input != null) {
      input.addListener(this);
      matches = input.getMatches();
    } else {
      matches = new FindInObjectMatch[0];
    }
    viewer.setInput(matches, index);
  }

  public void update() {
    // Makes the view part re-read getLabel so the shown match count follows the result; it does
    // nothing until setViewPart has been called.
    if (viewPart != null) {
      viewPart.updateLabel();
    }
  }

  public void setViewPart(ISearchResultViewPart part) {
    viewPart = part;
  }

  public ISearchResultViewPart getViewPart() {
    return viewPart;
  }

  public IPageSite getSite() {
    return pageSite;
  }

  public void init(IPageSite site) throws PartInitException {
    pageSite = site;
  }

  public void createControl(Composite parent) {
    viewer.createControl(parent);
  }

  public void dispose() {
    // Unregisters before disposing the viewer so that no change event reaches a disposed viewer.
    if (input != null) {
      input.removeListener(this);
    }
    viewer.dispose();
  }

  public Control getControl() {
    return viewer.getControl();
  }

  public void setActionBars(IActionBars actionBars) {
  }

  public void setFocus() {
    viewer.setFocus();
  }

  public void searchResultChanged(SearchResultEvent event) {
    AbstractFindInObjectMatch[] matches;
    if (input != null) {
      matches = input.getMatches();
    } else {
      matches = new FindInObjectMatch[0];
    }
    // Reloads every match and passes -1, so the previous row selection is dropped on each change.
    viewer.setInput(matches, -1);
  }
  
}
