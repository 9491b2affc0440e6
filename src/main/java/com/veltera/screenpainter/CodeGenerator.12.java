package com.veltera.screenpainter;
import com.veltera.filedesigner.IOAllowedOperations;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractComboBox;
import com.veltera.screenpainter.beans.AbstractGrid;
import com.veltera.screenpainter.beans.AbstractList;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.AbstractTreeView;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.SplitPaneComponent;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.FDAttributes;
import com.veltera.screenpainter.beans.types.GridCellSetting;
import com.veltera.screenpainter.beans.types.RefDataSetInfo;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Builds the COBOL paragraph and variable names for a screen program. Each name has a default
 * "is-" form, which the label table can replace. Names must be collected only after the table is
 * filled, because every getter looks its name up there.
 */
public class CodeGenerator {

	private ScreenProgram 					screenProgram;
	private AbstractBeanWindow[] 			screenSections;
	private Report[] 						reports;
	private CobolFormatter 					formatter;
	private String 							taggedSourceDir;
	private com.veltera.reportdesigner.CodeGenerator reportCodeGen;
    /**
     * Maps a default "is-" name to the name used in its place. When null, every getter returns its
     * default name unchanged.
     */
    private Map<String, String> 			labels;

	/**
	 * The arguments are in the opposite order to the map: the default name is the key and the
	 * replacement is the value. The key is whatever the getter returned at call time, so on a
	 * fresh table it is the plain "is-" name.
	 */
	private void putLabel(String acubenchName, String parName) {
		labels.put(parName, acubenchName);
	}

	/**
	 * Falls back to the given name both when there is no table and when the table has no entry for
	 * it.
	 */
	private String getLabel(String parName) {
		String nameParXref = parName;
		if (labels!=null) {
			nameParXref=labels.get(parName);
			if (nameParXref==null) {
				nameParXref=parName;
			}
		}
		return nameParXref;
	}

	/**
	 * Always starts from a new, empty table. A naming convention other than 1 or 2 leaves it
	 * empty, so all getters keep their "is-" names.
	 */
	private void createLabels(int namingConvention,DataSet[] dataSets,ScreenFD_SL[] dataLayouts) {
		labels= new HashMap<String, String>();
		switch(namingConvention) {
			case 1:
				createAcubenchLabels(dataSets, dataLayouts);
				break;
			case 2:
				createTotemLabels(dataSets, dataLayouts);
				break;
		}
	}

	// *************************************************************
	// * AcuBench original labels
	// *************************************************************
	private void createAcubenchLabels(DataSet[] dataSets,ScreenFD_SL[] dataLayouts) {
		putLabel("Acu-Initial-Routine",getInitialRoutineParName());
		putLabel("Acu-Exit-Rtn",getExitRoutineParName());
		// Images are gathered first because getFonts is given the image keys, so the font check
		// depends on them.
		TreeMap images = getImages(screenProgram.getScreenSections());
		if (images.size()>0)
		{
			putLabel("Acu-Init-Bmp", getLoadBitmapsParName());
		}
		TreeMap fonts = getFonts(screenProgram.getScreenSections(), images.keySet());
		if (fonts.size()>0)
		{
			putLabel("Acu-Init-Font", getLoadFontsParName());
		}
		Menu[] menus = getMenus(screenProgram.getScreenSections());
		Menu[] popupMenus = getPopupMenus(menus);
		if (popupMenus.length > 0) {
			putLabel("Acu-Init-Popup", getInitPopupsParName());
		}
		for (int i = 0; i < menus.length; i++) {
			// A menu with no item settings gets no labels. getProgramParNames applies the same
			// test, so both stay in step.
			if (menus[i].getItemSettings().getSettingCount()>0)
			{
				putLabel("Acu-" + menus[i].getName()+"-Menu", getCreateMenuParName(menus[i].getName()));
				putLabel("Acu-" + menus[i].getName(), getCreateMenuInitParName(menus[i].getName()));
				putLabel("Acu-" + menus[i].getName()+"-Exit", getCreateMenuExitParName(menus[i].getName()));
			}
		}
		createAcubenchScreenLabels();
		// The open and close labels exist only when there is at least one data layout. The close
		// label is added even if no single layout qualifies for an open label.
		if (dataLayouts.length>0)
		{
			putLabel("Acu-Open-Files",getOpenFilesParName());
			for (int i = 0; i < dataLayouts.length; i++) {
				if (mustGenerateIOParagraphs(dataLayouts[i]))
				{
					FDAttributes fdAttrs = screenProgram.getFileSection().getFDAttributes(dataLayouts[i].getFdName());
					// An open label is made only when the file has no FD attributes or is opened
					// for writing.
					if (fdAttrs==null || fdAttrs.isWriteOpen())
					{
						// With value 0 the default open name is always relabelled. With value 1, a
						// user-given name for the "Open File" paragraph takes precedence, so a
						// label is added only when that name is null or empty. Any other value
						// adds no open label.
						switch (dataLayouts[i].getFileDescriptor().getIOParagraphsCodeGen().getValue()) {
							case 0:
								putLabel("Acu-Open-" + dataLayouts[i].getFdName(), getOpenFDParName(dataLayouts[i].getFdName()));
								break;
							case 1:
								String openParagName = dataLayouts[i].getFileDescriptor().getIOParagraphs().getParagraphByName("Open File").getParagraphName();
								if (openParagName==null || openParagName.length()==0)
								{
									putLabel("Acu-Open-" + dataLayouts[i].getFdName(), getOpenFDParName(dataLayouts[i].getFdName()));
								}
								break;
	
							default:
								break;
						}
					}
				}
			}
			putLabel("Acu-Close-Files",getCloseFilesParName());
			// Data sets whose FD has no matching layout are skipped. So are data sets whose layout
			// has IO paragraph value 2.
			for (DataSet dataSet : dataSets) {
				ScreenFD_SL dataLayout = findDataLayout(dataLayouts, dataSet.getFDName());
				if (dataLayout!=null) {
					int namingConv = dataLayout.getFileDescriptor().getIOParagraphsCodeGen().getValue();
					boolean genParag = namingConv != 2;
					if (!genParag) continue;
					FDAttributes fdAttrs = screenProgram.getFileSection().getFDAttributes(dataLayout.getFdName());
					// Layouts with file format 5 get no per-operation labels and no reference
					// labels.
					if (dataLayout.getFileDescriptor().getFileFormat().getValue() != 5)
					{
						IOAllowedOperations allowedOperations = IOAllowedOperations.get(fdAttrs, getOpenMode(dataLayout, fdAttrs),dataLayout.getFileDescriptor().getFileFormat().getValue());
						// Each operation label depends on its mustGen check, which is fed the
						// matching allowed-operation flag. The replacement names do not always
						// mirror the default suffix: "-Read-Prev" replaces "-read-previous", and
						// "-Rec-Write" replaces "-write".
						if (mustGenReadCode(dataLayout, allowedOperations.isAllowRead(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Read", getDataSetReadParName(dataSet.getName()));
						}
						if (mustGenReadNextCode(dataLayout, allowedOperations.isAllowReadNext(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Read-Next", getDataSetReadNextParName(dataSet.getName()));
						}
						if (mustGenReadPreviousCode(dataLayout, allowedOperations.isAllowReadPrevious(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Read-Prev", getDataSetReadPreviousParName(dataSet.getName()));
						}
						if (mustGenDeleteCode(dataLayout, allowedOperations.isAllowDelete(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Delete", getDataSetDeleteParName(dataSet.getName()));
						}
						if (mustGenDeleteRecordCode(dataLayout, allowedOperations.isAllowDeleteRecord(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Rec-Delete", getDataSetDeleteRecordParName(dataSet.getName()));
						}
						if (mustGenWriteCode(dataLayout, allowedOperations.isAllowWrite(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Rec-Write", getDataSetWriteParName(dataSet.getName()));
						}
						if (mustGenRewriteCode(dataLayout, allowedOperations.isAllowRewrite(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Rec-Rewrite", getDataSetRewriteParName(dataSet.getName()));
						}
						if (mustGenCommitCode(dataLayout, allowedOperations.isAllowCommit(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Commit", getDataSetCommitParName(dataSet.getName()));
						}
						if (mustGenRollbackCode(dataLayout, allowedOperations.isAllowRollback(),namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Rollback", getDataSetRollbackParName(dataSet.getName()));
						}
						RefDataSetInfo[] refsTo = dataSet.getReferencedDataSets();
						// A null reference array is allowed. References naming a data set not
						// found in dataSets are skipped.
						if (refsTo!=null)
						{
							for (int i=0; i<refsTo.length; i++)
							{
								DataSet refDs;
								if ((refDs = findDataSet(dataSets, refsTo[i].getDataSetName())) != null)
								{
									putLabel("Acu-" + dataSet.getName() + "-ref-" + refDs.getName(), getDataSetRefParName(dataSet.getName(),refDs.getName()));
								}
							}
						}
					}
				}
			}
		}
		// The report generator writes into this same table, so report names follow the same
		// convention.
		if (reports.length>0) {
			reportCodeGen.createAcubenchLabels(labels);
		}
	}


	// ***********************************************************
	// * Entry Points
	// ***********************************************************
	/**
	 * Get the accept_dockables procedure-name
	 * @return The procedure name
	 */
	public String getAcceptDockablesRoutineParName() {
		return getLabel("is-accept-dockables");
	}

	/**
	 * Get the accept_mdi_children procedure-name
	 * @return The procedure name
	 */
	public String getAcceptMDIChildrenRoutineParName() {
		return getLabel("is-accept-mdi-children");
	}

	/**
	 * Get the background image name
	 * @return The image name
	 */
	public String getScreenBackgroundImageName(String screenName) {
		return getLabel("is-"+screenName+"-bkg-img");
	}

	/**
	 * Get the background image size variable name
	 * @return The variable name
	 */
	public String getScreenBackgroundImageSizeVarName(String screenName) {
		return getLabel("is-"+screenName+"-bkg-img-size");
	}

	/**
	 * Get the background image lines variable name
	 * @return The variable name
	 */
	public String getScreenBackgroundImageLinesVarName(String screenName) {
		return getLabel("is-"+screenName+"-bkg-img-lines");
	}

	/**
	 * Get the GUI evaluate function name
	 * @return The paragraph name
	 */
	public String getScreenEvaluateFuncParName(String screenName) {
		return getLabel("is-"+screenName+"-evaluate-func");
	}

	/**
	 * Get the GUI exit procedure name
	 * @return The procedure name
	 */
	public String getScreenExitParName(String screenName) {
		return getLabel("is-"+screenName+"-exit");
	}

	/**
	 * Get the GUI msg-close procedure name
	 * @return The procedure name
	 */
	public String getScreenMsgCloseParName(String screenName) {
		return getLabel("is-"+screenName+"-msg-close");
	}

	/**
	 * Get the GUI event-extra procedure name
	 * @return The procedure name
	 */
	public String getScreenEventExtraParName(String screenName) {
		return getLabel("is-"+screenName+"-event-extra");
	}

	/**
	 * Get the GUI status bar display message paragraph
	 * @return The paragraph name
	 */
	public String getScreenDisplayStatusMsgParName(String screenName) {
		return getLabel("is-"+screenName+"-display-status-msg");
	}

	/**
	 * Get the GUI status bar clear message paragraph
	 * @return The paragraph name
	 */
	public String getScreenClearStatusMsgParName(String screenName) {
		return getLabel("is-"+screenName+"-clear-status-msg");
	}

	/**
	 * Get the control editor initdata procedure name
	 * @return The name
	 */
	public static String getControlEditorInitDataParName(String controlName,GridCellSetting cell) {
		return "is-"+controlName+"-cell-"+cell.getX()+"-"+cell.getY()+"-editor-content";
	}

	/**
	 * Get the tab-changed paragraph name
	 * @return The paragraph name
	 */
	public String getTabchangedParName(String controlName) {
		return getLabel("is-"+controlName+"-tabchanged");
	}

	/**
	 * Get the create menu paragraph name
	 * @return The paragraph name
	 */
	public String getCreateMenuParName(String menuName) {
		return getLabel("is-create-"+menuName);
	}

	/**
	 * Get the create menu paragraph name
	 * @return The paragraph name
	 */
	public String getCreateMenuInitParName(String menuName) {
		return getLabel("is-"+menuName);
	}

	/**
	 * Get the create menu exit paragraph name
	 * @return The paragraph name
	 */
	public String getCreateMenuExitParName(String menuName) {
		return getLabel("is-"+menuName+"-exit");
	}

	/**
	 * Get the show menu paragraph name
	 * @return The paragraph name
	 */
	public String getShowMenuParName(String menuName) {
		return getLabel("is-show-"+menuName);
	}

	/**
	 * Get the initial popups paragraph name
	 * @return The paragraph name
	 */
	public String getInitPopupsParName() {
		return getLabel("is-init-popup");
	}

	/**
	 * Get the destroy menus paragraph name
	 * @return The paragraph name
	 */
	public String getDestroyMenusParName() {
		return getLabel("is-destroy-menus");
	}

	/**
	 * Get the destroy bitmaps paragraph name
	 * @return The paragraph name
	 */
	public String getDestroyBitmapsParName() {
		return getLabel("is-destroy-bitmaps");
	}

	/**
	 * Get the load bitmaps paragraph name
	 * @return The paragraph name
	 */
	public String getLoadBitmapsParName() {
		return getLabel("is-load-bitmaps");
	}

	/**
	 * Get the destroy fonts paragraph name
	 * @return The paragraph name
	 */
	public String getDestroyFontsParName() {
		return getLabel("is-destroy-fonts");
	}

	/**
	 * Get the load fonts paragraph name
	 * @return The paragraph name
	 */
	public String getLoadFontsParName() {
		return getLabel("is-load-fonts");
	}

	/**
	 * Get the initial routine paragraph name
	 * @return The paragraph name
	 */
	public String getInitialRoutineParName() {
		return getLabel("is-initial-routine");
	}

	/**
	 * Get the extended file status paragraph name
	 * @return The paragraph name
	 */
	public String getExtFileStatusParName() {
		return getLabel("is-extended-file-status");
	}

	/**
	 * Get the exit routine paragraph name
	 * @return The paragraph name
	 */
	public String getExitRoutineParName() {
		return getLabel("is-exit-rtn");
	}

	/**
	 * Get the open files paragraph name
	 * @return The paragraph name
	 */
	public String getOpenFilesParName() {
		return getLabel("is-open-files");
	}

	/**
	 * Get the close files paragraph name
	 * @return The paragraph name
	 */
	public String getCloseFilesParName() {
		return getLabel("is-close-files");
	}

	/**
	 * Get the open file paragraph name of a file descriptor
	 * @return The paragraph name
	 */
	public String getOpenFDParName(String fdName) {
		return getLabel("is-"+fdName+"-open");
	}

	/**
	 * Get the read routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetReadParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-read");
	}

	/**
	 * Get the write routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetWriteParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-write");
	}

	/**
	 * Get the rewrite routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetRewriteParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-rewrite");
	}

	/**
	 * Get the reference routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetRefParName(String dataSetName,String refDSname) {
		return getLabel("is-"+dataSetName+"-ref-"+refDSname);
	}

	/**
	 * Get the delete record routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetDeleteRecordParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-rec-delete");
	}

	/**
	 * Get the read next routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetReadNextParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-read-next");
	}

	/**
	 * Get the read previous routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetReadPreviousParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-read-previous");
	}

	/**
	 * Get the commit routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetCommitParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-commit");
	}

	/**
	 * Get the rollback routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetRollbackParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-rollback");
	}

	/**
	 * Returns the delete routine paragraph name of a data set.
	 */
	public String getDataSetDeleteParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-delete");
	}

	/**
	 * Get the paragraph names of a screen, using the given label table
	 * @return The paragraph names
	 */
	public String[] getScreenParNames(AbstractBeanWindow screen,Map<String, String> labels) {
		this.labels = labels;
		switch (screenProgram.getProgramNamingConvention()) {
			case 1:
				createAcubenchScreenLabels(screen);
				break;
			case 2:
				createTotemScreenLabels(screen);
				break;
		}
		Vector<String> paragraphNames = new Vector<String>();
		getScreenParNames(screen, paragraphNames);
		return paragraphNames.toArray(new String[paragraphNames.size()]);
	}

	private void getScreenParNames(AbstractBeanWindow[] screens,Vector<String> paragraphNames) {
		for (int i = 0; i < screens.length; i++) {
			getScreenParNames(screens[i], paragraphNames);
		}
	}

	/**
	 * Names are added in a fixed order: the seven base paragraphs, then the optional ones, then
	 * toolbar controls, then the screen's own controls.
	 */
	private void getScreenParNames(AbstractBeanWindow screen,Vector<String> paragraphNames) {
		paragraphNames.addElement(getScreenRoutineParName(screen.getName()));
		paragraphNames.addElement(getScreenScrnParName(screen.getName()));
		paragraphNames.addElement(getScreenProcParName(screen.getName()));
		paragraphNames.addElement(getScreenCreateParName(screen.getName()));
		paragraphNames.addElement(getScreenInitDataParName(screen.getName()));
		paragraphNames.addElement(getScreenEvaluateFuncParName(screen.getName()));
		paragraphNames.addElement(getScreenExitParName(screen.getName()));
		if (screen.getStatusbar()!=null)
		{
			paragraphNames.addElement(getScreenDisplayStatusMsgParName(screen.getName()));
			paragraphNames.addElement(getScreenClearStatusMsgParName(screen.getName()));
		}
		// Msg-close is added only for a non-empty event procedure. Event-extra additionally
		// requires window type 0 or 1.
		if (screen.getEventProcedure()!=null && screen.getEventProcedure().length()>0)
		{
			paragraphNames.addElement(getScreenMsgCloseParName(screen.getName()));
			if (screen.getWindowType().getValue()==0 || screen.getWindowType().getValue()==1)
			{
				paragraphNames.addElement(getScreenEventExtraParName(screen.getName()));
			}
		}
		IToolbar[] toolbars = screen.getToolbars();
		for (int i = 0; i < toolbars.length; i++) {
			AbstractBeanControl[] toolbarComponents = toolbars[i].getToolbarComponents();
			for (int j = 0; j < toolbarComponents.length; j++) {
				getControlParNames(toolbarComponents[j], paragraphNames);
			}
		}
		AbstractBeanControl[] components = screen.getComponents();
		for (int i = 0; i < components.length; i++) {
			getControlParNames(components[i], paragraphNames);
		}
	}

	private void getControlParNames(AbstractBeanControl control,Vector<String> paragraphNames) {
		// A goto paragraph is added only when the control both manages the goto event and sits on
		// a toolbar.
		if (control.mustManageGotoEventOnToolbar() && control.isOnToolbar())
		{
			paragraphNames.addElement(getControlCmdGotoParName(control.getName()));
		}
		// These controls get an init-data paragraph and are not walked for children.
		if (control instanceof AbstractList || control instanceof AbstractComboBox
				|| control instanceof AbstractGrid || control instanceof AbstractTreeView)
		{
			paragraphNames.addElement(getControlInitDataParName(control.getName()));
		} else if (control instanceof AbstractTabbedPane) {
			AbstractTabbedPane tab = (AbstractTabbedPane) control;
			// Tabchanged is generated only when the tabbed pane does not allow containers. Its
			// pages are walked either way.
			if (!tab.isAllowContainer())
			{
				paragraphNames.addElement(getTabchangedParName(control.getName()));
			}
			for (TabPage page : tab.getPages()) {
				for (AbstractBeanControl child : page.getComponents()) {
					getControlParNames(child, paragraphNames);
				}
			}
		} else if (control instanceof AbstractSplitPane) {
			for (SplitPaneComponent panel : ((AbstractSplitPane) control).getPanels()) {
				for (AbstractBeanControl child : panel.getComponents()) {
					getControlParNames(child, paragraphNames);
				}
			}
		} else if (control instanceof ComponentsContainer) {
			AbstractBeanControl[] components = ((ComponentsContainer) control).getComponents();
			for (int i = 0; i < components.length; i++) {
				getControlParNames(components[i], paragraphNames);
			}
		}
	}

	/**
	 * Collect all the paragraph names of the program, using the given label table
	 */
	public void getProgramParNames(DataSet[] dataSets,ScreenFD_SL[] dataLayouts,Vector<String> paragraphNames,Map<String, String> labels) {
		this.labels = labels;
		switch (screenProgram.getProgramNamingConvention()) {
			case 1:
				createAcubenchLabels(dataSets, dataLayouts);
				break;
			case 2:
				createTotemLabels(dataSets, dataLayouts);
				break;
		}
		paragraphNames.addElement(getInitialRoutineParName());
		paragraphNames.addElement(getExitRoutineParName());
		if (screenProgram.hasDockableWindows())
		{
			// The dockables and MDI-children routines are listed only when the program has such
			// windows.
			paragraphNames.addElement(getAcceptDockablesRoutineParName());
		}
		if (screenProgram.hasMDIChildWindows())
		{
			paragraphNames.addElement(getAcceptMDIChildrenRoutineParName());
		}
		getFileParNames(screenProgram, dataSets, dataLayouts, paragraphNames);
		getScreenParNames(screenSections, paragraphNames);
		TreeMap images = getImages(screenProgram.getScreenSections());
		// Load and destroy paragraphs come in pairs for bitmaps and for fonts.
		if (images.size()>0)
		{
			paragraphNames.addElement(getLoadBitmapsParName());
			paragraphNames.addElement(getDestroyBitmapsParName());
		}
		if (getFonts(screenProgram.getScreenSections(), images.keySet()).size()>0)
		{
			paragraphNames.addElement(getLoadFontsParName());
			paragraphNames.addElement(getDestroyFontsParName());
		}
		Menu[] menus = getMenus(screenProgram.getScreenSections());
		Menu[] popupMenus = getPopupMenus(menus);
		if (popupMenus.length > 0) {
			paragraphNames.addElement(getInitPopupsParName());
		}
		for (Menu menu : menus) {
			if (menu.getItemSettings().getSettingCount()>0)
			{
				paragraphNames.addElement(getCreateMenuParName(menu.getName()));
				paragraphNames.addElement(getCreateMenuInitParName(menu.getName()));
				paragraphNames.addElement(getCreateMenuExitParName(menu.getName()));
				// Show-menu is added only for menus with items and menu style 2.
				if (menu.getMenuStyle().getValue()==2)
				{
					paragraphNames.addElement(getShowMenuParName(menu.getName()));
				}
			}
		}
		// Destroy-menus is added whenever any menu exists, even if none has item settings.
		if (popupMenus.length > 0 || menus.length > 0) {
			paragraphNames.addElement(getDestroyMenusParName());
		}
		if (reports.length>0) {
			reportCodeGen.getProgramParNames(paragraphNames, labels);
		}
	}

	private void writeComment(StringBuilder sb,String comment) {
		sb.append(formatter.formatComment(comment));
	}

	public void setTaggedSourceDir(String taggedSourceDir) {
		this.taggedSourceDir = taggedSourceDir;
	}

	public String getTaggedSourceDir() {
		return taggedSourceDir;
	}

	/**
	 * Get the nearest enclosing tabbed pane; a ribbon does not count
	 * @return The parent tab, or null
	 */
	private static AbstractTabbedPane getParentTab(AbstractTabbedPane tab) {
		ScreenElement parent;
		for (parent = tab.getParent(); parent != null && !(parent instanceof AbstractTabbedPane); parent = parent.getParent()) {}
		if (parent instanceof AbstractTabbedPane && !(parent instanceof AbstractRibbon))
		{
			return (AbstractTabbedPane) parent;
		}
		return null;
	}

	/**
	 * Get the nearest enclosing tab page, toolbar or window
	 * @return The parent element, or null
	 */
	private static ScreenElement getTabControlParent(AbstractTabbedPane tab) {
		ScreenElement parent;
		for (parent = tab.getParent(); parent != null && !(parent instanceof TabPage) && !(parent instanceof IToolbar)
				&& !(parent instanceof AbstractBeanWindow); parent = parent.getParent()) {}
		return parent;
	}

	private static AbstractTabbedPane[] getNestedTabs(TabPage page) {
		Vector<AbstractTabbedPane> tabs = new Vector<AbstractTabbedPane>();
		getNestedTabs(page, tabs);
		return tabs.toArray(new AbstractTabbedPane[tabs.size()]);
	}

	// Collects the tabbed panes of a container without descending into them
	private static void getNestedTabs(ComponentsContainer container,Vector<AbstractTabbedPane> tabs) {
		AbstractBeanControl[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof AbstractTabbedPane) {
				tabs.addElement((AbstractTabbedPane) components[i]);
			} else if (components[i] instanceof AbstractSplitPane) {
				for (SplitPaneComponent panel : ((AbstractSplitPane) components[i]).getPanels()) {
					getNestedTabs(panel, tabs);
				}
			} else if (components[i] instanceof ComponentsContainer) {
				getNestedTabs((ComponentsContainer) components[i], tabs);
			}
		}
	}

	/**
	 * Pages are listed in pre-order, each page followed by the pages nested inside it. For
	 * example, pages P1 and P2, where P1 holds a pane with Q1 and Q2, give P1, Q1, Q2, P2.
	 */
	private static TabPage[] getNestedPages(AbstractTabbedPane tab) {
		Vector<TabPage> pages = new Vector<TabPage>();
		TabPage[] tabPages = tab.getPages();
		for (int i = 0; i < tabPages.length; i++) {
			pages.addElement(tabPages[i]);
			getNestedPages(tabPages[i], pages);
		}
		return pages.toArray(new TabPage[pages.size()]);
	}

	// Collects the pages of all the tabbed panes inside a container, at any depth
	private static void getNestedPages(ComponentsContainer container,Vector<TabPage> pages) {
		AbstractBeanControl[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof AbstractTabbedPane) {
				TabPage[] tabPages = ((AbstractTabbedPane) components[i]).getPages();
				for (int j = 0; j < tabPages.length; j++) {
					pages.addElement(tabPages[j]);
					getNestedPages(tabPages[j], pages);
				}
			} else if (components[i] instanceof AbstractSplitPane) {
				for (SplitPaneComponent panel : ((AbstractSplitPane) components[i]).getPanels()) {
					getNestedPages(panel, pages);
				}
			} else if (components[i] instanceof ComponentsContainer) {
				getNestedPages((ComponentsContainer) components[i], pages);
			}
		}
	}

}
