/*
 * Builds the report editor's palette: a single drawer holding the selection tool, a separator and
 * nine creation tools, one per report component kind. Each creation entry has ReportComponentModel
 * as its template type and a ReportComponentFactory keyed by a ReportConstants component code.
 * Dropping any tool therefore creates a ReportComponentModel set up for that kind. Labels and
 * descriptions come from ISPBundle and icons come from the plugin's image provider. ReportEditor
 * calls createPalette once and keeps the result.
 */
package com.veltera.reportdesigner;

import com.veltera.reportdesigner.beans.ReportConstants;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.util.ImageProvider;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteSeparator;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This class is used to create a Palette showing the document components.
 */
public class ReportEditorPaletteFactory 
{
	/**
	 * Private so that the factory is used only through its static methods.
	 */
	private ReportEditorPaletteFactory() {
	// prevents instantiation
	}

	/**
	 * Create the palette root for the report editor
	 *
	 * @return root palette with all the drawers and entries
	 */
	public static ReportPaletteModel createPalette()
	{
		PaletteDrawer itemGroup = createComponentsDrawer();
		// The palette holds just this one drawer; ReportEditor later sets drawer visibility
		// through ReportPaletteModel.
		ReportPaletteModel paletteModel = new ReportPaletteModel(new PaletteDrawer[] { itemGroup});
		return paletteModel;
	}

	/**
	 * Create the "components" drawer.
	 *
	 * @return palette drawer with all of the report components
	 */
	private static PaletteDrawer createComponentsDrawer()
	{
		// Drawer
		PaletteDrawer componentsGroup = new PaletteDrawer( ISPBundle.getString("components.name") );
		
		// Get a pointer of image provider
		ImageProvider icons = VelteraScreenPainterPlugin.getDefault().getImageProvider();

		// Selection tool
		SelectionToolEntry tool = new SelectionToolEntry( "Selector" );
		// The selection tool comes first in the drawer, ahead of the separator and all creation
		// entries.
		componentsGroup.add(tool);

		// Separator
		componentsGroup.add(new PaletteSeparator());
		
		// Box
		ImageDescriptor boxIcon = icons.getDescriptor("/box.png");
		// Arguments in order are label, description, template type, factory, small icon and large
		// icon. The same descriptor serves both icon sizes, and every entry below follows this
		// pattern.
		CombinedTemplateCreationEntry tempBox = new CombinedTemplateCreationEntry
		(
			ISPBundle.getString("components.box.name"),
			ISPBundle.getString("create_box_lbl"),
			ReportComponentModel.class,
			new ReportComponentFactory( ReportConstants.REPORT_BOX ),
			boxIcon,
			boxIcon
		);
		componentsGroup.add(tempBox);
		
		// CheckBox
		ImageDescriptor checkboxIcon = icons.getDescriptor("/checkbox.png");
		CombinedTemplateCreationEntry tempCheck = new CombinedTemplateCreationEntry
		(
			ISPBundle.getString("components.checkbox.name"),
			ISPBundle.getString("create_checkbox_lbl"),
			ReportComponentModel.class,
			new ReportComponentFactory( ReportConstants.REPORT_CHECK_BOX ),
			checkboxIcon,
			checkboxIcon
		);
		componentsGroup.add(tempCheck);
		
		// DateTime
		ImageDescriptor dateTimeIcon = icons.getDescriptor("/dateentry.png");
		CombinedTemplateCreationEntry tempDateTime = new CombinedTemplateCreationEntry
		(
			ISPBundle.getString("components.datetime.name"),
			ISPBundle.getString("create_datetime_lbl"),
			ReportComponentModel.class,
			new ReportComponentFactory( ReportConstants.REPORT_DATE_TIME ),
			dateTimeIcon,
			dateTimeIcon
		);
		componentsGroup.add(tempDateTime);
		
		// Entry-Field
		ImageDescriptor entryFieldIcon = icons.getDescriptor("/entryfield.png");
		CombinedTemplateCreationEntry tempEntryField = new CombinedTemplateCreationEntry
		(
			ISPBundle.getString("components.entryfield.name"),
			ISPBundle.getString("create_entryfield_lbl"),
			ReportComponentModel.class,
			new ReportComponentFactory( ReportConstants.REPORT_ENTRY_FIELD ),
			entryFieldIcon,
			entryFieldIcon
		);
		componentsGroup.add(tempEntryField);

		// Image
		ImageDescriptor imageIcon = icons.getDescriptor("/bitmap.png");
		CombinedTemplateCreationEntry tempImage = new CombinedTemplateCreationEntry
		(
			ISPBundle.getString("components.image.name"),
			ISPBundle.getString("create_image_lbl"),
			ReportComponentModel.class,
			new ReportComponentFactory( ReportConstants.REPORT_IMAGE ),
			imageIcon,
			imageIcon
		);
		componentsGroup.add(tempImage);	
			
		// Label
		ImageDescriptor labelIcon = icons.getDescriptor("/label.png");
		CombinedTemplateCreationEntry tempLabel = new CombinedTemplateCreationEntry
		(
			ISPBundle.getString("components.label.name"),
			ISPBundle.getString("create_label_lbl"),
			ReportComponentModel.class,
			new ReportComponentFactory( ReportConstants.REPORT_LABEL ),
			labelIcon,
			labelIcon
		);
		componentsGroup.add(tempLabel);

		// Line
		ImageDescriptor lineIcon = icons.getDescriptor("/bar.png");
		CombinedTemplateCreationEntry tempLine = new CombinedTemplateCreationEntry
		(
			ISPBundle.getString("components.line.name"),
			ISPBundle.getString("create_line_lbl"),
			ReportComponentModel.class,
			new ReportComponentFactory( ReportConstants.REPORT_LINE ),
			lineIcon,
			lineIcon
		);
		componentsGroup.add(tempLine);

		// RadioButton
		ImageDescriptor radioButtonIcon = icons.getDescriptor("/radiobutton.png");
		CombinedTemplateCreationEntry tempRadioButton = new CombinedTemplateCreationEntry
		(
			ISPBundle.getString("components.radiobutton.name"),
			ISPBundle.getString("create_radiobutton_lbl"),
			ReportComponentModel.class,
			new ReportComponentFactory( ReportConstants.REPORT_RADIO_BUTTON ),
			radioButtonIcon,
			radioButtonIcon
		);
		componentsGroup.add(tempRadioButton);

		// Table
		ImageDescriptor tableIcon = icons.getDescriptor("/table.png");
		CombinedTemplateCreationEntry tableItem = new CombinedTemplateCreationEntry
		(
			ISPBundle.getString("components.table.name"),
			ISPBundle.getString("create_table_lbl"),
			ReportComponentModel.class,
			new ReportComponentFactory( ReportConstants.REPORT_TABLE ),
			tableIcon,
			tableIcon
		);
		// The table entry is the last tool added.
		componentsGroup.add(tableItem);

		// Tools appear in insertion order: box, check box, date-time, entry field, image, label,
		// line, radio button, table.
		return componentsGroup;
	}
}
