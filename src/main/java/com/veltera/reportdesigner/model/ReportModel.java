/*
 * Holds the section models of one report and keeps them in step with the Report bean they wrap.
 * The constructor gives the report the ScreenProgram's report palette. addChildren then walks the
 * bean's sections, hands each one that palette and wraps it in a ReportSectionModel. When the
 * bean's sections are replaced, updateStructure discards every section model and rebuilds them all
 * from the bean. Renaming the report also renames its generated paragraphs in the resource
 * registry, refreshes the navigator and updates the editor page title.
 */
package com.veltera.reportdesigner.model;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.reportdesigner.CodeGenerator;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportDetail;
import com.veltera.reportdesigner.beans.ReportElement;
import com.veltera.reportdesigner.beans.ReportGroupFooter;
import com.veltera.reportdesigner.beans.ReportGroupHeader;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;
import com.veltera.screenpainter.util.ColorPalette;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportModel extends ReportModelElement {

	/**
	 * A single section model stays null when the bean has no such section, and getChildren skips
	 * it.
	 */
	private ReportSectionModel headerModel;

	private ReportSectionModel footerModel;

	private ReportSectionModel pageHeaderModel;

	private ReportSectionModel pageFooterModel;

	/**
	 * The lists are created once in the constructor and never reassigned, so they are never null;
	 * updateStructure empties and refills the same instances.
	 */
	private List<ReportSectionModel> groupHeaderModels;

	private List<ReportSectionModel> groupFooterModels;

	private List<ReportSectionModel> detailModels;

	/**
	 * Source of the report palette and the resource registry, and the program with which the
	 * section dialog's control names are registered.
	 */
	private ScreenProgram screenProgram;
	
	public static final String UPDATE_PROPERTY = "iscobolrd.update";
	
	/**
	 * Create a model for a report
	 * 
	 * @param target Report target of the model
	 * @param sp ScreenProgram linked
	 */
	public ReportModel(ReportElement target, ScreenProgram sp) {
		super(target);
		
		groupHeaderModels = new ArrayList<ReportSectionModel>();
		groupFooterModels = new ArrayList<ReportSectionModel>();
		detailModels = new ArrayList<ReportSectionModel>();
		
		screenProgram = sp;
		Report report = (Report) target;
		//Fix color palette of the section
		report.setPalette(screenProgram.getReportPalette());
		// The palette must be set before addChildren, which reads it back from the report and
		// passes it to each section.
		addChildren(report);
	}

	/**
	 * Builds section models in print order: header, page header, group headers, details, group
	 * footers, page footer, footer. Null single sections and empty arrays are skipped. It only
	 * adds, so it must run on empty lists, as in the constructor or after clearAll; calling it
	 * twice without clearing would duplicate every group header, detail and group footer model.
	 */
	private void addChildren(Report report) {
		ColorPalette pal=report.getPalette();
		if (report.getHeader() != null){
			report.getHeader().setPalette(pal);
			headerModel = new ReportSectionModel(report.getHeader(), this);
		}
		if (report.getPageHeader() != null){
			report.getPageHeader().setPalette(pal);
			pageHeaderModel = new ReportSectionModel(report.getPageHeader(), this);
		}
		
		if (report.getGroupHeaderCount() > 0) {
			ReportGroupHeader[] groupHeaders = report.getGroupHeaders();
			for (int i = 0; i < groupHeaders.length; i++) {
				groupHeaders[i].setPalette(pal);
				ReportSectionModel sm = new ReportSectionModel(groupHeaders[i], this);
				groupHeaderModels.add(sm);				
			}
		}
		if (report.getDetailCount() > 0) {
			ReportDetail[] details = report.getDetails();
			for (int i = 0; i < details.length; i++) {
				details[i].setPalette(pal);
				ReportSectionModel sm = new ReportSectionModel(details[i], this);
				detailModels.add(sm);				
			}
		}
		if (report.getGroupFooterCount() > 0) {
			ReportGroupFooter[] groupFooters = report.getGroupFooters();
			for (int i = 0; i < groupFooters.length; i++) {
				groupFooters[i].setPalette(pal);
				ReportSectionModel sm = new ReportSectionModel(groupFooters[i], this);
				groupFooterModels.add(sm);				
			}		
		}
		if (report.getPageFooter() != null) {
			report.getPageFooter().setPalette(pal);
			pageFooterModel = new ReportSectionModel(report.getPageFooter(), this);
		}
		
		if (report.getFooter() != null){
			report.getFooter().setPalette(pal);
			footerModel = new ReportSectionModel(report.getFooter(), this);
		}
	}

	@Override
	public List<ReportModelElement> getChildren() {
		// Builds a fresh list on each call, in the same order addChildren uses, so changing the
		// list does not alter the model; a report with a header, two details and a footer gives
		// four elements.
		List<ReportModelElement> list = new ArrayList<ReportModelElement>();
		if (headerModel != null)
			list.add(headerModel);
		if (pageHeaderModel != null)
			list.add(pageHeaderModel);
		if (groupHeaderModels.size() > 0)
			list.addAll(groupHeaderModels);
		if (detailModels.size() > 0)
			list.addAll(detailModels);
		if (groupFooterModels.size() > 0)
			list.addAll(groupFooterModels);
		if (pageFooterModel != null)
			list.add(pageFooterModel);
		if (footerModel != null)
			list.add(footerModel);
		return list;
	}

	/**
	 * 
	 * 
	 * @return Header section model
	 * @see ReportSectionModel
	 */
	public ReportSectionModel getHeaderModel() {
		return headerModel;
	}

	/**
	 * 
	 * @param headerModel Header section model
	 */
	public void setHeaderModel(ReportSectionModel headerModel) {
		setHeaderModel(headerModel, true);
	}
	
	/**
	 * 
	 * @param headerModel Header section model
	 * @param fire unused
	 */
	public void setHeaderModel(ReportSectionModel headerModel, boolean fire) {
		// Only stores the reference; the next updateStructure replaces it with a model rebuilt
		// from the bean's header.
		this.headerModel = headerModel;
	}

	/**
	 * 
	 * @return Footer section model
	 * @see ReportSectionModel
	 */
	public ReportSectionModel getFooterModel() {
		return footerModel;
	}

	/**
	 * 
	 * @param footerModel Footer section model
	 */
	public void setFooterModel(ReportSectionModel footerModel) {
		setFooterModel(footerModel, true);
	}

	/**
	 * 
	 * @param footerModel Footer section model
	 * @param fire unused
	 */
	public void setFooterModel(ReportSectionModel footerModel, boolean fire) {
		this.footerModel = footerModel;
	}
	
	/**
	 * 
	 * @return PageHeader section model
	 * @see ReportSectionModel
	 */
	public ReportSectionModel getPageHeaderModel() {
		return pageHeaderModel;
	}

	/**
	 * 
	 * @param pageHeaderModel PageHeader section model
	 */
	public void setPageHeaderModel(ReportSectionModel pageHeaderModel) {
		setPageHeaderModel(pageHeaderModel, true);
	}
	
	/**
	 * 
	 * @param pageHeaderModel PageHeader section model
	 * @param fire unused
	 */
	public void setPageHeaderModel(ReportSectionModel pageHeaderModel, boolean fire) {
		this.pageHeaderModel = pageHeaderModel;
	}
	
	/**
	 * 
	 * @return PageFooter section model
	 * @see ReportSectionModel
	 */
	public ReportSectionModel getPageFooterModel() {
		return pageFooterModel;
	}

	/**
	 * 
	 * @param pageFooterModel PageFooter section model
	 */
	public void setPageFooterModel(ReportSectionModel pageFooterModel) {
		setPageFooterModel(pageFooterModel, true);
	}

	/**
	 * 
	 * @param pageFooterModel PageFooter section model
	 * @param fire unused
	 */
	public void setPageFooterModel(ReportSectionModel pageFooterModel, boolean fire) {
		this.pageFooterModel = pageFooterModel;
	}
		
	/**
	 * Does nothing; the sections are rebuilt by updateStructure.
	 */
	public void addGroupHeader(int index, ReportSectionModel groupHeader) {
		addGroupHeader(index, groupHeader, true);
	}

	/**
	 * Does nothing; the sections are rebuilt by updateStructure.
	 */
	public void addGroupHeader(int index, ReportSectionModel groupHeader, boolean fire) {
	}
	
	/**
	 * Does nothing; the sections are rebuilt by updateStructure.
	 */
	public void addGroupHeader(ReportSectionModel groupHeader) {
		addGroupHeader(-1, groupHeader, true);
	}
	
	/**
	 * Does nothing.
	 * 
	 * @return always -1
	 */
	public int removeGroupHeader(ReportSectionModel groupHeader) {
		return removeGroupHeader(groupHeader, true);
	}

	/**
	 * Does nothing.
	 * 
	 * @return always -1
	 */
	public int removeGroupHeader(ReportSectionModel groupHeader, boolean fire) {
		return -1;
	}
	
	/**
	 * Return a list of the Group Headers
	 * @return The list of the Group Headers
	 */
	public List getGroupHeaders() {
		// Returns the live internal list, not a copy, so callers see its contents change when
		// updateStructure runs.
		return groupHeaderModels;
	}
	
	/**
	 * Return an array of the Group Headers
	 * @return The array of the Group Headers
	 */
	public ReportSectionModel[] getGroupHeaders(ReportSectionModel[] groupHeaderModels) {
		// Fills the caller's array and always returns that same array, so the caller must size it
		// to at least getGroupHeaderCount(); a longer array gets null after the last copied
		// element.
		this.groupHeaderModels.toArray(groupHeaderModels);
		return groupHeaderModels;
	}
	
	/**
	 * Return the number of the Group Headers
	 * @return The number of the Group Header
	 */
	public int getGroupHeaderCount() {
		return groupHeaderModels.size();
	}
	
	/**
	 * Does nothing; the sections are rebuilt by updateStructure.
	 */
	public void addGroupFooter(int index, ReportSectionModel groupFooter) {
		addGroupFooter(index, groupFooter, true);
	}

	/**
	 * Does nothing; the sections are rebuilt by updateStructure.
	 */
	public void addGroupFooter(int index, ReportSectionModel groupFooter, boolean fire) {
	}
	
	/**
	 * Does nothing; the sections are rebuilt by updateStructure.
	 */
	public void addGroupFooter(ReportSectionModel groupFooter) {
		addGroupFooter(-1, groupFooter, true);
	}
	
	/**
	 * Does nothing.
	 * 
	 * @return always -1
	 */
	public int removeGroupFooter(ReportSectionModel groupFooter) {
		return removeGroupFooter(groupFooter, true);
	}

	/**
	 * Does nothing.
	 * 
	 * @return always -1
	 */
	public int removeGroupFooter(ReportSectionModel groupFooter, boolean fire) {
		return -1;
	}
	
	/**
	 * Return a list of the Group Footers
	 * @return The list of the Group Footers
	 */
	public List getGroupFooters() {
		// Live internal list, like getGroupHeaders.
		return groupFooterModels;
	}
	
	/**
	 * Return an array of the Group Footers
	 * @return The array of the Group Footers
	 */
	public ReportSectionModel[] getGroupFooters(ReportSectionModel[] groupFooterModels) {
		// Same contract as getGroupHeaders(array): size the argument to at least
		// getGroupFooterCount().
		this.groupFooterModels.toArray(groupFooterModels);
		return groupFooterModels;
	}
	
	/**
	 * Return the number of the Group Footers
	 * @return The number of the Group Footer
	 */
	public int getGroupFooterCount() {
		return groupFooterModels.size();
	}
	
	/**
	 * Does nothing; the sections are rebuilt by updateStructure.
	 */
	public void addDetail(int index, ReportSectionModel detail) {
		addDetail(index, detail, true);
	}
	
	/**
	 * Does nothing; the sections are rebuilt by updateStructure.
	 */
	public void addDetail(int index, ReportSectionModel detail, boolean fire) {
	}
	
	/**
	 * Does nothing; the sections are rebuilt by updateStructure.
	 */
	public void addDetail(ReportSectionModel detail) {
		addDetail(-1, detail, true);
	}
	
	/**
	 * Does nothing.
	 * 
	 * @return always -1
	 */
	public int removeDetail(ReportSectionModel detail) {
		return removeDetail(detail, true);
	}

	/**
	 * Does nothing.
	 * 
	 * @return always -1
	 */
	public int removeDetail(ReportSectionModel detail, boolean fire) {
		return -1;
	}
	
	/**
	 * Return a list of the Detail
	 * @return The list of the Detail
	 */
	public List getDetails() {
		// Live internal list of detail models, cleared and refilled by updateStructure.
		return detailModels;
	}
	
	/**
	 * Return an array of the Details
	 * @return The array of the Details
	 */
	public ReportSectionModel[] getDetails(ReportSectionModel[] detailModels) {
		// Size the argument to at least getDetailCount(); the argument itself is returned.
		this.detailModels.toArray(detailModels);
		return detailModels;
	}
	
	/**
	 * Return the number of the Detail
	 * @return The number of the Detail
	 */
	public int getDetailCount() {
		return detailModels.size();
	}

	public ScreenProgram getScreenProgram() {
		return screenProgram;
	}

	public void setScreenProgram(ScreenProgram sp) {
		// Only the reference changes; the palette is read from the program only in the
		// constructor, so the sections keep the palette set there, even across updateStructure.
		this.screenProgram = sp;
	}
	
	private void clearAll() {
		// Drops only the model wrappers; the Report bean's sections are left as they are.
		headerModel = null;
		footerModel = null;
		pageHeaderModel = null;
		pageFooterModel = null;
		detailModels.clear();
		groupHeaderModels.clear();
		groupFooterModels.clear();
	}
	
	/**
	 * Updates the structure of the report because is changed ex for section controller dialog 
	 */
	public void updateStructure(){
		// Must be called after the bean's sections change, as after the section dialog; without
		// the clear, addChildren would append to the old lists. The event carries null as the old
		// value and the Report as the new value.
		clearAll();
		addChildren((Report)getTarget());
		firePropertyChange("Element.UpdateStructure", null, getTarget());
	}

	public void setPropertyValue(Object propName, Object newValue) {
		if ("name".equals(propName)){
			Report report = (Report)getTarget();
			String oldValue = report.getName();
			String newReportName = newValue.toString();
			CodeGenerator codeGenerator = new CodeGenerator(this.getScreenProgram(), 0);
			// Paragraph names are computed before the rename, while the bean still has the old
			// name, so each one can be rewritten afterwards. The old name after the is- prefix is
			// replaced only there, so renaming R1 to R2 would turn a paragraph is-R1-INIT into
			// is-R2-INIT.
			String[] parNames = codeGenerator.getReportParNames(report, new HashMap());
			super.setPropertyValue(propName, newValue);
			ResourceRegistry resReg = getScreenProgram().getResourceRegistry();
			String oldPrefix = CodeGenerator.VELTERA_PREFIX + oldValue;
			for (int i = 0; i < parNames.length; i++) {
				String parName = parNames[i];
				String newParName = parName.startsWith(oldPrefix)
						? CodeGenerator.VELTERA_PREFIX + newReportName + parName.substring(oldPrefix.length())
						: parName.replace(oldValue, newReportName);
				resReg.renameParagraph(parName, newParName);
			}
			// The navigator refresh and the tab rename are each skipped when no navigator or
			// current editor is found.
			IVelteraNavigator structuralNavigator = PluginUtilities.findStructuralNavigator();
			if (structuralNavigator != null){
				ScreenProgram sp = this.getScreenProgram();
				structuralNavigator.refresh(new ScreenProgramAdapter(sp.getFile()));
			}
			
			ScreenProgramEditor scrProgramEditor = PluginUtilities.getCurrentScreenProgramEditor();
			if (scrProgramEditor != null){
				int pageIndex = scrProgramEditor.indexOfReport(newReportName);
				if (pageIndex >= 0){
					// The editor pages list the screen-section editors first and then the reports,
					// so the tab index is the screen-section count plus the report's index. With
					// three screen sections, the report at index 1 is page 4. The lookup uses the
					// new name, so it must follow the rename above.
					int index=scrProgramEditor.getScreenSectionEditorCount()+ pageIndex;
					scrProgramEditor.setPageText(index, report.getName());
				}
			}
		} else {
			super.setPropertyValue(propName, newValue);		
		}
	}

	public void updateControlDecorations(String control) {
		// The property name is the control's name; the old and new values are fixed placeholders
		// and carry no data.
		firePropertyChange(control, "old", "new");
	}
}
