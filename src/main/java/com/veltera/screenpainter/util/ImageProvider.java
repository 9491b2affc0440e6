/*
 * Loads image resources from the classpath only when they are first requested, and caches them by
 * resource path. The public constants are the keys that callers pass to getImage or getDescriptor.
 * Both methods go through getID, which builds and stores one entry per key on its first request.
 * getImage then creates that entry's SWT Image once and returns the same instance on every later
 * call. dispose releases every Image created so far and empties the cache, so the next request for
 * any key builds it again.
 */
package com.veltera.screenpainter.util;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ImageProvider {
	/**
	 * The leading slash makes every key an absolute path for Class.getResource-style lookup, so
	 * files resolve from the classpath root rather than from this class's package.
	 */
	private static final String PREFIX			= "/";				//$NON-NLS-1$
	
	/**
	 * Maps a key string to its MyImageDesc. Entries are added only by getID and removed only by
	 * dispose. An entry can hold a descriptor with no Image when only getDescriptor has been
	 * called for it.
	 */
	private HashMap imageMap = new HashMap();

	/**
	 * Each constant is PREFIX plus a file name; the resulting string is both the resource path and
	 * the map key.
	 */
	public static final String VELTERA_IMAGE			= PREFIX + "veltera.png";
	public static final String SCREEN_IMAGE				= PREFIX + "screen.png";
	public static final String REPORT_IMAGE				= PREFIX + "report.png";
	public static final String SCREEN_PROGRAM_IMAGE		= PREFIX + "program.png";
	public static final String ADD_ITEM_IMAGE			= PREFIX + "add_item.gif";
	public static final String ADD_SUBITEM_IMAGE		= PREFIX + "add_subitem.gif";
	public static final String REMOVE_ITEM_IMAGE		= PREFIX + "remove_item.gif";
	public static final String REMOVE_ALL_IMAGE			= PREFIX + "removeall.gif";
	public static final String MOVE_ITEM_UP_IMAGE		= PREFIX + "move_up.png";
	public static final String MOVE_ITEM_DOWN_IMAGE		= PREFIX + "move_down.png";
	public static final String MOVE_ITEM_RIGHT_IMAGE	= PREFIX + "move_right.png";
	public static final String MOVE_ITEM_LEFT_IMAGE		= PREFIX + "move_left.png";
	public static final String MOVE_ITEM_FIRST_IMAGE	= PREFIX + "move_first.png";
	public static final String MOVE_ITEM_LAST_IMAGE		= PREFIX + "move_last.png";
	public static final String MOVE_ITEM_TOP_IMAGE		= PREFIX + "move_top.png";
	public static final String MOVE_ITEM_BOTTOM_IMAGE	= PREFIX + "move_bottom.png";
	
	public static final String FOLDER_IMAGE				= PREFIX + "folder.gif";
	public static final String PROJECT_IMAGE			= PREFIX + "project.gif";
	public static final String SCREEN_SECTION_IMAGE		= PREFIX + "screensection.png";
	public static final String SCREEN_SECTION_LIST_IMAGE= PREFIX + "screensectionlist.png";
	public static final String REPORT_LIST_IMAGE		= PREFIX + "report_list.png";

	public static final String DELETE_IMAGE				= PREFIX + "delete.gif";
	public static final String WORKING_STORAGE_IMAGE	= PREFIX + "workingstorage.png";
	public static final String LOCAL_STORAGE_IMAGE		= PREFIX + "localstorage.png";
	public static final String THREAD_LOCAL_STORAGE_IMAGE=PREFIX + "threadlocalstorage.png";
	public static final String GENERIC_PROJECT_IMAGE  	= PREFIX + "gen_project.gif";
	
	public static final String BAR_IMAGE				= PREFIX + "bar.png";
	public static final String BITMAP_IMAGE				= PREFIX + "bitmap.png";
	public static final String CHECK_BOX_IMAGE			= PREFIX + "checkbox.png";
	public static final String CHIPS_BOX_IMAGE			= PREFIX + "chipsbox.png";
	public static final String COMBO_BOX_IMAGE			= PREFIX + "combobox.png";
	public static final String DATE_ENTRY_IMAGE			= PREFIX + "dateentry.png";
	public static final String ENTRY_FIELD_IMAGE		= PREFIX + "entryfield.png";
	public static final String FRAME_IMAGE				= PREFIX + "frame.png";
	public static final String BOX_IMAGE				= PREFIX + "box.png";
	public static final String GRID_IMAGE				= PREFIX + "grid.png";
	public static final String TABLE_IMAGE				= PREFIX + "table.png";
	public static final String JAVA_BEAN_CONTROL_IMAGE	= PREFIX + "javabeancontrol.png";
	public static final String LABEL_IMAGE				= PREFIX + "label.png";
	public static final String LINKAGE_SECTION_IMAGE	= PREFIX + "linkagesection.png";
	public static final String FILE_SECTION_IMAGE		= PREFIX + "filesection.gif";
	public static final String LIST_BOX_IMAGE			= PREFIX + "listbox.png";
	public static final String IWC_PANEL_IMAGE			= PREFIX + "iwcpanel.gif";
	public static final String LIST_BOX_CHECKED_IMAGE	= PREFIX + "checklistbox.png";
	public static final String MENU_IMAGE				= PREFIX + "menu.png";
	public static final String PARAGRAPH_EDITOR_IMAGE	= PREFIX + "paragrapheditor.png";
	public static final String PUSH_BUTTON_IMAGE		= PREFIX + "pushbutton.png";
	public static final String RADIO_BUTTON_IMAGE		= PREFIX + "radiobutton.png";
	public static final String SCROLL_BAR_IMAGE			= PREFIX + "scrollbar.png";
	public static final String SCROLL_PANE_IMAGE		= PREFIX + "scrollpane.gif";
	public static final String SPLIT_PANE_IMAGE			= PREFIX + "splitpane.png";
	public static final String SLIDER_IMAGE				= PREFIX + "slider.png";
	public static final String STATUS_BAR_IMAGE			= PREFIX + "statusbar.png";
	public static final String TAB_CONTROL_IMAGE		= PREFIX + "tabcontrol.png";
	public static final String ACCORDION_IMAGE			= PREFIX + "accordion.gif";
	public static final String TAB_PAGE_IMAGE			= PREFIX + "tabpage.png";
	public static final String TOOL_BAR_IMAGE			= PREFIX + "toolbar.png";
	public static final String RIBBON_IMAGE				= PREFIX + "ribbon.gif";
	public static final String TREE_VIEW_IMAGE			= PREFIX + "treeview.png";
	public static final String TREE_TABLE_IMAGE			= PREFIX + "treetable.png";
	public static final String WEB_BROWSER_IMAGE		= PREFIX + "webbrowser.png";

	public static final String ADJACENT_HORIZONTAL_IMAGE= PREFIX + "adjacenthorizontal.png";
	public static final String ADJACENT_VERTICAL_IMAGE	= PREFIX + "adjacentvertical.png";
	public static final String ALIGN_BOTTOM_IMAGE		= PREFIX + "alignbottom.png";
	public static final String ALIGN_CENTER_HORIZONTAL_IMAGE	= PREFIX + "aligncenterhorizontal.png";
	public static final String ALIGN_CENTER_VERTICAL_IMAGE		= PREFIX + "aligncentervertical.png";
	public static final String ALIGN_LEFT_IMAGE			= PREFIX + "alignleft.png";
	public static final String ALIGN_RIGHT_IMAGE		= PREFIX + "alignright.png";
	public static final String ALIGN_TOP_IMAGE			= PREFIX + "aligntop.png";
	public static final String SAME_SIZE_BOTH_IMAGE		= PREFIX + "samesizeboth.png";
	public static final String SAME_SIZE_HEIGHT_IMAGE	= PREFIX + "samesizeheight.png";
	public static final String SAME_SIZE_WIDTH_IMAGE	= PREFIX + "samesizewidth.png";
	public static final String SPACE_EVENLY_ACROSS_IMAGE= PREFIX + "spaceevenlyacross.png";
	public static final String SPACE_EVENLY_DOWN_IMAGE	= PREFIX + "spaceevenlydown.png";
	public static final String PROGRAM_LIST_IMAGE		= PREFIX + "program_list.gif";	
	
	public static final String COMPONENT_LIST_IMAGE	 			= PREFIX + "componentlist.png";	
	public static final String REPORT_COMPONENT_LIST_IMAGE	 	= PREFIX + "rptcomponentlist.png";	
	public static final String TOOL_BAR_LIST_IMAGE	 			= PREFIX + "toolbarlist.png";	
	public static final String GENERATE_CODE_IMAGE	 			= PREFIX + "generatecode.gif";	
	
	public static final String GENERATE_FDSL_IMAGE				= PREFIX + "generatefdsl.png";	
	public static final String TAB_ORDER_IMAGE					= PREFIX + "tab_order.gif";	
	public static final String FIND_IMAGE						= PREFIX + "find.gif";	
	
	public static final String FDSL_IMAGE					= PREFIX + "fdsl.png";	
	public static final String FDSL_ADD_IMAGE				= PREFIX + "fdsl_add.png";	
	public static final String FDSL_LIST_IMAGE				= PREFIX + "fdsl_list.png";	
	
	public static final String DATASET_IMAGE				= PREFIX + "dataset.png";
	public static final String FD_FILE_CTL_SEC_IMAGE		= PREFIX + "fdfilectlsec.png";
	public static final String FD_IO_HDL_SEC_IMAGE			= PREFIX + "fdiohdlsec.png";
	public static final String FD_REC_DEF_SEC_IMAGE			= PREFIX + "fdrecdefsec.png";
	public static final String FD_KEY_SEC_IMAGE				= PREFIX + "fdkeysec.png";	
	public static final String FD_EFD_SEC_IMAGE				= PREFIX + "fdefdsec.png";	
	
	public static final String FIND_OBJ_IMAGE	= PREFIX + "findinobject.png";
	
	public static final String REPOSITORY_IMAGE	= PREFIX + "repository.gif";

	public static final String BMP_IMAGE = PREFIX + "img.png";


	public static final String COPY_IMAGE				= PREFIX + "copy.gif";	
	public static final String COPY_FOLDER_IMAGE		= PREFIX + "copyfolder.gif";	
	public static final String ERROR_OVERLAY_IMAGE		= PREFIX + "error_overlay.gif";	

	
	public static final String CUT_EDIT_IMAGE	 		= PREFIX + "cut_edit.gif";	
	public static final String COPY_EDIT_IMAGE	 		= PREFIX + "copy_edit.gif";	
	public static final String PASTE_EDIT_IMAGE	 		= PREFIX + "paste_edit.gif";	
	public static final String DELETE_EDIT_IMAGE	 	= PREFIX + "delete_edit.gif";	

	public static final String SCREEN_TEST_IMAGE		= PREFIX + "test_screen.png";
	public static final String LOCK_SCREEN_ELEMENT_IMAGE	= PREFIX + "lock_se.png";
	/**
	 * This is the key the constructor loads eagerly into lockedImage.
	 */
	public static final String LOCK_SCREEN_ELEMENT_10x10_IMAGE	= PREFIX + "lock_se10x10.png";
	
	public static final String RPT_CHECK_BOX_IMAGE			= PREFIX + "rptcheckbox.png";
	public static final String RPT_UN_CHECK_BOX_IMAGE		= PREFIX + "rptuncheckbox.png";
	public static final String RPT_RADIO_BUTTON_IMAGE		= PREFIX + "rptradiobutton.png";
	public static final String RPT_UN_RADIO_BUTTON_IMAGE	= PREFIX + "rptunradiobutton.png";
	
	public static final String EDIT_IMAGE				= PREFIX + "edit.gif";
	public static final String ARROW_DOWN_IMAGE			= PREFIX + "arrow_down.png";
	
	/**
	 * Filled once at construction from the 10x10 lock resource. It is the same instance that
	 * getImage returns for that key, so dispose releases it too while the field keeps pointing at
	 * it.
	 */
	public final Image lockedImage;	

	/**
	 * Building a provider creates one Image at once through getImage, so the first cache entry
	 * exists before any caller asks for one.
	 */
	public ImageProvider() {
		lockedImage = this.getImage(LOCK_SCREEN_ELEMENT_10x10_IMAGE);
	}
	
	/**
	 * Finds or creates the cache entry, then creates the Image from its descriptor only when none
	 * exists yet. For example, two calls with SCREEN_IMAGE create one Image and return it both
	 * times. The returned Image is shared by every caller for that key and is released by dispose.
	 */
	public Image getImage(String key) {
		MyImageDesc id = getID(key);

		// The null test is what makes creation happen once per key. Without it, each call would
		// allocate a new native image and replace the cached one.
		if (id.image == null) {
			id.image = id.descriptor.createImage();
		}

		return id.image;
	}

	/**
	 * Walks every cached entry, disposes the images that were actually created, and then drops all
	 * entries.
	 */
	public void dispose() {
		for (Iterator i = imageMap.values().iterator(); i.hasNext();) {
			MyImageDesc id = (MyImageDesc) i.next();
			// Entries that only ever served getDescriptor have no Image, so there is nothing to
			// release for them.
			if (id.image != null)
				id.image.dispose();
		}
		// After clearing, a later getImage builds a new descriptor and a new Image instead of
		// returning a disposed one.
		imageMap.clear();
	}

	/**
	 * Returns the cached descriptor without creating an Image. It still registers the key in the
	 * map on first use.
	 */
	public ImageDescriptor getDescriptor(String key) {
		MyImageDesc id = getID(key);
		return id.descriptor;
	}

	/**
	 * Shared lookup used by getImage and getDescriptor. It never returns null, because a missing
	 * key gets a fresh entry that is stored before returning.
	 */
	private MyImageDesc getID(String key) {
		MyImageDesc id = (MyImageDesc) imageMap.get(key);

		if (id == null) {
			id = new MyImageDesc();
			// The descriptor is tied to ImageProvider.class and the key, so the image is read from
			// this class's classpath when the Image is created.
			id.descriptor = ImageDescriptor.createFromFile(
					ImageProvider.class, key);
			imageMap.put(key, id);
		}
		return id;
	}

	/**
	 * Holder pairing a key's descriptor with its Image; the image stays null until getImage first
	 * needs it.
	 */
	private static class MyImageDesc {
		ImageDescriptor descriptor;
		Image image;
	}
}
