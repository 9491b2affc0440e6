/*
 * Maps breakpoints in .isp screen programs to the generated COBOL source. The file name follows
 * the split-source setting. Line offsets come from regenerating the source once per file and
 * scanning it for the event paragraph markers. Breakpoints on other files pass through unchanged.
 */
package com.veltera.screenpainter.util.debug;

import com.veltera.plugins.editor.debug.IDebugHelper;
import com.veltera.plugins.editor.debug.VelteraBreakpoint;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;

/**
 * Convert breakpoint line number for *.isp files depending on the
 * configuration.
 *
 */
public class DebugHelperImpl implements IDebugHelper {
	
	/**
	 * Index 0 holds the start marker's line and index 1 holds the line count between the header
	 * and start markers. Entries are never removed here, so a file's first values are reused on
	 * later calls.
	 */
	private Map<IFile, int[]> cache = new HashMap<IFile, int[]>();

	public String getFileName(VelteraBreakpoint breakpoint) {
		String fileName = breakpoint.getFilename();
		// Any name ending in isp counts as a screen program. If no program is found, the original
		// name is kept.
		if (fileName.endsWith("isp")) { //$NON-NLS-1$
			ScreenProgram program = PluginUtilities
					.getScreenProgram((IFile) breakpoint.getMarker().getResource());
			if (program != null) {
				if (program.getSplitSource()) {
					fileName = program.getProgramName() 
							+ program.getEventFileSuffix();
				} else {
					fileName = program.getProgramName() 
							+ program.getProgramFileSuffix();
				}
			}
		}
		return fileName;
	}

	public int getLineNumber(VelteraBreakpoint breakpoint) {
		int lineNumber = breakpoint.getLineNumber();
		if (breakpoint.getFilename().endsWith("isp")) { //$NON-NLS-1$
			ScreenProgram program = PluginUtilities
					.getScreenProgram((IFile) breakpoint.getMarker().getResource());
			if (program != null) {
				int[] lookup = cache.get(program.getFile());
				if (lookup == null) {
					// The -1 at index 1 means no header marker has been seen yet.
					lookup = new int[] {0, -1};
					CodeGenerator generator = new CodeGenerator(program, true);
					generator.refreshFolders();
					StringBuilder buf = new StringBuilder();
					// Use the current regenerate tagged area only 
					// setting
					generator.generate(
							!program.getRegenerateTaggedAreaOnly(), buf);
					LineNumberReader reader = new LineNumberReader(
							new StringReader(buf.toString()));
					try {
						String line = reader.readLine();
						while (line != null) {
							if (line.equals("      *> ##### EVENT PARAGRAPH HEADER #####")) { //$NON-NLS-1$
								lookup[1] = 0;
							} else if (line.equals("      *> ##### EVENT PARAGRAPH START #####")) { //$NON-NLS-1$
								// Holds the 1-based line number of the start marker, which the
								// reader has just returned; scanning stops here.
								lookup[0] = reader.getLineNumber();
								break;
							} else {
								if (lookup[1] >= 0) {
									lookup[1]++;
								}
							}
							line = reader.readLine();
						}
					} catch (IOException e) {
						// NOP
					}
					cache.put(program.getFile(), lookup);
				}
				if (program.getSplitSource() && !program.isImportedFromCobol()) {
					lineNumber += lookup[1] + 1;
				} else {
					lineNumber += lookup[0] - 1;
				}
			}
		}
		return lineNumber;
	}
}
