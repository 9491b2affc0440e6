/*
 * Bean holding a project's default screen settings, with its properties described by
 * ProjectSettingWindowBeanInfo and cached in pds when the class loads. loadProperties reads each
 * property's string from the project's persistent properties under a key built by
 * getPersistentPropName. It converts that string according to the property type and passes the
 * result to the matching setter on the given window.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.types.Choice;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.util.PluginUtilities;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.util.StringTokenizer;

import javax.swing.JLabel;

import org.eclipse.core.resources.IProject;

public class ProjectSettingWindow extends AbstractBeanWindow {

  private static final long serialVersionUID = 1L;
  
  /**
   * Filled once in the static block; loadProperties walks it in the order the bean info lists the
   * properties.
   */
  public static final PropertyDescriptor[] pds;
  static {
    ProjectSettingWindowBeanInfo bi = new ProjectSettingWindowBeanInfo();
    pds = bi.getPropertyDescriptors();
  }
  private static final String PREFIX = "screen.default.";

  private final JLabel measuringComponent = new JLabel();
  
  public ProjectSettingWindow() {
    super();
  }
  
  protected Component getMeasuringComponent() {
    return measuringComponent;
  }

  public int getType() {
    return 0;
  }
  
  public static void loadProperties(IProject project, AbstractBeanWindow window) throws Exception {
    for (PropertyDescriptor descriptor : pds) {
      String value = PluginUtilities.getPersistentProperty(project,
              "Default", getPersistentPropName(descriptor.getName()));
      Object objValue = null;
      // With no stored value objValue stays null and the setter is skipped: the window keeps its default.
      if (value != null) {
        if (descriptor.getPropertyType() == FontType.class) {
          objValue = loadFont(value);
        } else if (descriptor.getPropertyType() == ColorType.class) {
          objValue = loadColor(value);
        } else if (Choice.class.isAssignableFrom(descriptor.getPropertyType())) {
          // Choice subtypes are built through their int constructor, so the stored string must be
          // a decimal integer, e.g. "2" becomes new Subtype(2).
          objValue = descriptor.getPropertyType().getConstructor(Integer.TYPE).newInstance(Integer.valueOf(value));
        } else if (descriptor.getPropertyType() == Integer.TYPE) {
          objValue = Integer.valueOf(value);
        } else if (descriptor.getPropertyType() == Boolean.TYPE) {
          objValue = Boolean.valueOf(value);
        } else {
          objValue = value;
        }
      }
      if (objValue != null) {
        descriptor.getWriteMethod().invoke(window, objValue);
      }
    }
  }
  
  /**
   * Expects "name,charset,size,bits" with optional sql and underline tokens. StringTokenizer
   * merges adjacent commas, so an empty field shifts the later ones, and fewer than four tokens
   * throws NoSuchElementException.
   */
  private static FontType loadFont(String name) {
    StringTokenizer tok = new StringTokenizer(name, ",");
    String fontName = tok.nextToken();
    String fontCharset = tok.nextToken();
    float fontSize = Float.parseFloat(tok.nextToken());
    int fontBits = Integer.parseInt(tok.nextToken());
    String sql = null;
    boolean underline = false;
    if (tok.hasMoreTokens()) {
      sql = tok.nextToken();
      if (tok.hasMoreTokens()) {
        underline = Boolean.parseBoolean(tok.nextToken());
      }
    }
    return new FontType(fontName, fontCharset, fontSize, fontBits, null, sql, underline);
  }

  /**
   * Expects three comma-separated integers such as "255,0,128", read as red, green and blue.
   */
  private static ColorType loadColor(String name) {
    StringTokenizer tok = new StringTokenizer(name, ",");
    int red = Integer.parseInt(tok.nextToken());
    int green = Integer.parseInt(tok.nextToken());
    int blue = Integer.parseInt(tok.nextToken());
    return new ColorType(red, green, blue);
  }

  /**
   * Spaces and hyphens become underscores, and the name is appended after PREFIX plus another dot,
   * e.g. "cell-height" gives "screen.default..cell_height".
   */
  public static String getPersistentPropName(String name) {
    return PREFIX + "." + name.replace(' ', '_').replace('-', '_');
  }
  
}
