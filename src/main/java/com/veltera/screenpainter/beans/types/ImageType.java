/*
 * Describes an image resource that is either a file on disk or a picture rendered from characters
 * drawn in a font at a given pixel size and color. getImage passes the instance and its project to
 * loadImage, which returns null for an empty resource. Otherwise it looks up a static cache keyed
 * by toString() for font images or by absolute path for files, and creates and caches the image on
 * a miss. compareTo defines ordering, and equals relies on it. setFont and setProject pass the
 * project on to the font.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

public class ImageType extends ResourceWithHandleType implements Serializable, Comparable, Cloneable {
	private static final long serialVersionUID = 5367L;
	/**
	 * Cache shared by every instance. Rendered images are keyed by their toString() text and file
	 * images by absolute path; the shown code adds entries but never removes them.
	 */
	private static Map<String, Image> imageTable = new HashMap<String, Image>();
	/**
	 * Used only to obtain FontMetrics while measuring glyphs; it is never shown.
	 */
	private static final JLabel targetLabel = new JLabel();
	/**
	 * Static suffix source for fallback handle names, so successive fallbacks differ across all
	 * instances.
	 */
	private static int counter = 0;
	private FontType font;
	private String chars;
	private int size;
	private ForegroundColorType color;
	private boolean generateLoadDestroy = true; 

	public ImageType() {
		super();
	}

	public ImageType(String fileName, String handleName) {
		super();
		// An empty file name is stored as null, so isNullImage treats it as no file.
		if ("".equals(fileName)) {
			fileName = null;
		}
		this.fileName = fileName;
		this.handleName = handleName;
	}

	public ImageType(String fileName) {
		super();
		this.fileName = fileName;
	}

	public ImageType(String chars, FontType font, int size, ForegroundColorType color) {
		super();
		this.chars = chars;
		this.font = font;
		this.size = size;
		this.color = color;
	}

	/**
	 * Unlike copyFrom, this also copies the project, handle and generateLoadDestroy flag. Font and
	 * color objects are shared, not duplicated.
	 */
	public Object clone() {
		ImageType it = new ImageType();
		it.setProject(project);
		it.setFileName(fileName);
		it.setChars(chars);
		it.setColor(color);
		it.setFont(font);
		it.setSize(size);
		it.setHandle(getHandle());
		it.setGenerateLoadDestroy(isGenerateLoadDestroy());
		return it;
	}

	/**
	 * Copies the image description and handle name, but not the project or generateLoadDestroy.
	 */
	public void copyFrom(ImageType it) {
		fileName = it.fileName;
		handleName = it.handleName;
		chars = it.chars;
		color = it.color;
		font = it.font;
		size = it.size;
	}

	public Image getImage() {
		return loadImage(this, project);
	}
	
	public boolean isNullImage() {
		return fileName == null && font == null;
	}

	/**
	 * Also serves as the cache key for font images. For example, bold font Arial at 12 with chars
	 * AB, size 32 and no color gives "Arial,b,12,AB,32," followed by the disabled color's text.
	 */
	public String toString() {
		if (font != null) {
			String ret = "" + font.getName();
			if (font.isBold()) {
				ret += ",b";
			}
			if (font.isItalic()) {
				ret += ",i";
			}
			if (font.isUnderline()) {
				ret += ",u";
			}
			if (font.isStrikethrough()) {
				ret += ",s";
			}
			ret += "," + font.getSize();
			ret += "," + chars;
			ret += "," + size;
			ret += "," + (color != null ? color.toString() : ForegroundColorType.DISABLED_COLOR.toString());
			return ret;
		} else {
			return fileName != null ? fileName : "";
		}
	}

	/**
	 * A relative path is resolved against the project's resources folder only when that file
	 * exists there. In every other case, including a CoreException, the input is returned
	 * unchanged.
	 */
	public static String getAbsoluteFilePath(String filePath, IProject iProject) {
		if (!new File(filePath).isAbsolute()) {
			try {
				IFolder resourcesFolder;
				if (iProject != null && (resourcesFolder = PluginUtilities
						.getResourcesFolder(iProject)) != null) {
					IFile file = resourcesFolder.getFile(new Path(filePath));
					if (file != null && file.exists()) {
						filePath = file.getLocation().toOSString();
					}
				}
			} catch (CoreException e) {
				// Nothing to do
			}
		}
		return filePath;
	}
	
	private static Image loadImage(ImageType imageType, IProject iProject) {
		if (imageType.isNullImage()) {
			return null;
		}
		
		// Every field that affects the rendering is part of this key, so two equal descriptions
		// share one cached image.
		String imageTypeStr = imageType.toString();
		
		Image loadedImage = imageTable.get(imageTypeStr);
		
		if (loadedImage == null) {
			if (imageType.getFont() != null) {
				Font f = imageType.getFont().getFont();
				if (f != null) {
					StringBuilder chars = new StringBuilder();
					String stringChars = imageType.getChars();

					// A quoted hex literal is decoded into characters. nx" takes four hex digits
					// per char and x" or h" take two. n" just drops the prefix and closing quote,
					// and anything else is used as is. For x"4142" (length 7, len 6), j=2 yields
					// 0x41 and j=4 yields 0x42. A leftover odd group is appended unchanged from j
					// to the end.
					if (stringChars.endsWith("\"")) {
						if (stringChars.startsWith("nx\"")) {
							int j = 3;
							int len = stringChars.length() - 1;
							for (; j < len; j += 4) {
								if (j + 3 < len) {
									try {
										chars.append((char) Integer.parseInt(
												stringChars.substring(j, j + 4), 16));
									} catch (NumberFormatException e) {
										// Errore! Mostro i caratteri senza cambiarli
										chars.append(stringChars.substring(j, j + 4));
									}
								} else {
									chars.append(stringChars.substring(j));
								}
							}
						} else if (stringChars.startsWith("x\"") || stringChars.startsWith("h\"")) {
							int j = 2;
							int len = stringChars.length() - 1;
							for (; j < len; j += 2) {
								if (j + 1 < len) {
									try {
										chars.append((char) Integer.parseInt(
												stringChars.substring(j, j + 2), 16));
									} catch (NumberFormatException e) {
										// Errore! Mostro i caratteri senza cambiarli
										chars.append(stringChars.substring(j, j + 2));
									}
								} else {
									chars.append(stringChars.substring(j));
								}
							}
						} else if (stringChars.startsWith("n\"")) {
							chars.append(stringChars.substring(2, stringChars.length() - 1));
						} else {
							chars.append(stringChars);
						}
					} else {
						chars.append(stringChars);
					}
					stringChars = chars.toString();
		
					char[] char_array = stringChars.toCharArray();
		
					// Measuring at a huge size (10000) keeps metric rounding small. scaleFactor
					// then maps the larger of line height or widest glyph onto the requested pixel
					// size.
					Font tmp = f.deriveFont(10000f);
		
					FontMetrics fm = targetLabel.getFontMetrics(tmp);
					float maxHeight = fm.getHeight();
					float maxWidth = 0;
					ArrayList<String> lines = new ArrayList<String>();
					for (int i = 0; i < char_array.length; ++i) {
						String line;
						// A surrogate pair stays together as one glyph cell, so characters beyond
						// the BMP are not split.
						if (Character.isHighSurrogate(char_array[i]) && i < char_array.length - 1 && Character.isLowSurrogate(char_array[i + 1])) {
							line = new String(char_array, i, 2);
							++i;
						} else {
							line = new String(char_array, i, 1);
						}
						float width = fm.stringWidth(line);
						if (width > maxWidth) {
							maxWidth = width;
						}
						lines.add(line);
					}
					// For example, height 12000 and widest glyph 8000 give a factor of 10000/12000
					// ≈ 0.833. With size 32 the font is derived at about 26.7.
					float scaleFactor = 10000f / Math.max(maxHeight, maxWidth);
		
					int length = imageType.getSize();
					tmp = f.deriveFont((length * scaleFactor));
					fm = targetLabel.getFontMetrics(tmp);
					int height = fm.getHeight();
					
					// Each glyph gets its own size×size square laid side by side, so the width is
					// size times the number of glyphs.
					if (length <= 0 || lines.isEmpty()) {
						return null;
					}
					BufferedImage bufferedImage = new BufferedImage(length * lines.size(), length, BufferedImage.TYPE_INT_ARGB);
					Graphics2D g = bufferedImage.createGraphics();
					g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
					g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
					g.setFont(tmp);
					// A missing or disabled color falls back to black.
					if (imageType.getColor() != null && !imageType.getColor().isDisabled()) {
						g.setColor(imageType.getColor().getForegroundColor(null));
					} else {
						g.setColor(Color.black);
					}
					int offsetx = 0;
					// Centers the text line vertically when it is shorter than the cell. Each
					// glyph is then centered horizontally in its own cell.
					int offsety = (length > height) ? (length - height) / 2 : 0;
					for (String s : lines) {
						int sw = fm.stringWidth(s);
						int x = (length > sw) ? (length - sw) / 2 : 0;
						g.drawString(s, offsetx + x, fm.getAscent() + offsety);
						offsetx += length;
					}
					g.dispose();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					try {
						// The rendered image is encoded as PNG and passed through the same
						// createImage call used for file bytes. Only a non-null result is cached,
						// so a failure is retried on the next call.
						ImageIO.write(bufferedImage, "png", baos);
						baos.close();
						loadedImage = VelteraBeanConstants.createImage(baos.toByteArray(), new int[] { 0 }, true);
						if (loadedImage != null){
							imageTable.put(imageTypeStr, loadedImage);
						}
					} catch (IOException eio) {
						// Nothing happens
					}
				}
			} else {
				String fileName;
				// Paths starting with two backslashes are never loaded and yield null.
				if ((fileName = imageType.getFileName()) != null && fileName.length() > 0 && !fileName.startsWith("\\\\")) {
					fileName = getAbsoluteFilePath(fileName, iProject);
			
					// The cache is checked again under the resolved path, because the first lookup
					// used the unresolved toString() text.
					loadedImage = imageTable.get(fileName);
			
					if (loadedImage == null) {
						try {
							InputStream is = new FileInputStream(fileName);
							byte[] buffer = new byte[is.available()];
							is.read(buffer, 0, buffer.length);
							is.close();
							loadedImage = VelteraBeanConstants.createImage(buffer, new int[] { 0 }, true);
							if (loadedImage != null){
								imageTable.put(fileName, loadedImage);
							}
						} catch (IOException eio) {
							// Nothing happens
						}
					}
				}
			}
		}
		return loadedImage;
	}

	@Override
	public int compareTo(Object o) {
		// Any non-ImageType sorts before this one.
		if (!(o instanceof ImageType)) {
			return 1;
		}
		return compareTo((ImageType) o);
	}

	/**
	 * Font images sort after file images. Two font images compare by font, then chars, then
	 * color, then size. For color, null comes first and RGB sorts after non-RGB. File
	 * images compare by name with null first. Only in that branch does a true generateLoadDestroy
	 * sort after false on a tie.
	 */
	private int compareTo(ImageType it) {
		int res;
		if (font != null) {
			if (it.font != null) {
				if ((res = font.compareTo(it.font)) == 0) {
					if ((res = chars.compareTo(it.chars)) == 0) {
						if (color != null) {
							if (it.color == null) {
								return 1;
							}
							if (color.isRgb()) {
								if (!it.color.isRgb()) {
									return 1;
								}
								res = color.getRgbForeground() - it.color.getRgbForeground();
							} else {
								if (it.color.isRgb()) {
									return -1;
								}
								res = color.getColor() - it.color.getColor();
							}
						} else if (it.color != null) {
							return -1;
						}
						if (res == 0) {
							res = size - it.size;
						}
						return res;
					}
					return res;
				}
				return res;
			}
			return 1;
		}
		if (it.font != null) {
			return -1;
		}
		if (fileName != null) {
			if (it.fileName != null) {
				res = fileName.compareTo(it.fileName);
			} else {
				res = 1;
			}
		} else if (it.fileName != null) {
			res = -1;
		} else {
			res = 0;
		}
		if (res == 0 && generateLoadDestroy != it.isGenerateLoadDestroy()) {
			res = generateLoadDestroy ? 1 : -1;
		}
		return res;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ImageType)) {
			return false;
		}
		return compareTo((ImageType) o) == 0;
	}

	@Override
	public int hashCode() {
		// Built only from fields that compareTo requires to be equal.
		if (font != null) {
			return 31 * font.hashCode() + (chars != null ? chars.hashCode() : 0);
		}
		return fileName != null ? fileName.hashCode() : 0;
	}

	/**
	 * For a file, the base name is cut to 15 chars, then spaces and dots become dashes and
	 * trailing dashes are removed. For example, "logo.png" becomes "logo-png". If nothing remains,
	 * "bitmap-handle" plus the shared counter is used.
	 */
	public String getDefaultHandleName() {
		String ret;
		if (font != null) {
			ret = font.getHandleName();
			ret = ret != null ? ret + "-symbols" : "font-symbols";
		} else {
			ret = new File(fileName).getName();
			if (ret.length() > 15) {
				ret = ret.substring(0, 15);
			}
			ret = ret.replace(' ', '-');
			ret = ret.replace('.', '-');
			while (ret.endsWith("-")) {
				ret = ret.substring(0, ret.length() - 1);
			}
			if (ret.length() == 0) {
				ret = "bitmap-handle" + (counter++);
			}
		}
		return ret;
	}

	public String getAbsoluteFilePath() {
		return getAbsoluteFilePath(fileName, project);
	}

	/**
	 * @return Returns the font.
	 */
	public FontType getFont() {
		return font;
	}

	/**
	 * @param font
	 *            The font to set.
	 */
	public void setFont(FontType font) {
		// The font gets this image's project so it can resolve its own resources.
		this.font = font;
		if (this.font != null) {
			this.font.setProject(project);
		}
	}

	/**
	 * @return Returns the chars.
	 */
	public String getChars() {
		return chars;
	}

	/**
	 * @param chars
	 *            The chars to set.
	 */
	public void setChars(String chars) {
		this.chars = chars;
	}

	/**
	 * @return Returns the size.
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size
	 *            The size to set.
	 */
	public void setSize(int size) {
		this.size = size;
	}

	public ForegroundColorType getColor() {
		return color;
	}

	public void setColor(ForegroundColorType color) {
		this.color = color;
	}

	/**
	 * Keeps the font's project in step with this image.
	 */
	public void setProject(IProject project) {
		super.setProject(project);
		if (font != null) {
			font.setProject(project);
		}
	}

	public boolean isGenerateLoadDestroy() {
		return generateLoadDestroy;
	}

	public void setGenerateLoadDestroy(boolean generateLoadMemory) {
		this.generateLoadDestroy = generateLoadMemory;
	}

}
