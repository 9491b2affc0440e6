/*
 * Base class for the form pages of a DataLayoutEditor. It keeps the owning editor, forwards model
 * lookups to the editor's ScreenFD_SL and marks the editor dirty on edits. Subclasses supply
 * initData, listener wiring and property selection. They must also set the content pane once their
 * form is built, because the editor checks it before calling initData. Static helpers filter
 * non-numeric text input and expand tree items.
 */
package com.veltera.filedesigner;

import com.veltera.plugins.editor.findinobject.FindInObjectMatchReference;
import com.veltera.screenpainter.beans.types.VariableTypeList;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public abstract class DataLayoutPage extends FormPage {
	protected DataLayoutEditor editor;

  protected Composite contentPane;

  DataLayoutPage(DataLayoutEditor e, String id, String title) {  
    super(e, id, title);    
    this.editor = e;
  }

  public abstract boolean selectProperty(FindInObjectMatchReference[] matches);
  
  public DataLayoutEditor getDLEditor() {
    return editor;
  }
  
  protected void makeDirty () {
	  editor.setDirty(true);
  }
  
  public ScreenFD_SL getDataLayout () {
	  return editor.getDataLayout();
  }
  
  public FileDescriptor getFileDescriptor () {
    return getDataLayout().getFileDescriptor();
  }
  
  public VariableTypeList getFdItems () {
	  return getDataLayout().getFdItems();
  }

  public String getFdName () {
	  return getDataLayout().getFdName();
  }

  public String getUniquePrefix () {
	  return getDataLayout().getUniquePrefix();
  }

  abstract void initData();

  
	abstract void addListeners(ScrolledForm form);

  /**
   * @return Returns the contentPane.
   */
  protected Composite getContentPane() {
    return contentPane;
  }

  /**
   * @param contentPane The contentPane to set.
   */
  protected void setContentPane(Composite contentPane) {
    this.contentPane = contentPane;
  }

  /**
   * Returns whichever control has focus on the display, which may lie outside this page, or null
   * before the content pane is set.
   */
  public final Control getFocusControl() {
    if (contentPane != null)
      return contentPane.getDisplay().getFocusControl();
    return null;
  }

	static void verifyNumeric(VerifyEvent event) {
		// Empty text, as in a deletion, is always allowed. Other text is rejected unless it parses
		// as an int, so "12" passes while "1a", "-" or a value beyond int range is blocked.
		if (event.text.length() > 0) {
			try {
				Integer.parseInt(event.text);
			} catch (NumberFormatException ex) {
				event.doit = false;
			}
		}
	}
	
	static void expandAll(Tree tree) {
		TreeItem[] item = tree.getItems();
		for (int i=0;i<item.length;i++) {
			expandAll(item[i]);
		}
	}

  private static void expandAll(TreeItem item) {
    TreeItem[] children = item.getItems();
    for (int i=0;i<children.length;i++) {
      // An item is expanded only when it has children, and the whole subtree is visited
      // recursively.
      item.setExpanded(true);
      expandAll(children[i]);
    }
  }


  public FormEditor getParent() {
    return getDLEditor();    
  }
  
}
