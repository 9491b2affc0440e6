/*
 * Keeps one in-memory list of installed fonts, loaded from a file under the plugin's state
 * location when the instance is first requested. addFont ignores duplicates and removeFont ignores
 * absent entries. Nothing is written until save stores the whole list back as one FontType array.
 * A missing file just yields an empty list.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.util.BeanReader;
import com.veltera.screenpainter.util.BeanWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;

public class UIFontManager {
	private List<FontType> installedFonts = new ArrayList<FontType>();
	private static UIFontManager instance;
	
	public static UIFontManager getInstance() {
		if (instance == null) {
			instance = new UIFontManager();
		}
		return instance;
	}
	
	private UIFontManager() {
		load();
	}
	
	private void load() {
		BeanReader is = null;
		try {
			is = new BeanReader(new FileInputStream(getFontFile()));
			FontType[] fonts = (FontType[]) is.readObject();
			if (fonts != null) {
				for (int i = 0; i < fonts.length; i++) {
					installedFonts.add(fonts[i]);
				}
			}
		} catch (FileNotFoundException fnf) {
			//not created yet
		} finally {
			if (is != null)
				is.close();
		}
	}
	
	public void save() {
		BeanWriter os = null;
		try {
			os = new BeanWriter(new FileOutputStream(getFontFile()));
			os.writeObject(installedFonts.toArray(new FontType[installedFonts.size()]));
		} catch (FileNotFoundException fnf) {
		} finally {
			if (os != null)
				os.close();
		}
	}
	
	private File getFontDirectory() {
		File stateDir = getStateLocation();
		if (stateDir != null) {
			// The fonts folder is created on first use, so the file path can be built before
			// anything was ever saved.
			File fontDir = new File(stateDir.getAbsolutePath() + File.separator + "fonts");
			if (!fontDir.exists()) {
				fontDir.mkdir();
			}
			return fontDir;
		} else {
			return null;
		}
	}
	
	public FontType getFont(String displayName) {
		for (int i = 0; i < installedFonts.size(); i++) {
			// Matching ignores case and returns the first hit, e.g. 'arial' finds a font whose
			// display name is 'Arial'.
			if (installedFonts.get(i).getDisplayName().equalsIgnoreCase(displayName)) {
				return installedFonts.get(i);
			}
		}
		return null;
	}
	
	private File getFontFile() {
		File fontDir = getFontDirectory();
		if (fontDir != null) {
			return new File(fontDir.getAbsolutePath() + File.separator + "installed_fonts");
		} else {
			return null;
		}
	}
	
	private File getStateLocation() {
		IPath path = VelteraScreenPainterPlugin.getDefault().getStateLocation();
		if (path != null) {
			return path.toFile();
		} else {
			return null;
		}
	}

	public FontType[] getInstalledFonts() {
		// Returns a new array, so changing it does not change the installed list.
		return installedFonts.toArray(new FontType[installedFonts.size()]);
	}

	public void addFont(FontType ft) {
		// Duplicates are detected with FontType's equals, as List.contains uses it.
		if (!installedFonts.contains(ft)) {
			installedFonts.add(ft);
		}
	}
	
	public void removeFont(FontType ft) {
		if (installedFonts.contains(ft)) {
			installedFonts.remove(ft);
		}
	}
}
