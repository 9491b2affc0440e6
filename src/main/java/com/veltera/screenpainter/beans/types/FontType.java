/*
 * Describes a font as a screen-painter property value and turns it into an AWT Font for drawing. A
 * value is either a runtime standard font, built by the private getFont(displayName, name) with
 * the STANDARD bit set and its metrics read from the runtime, or a user font made up of a family
 * name, size, style bits and an optional font file. The static getFont(FontType, int) builds the
 * AWT Font, and the instance getFont() caches that result. compareTo fixes the ordering and
 * equality used when comparing font values.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.interfaces.runtime.IFontCmp;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.util.PluginUtilities;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;

/**
 * Font type.
 * 
 * Standard font names: LARGE_FONT, DEFAULT_FONT, SMALL_FONT, FIXED_FONT, TRADITIONAL_FONT, MEDIUM_FONT.
 * 
 */
public class FontType extends ResourceWithHandleType implements Serializable, Comparable, Cloneable {
    /**
     * Style bit flags combined into style, each a distinct bit so the is* tests can check them one
     * at a time; STANDARD marks a font taken from the runtime's standard set.
     */
    public static final int STANDARD = 0x01;

    public static final int BOLD = 0x02;

    public static final int ITALIC = 0x04;

    public static final int UNDERLINE = 0x08;
    public static final int STRIKETHROUGH = 0x10;

    public static final String LARGE_FONT = "large-font";
    public static final String DEFAULT_FONT = "default-font";
    public static final String SMALL_FONT = "small-font";
    public static final String FIXED_FONT = "fixed-font";
    public static final String TRADITIONAL_FONT = "traditional-font";
    public static final String MEDIUM_FONT = "medium-font";

    /**
     * Searched by isStandardFontName with a case-insensitive match, so "Large-Font" also counts as
     * standard.
     */
    private static final String[] STDFONT_NAMES = { LARGE_FONT, DEFAULT_FONT,
            SMALL_FONT, FIXED_FONT, TRADITIONAL_FONT, MEDIUM_FONT };

    private static final long serialVersionUID = 1L;

    private int style;

    /**
     * Cached AWT font built lazily by getFont(); the setters do not reset it.
     */
    private Font font;
    private String displayName;
    private String name;
    private float size;

    private FontType() {
        super();
    }
    
    /**
     * The argument is stored as the font name, not as the handle; setName also copies it into
     * displayName because displayName is still null here.
     */
    public FontType(String handleName) {
        this();
        setName(handleName);
    }
    
    public FontType(String displayName, String name, float size, int style,
            String handleName) {
        this(displayName, name, size, style, handleName, null, false);
    }
    
    /**
     * displayName is set first, so setName and setHandleName fill it only when the caller passed
     * null; e.g. a null display name with name "Arial" ends up displayed as "Arial".
     */
    public FontType(String displayName, String name, float size, int style,
            String handleName, String fileName, boolean copyResource) {
        super();
        setDisplayName(displayName);
        setName(name);
        setStyle(style);
        setSize(size);
        setHandleName(handleName);
        setFileName(fileName);
        setCopyResource(copyResource);
    }
    
    /**
     * Check if it is a standard font name.
     * @param fontName
     * @return
     */
    public static boolean isStandardFontName(String fontName) {
        for (int i = 0; i < STDFONT_NAMES.length; i++) {
            if (fontName.equalsIgnoreCase(STDFONT_NAMES[i]))
                return true;
        }
        return false;
    }
    
    /**
     * Retrieve a standard font by its name.
     * Return the default font if it is an invalid font name.
     * @param name
     * @return
     */
    public static FontType getStandardFont(String name) {
        // Null or unknown names fall back to default-font, so this always asks the runtime for a
        // known standard font.
        if (name == null || !isStandardFontName(name))
            name = DEFAULT_FONT;

        return getFont(name, name);
    }
    
    /**
     * The empty display name is what isNullFont tests for, while size, name and style still come
     * from the runtime's default font.
     */
    public static FontType getNullFont() {
        return getFont("", DEFAULT_FONT);
    }
    
    private static FontType getFont(String displayName, String name) {
        FontType ft = new FontType();
        ft.displayName = displayName;
        // Starting from STANDARD makes isStandardFont true and getDefaultHandleName return null
        // for these fonts; adding BOLD and ITALIC afterwards is safe because the bits are distinct
        // and each is added at most once.
        ft.style = STANDARD;
        IFontCmp f = Factory.getRuntime(null).getStdFont(name);
        ft.name = f.getName();
        ft.size = f.getSize();
        // map the runtime's AWT style bits to this type's style flags
        if ((f.getStyle() & Font.BOLD) == Font.BOLD)
            ft.style += BOLD;
        if ((f.getStyle() & Font.ITALIC) == Font.ITALIC)
            ft.style += ITALIC;
        return ft;
    }

    /**
     * Copies the descriptive fields only; unlike clone it leaves the handle, the project and the
     * cached AWT font of this object untouched.
     */
    public void copyFrom(FontType other) {
        setDisplayName(other.displayName);
        setName(other.name);
        setStyle(other.style);
        setSize(other.size);
        setHandleName(other.handleName);
        setFileName(other.fileName);
        setCopyResource(other.copyResource);
    }

    @Override
    public void setHandleName(String handleName) {
        super.setHandleName(handleName);
        // The handle name becomes the display name only when none has been set, so an explicit
        // display name is never overwritten.
        if (handleName != null && this.displayName == null) {
            this.displayName = handleName;
        }
    }

    public boolean isStandardFont() {
        return (style & STANDARD) == STANDARD;
    }
    
    public boolean isNullFont() {
        return displayName.length() == 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String handleName) {
        this.name = handleName;
        if (this.displayName == null && handleName != null) {
            this.displayName = handleName;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public boolean isBold() {
        return (style & BOLD) == BOLD;
    }

    public boolean isUnderline() {
        return (style & UNDERLINE) == UNDERLINE;
    }

    public boolean isItalic() {
        return (style & ITALIC) == ITALIC;
    }

    public boolean isStrikethrough() {
        return (style & STRIKETHROUGH) == STRIKETHROUGH;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return this.style;
    }

    /**
     * Size is in points and is scaled to pixels for the given resolution; e.g. a 10 pt font at 96
     * dpi gives 10 * 96 / 72 = 13.33. Italic is requested as an oblique posture.
     */
    public static Font getFont(FontType fontType, int resolution) {
        Font font = null;
        HashMap<TextAttribute, Object> newAttributes = new HashMap<>();
        float size = fontType.size * resolution / 72.0F;
        newAttributes.put(TextAttribute.SIZE, size);
        if (fontType.isBold()) {
            newAttributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        }
        if (fontType.isItalic()) {
            newAttributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        }
        if (fontType.isUnderline()) {
            newAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }
        if (fontType.isStrikethrough()) {
            newAttributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }
        // With a font file the result is a TrueType font loaded from that file, with the
        // attributes applied through deriveFont. If the file cannot be opened or parsed, the
        // method returns null.
        if (fontType.fileName != null && fontType.fileName.length() > 0) {
            FileInputStream fin = null;
            File f = new File(fontType.fileName);
            try {
                try {
                    fin = new FileInputStream(f);
                } catch (IOException e) {
                    // relative paths are also looked up in the project's resources folder
                    if (!f.isAbsolute() && fontType.project != null) {
                        try {
                            IContainer resources = PluginUtilities.getResourcesFolder(fontType.project); 
                            if (resources != null) {
                                String filePath = resources.getLocation().toString() + "/" + fontType.fileName;
                                fin = new FileInputStream(filePath);
                            }
                        } catch (CoreException e2) {
                        }
                    }
                }                
                // fin stays null when neither the given path nor the resources-folder path could
                // be opened, and then the result is null.
                if (fin != null) {
                    try {
                        font = Font.createFont(Font.TRUETYPE_FONT, fin);
                        font = font.deriveFont(newAttributes);
                    } catch (Exception e) {
                        /* an unreadable font file leaves the font null */                
                    }
                }
            } catch (IOException e) {                
            } finally {
                try {
                    if (fin != null) {
                        fin.close();
                    }
                } catch (IOException e) {
                }
            }    
        } else {
            // Without a file, the font is chosen by family name together with the size and style
            // attributes built above.
            newAttributes.put(TextAttribute.FAMILY, fontType.name);
            font = new Font(newAttributes); 
        }
        return font;
    }
    
    /**
     * Built once at the screen resolution and reused; setFont(null) makes the next call rebuild it
     * from the current fields.
     */
    public Font getFont() {
        if (font == null)
            font = getFont(this, Toolkit.getDefaultToolkit().getScreenResolution());
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public String toString() {
        return displayName;
    }

    /**
     * Equality follows compareTo, so names compare case-insensitively and sizes that differ by
     * less than one point count as equal.
     */
    public boolean equals(Object o) {
        return compareTo(o) == 0;
    }

    /**
     * Built from the fields that equals compares exactly (names folded for case, and the style);
     * the size is left out because sizes less than one point apart count as equal.
     */
    public int hashCode() {
        int h = hashString(fileName);
        h = 31 * h + hashString(this.name);
        h = 31 * h + this.style;
        return 31 * h + hashString(this.displayName);
    }

    /**
     * Hash that matches compareToIgnoreCase; null hashes to 0.
     */
    public static int hashString(String s) {
        if (s == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        return h;
    }

    /**
     * Unlike copyFrom, this also copies the handle, the project and the cached AWT font; the Font
     * reference is shared, not rebuilt.
     */
    public Object clone() {
        FontType fontType = new FontType();
        fontType.setDisplayName(displayName);
        fontType.setHandleName(handleName);
        fontType.setHandle(getHandle());
        fontType.setSize(this.size);
        fontType.setStyle(this.style);
        fontType.setFont(this.font);
        fontType.setName(this.name);
        fontType.setFileName(this.fileName);
        fontType.setCopyResource(this.copyResource);
        fontType.setProject(this.project);
        return fontType;
    }

    /**
     * Null sorts before any string, and two nulls are equal.
     */
    private static int compareString(String s1, String s2) {
        if (s1 == null) {
            return s2 == null ? 0 : -1;
        }
        if (s2 == null) {
            return 1;
        }
        return s1.compareToIgnoreCase(s2);
    }

    /**
     * Compares the file name first, then the family name, the style bits, the size and finally the
     * display name. A non-FontType always compares as greater. The size difference is cast to int,
     * so 10.0 against 10.5 gives (int) -0.5 = 0 and moves on to the display name.
     */
    public int compareTo(Object o) {
        if (o instanceof FontType == false) {
            return 1;
        }
        FontType other = (FontType) o;
        int rt;
        if ((rt = compareString(fileName, other.fileName)) != 0) {
            return rt;
        }        
        if ((rt = compareString(this.name, other.name)) != 0) {
            return rt;
        }
        if ((rt = this.style - other.style) != 0) {
            return rt;
        }
        if ((rt = (int) (this.size - other.size)) != 0) {
            return rt;
        }
        return compareString(this.displayName, other.displayName);
    }

    /**
     * Standard fonts return null because the runtime already names them; other fonts use the
     * display name.
     */
    public String getDefaultHandleName() {
        if (isStandardFont()) {
            return null;
        }
        return displayName;
    }
}
