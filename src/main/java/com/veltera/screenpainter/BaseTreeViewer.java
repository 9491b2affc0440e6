/*
 * A GEF tree viewer tied to one graphical editor. After new contents are set, it can expand its
 * top-level items a configured number of levels. Its edit-part registry adds a fallback lookup by
 * shared target, so a model that has an on-page button can still find an edit part registered
 * under a different model.
 */
package com.veltera.screenpainter;

import com.veltera.screenpainter.model.ComponentModel;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class BaseTreeViewer
extends TreeViewer {

	private BaseGraphicalEditor _editor;

	private Map editPartRegistry =
		new EditPartRegistry();

	private int autoExpandLevel;

	public BaseTreeViewer(
		BaseGraphicalEditor editor) {
		_editor = editor;
	}

	public Map getEditPartRegistry() {
		return editPartRegistry;
	}

	/**
	 * Expansion has to follow super.setContents, because the tree items only exist once the
	 * contents are set. A level of 0 or less leaves the tree as it was built.
	 */
	public void setContents(EditPart root) {
		super.setContents(root);
		if (autoExpandLevel > 0) {
			TreeItem[] items =
				getTree().getItems();
			for (int i = 0; i < items.length; i++) {
				expand(items[i], autoExpandLevel);
			}
		}
	}

	/**
	 * The level is decremented before recursing, so it counts the item itself. With level 2, a top
	 * item and its children are expanded and the grandchildren are not; with level 1, only the top
	 * item is expanded.
	 */
	private void expand(TreeItem item, int level) {
		level--;
		item.setExpanded(true);
		if (level > 0) {
			TreeItem[] items =
				item.getItems();
			for (int i = 0; i < items.length; i++) {
				expand(items[i], level);
			}
		}
	}

	public Tree getTree() {
		return (Tree) getControl();
	}

	public int getAutoExpandLevel() {
		return autoExpandLevel;
	}

	public void setAutoExpandLevel(int autoExpandLevel) {
		this.autoExpandLevel = autoExpandLevel;
	}

	public BaseGraphicalEditor getEditor() {
		return _editor;
	}

	@SuppressWarnings("serial")
	private static class EditPartRegistry
		extends HashMap {
		/**
		 * On a miss for a ComponentModel that has an on-page button, this scans the keys and
		 * returns the entry of the first ComponentModel whose target is the identical object, in
		 * HashMap iteration order. In every other case it returns the plain lookup, which may be
		 * null.
		 */
		public Object get(Object key) {
			Object result =
				super.get(key);
			if (result == null) {
				if (key instanceof ComponentModel) {
					ComponentModel model =
						(ComponentModel) key;
					ComponentModel onPageButton =
						model.getOnPageButton();
					if(onPageButton != null) {
						for (Object keyVal : keySet()) {
							if(keyVal instanceof ComponentModel) {
								ComponentModel cm =
										(ComponentModel) keyVal;
								if(cm.getTarget() == model.getTarget()) {
									return super.get(keyVal);
								}
							}
						}
					}
				}
			}
			return result;
		}
	}

}
