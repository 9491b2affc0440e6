/*
 * Generates COBOL source text for one file definition and writes it to copy files in the project:
 * the FD or SD entry with its record layout, the SELECT entry, and a procedure copy. Each public
 * generate method that takes no argument builds its text in a StringBuilder through the overload
 * that takes one, then getCopyFile prepends a header comment and writes the result under subpath
 * plus fdName plus a suffix read from the plugin preference store. generateSL picks one of four
 * SELECT builders by file format. Those builders share one pattern: a clause is gathered in a
 * buffer that starts with a three-space indent, passed to formatter.formatLine, and the buffer is
 * then restarted. The record layout comes from a depth-first walk of the variable tree that writes
 * EFD directive lines before each declaration, and every method reads the descriptor, name,
 * formatter and copy folder set by the constructors.
 */
package com.veltera.filedesigner;

import com.veltera.filedesigner.types.AccessMode;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.filedesigner.types.Key;
import com.veltera.filedesigner.types.KeyList;
import com.veltera.filedesigner.types.KeyType;
import com.veltera.filedesigner.types.LockMode;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.types.SettingTreeItem;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.beans.types.XFDAttributes;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

public class CodeGenerator {
	/**
	 * Indent put in front of every continuation clause, so each line of an FD or SELECT entry
	 * after the first starts three spaces in before the formatter lays it out.
	 */
	private static final String FIX = "   ";
	/**
	 * Line delimiter for text appended directly rather than through the formatter, such as the EFD
	 * directive lines.
	 */
	private final String eol = PluginUtilities.getLineDelimiter();
	/**
	 * Source model for the second constructor; the SELECT and procedure builders also read the
	 * file name and the event paragraph body from it.
	 */
	private ScreenFD_SL fdSL;
	/**
	 * Relative path put before every file name that getCopyFile writes; it stays empty unless the
	 * second constructor sets it.
	 */
	private String subpath = "";
	/**
	 * Absolute path of the layout file, quoted in the header comment of every generated copy file.
	 */
	private String dataLayoutFilePath;
	private IProject project;
	/**
	 * Chooses the EFD directive syntax: "$efd" lines when true, "*((efd ... ))" lines when false.
	 * It is also passed to the formatter.
	 */
	private boolean ansiFormat;
	private CobolFormatter formatter;
	/**
	 * Folder in which copy files are written, looked up and refreshed.
	 */
	private IContainer fileCopyFolder;

	public static final String VELTERA_PREFIX = "is-";

	/**
	 * Name used in the fd or sd header, in key-less SELECT entries and as the base name of every
	 * copy file.
	 */
	String fdName;

	private FileDescriptor fd;
	/**
	 * Variable tree whose level 01 and 77 items become the record description after the FD header.
	 */
	private VariableTypeList recordDescription;

	public static final String FD_EVENT_PARAGRAPH_START_STRING = "      *> ##### FD EVENT PARAGRAPH START #####";

	/**
	 * Takes its parts directly and leaves fdSL, fileCopyFolder and dataLayoutFilePath null and
	 * subpath empty. Methods that read those fields therefore need an instance built by the other
	 * constructor.
	 */
	public CodeGenerator( String fdName, IProject project, FileDescriptor fd, VariableTypeList dataDescription, boolean ansiFormat, int maxLength){
		this.fd = fd;
		this.fdName = fdName;
		this.project = project;
		this.recordDescription = dataDescription;
		this.ansiFormat = ansiFormat;
		formatter = new CobolFormatter(ansiFormat, maxLength, PluginUtilities.getLineDelimiter());

	}

	/**
	 * Copies the descriptor, name, subpath, project, items and the layout file's absolute path
	 * from the model, then resolves the copy folder through the fallbacks below. A CoreException
	 * raised while resolving is rethrown as an IllegalStateException.
	 */
	public CodeGenerator(ScreenFD_SL fdSL, int maxLength) {

		this.fdSL = fdSL;
		this.dataLayoutFilePath = this.fdSL.getFile().getLocation().toFile().getAbsolutePath();
		this.fd = fdSL.getFileDescriptor();
		this.subpath = fdSL.getSubpath();
		this.fdName = fdSL.getFdName();
		this.project = fdSL.getProject();
		this.recordDescription = fdSL.getFdItems();
		try{
			// fall back to the first local copy folder, then to the source folder
			fileCopyFolder = PluginUtilities.getFileLayoutCopyFolder(project);
			if(fileCopyFolder == null) {
				fileCopyFolder = PluginUtilities.getFirstLocalCopyFolder(project);
				if(fileCopyFolder == null) {
					fileCopyFolder = PluginUtilities.getSourceFolder(project);
				}
			}
		} catch (CoreException csException) {
			throw new IllegalStateException(csException);
		}
		// Unlike the first constructor, the ANSI flag comes from the "veltera.progfile.ansi"
		// preference rather than from an argument.
		ansiFormat = VelteraScreenPainterPlugin.getBooleanFromStore("veltera.progfile.ansi");	

		formatter = new CobolFormatter(ansiFormat, maxLength, PluginUtilities.getLineDelimiter());
	}
	
	public CobolFormatter getFormatter(){
		return formatter;
	}
	
	/**
	 * Refreshes the copy folder and everything below it (DEPTH_INFINITE) so the workspace sees
	 * files written to disk. It passes no progress monitor and ignores a CoreException.
	 */
	public void refreshFolders(){
		try{
			fileCopyFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
		}catch(CoreException e){
		}
	}

	/**
	 * Builds the FD text and writes it as fdName plus the sort suffix for SORT files, or plus the
	 * file-section suffix otherwise. It returns what getCopyFile returns, null included.
	 */
	public IFile generateFD(){    
		IFile returnFile;

		StringBuilder builder = new StringBuilder();

		generateFD(builder);

		IFile tmpFile = null;

		// file format 5 is SORT
		if(fd.getFileFormat().getValue() == FileFormat.SORT){
			// Assigning inside the condition lets the written file be returned and tested for null
			// in one step.
			if((tmpFile = getCopyFile( fileCopyFolder, fdName+ 
					VelteraScreenPainterPlugin.getStringFromStore("veltera.sort.suffix"), builder.toString())) != null){
				returnFile = tmpFile;
			}else{ 
				returnFile = null ;
			}
		}else {
			if((tmpFile = getCopyFile( fileCopyFolder, fdName+
					VelteraScreenPainterPlugin.getStringFromStore("veltera.filesec.suffix"), builder.toString())) != null){
				returnFile = tmpFile;
			}else{ 
				returnFile = null ;
			} 	        	       
		}

		return returnFile;
	}

	/**
	 * Appends to the caller's builder without clearing it, in this order: the descriptor comment,
	 * the optional file directive, the header, the optional clauses each on its own line, a
	 * closing period line, and the record declarations.
	 */
	public void generateFD(StringBuilder builder) {

		if(fd.getComment()!=null){
			BufferedReader readFile;
			try {
				// Reading through a BufferedReader turns each line of a multi-line comment into
				// its own COBOL comment line; an IOException is ignored.
				readFile = new BufferedReader(new StringReader(fd.getComment()));
				String currentLine = readFile.readLine();
				while(currentLine != null) {
					builder.append(formatter.formatComment(currentLine));
					currentLine = readFile.readLine();
				}
				readFile.close();
			} catch (IOException e) {
			}
		}

		if(fd.getFileDirective()!=null && fd.getFileDirective().length()>0){
			// This line bypasses the formatter. ANSI gives "      $efd file=NAME", starting in
			// column 7; otherwise the output is "*((efd file=NAME))".
			if (ansiFormat) {
				builder.append("      $efd file=" + fd.getFileDirective() + eol);
			} else {
				builder.append("*((efd file=" + fd.getFileDirective() + "))" + eol);
			}
		}

		StringBuilder singleLine = new StringBuilder();


		// SORT files get "sd" and all other formats get "fd". The qualifiers follow in a fixed
		// order, for example "fd customer is global is external".
		if(fd.getFileFormat().getValue() == FileFormat.SORT){
			singleLine.append("sd ");
		}else{
			singleLine.append("fd ");
		}
		singleLine.append(fdName);
		if(fd.isGlobal()) {
			singleLine.append(" is global");
		}
		if(fd.isExternal()){
			singleLine.append(" is external");
		}
		if(fd.isThreadLocal()){
			singleLine.append(" is thread-local");
		}
		builder.append(formatter.formatLine(singleLine.toString()));



		if(fd.getUseBlockAttributes()){
			singleLine = new StringBuilder(FIX);
			singleLine.append("block contains ");
			// The lower bound is written only when it is above 1. Min 1 and max 10 give "block
			// contains 10 records"; min 2 and max 10 give "block contains 2 to 10 records".
			if(fd.getBlockMinSize()>1) {
				singleLine.append(fd.getBlockMinSize());
				singleLine.append(" to ");
			}
			singleLine.append(fd.getBlockMaxSize());
			if(fd.isBlockRecords()){
				singleLine.append(" records");
			}else {
				singleLine.append(" characters");
			}
			builder.append(formatter.formatLine(singleLine.toString()));
		}

		if(fd.getUseRecordAttributes()){
			singleLine = new StringBuilder(FIX);
			singleLine.append("record ");
			// In the varying form, "from" and "to" are each written only when above 1. From 0, to
			// 200, depending on ws-len gives "record is varying in size to 200 characters
			// depending on ws-len".
			if(fd.isRecordVarying()){
				singleLine.append("is varying in size");
				if(fd.getRecordFrom()>1) {
					singleLine.append(" from ");
					singleLine.append(fd.getRecordFrom());
				}
				if(fd.getRecordTo()>1) {
					singleLine.append(" to ");
					singleLine.append(fd.getRecordTo());
				}
				singleLine.append(" characters");
				String dependOnVariable = fd.getRecordDepend();
				if(dependOnVariable!=null && dependOnVariable.length()>0) {
					singleLine.append(" depending on ");
					singleLine.append(dependOnVariable);
				}
			}else{
				singleLine.append("contains ");
				if(fd.getRecordMinSize()>1) {
					singleLine.append(fd.getRecordMinSize());
					singleLine.append(" to ");
				}
				singleLine.append(fd.getRecordMaxSize());
				singleLine.append(" characters");
			}
			builder.append(formatter.formatLine(singleLine.toString()));
		}

		// The label-standard clause and the value label are both gated by getUseLabelAttributes,
		// and each goes on its own line.
		if(fd.getUseLabelAttributes()){
			if(fd.isLabelRecordStd()){
				singleLine = new StringBuilder(FIX);
				singleLine.append("label record is standard");
				builder.append(formatter.formatLine(singleLine.toString()));
			}
		}

		if(fd.getUseLabelAttributes()){
			if(fd.getValueLabel() != null && !fd.getValueLabel().equals("")){
				singleLine = new StringBuilder(FIX);
				singleLine.append("value label is ");
				singleLine.append(fd.getValueLabel());
				builder.append(formatter.formatLine(singleLine.toString()));
			}
		}

		String myValueFileId = fd.getValueFileId();



		if(myValueFileId != null && !myValueFileId.equals("")){
			singleLine = new StringBuilder(FIX);
			singleLine.append("value of file-id ");

			// Only the first character is checked. customer.dat becomes "customer.dat", while a
			// value that already starts with a double or single quote is copied unchanged.
			if (myValueFileId.charAt(0) == '"' || myValueFileId.charAt(0) == '\'') {
				singleLine.append(myValueFileId);
			} else {
				singleLine.append("\"");
				singleLine.append(myValueFileId);
				singleLine.append("\"");
			}

			builder.append(formatter.formatLine(singleLine.toString()));
		}

		if(fd.getCodeSetName() !=null && !fd.getCodeSetName().equals("")){
			singleLine = new StringBuilder(FIX);
			singleLine.append("code-set is ");
			singleLine.append(fd.getCodeSetName());
			builder.append(formatter.formatLine(singleLine.toString()));
		}

		if ((fd.getLinageLines() != null) && !fd.getLinageLines().equals("")) {
			singleLine = new StringBuilder(FIX);
			singleLine.append("linage is ");
			singleLine.append(fd.getLinageLines());
			// Footing, top and bottom are each optional, but none of them is written unless the
			// linage line count itself is non-empty.
			if ((fd.getLinageFooting() != null) && !fd.getLinageFooting().equals("")) {
				singleLine.append(" with footing ");
				singleLine.append(fd.getLinageFooting());			
			}
			if ((fd.getLinageTop() != null) && !fd.getLinageTop().equals("")) {
				singleLine.append(" lines at top ");
				singleLine.append(fd.getLinageTop());			
			}
			if ((fd.getLinageBottom() != null) && !fd.getLinageBottom().equals("")) {
				singleLine.append(" lines at bottom ");
				singleLine.append(fd.getLinageBottom());			
			}
			builder.append(formatter.formatLine(singleLine.toString()));
		}

		// The period is a separate line of indent plus ".", and it ends the FD entry before the
		// record descriptions.
		builder.append(formatter.formatLine(FIX+"."));

		// Each level 01 or 77 item is written together with its whole subtree.
		getDataDivisionCode(recordDescription.get01or77Variables(), builder);

	}

	/**
	 * Chooses the suffix by the same rule as generateFD, then looks for fdName plus suffix in the
	 * copy folder. It returns null when there is no member or the member is not a file.
	 */
	public IFile getFDFile() throws CoreException{

		String suffix;
		if(fd.getFileFormat().getValue() == FileFormat.SORT){
			suffix	= VelteraScreenPainterPlugin.getStringFromStore("veltera.sort.suffix");
		}else{
			suffix = VelteraScreenPainterPlugin.getStringFromStore("veltera.filesec.suffix");
		}

		IResource target = PluginUtilities.findMember(fileCopyFolder, new Path(fdName + suffix));

		if(target instanceof IFile)
			return (IFile)target;

		return null ;
	}
	
	/**
	 * Same lookup for the SELECT copy file, using the filectl suffix.
	 */
	public IFile getSLFile() throws CoreException{
		
		String suffix = VelteraScreenPainterPlugin.getStringFromStore("veltera.filectl.suffix");
		
		IResource target = PluginUtilities.findMember(fileCopyFolder, new Path(fdName + suffix));

		if(target instanceof IFile)
			return (IFile)target;

		return null ;
	}
	
	/**
	 * Same lookup for the procedure copy file, using the fileproc suffix.
	 */
	public IFile getPRCFile() throws CoreException{

		String suffix = VelteraScreenPainterPlugin.getStringFromStore("veltera.fileproc.suffix");

		IResource target = PluginUtilities.findMember(fileCopyFolder, new Path(fdName + suffix));

		if(target instanceof IFile)
			return (IFile)target;

		return null ;
	}

	/**
	 * Builds the SELECT text and writes it as fdName plus the filectl suffix. A null from
	 * getCopyFile gives null.
	 */
	public IFile generateSL(){
		StringBuilder builder = new StringBuilder();

		generateSL(builder);

		IFile returnFile = getCopyFile(fileCopyFolder, fdName+VelteraScreenPainterPlugin.getStringFromStore("veltera.filectl.suffix"), 
				builder.toString());

		if(returnFile != null)
			return returnFile;

		return null;

	}

	public void generateSL(StringBuilder builder){

		// 0, 1, 2: sequential, binary sequential, line sequential; 3: relative; 4: indexed; 5: sort
		if (fd.getFileFormat().getValue() == FileFormat.NONE || fd.getFileFormat().getValue() == FileFormat.LINE_SEQ
				|| fd.getFileFormat().getValue() == FileFormat.BINARY_SEQ) {

			// A format value that none of the four branches matches appends nothing, so the
			// builder is left unchanged.
			generateSLSeq(builder);

		} else if (fd.getFileFormat().getValue() == FileFormat.RELATIVE){
			generateSLRel(builder);
		} else if(fd.getFileFormat().getValue() == FileFormat.INDEXED) {
			generateSLIdx(builder);
		} else if (fd.getFileFormat().getValue() == FileFormat.SORT){
			generateSLSrt(builder);
		}
	}

	/**
	 * Appends a header comment and the descriptor's SELECT comment lines. Then comes the select
	 * line, then the organization line, then optional lock, delimiter, status and padding lines.
	 * The last line holds the class clause and the period.
	 */
	public void generateSLSeq(StringBuilder builder) {
		StringBuilder selectSB = new StringBuilder();
		BufferedReader readFile;

		builder.append(formatter.formatComment("Sequential SELECT"));
		if(fd.getCommentSel()!=null){
			try {
				readFile = new BufferedReader(new StringReader(fd.getCommentSel()));
				String currentLine = readFile.readLine();
				while(currentLine != null) {
					builder.append(formatter.formatComment(currentLine));
					currentLine = readFile.readLine();
				}
				readFile.close();
			} catch (IOException e) {
			}
		}			

		selectSB.append("select ");
		if (fd.isOptional()) {
			selectSB.append(" optional ");
		}
		selectSB.append(fdSL.getFdName());

		selectSB.append(" assign to ");
		if (fd.isExternal()) {
			selectSB.append(" external ");
		}
		selectSB.append(fd.getAssignDevice().getCobolName() + " ");
		// With no assign name, the file name becomes a quoted literal, for example assign to
		// <device> "customer".
		if ((fd.getAssignName() != null && !fd.getAssignName().equals(""))) {
			selectSB.append(fd.getAssignName());
		} else {
			selectSB.append("\"" + fdSL.getFdName() + "\"");
		}

		builder.append(formatter.formatLine(selectSB.toString()));



		selectSB = new StringBuilder(FIX);
		selectSB.append(" organization is ");
		// BINARY_SEQ gives "binary sequential" and LINE_SEQ gives "line sequential"; any other
		// format here gives plain "sequential".
		if (fd.getFileFormat().getValue() == FileFormat.BINARY_SEQ) {
			selectSB.append(" binary ");
		} else if (fd.getFileFormat().getValue() == FileFormat.LINE_SEQ) {
			selectSB.append(" line ");
		}
		selectSB.append("sequential");
				
		builder.append(formatter.formatLine(selectSB.toString()));

		selectSB = new StringBuilder(FIX);
		// Each optional clause is flushed as its own line and the buffer is reset to the indent.
		// After the last one, the buffer holds only the indent, ready for the class clause and
		// period.
		if (fd.getLockMode().getValue() != LockMode.NONE) {
			selectSB.append(" lock mode is ");
			selectSB.append(fd.getLockMode().getName().toLowerCase());
			
			builder.append(formatter.formatLine(selectSB.toString()));
			selectSB = new StringBuilder(FIX);
		}

		if (fd.isRecordDelimiterStd1()) {
			selectSB.append(" record delimiter is standard-1");
			
			builder.append(formatter.formatLine(selectSB.toString()));
			selectSB = new StringBuilder(FIX);
		}

		if (fd.getFileStatusName() != null && !fd.getFileStatusName().equals("")) {
			selectSB.append(" file status is ");
			selectSB.append(fd.getFileStatusName());

			builder.append(formatter.formatLine(selectSB.toString()));
			selectSB = new StringBuilder(FIX);
		}

		if (fd.isPadding()) {
			selectSB.append(" padding character is ");
			// The padding character is appended as returned, with no quotes added.
			selectSB.append(fd.getPaddingCharacter());

			
			builder.append(formatter.formatLine(selectSB.toString()));
			selectSB = new StringBuilder(FIX);
		}

		// The class clause, if any, shares the final line with the terminating period.
		generateClassDeclaration(fd, selectSB);

		selectSB.append(".");

		builder.append(formatter.formatLine(selectSB.toString()));		
	}

	/**
	 * Follows the sequential layout with "organization is relative" and an optional access mode.
	 * It then always writes a relative key line with getKeyName() appended as is, followed by the
	 * lock, status, class and period lines.
	 */
	public void generateSLRel(StringBuilder builder) {
		StringBuilder selectSB = new StringBuilder();
		BufferedReader readFile;

		builder.append(formatter.formatComment("Relative SELECT"));

		if(fd.getCommentSel()!=null){
			try {
				readFile = new BufferedReader(new StringReader(fd.getCommentSel()));
				String currentLine = readFile.readLine();
				while(currentLine != null) {
					builder.append(formatter.formatComment(currentLine));
					currentLine = readFile.readLine();
				}
				readFile.close();
			} catch (IOException e) {
			}
		}			

		selectSB.append("select ");
		if (fd.isOptional()) {
			selectSB.append(" optional ");
		}
		selectSB.append(fdSL.getFdName());

		selectSB.append(" assign to ");
		if (fd.isExternal()) {
			selectSB.append(" external ");
		}
		selectSB.append(fd.getAssignDevice().getCobolName() + " ");
		if ((fd.getAssignName() != null && !fd.getAssignName().equals(""))) {
			selectSB.append(fd.getAssignName());
		} else {
			selectSB.append("\"" + fdSL.getFdName() + "\"");
		}
		builder.append(formatter.formatLine(selectSB.toString()));

		selectSB = new StringBuilder(FIX);
		selectSB.append(" organization is ");
		selectSB.append("relative");
		
		builder.append(formatter.formatLine(selectSB.toString()));

		selectSB = new StringBuilder(FIX);
		if (fd.getAccessMode().getValue() != AccessMode.NONE) {
			selectSB.append(" access mode is ");
			// The mode's name is lowercased, so a mode named DYNAMIC gives "access mode is
			// dynamic". NONE leaves the clause out.
			selectSB.append(fd.getAccessMode().getName().toLowerCase());
			
			builder.append(formatter.formatLine(selectSB.toString()));
			selectSB = new StringBuilder(FIX);
		}

		selectSB.append(" relative key is ");
		selectSB.append(fd.getKeyName());

		
		builder.append(formatter.formatLine(selectSB.toString()));
		selectSB = new StringBuilder(FIX);

		if (fd.getLockMode().getValue() != LockMode.NONE) {
			selectSB.append(" lock mode is ");
			selectSB.append(fd.getLockMode().getName().toLowerCase());
			
			builder.append(formatter.formatLine(selectSB.toString()));
			selectSB = new StringBuilder(FIX);
		}

		if (fd.getFileStatusName() != null && !fd.getFileStatusName().equals("")) {
			selectSB.append(" file status is ");
			selectSB.append(fd.getFileStatusName());
			
			builder.append(formatter.formatLine(selectSB.toString()));
			selectSB = new StringBuilder(FIX);
		}

		generateClassDeclaration(fd, selectSB);
		
		selectSB.append(".");

		builder.append(formatter.formatLine(selectSB.toString()));		
	}

	/**
	 * After the select line come optional compression and encryption lines, then the organization
	 * line, access mode, one line per key, lock mode, file status, collating sequence, and finally
	 * the class clause with the period.
	 */
	public void generateSLIdx(StringBuilder builder) {
		StringBuilder selectSB = new StringBuilder();
		BufferedReader readFile;

		builder.append(formatter.formatComment("Indexed SELECT"));

		if(fd.getCommentSel()!=null){
			try {
				readFile = new BufferedReader(new StringReader(fd.getCommentSel()));
				String currentLine = readFile.readLine();
				while(currentLine != null) {
					builder.append(formatter.formatComment(currentLine));
					currentLine = readFile.readLine();
				}
				readFile.close();
			} catch (IOException e) {
			}
		}

		selectSB.append("select ");
		if (fd.isOptional()) {
			selectSB.append(" optional ");
		}
		selectSB.append(fdName);

		selectSB.append(" assign to ");
		if (fd.isExternal()) {
			selectSB.append(" external ");
		}
		selectSB.append(fd.getAssignDevice().getCobolName() + " ");
		if ((fd.getAssignName() != null && !fd.getAssignName().equals(""))) {
			selectSB.append(fd.getAssignName());
		} else {
			selectSB.append("\"" + fdSL.getFdName() + "\"");
		}
		
		builder.append(formatter.formatLine(selectSB.toString()));

		selectSB = new StringBuilder(FIX);

		if (fd.isWithCompression()) {
			selectSB.append(" with compression ");

			builder.append(formatter.formatLine(selectSB.toString()));
			selectSB = new StringBuilder(FIX);

			// The control value line is written only when compression is on and the factor's value
			// is above 1; it appends the factor's name.
			if (fd.getCompressionFactor().getValue() > 1) {
				selectSB.append(" compression control value is ");
				selectSB.append(fd.getCompressionFactor().getName());
				
				builder.append(formatter.formatLine(selectSB.toString()));
				selectSB = new StringBuilder(FIX);
			}
		}

		if (fd.isWithEncryption()) {
			selectSB.append(" with encryption ");

			
			builder.append(formatter.formatLine(selectSB.toString()));
			selectSB = new StringBuilder(FIX);
		}

		selectSB.append(" organization is indexed");

		builder.append(formatter.formatLine(selectSB.toString()));

		selectSB = new StringBuilder(FIX);

		if (fd.getAccessMode().getValue() != AccessMode.NONE) {
			selectSB.append(" access mode is ");
			selectSB.append(fd.getAccessMode().getName().toLowerCase());
			
			builder.append(formatter.formatLine(selectSB.toString()));
			selectSB = new StringBuilder(FIX);
		}


		KeyList keys = fd.getKeys();
		// Keys are written in list order, one line each. Name k1 with fields "cust-id,cust-date"
		// gives "record key is k1 = cust-id cust-date". A name equal to its field list, ignoring
		// case, gives just "record key is cust-id".
		for (int i = 0; i < keys.getSettingCount(); i++) {
			Key currentKey = (Key) keys.getSettingAt(i);

			// key types 2 and 3 are alternate keys; 1 and 3 allow duplicates
			if (currentKey.getKeyType().getValue() == KeyType.A_KEY_UNIQUE
					|| currentKey.getKeyType().getValue() == KeyType.A_KEY_DUPLICATES) {
				selectSB.append(" alternate ");
			}

			selectSB.append(" record key is ");
			selectSB.append(currentKey.getName());
			
			if (!currentKey.getName().equalsIgnoreCase(currentKey.getFieldNameList())) {
				// An empty name leaves out the "=" so that only the field names follow "record key
				// is".
				if (!currentKey.getName().equals("")) {
					selectSB.append(" =");
				}
				//replace the comma separator with a blank
				String fieldNameList = currentKey.getFieldNameList();
				StringTokenizer st = new StringTokenizer(fieldNameList,",");
				while (st.hasMoreTokens()) {
					
					String tempWord = st.nextToken();
					
					if (tempWord != null) {
						selectSB.append(" ");
						selectSB.append(tempWord);
					}
				}
			}

			// Types P_KEY_DUPLICATES and A_KEY_DUPLICATES add "with duplicates" to the end of the
			// key line.
			if (currentKey.getKeyType().getValue() == KeyType.P_KEY_DUPLICATES
					|| currentKey.getKeyType().getValue() == KeyType.A_KEY_DUPLICATES) {
				selectSB.append(" with duplicates");
			}

			
			builder.append(formatter.formatLine(selectSB.toString()));
			selectSB = new StringBuilder(FIX);
		}



		selectSB = new StringBuilder(FIX);

		if (fd.getLockMode().getValue() != LockMode.NONE) {
			selectSB.append(" lock mode is ");
			selectSB.append(fd.getLockMode().getName().toLowerCase());
			
			builder.append(formatter.formatLine(selectSB.toString()));
			selectSB = new StringBuilder(FIX);
		}

		if (fd.getFileStatusName() != null && !fd.getFileStatusName().equals("")) {
			selectSB.append(" file status is ");
			selectSB.append(fd.getFileStatusName());
			
			builder.append(formatter.formatLine(selectSB.toString()));
			selectSB = new StringBuilder(FIX);
		}

		// The collating sequence names the alphabet returned by getAlphabetName, appended
		// unchanged.
		if (fd.isCollating()) {
			selectSB.append(" collating sequence is ");
			selectSB.append(fd.getAlphabetName());
			
			builder.append(formatter.formatLine(selectSB.toString()));
			selectSB = new StringBuilder(FIX);
		}

		generateClassDeclaration(fd, selectSB);

		selectSB.append(".");
		
		builder.append(formatter.formatLine(selectSB.toString()));		
	}


	/**
	 * The SORT SELECT takes no descriptor comment lines, no optional clause and no organization.
	 * The assign name starts the second buffer, so it shares a line with whichever clause is
	 * flushed next, or with the class clause and the period.
	 */
	public void generateSLSrt(StringBuilder builder) {
		StringBuilder selectSB = new StringBuilder();

		builder.append(formatter.formatComment("Select SORT"));

		selectSB.append("select ");
		selectSB.append(fdSL.getFdName());

		selectSB.append(" assign to ");

		if (fd.isExternal()) {
			selectSB.append(" external ");
		}

		selectSB.append(fd.getAssignDevice().getCobolName() + " ");

		builder.append(formatter.formatLine(selectSB.toString()));		
		
		selectSB = new StringBuilder(FIX);

		if ((fd.getAssignName() != null && !fd.getAssignName().equals(""))) {
			selectSB.append(fd.getAssignName());
		}

		if (fd.getLockMode().getValue() != LockMode.NONE) {
			selectSB.append(" lock mode is ");
			selectSB.append(fd.getLockMode().getName().toLowerCase());

			builder.append(formatter.formatLine(selectSB.toString()));

			selectSB = new StringBuilder(FIX);
		}

		if (fd.getFileStatusName() != null && !fd.getFileStatusName().equals("")) {
			selectSB.append(" file status is ");
			selectSB.append(fd.getFileStatusName());

			builder.append(formatter.formatLine(selectSB.toString()));

			selectSB = new StringBuilder(FIX);
		}

		generateClassDeclaration(fd, selectSB);

		selectSB.append(".");
		
		builder.append(formatter.formatLine(selectSB.toString()));		
	}

	/**
	 * A class variable takes precedence and is written bare; otherwise a class name is written
	 * quoted, as in class "MyHandler". With neither set, nothing is appended.
	 */
	private void generateClassDeclaration(FileDescriptor fileDescriptor, StringBuilder builder) {
		if(fileDescriptor.getClassVariable()!=null && fileDescriptor.getClassVariable().length()>0) {
			builder.append(" class ");
			builder.append(fileDescriptor.getClassVariable());
		} else if(fileDescriptor.getClassName()!=null && fileDescriptor.getClassName().length()>0) {
			builder.append(" class \"");
			builder.append(fileDescriptor.getClassName());
			builder.append("\"");
		}
		
	}

	/**
	 * Writes only when the "veltera.fileproc.checked" preference is true; otherwise it returns
	 * null and writes no file.
	 */
	public IFile generatePRC(){
		IFile returnFile = null;

		if(VelteraScreenPainterPlugin.getBooleanFromStore("veltera.fileproc.checked")){
			StringBuilder builder = new StringBuilder();

			generatePRC(builder);

			returnFile = getCopyFile(fileCopyFolder, 
					fdName + VelteraScreenPainterPlugin.getStringFromStore("veltera.fileproc.suffix"),
					builder.toString());
		}

		return returnFile;
	}

	/**
	 * The event paragraph body is appended verbatim after the header comment, without passing
	 * through the formatter.
	 */
	public void generatePRC(StringBuilder builder) {

		builder.append(formatter.formatComment("Copy PROCEDURE"));

		builder.append(fdSL.getEventParagraphs().getBody());
	}






	/**
	 * The same two-element array, starting as {"", null}, is passed to every top-level and nested
	 * call. Any state the declaration generator keeps in it therefore carries from one variable to
	 * the next.
	 */
	private void getDataDivisionCode(VariableType variables[], StringBuilder codeSection) {

		String vartype[] = new String[] { "", null};

		for (int i = 0; i < variables.length; i++) {
			getVarDeclCode(variables[i], codeSection, "", vartype);
		}
		
	}

	private void writeHeaderComment( String fileName, StringBuilder builder){

		// The comment names the generated file and the absolute path of its layout source.
		builder.append(formatter.formatComment(fileName + " is generated from " + this.dataLayoutFilePath));

	}

	/**
	 * Builds the header comment followed by the content, then writes it through
	 * PluginUtilities.getFile at subpath plus fileName. Whatever that helper returns, null
	 * included, is passed back unchanged.
	 */
	private IFile getCopyFile(IContainer container, String fileName, String fileContent){

		StringBuilder builder = new StringBuilder();

		writeHeaderComment(fileName, builder);

		builder.append(fileContent);

		return PluginUtilities.getFile(container, subpath + fileName, false, builder.toString());

	}

	/**
	 * Writes any EFD directives for the item, then its declaration, then recurses into its
	 * children with three more spaces of indent. A 01 item with a 05 child and a 10 grandchild is
	 * therefore written depth first with indents of "", "   " and "      ".
	 */
	private void getVarDeclCode( VariableType item,  StringBuilder builder, String ind, String vartype[]){

		XFDAttributes attributes = item.getXFDAttributes();
		//If we have this property we need to write EFD directive code
		if (attributes != null) {
			StringBuilder efdDirective = null;

			if (ansiFormat) {
				efdDirective = new StringBuilder("      $efd ");
			} else {
				efdDirective = new StringBuilder("*((efd ");
			}

			//COMMENT
			if (attributes.isUseCommentDirective()) {
				// The comment directive gets its own line, separate from the combined directive
				// built in efdDirective.
				if (ansiFormat) {
					builder.append("      $efd comment " + attributes.getCommentDirective());
				}
				else {
					builder.append("*((efd comment " + attributes.getCommentDirective() + "))");	
				}

				builder.append(eol);
			}

			//GROUP
			if (attributes.isUseGroupDirective()) {
				// All other attributes go into one combined directive line, each entry ending with
				// ", ".
				efdDirective.append("use group, ");
			}

			//NAME
			//il name va settato se c'e' e se valorizzato e diverso dal nome della variabile
			if (attributes.getNameDirective() != null && !attributes.getNameDirective().equals("")) {
				// The name entry is left out when it equals the variable name ignoring case, as
				// well as when it is empty.
				if (!attributes.getNameDirective().equalsIgnoreCase(item.getName())) {
					efdDirective.append("name=" + attributes.getNameDirective() + ", ");
				}
			}

			//TYPE
			if (attributes.isUseDataTypeDirective()) {
				// A data type named DATE with format yyyymmdd gives the entry "date=yyyymmdd, ".
				efdDirective.append(attributes.getDataTypeDirective().getName().toLowerCase());

				if (attributes.getDateFormat() != null && !attributes.getDateFormat().equals("")) {
					efdDirective.append("=" + attributes.getDateFormat());
				}

				efdDirective.append(", ");
			}			

			//WHEN
			if (attributes.isUseWhenDirective()) {
				// The when clause and its table name form a single entry, for example "when code=1
				// tablename=orders, ".
				efdDirective.append("when " + attributes.getWhenDirective());
				efdDirective.append(" tablename=" + attributes.getTableName() + ", ");
			}

			if (attributes.isSplit()) {
				efdDirective.append("split, ");
			}

			if (attributes.isHidden()) {
				efdDirective.append("hidden, ");
			}

			if (attributes.isSerial()) {
				efdDirective.append("serial, ");
			}

			if (attributes.getCobtrigger() != null && !attributes.getCobtrigger().equals("")) {
				efdDirective.append("cobtrigger=" + attributes.getCobtrigger() + ", ");
			}

			// strip the trailing ", " if any directive was added
			if (!efdDirective.toString().equals("      $efd ")
					&& !efdDirective.toString().equals("*((efd ")) {
				// For example, group and hidden set in non-ANSI mode build "*((efd use group,
				// hidden, ". Trimming the last two characters gives "*((efd use group, hidden",
				// and "))" then closes it.
				builder.append(efdDirective.toString().substring(0, efdDirective.length() - 2));

				if (!ansiFormat) {
					builder.append("))");
				}
				
				builder.append(eol);
			}
		}

		// The declaration text itself comes from the static generator of the screen painter's
		// CodeGenerator, which is fully qualified because it shares this class's simple name.
		builder.append(com.veltera.screenpainter.CodeGenerator.getVarDeclCode(item, false, ind, vartype,formatter));

		SettingTreeItem[] children = item.getChildren();

		for (int i = 0; i < children.length; i++) {
			this.getVarDeclCode( (VariableType)children[i],builder,  ind + "   ",vartype );
		}
	}
}
