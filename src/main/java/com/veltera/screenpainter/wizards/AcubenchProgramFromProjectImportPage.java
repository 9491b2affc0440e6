/*
 * Lists the project files (.pjt) in a chosen directory and, under each, the programs that project
 * file declares. loadFileTree parses every project file with loadProjectInfo and records in the
 * programInfos map, for each program File, the source file that was declared for it.
 * setProgramFiles turns the checked program items into progNames and progFiles for the superclass
 * import. afterImportOperations and getSourceDir then look up the map by program File to set the
 * program file suffix and the source directory.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

public class AcubenchProgramFromProjectImportPage 
extends AcubenchProgramImportPage {

	/**
	 * Keyed by the resolved program File stored as tree item data; loadFileTree adds to it but
	 * never clears it.
	 */
	private Map<File, AcubenchProgramInfo> programInfos =
		new HashMap<File, AcubenchProgramInfo>();
	
	/**
	 * Constructor.
	 */
	public AcubenchProgramFromProjectImportPage(String pageName, String title) {
		super(pageName, title);
	}
	
	/**
	 * Load the files in the tree.
	 */
	protected void loadFileTree(File dir) {
		// Only regular files whose name ends in .pjt, in any case, are listed.
		File files[] = PluginUtilities.listFiles(dir,
				file -> file.isFile() && validateFileName(file.getName()));
		fileTree.removeAll();
		TreeItem item;
		Image image = VelteraScreenPainterPlugin.getDefault().
			getImageProvider().getImage("/gen_project.gif");
		for(File f : files) {
		    item = new TreeItem(fileTree, SWT.NONE);
		    item.setText(getFileTreeItemText(f.getName()));
		    item.setData(f);
		    item.setImage(image);
		    // Each program item keeps its File as data, and that File, not the shown text, is what
		    // gets imported.
		    for(AcubenchProgramInfo info : loadProjectInfo(f)) {
		    	TreeItem progItem = new TreeItem(item, SWT.NONE);
			    progItem.setText(getFileTreeItemText(info.programFile.getName()));
			    progItem.setData(info.programFile);
			    progItem.setImage(getFileTreeItemImage());
			    programInfos.put(info.programFile, info);
		    }
		}
		// Reloading the tree drops any earlier selection, so progNames is reset before the page is
		// validated again.
		progNames = null;
		validatePage();
	}
	
	private AcubenchProgramInfo[] loadProjectInfo(File pjtFile) {
		// Keyed by the RELATIVE_PATH text upper-cased, and kept in file order, so programs are
		// listed as declared.
		Map<String, AcubenchProgramInfo> programInfos =
			new LinkedHashMap<String, AcubenchProgramInfo>();
		// Tags and keys are upper-cased, so they match in any case; the values after '=' keep
		// their case, since file names are case-sensitive on some systems.
		class FileReader extends BufferedReader {
			FileReader(Reader in) {
				super(in);
			}
			
			String newReadLine() throws IOException {
				String line = super.readLine();
				if(line != null) {
					int eq = line.indexOf('=');
					line = eq < 0 ? line.toUpperCase() : line.substring(0, eq + 1).toUpperCase() + line.substring(eq + 1);
				}
				return line;
			}
		}
		FileReader reader = null;
		try {
			reader = new FileReader(new InputStreamReader(
					new FileInputStream(pjtFile)));
			String name = pjtFile.getName();
			// The project name is the file name minus its last four characters; SALES.pjt gives
			// SALES and the tag [PROGRAM_CONTENT-SALES:PROGRAM.
			String programName = name.substring(0, name.length() - 4).toUpperCase();
			String programTag = "[PROGRAM_CONTENT-" + programName +":PROGRAM";
			String fileTag = "[FILE_CONTENT-" + programName +":FILE";
			String line = null;
			AcubenchProgramInfo programInfo = null;
			for(line = reader.newReadLine(); line != null; line = reader.newReadLine()) {
				if(line.startsWith(programTag)) {
					// A program header whose next line is not RELATIVE_PATH= adds no program.
					programInfo = null;
					String pathLine = reader.newReadLine();
					if(pathLine != null && pathLine.startsWith("RELATIVE_PATH=")) {
						String absPath = pathLine.substring("RELATIVE_PATH=".length());
						File file = new File(absPath);
						// A relative path is resolved against the project file's directory;
						// SCREENS/ORDERS.PSF with the project file in /work gives
						// /work/SCREENS/ORDERS.PSF.
						if(!file.isAbsolute() && !absPath.startsWith(File.separator)) {
							file = new File(pjtFile.getParent() + File.separator + file);
						}
						programInfo = new AcubenchProgramInfo();
						programInfo.programFile = file;
						programInfos.put(absPath.toUpperCase(), programInfo);
					}
				} else if(line.startsWith(fileTag)) {
					// A file section must be followed by RELATIVE_PATH=, FOLDER_NAME=SOURCE and
					// OWNER_PATH= in that order; the three lines are read even when they do not
					// match.
					String pathLine = reader.newReadLine();
					String folderLine = reader.newReadLine();
					String ownerLine = reader.newReadLine();
					if(pathLine != null && pathLine.startsWith("RELATIVE_PATH=") &&
							"FOLDER_NAME=SOURCE".equalsIgnoreCase(folderLine) &&
							ownerLine != null && ownerLine.startsWith("OWNER_PATH=")) {
						// OWNER_PATH must equal a program's RELATIVE_PATH text, ignoring case, and
						// that program must appear earlier in the file, or no source is attached.
						AcubenchProgramInfo info = programInfos.get(
								ownerLine.substring("OWNER_PATH=".length()).toUpperCase());
						if(info != null) {
							String absPath = pathLine.substring("RELATIVE_PATH=".length());
							File file = new File(absPath);
							if(!file.isAbsolute() && !absPath.startsWith(File.separator)) {
								file = new File(pjtFile.getParent() + File.separator + file);
							}
							info.sourceProgramFile = file;
						}
					}
				}
			}
		} catch(Exception e) {
			// On a read or parse error the programs parsed so far are still returned.
			e.printStackTrace();
		} finally {
			if(reader != null) {
				try {
					reader.close();
				} catch(IOException ioe) {				
				}
			}
		}
		AcubenchProgramInfo progInfos[] = new AcubenchProgramInfo[programInfos.size()];
		return programInfos.values().toArray(progInfos);
	}
	
	/**
	 * Handle the file tree selection.
	 */
	protected void handleFileTreeSelection(SelectionEvent evt) {
		TreeItem item = (TreeItem)evt.item;
		boolean state = item.getChecked();
		// The new check state is passed down to the item's children and up its parent path before
		// the superclass handles the selection.
		PluginUtilities.checkItems(item, state);
		PluginUtilities.checkPath(item.getParentItem(), state, false);
		super.handleFileTreeSelection(evt);
	}
	
	/**
	 * Creates the control for "import sources with tagged names".
	 */
	protected void createTaggedAreaControls(Composite container, int numColumns) {
		importSourceBtn = new Button(container, SWT.CHECK);
		importSourceBtn.setText(ISPBundle.getString("import_source_with_tagged_lbl"));
		// importSource follows the checkbox and is stored through setLastImportSourceEnabled on
		// every change.
		importSourceBtn.setSelection(importSource);
		importSourceBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(
			evt -> setLastImportSourceEnabled(importSource = importSourceBtn.getSelection())
		));
		GridData gridData = new GridData();
		gridData.horizontalSpan = numColumns;
		importSourceBtn.setLayoutData(gridData);
	}
	
	/**
     * Launches the editor in the event of a double click.
     * 
     * @param item - tree item on which the editor is performed.
     */
	protected void activateEditor(TreeItem item) {
		// Top-level items are project files, not programs, so double-clicking one does nothing.
		if(item.getParentItem() == null)
			return;
		super.activateEditor(item);
	}
	
	/**
	 * Set the program files.
	 */
	protected void setProgramFiles() {
		Vector<String> names = new Vector<String>();
		Vector<File> files = new Vector<File>();
		TreeItem items[], prgItems[];
		items = fileTree.getItems();
		for(TreeItem item : items) {
			// A checked program under an unchecked project item is not imported.
			if(item.getChecked()) {
				prgItems = item.getItems();
				for(TreeItem prgItem : prgItems) {
					if(prgItem.getChecked()) {
						names.addElement(prgItem.getText());
						files.addElement((File)prgItem.getData());
					}
				}
			}
		}
		// No selection is marked by null arrays, which is what validateSelection tests.
		if(files.size() == 0) {
			progNames = null;
			progFiles = null;
		} else {
			progNames = names.toArray(new String[names.size()]);
			progFiles = files.toArray(new File[files.size()]);
			files.toArray(progFiles);
		}		
	}
	
	/**
	 * Perform some operations after the import.
	 */
	protected void afterImportOperations(ScreenProgram program, File file) {
		super.afterImportOperations(program, file);
		// The lookup works because the key is the same File that was stored as tree item data.
		AcubenchProgramInfo programInfo = programInfos.get(file);
		if(programInfo != null && programInfo.sourceProgramFile != null) {
			String path = programInfo.sourceProgramFile.getName();
			int index = path.lastIndexOf('.');
			// Only the source file's extension counts: ORDERS.CBL against a suffix .cbl matches
			// ignoring case and changes nothing, while ORDERS.COB sets the suffix .COB and turns
			// off the default flag.
			if(index >= 0 && !path.substring(index).equalsIgnoreCase(program.getProgramFileSuffix())) {
				program.setFollowDefaultFlag(false);
				program.setProgramFileSuffix(path.substring(index));
			}
		}
	}
	
	/**
	 * Returns the source directory of the imported files.
	 * 
	 * @return source directory.
	 */
	protected String getSourceDir(File progFile) {
		AcubenchProgramInfo programInfo = programInfos.get(progFile);
		if(programInfo != null && programInfo.sourceProgramFile != null) {
			// The recorded source file's directory is used when one was found; otherwise the
			// superclass decides.
			return programInfo.sourceProgramFile.getParentFile().getAbsolutePath();
		} else {
			return super.getSourceDir(progFile);
		}
	}
	
	/**
	 * Validate the filename.
	 * 
	 * @return true if the filename is valid.
	 */
	public boolean validateFileName(String name) {
		return name.toLowerCase().endsWith(".pjt");
	}
	
	/**
	 * AcuBench program information.
	 */
	private static class AcubenchProgramInfo {
		/**
		 * programFile is always set by the parser; sourceProgramFile stays null unless a matching
		 * SOURCE file section was found.
		 */
		File programFile;
		File sourceProgramFile;
	}
	
}
