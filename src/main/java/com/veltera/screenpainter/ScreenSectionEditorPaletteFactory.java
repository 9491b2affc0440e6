/*
 * Builds the screen-section editor's GEF palette as two drawers and wraps them in a
 * ScreenSectionPaletteModel. The first drawer opens with a selection tool and a separator. It then
 * holds one creation entry per component type, followed by a status bar entry and a menu entry,
 * with separators between those groups. The second drawer holds the toolbar and ribbon entries.
 * Every creation entry follows the same recipe: a bundle-localized label and description, a model
 * class as the entry's template, a factory carrying a VelteraBeanConstants type code, one image
 * descriptor for both icon sizes, and an id from getTypeName of that same code.
 * ScreenSectionPaletteModel later matches those ids against a set of control names to hide
 * entries.
 */
package com.veltera.screenpainter;

import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.model.AccordionModel;
import com.veltera.screenpainter.model.BarModel;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.FrameModel;
import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.ScrollPaneModel;
import com.veltera.screenpainter.model.SplitPaneModel;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.util.ImageProvider;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteSeparator;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A GEF rappresetation of the Veltera beans used to paint the forms
 */
public class ScreenSectionEditorPaletteFactory {

	/**
	 * Builds both drawers from scratch and returns them as {components drawer, containers drawer},
	 * in that order. Labels and descriptions come from ISPBundle keys and icons from the plugin's
	 * ImageProvider, so a missing key or image path shows up here while the palette is being
	 * built.
	 */
	private static PaletteDrawer[] createComponentsDrawers() {
		PaletteDrawer drawer = new PaletteDrawer(
				ISPBundle.getString("components.name")); //$NON-NLS-1$	

		// Every icon below is fetched from this provider by a resource path starting with "/". The
		// paths mix .png and .gif files and are passed exactly as written.
		ImageProvider imagep = VelteraScreenPainterPlugin.getDefault()
				.getImageProvider();

		// The selection tool is the first child of the components drawer. Unlike every other
		// entry, its label is a literal rather than a bundle lookup, and it has no id set.
		SelectionToolEntry sel = new SelectionToolEntry("Selector");
		drawer.add(sel);

		// Separates the selection tool from the creation entries that follow.
		drawer.add(new PaletteSeparator());
		
		// One variable is reused for every entry. Each block assigns a new entry, sets its id and
		// adds it before the next block overwrites the variable, so a block that skips its add
		// call silently drops that entry.
		CombinedTemplateCreationEntry tool = null;
		// the same descriptor is used for both the small and the large icon
		ImageDescriptor descriptor;

		// In each block the template class and the factory's type code must describe the same
		// control. Here the bar uses BarModel as its template and a BarFactory for SWING_BAR,
		// while most other components pair the generic ComponentModel template with a
		// ComponentFactory.
		descriptor = imagep.getDescriptor("/bar.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.bar.name"),
												 ISPBundle.getString("create_bar_lbl"),
												 BarModel.class,
												 new BarFactory(VelteraBeanConstants.SWING_BAR),
												 descriptor,
												 descriptor);
		// The id is the type name of the same constant given to the factory.
		// ScreenSectionPaletteModel uppercases this id and looks it up in the project's
		// wd2-unsupported set, so the id must stay tied to the constant for that filtering to hit
		// this entry.
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_BAR));
		drawer.add(tool);

		// Plain components from here on share the ComponentModel template and differ only in
		// bundle keys, icon path and the type code given to ComponentFactory.
		descriptor = imagep.getDescriptor("/bitmap.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.bitmap.name"),
												 ISPBundle.getString("create_bitmap_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_BITMAP),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_BITMAP));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/checkbox.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.checkbox.name"),
												 ISPBundle.getString("create_checkbox_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_CHECK_BOX),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_CHECK_BOX));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/chipsbox.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.chipsbox.name"),
												 ISPBundle.getString("create_chipsbox_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_CHIPS_BOX),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_CHIPS_BOX));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/combobox.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.combobox.name"),
												 ISPBundle.getString("create_combobox_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_COMBO_BOX),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_COMBO_BOX));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/dateentry.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.dateentry.name"),
												 ISPBundle.getString("create_dateentry_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_DATE_ENTRY),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_DATE_ENTRY));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/entryfield.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.entryfield.name"),
												 ISPBundle.getString("create_entryfield_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_ENTRY_FIELD),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_ENTRY_FIELD));
		drawer.add(tool);

		// The frame keeps ComponentFactory but gives GEF FrameModel as its template. The template
		// class and the factory are chosen independently for each entry.
		descriptor = imagep.getDescriptor("/frame.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.frame.name"),
												 ISPBundle.getString("create_frame_lbl"),
												 FrameModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_FRAME),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_FRAME));
		drawer.add(tool);
		
		descriptor = imagep.getDescriptor("/grid.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.grid.name"),
												 ISPBundle.getString("create_grid_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_GRID),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_GRID));
		drawer.add(tool);

		// The icon is a .gif, unlike the .png icons around it; the descriptor is looked up by this
		// exact path.
		descriptor = imagep.getDescriptor("/iwcpanel.gif");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.iwcpanel.name"),
												 ISPBundle.getString("create_iwcpanel_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_IWC_PANEL),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_IWC_PANEL));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/javabeancontrol.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.javabean.name"),
												 ISPBundle.getString("create_javabean_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_JAVA_BEAN),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_JAVA_BEAN));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/label.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.label.name"),
												 ISPBundle.getString("create_label_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_LABEL),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_LABEL));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/listbox.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.listbox.name"),
												 ISPBundle.getString("create_listbox_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_LIST_BOX),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_LIST_BOX));
		drawer.add(tool);

		// The icon file name ("checklistbox") and the bundle keys ("listboxchecked") use different
		// words. Each is looked up exactly as written, so renaming one does not rename the other.
		descriptor = imagep.getDescriptor("/checklistbox.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.listboxchecked.name"),
												 ISPBundle.getString("create_listboxchecked_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_LIST_BOX_CHECKED),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_LIST_BOX_CHECKED));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/pushbutton.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.pushbutton.name"),
												 ISPBundle.getString("create_pushbutton_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_PUSH_BUTTON),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_PUSH_BUTTON));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/radiobutton.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.radiobutton.name"),
												 ISPBundle.getString("create_radiobutton_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_RADIO_BUTTON),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_RADIO_BUTTON));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/scrollbar.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.scrollbar.name"),
												 ISPBundle.getString("create_scrollbar_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_SCROLL_BAR),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_SCROLL_BAR));
		drawer.add(tool);
		
		// The scroll pane, split pane, accordion and tab entries each pair ComponentFactory with
		// their own model class as the template, instead of ComponentModel.
		descriptor = imagep.getDescriptor("/scrollpane.gif");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.scrollpane.name"),
												 ISPBundle.getString("create_scrollpane_lbl"),
												 ScrollPaneModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_SCROLL_PANE),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_SCROLL_PANE));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/slider.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.slider.name"),
												 ISPBundle.getString("create_slider_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_SLIDER),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_SLIDER));
		drawer.add(tool);
		
		// Same recipe as the blocks above, only indented differently; the argument order is label,
		// description, template, factory, small icon, large icon.
		descriptor = imagep.getDescriptor("/splitpane.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.splitpane.name"),
				 ISPBundle.getString("create_splitpane_lbl"),
				 SplitPaneModel.class,
				 new ComponentFactory(VelteraBeanConstants.SWING_SPLIT_PANE),
				 descriptor,
				 descriptor);
		tool.setId( VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_SPLIT_PANE));
		drawer.add(tool);
		
		// The accordion uses a .gif icon and the AccordionModel template with the SWING_ACCORDION
		// type code.
		descriptor = imagep.getDescriptor("/accordion.gif");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.accordion.name"),
				 ISPBundle.getString("create_accordion_lbl"),
				 AccordionModel.class,
				 new ComponentFactory(VelteraBeanConstants.SWING_ACCORDION),
				 descriptor,
				 descriptor);
		tool.setId( VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_ACCORDION));
		drawer.add(tool);
		
		// The tab entry's bundle keys are "components.tab.name" and "create_tab_lbl", not
		// "tabcontrol", even though the template is TabControlModel.
		descriptor = imagep.getDescriptor("/tabcontrol.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.tab.name"),
												 ISPBundle.getString("create_tab_lbl"),
												 TabControlModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_TAB),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_TAB));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/treetable.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.treetable.name"),
												 ISPBundle.getString("create_treetable_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_TREE_TABLE),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_TREE_TABLE));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/treeview.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.treeview.name"),
												 ISPBundle.getString("create_treeview_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_TREE_VIEW),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_TREE_VIEW));
		drawer.add(tool);

		descriptor = imagep.getDescriptor("/webbrowser.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.webbrowser.name"),
												 ISPBundle.getString("create_webbrowser_lbl"),
												 ComponentModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_WEB_BROWSER),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_WEB_BROWSER));
		drawer.add(tool);

		// Ends the group of general components; the status bar sits alone between two separators.
		drawer.add(new PaletteSeparator());
		
		descriptor = imagep.getDescriptor("/statusbar.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("components.statusbar.name"),
												 ISPBundle.getString("create_statusbar_lbl"),
												 StatusbarModel.class,
												 new ComponentFactory(VelteraBeanConstants.SWING_STATUS_BAR),
												 descriptor,
												 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_STATUS_BAR));
		drawer.add(tool);

		// Separates the status bar from the menu entry, which is the last item in the components
		// drawer.
		drawer.add(new PaletteSeparator());

		// The menu is the only entry whose factory gets no type code. Its bundle keys lack the
		// "components." prefix, and its id comes from MENU_TYPE rather than a SWING_ constant.
		descriptor = imagep.getDescriptor("/menu.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("menu.name"),
				 ISPBundle.getString("create_menu_lbl"),
				 MenuModel.class,
				 new MenuFactory(),
				 descriptor,
				 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.MENU_TYPE));
		drawer.add(tool);

		// The second drawer starts empty, with no selection tool or separator, and receives only
		// the toolbar and ribbon entries.
		PaletteDrawer container = new PaletteDrawer(
		ISPBundle.getString("containers.name")); //$NON-NLS-1$
		
		// ToolbarFactory turns the SWING_TOOLBAR code into a new ToolbarModel. Its description key
		// uses the "add_" prefix instead of "create_".
		descriptor = imagep.getDescriptor("/toolbar.png");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("toolbar.name"),
				 ISPBundle.getString("add_toolbar_lbl"),
				 ToolbarModel.class,
				 new ToolbarFactory(VelteraBeanConstants.SWING_TOOLBAR),
				 descriptor,
				 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_TOOLBAR));
		container.add(tool);
		
		// The ribbon reuses the TabControlModel template while its factory carries SWING_RIBBON.
		// Its id therefore comes from the ribbon constant, not the tab one, so the two can be
		// filtered separately.
		descriptor = imagep.getDescriptor("/ribbon.gif");
		tool = new CombinedTemplateCreationEntry(ISPBundle.getString("ribbon.name"),
				 ISPBundle.getString("add_ribbon_lbl"),
				 TabControlModel.class,
				 new ComponentFactory(VelteraBeanConstants.SWING_RIBBON),
				 descriptor,
				 descriptor);
		tool.setId(VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_RIBBON));
		container.add(tool);
		
		// The array order fixes drawer order in the palette: components first, containers second.
		return new PaletteDrawer[]{drawer, container};
	}

	/**
	 * Each call builds new drawers and new entry objects, so two palettes never share entries.
	 * This matters because ScreenSectionPaletteModel removes entries from its own drawers in
	 * place.
	 */
	public static ScreenSectionPaletteModel createPalette() {
	    PaletteDrawer [] drawers = createComponentsDrawers();
	    ScreenSectionPaletteModel palette = new ScreenSectionPaletteModel(drawers);
	    return palette;
	}

	/** 
	 * Not instantiable
	 */
	private ScreenSectionEditorPaletteFactory() {
	}
}
