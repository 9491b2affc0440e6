package com.veltera.screenpainter;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.MenuItemSetting;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingTreeItem;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;
import com.veltera.screenpainter.util.ObjectPropertyCouple;
import com.veltera.screenpainter.util.PluginUtilities;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

/**
 * This class generates all the needed declarations and routines for a 
 * specified program.
 */
public class CodeGenerator  {

	private static final Comparator<TabOrderable> tabOrderComparator=new Comparator<TabOrderable>(){
		public int compare(TabOrderable o1, TabOrderable o2) {
			// Orders ascending by tab order. Used for ribbon pages.
			return o1.getTabOrder() - o2.getTabOrder();
		}
	};

	private ScreenProgram screenProgram;
	private ResourceRegistry resourceRegistry;
	private IFile programFile;
	private boolean ansiFormat=true;
	private CobolFormatter formatter;
	private boolean addQuotesToString;
	private boolean decPointComma;
	private boolean generateForScreenTest;
	private boolean excludeVarsInProgram;
	
		
	/**
	 * Writes the declaration of vt and then, recursively, its children. Fillers and child items
	 * are always written. A top-level named item is skipped if it is external, or if
	 * excludeVarsInProgram is set and the program already declares it. When an item is skipped,
	 * its children are skipped too.
	 */
	private void getVarDeclCode(VariableType vt, StringBuilder sb, String indent, String[] usedPicNames, Set<String> copyResources) {
		String font=null;
		if (vt.isFiller() || vt.getParent()!=null 
			|| (!screenProgram.isExternalVariable(vt.getName()) && (!excludeVarsInProgram || !screenProgram.isProgramDataItem(vt.getQName())))) {
			// A font name is passed only for usage value 26, and only when exactly one property is
			// bound to the variable and it holds a non-null standard font.
			if (vt.getUsage().getValue()==26) {
				Vector<ObjectPropertyCouple> couples = resourceRegistry.getVariableAssociations(vt);
				if (couples!=null && couples.size()==1) {
					ObjectPropertyCouple couplo=couples.elementAt(0);
					Object value=PropertyDescriptorRegistry.getProperty(couplo.object,couplo.propName);
					if (value instanceof FontType && !((FontType)value).isNullFont() && ((FontType)value).isStandardFont()) {
						font=((FontType)value).getDisplayName();
					}
				}
			}
			sb.append(getVarDeclCode(vt, font, decPointComma, indent, usedPicNames, copyResources, formatter));
			SettingTreeItem[] children = vt.getChildren();
			for (SettingTreeItem stti:children) {
				// In ANSI format the indent stops growing once it reaches 24 characters. Otherwise
				// each level adds three spaces.
				getVarDeclCode(((VariableType)stti), sb, ansiFormat && indent.length()>=24 ? indent : indent+"   ", usedPicNames, copyResources);
			}
		}
	}

	/*
	 * Returns the scroll arguments to be added to wmenu-new and 
	 * wmenu-new-popup, without the trailing non-positive values
	 */
	private static String getMenuScrollArguments(int[] values) {
		StringBuilder sb=new StringBuilder();
		int max=values.length;
		// Only trailing non-positive values are dropped; zeros in the middle keep their position.
		// For example, {10, 0, 2, 0} gives " 10 0 2", and all non-positive values give an empty
		// string.
		while (max>0 && values[max-1]<=0) {
			max--;
		}
		for (int i=0; i < max; i++) {
			sb.append(" "+values[i]);
		}
		return sb.toString();
	}
	
	/**
	 * For each menu that has items, emits a create paragraph that performs an init-thru-exit
	 * range. Style 1 is popup, 2 is tray, 3 is hamburger, and anything else is a plain menu. A
	 * zero handle jumps straight to the exit paragraph.
	 */
	private void getMenuCode(Menu[] menu, StringBuilder sb) {
		for (Menu menu2 : menu) {
			if (menu2.getItemSettings().getSettingCount() != 0) {
				sb.append(formatter.formatLine(getCreateMenuParName(menu2.getName()) + "."));
				sb.append(formatter.formatLine("    perform "
						+ getCreateMenuInitParName(menu2.getName())
						+ " thru " + getCreateMenuExitParName(menu2.getName())
						+ "."));
				sb.append(formatter
						.formatLine(getCreateMenuInitParName(menu2.getName())
								+ "."));
				StringBuilder aux=new StringBuilder("    ");
				aux.append("call \"w$menu\" using ");
				switch (menu2.getMenuStyle().getValue()) {
				case 1:
					aux.append("wmenu-new-popup");
					break;
				case 2:
					aux.append("wmenu-new-tray ");
					// Bound variables replace literals only when not generating for screen test.
					// In that mode the literal values are always used.
					if (!generateForScreenTest && menu2.getTooltipTextVariable() != null && menu2.getTooltipTextVariable().length() > 0) {
						aux.append(menu2.getTooltipTextVariable());
					} else {
						VelteraBeanConstants.getStringCode(menu2.getTooltipText(), addQuotesToString, aux);
					}
					if (!generateForScreenTest && menu2.getExceptionValueVariable() != null && menu2.getExceptionValueVariable().length() > 0) {
						aux.append(" "+menu2.getExceptionValueVariable());
					} else {
						aux.append(" "+menu2.getExceptionValue());
					}
					if (!generateForScreenTest && menu2.getExceptionValue2Variable() != null && menu2.getExceptionValue2Variable().length() > 0) {
						aux.append(" "+menu2.getExceptionValue2Variable());
					} else {
						aux.append(" "+menu2.getExceptionValue2());
					}
					if (menu2.getBitmap() != null) {
						aux.append(" " + menu2.getBitmap().getHandleName());
						aux.append(" " + menu2.getBitmapNumber());
						// A bitmap width of 16 is left out of the call.
						if (menu2.getBitmapWidth() != 16) {
							aux.append(" " + menu2.getBitmapWidth());
						}
					}
					break;
				case 3:
					aux.append("wmenu-new-hamburger");
					break;
				default:
					aux.append("wmenu-new");
					break;
				}
				// Scroll arguments are added only for popup menus.
				if (menu2.getMenuStyle().getValue()==1) {
					aux.append(getMenuScrollArguments(new int[] { menu2.getScrollVisibleItems(), menu2.getFixedTopItems(), 
						menu2.getFixedBottomItems(), menu2.getScrollingInterval() }));
				}
				aux.append(" giving menu-handle.");
				sb.append(formatter.formatLine(aux.toString()));
				sb.append(formatter.formatLine("    if menu-handle = zero"));
				sb.append(formatter.formatLine("       go to "
						+ getCreateMenuExitParName(menu2.getName())));
				sb.append(formatter.formatLine("    end-if "));
				// Menu item settings
				getMenuCode(menu2, menu2.getItemSettings().getSettings(), 0, sb);
				sb.append(formatter.formatLine(getCreateMenuExitParName(menu2
						.getName())
						+ "."));
				// always leave return-code at zero
				sb.append(formatter
						.formatLine("    move zero to return-code."));
			}
		}
		// Tray menus with a handle variable also get a show paragraph. It performs the create
		// paragraph, copies menu-handle into that variable and shows it.
		for (Menu menu2 : menu) {
			if (menu2.getItemSettings().getSettingCount()>0 && menu2.getMenuStyle().getValue()==2 && menu2.getMenuHandle()!=null) {
				// Notification Area
				sb.append(formatter.formatLine(getShowMenuParName(menu2.getName())+"."));
				sb.append(formatter.formatLine("    perform "+getCreateMenuParName(menu2.getName())+"."));
				sb.append(formatter.formatLine("    move menu-handle to "+menu2.getMenuHandle()+"."));
				sb.append(formatter.formatLine("    call \"w$menu\" using wmenu-show "+menu2.getMenuHandle()+"."));
			}
		}
	}

	/**
	 * Emits the items of one menu level. Depth i picks the parent handle: menu-handle at depth 0,
	 * otherwise sub-handle-i. An item with children gets sub-handle-(i+1), created before the item
	 * is added so the wmenu-add can reference it. Sibling submenus at one depth reuse the same
	 * name, which works because each one's children are emitted right after it.
	 */
	private void getMenuCode(Menu menu2, SettingItem[] items, int i, StringBuilder sb) {
		for (SettingItem item : items) {
			MenuItemSetting d = (MenuItemSetting)item;
			if (d.getChildCount() > 0) {
				String sub_handle = "sub-handle-" + (i + 1);
				StringBuilder aux=new StringBuilder("    ");
				aux.append("call \"w$menu\" using wmenu-new");
				aux.append(getMenuScrollArguments(new int[] { d.getScrollVisibleItems(), d.getFixedTopItems(), 
					d.getFixedBottomItems(), d.getScrollingInterval() }));
				aux.append(" giving "+sub_handle+".");
				sb.append(formatter.formatLine(aux.toString()));
				sb.append(formatter.formatLine("    if "+sub_handle+" = zero"));
				// A failed submenu zeroes menu-handle so the result reads as a failed menu before
				// jumping to the exit.
				sb.append(formatter.formatLine("       move zero to menu-handle"));
				sb.append(formatter.formatLine("       go to "+getCreateMenuExitParName(menu2.getName())));
				sb.append(formatter.formatLine("    end-if "));
			}
			StringBuilder aux=new StringBuilder("    ");
			aux.append("call \"w$menu\" using wmenu-add ");
			if (i == 0) {
				aux.append("menu-handle ");
			} else {
				aux.append("sub-handle-" + i + " ");
			}
			// Flags are 256 for a separator. Otherwise they are the sum of 1 for checked and 0x10
			// for disabled, so a checked, disabled item gets 17.
			aux.append("0 ");
			int flags = 0;
			if (d.isSeparator()) {
				flags = 256;
			} else {
				if (d.isChecked()) {
					flags++;
				}
				if (!d.isEnabled()) {
					flags += 0x10;
				}
			}
			aux.append(flags);
			if (!d.isSeparator()) {
				if (!generateForScreenTest && d.getTextVariable() != null && d.getTextVariable().length() > 0) {
					aux.append(" " + d.getTextVariable());
				} else {
					aux.append(" ");
					VelteraBeanConstants.getStringCode(d.getText(), addQuotesToString, aux);
				}
				if (!generateForScreenTest && d.getExceptionValueVariable() != null && d.getExceptionValueVariable().length() > 0) {
					aux.append(" "+d.getExceptionValueVariable());
				} else {
					aux.append(" "+d.getExceptionValue());
				}
				if (d.getChildCount() > 0) {
					aux.append(" sub-handle-");
					aux.append(i + 1);
				}
				aux.append(".");
				sb.append(formatter.formatLine(aux.toString()));
				if (d.getBitmap() != null) {
					StringBuilder aux2=new StringBuilder("    ");
					aux2.append("call \"w$menu\" using wmenu-add-bitmap ");
					if (i == 0) {
						aux2.append("menu-handle");
					} else {
						aux2.append("sub-handle-" + i);
					}
					// The bitmap is attached to the item through the same exception value used
					// when the item was added.
					if (!generateForScreenTest && d.getExceptionValueVariable() != null && d.getExceptionValueVariable().length() > 0) {
						aux2.append(" "+d.getExceptionValueVariable());
					} else {
						aux2.append(" "+d.getExceptionValue());
					}
					aux2.append(" " + d.getBitmap().getHandleName());
					aux2.append(" " + d.getBitmapNumber());
					if (d.getBitmapWidth() != 16) {
						aux2.append(" " + d.getBitmapWidth());
					}
					aux2.append(".");
					sb.append(formatter.formatLine(aux2.toString()));
				}
				if (d.getChildCount() > 0) {
					// Children are emitted only after this item has been added with its
					// sub-handle.
					getMenuCode(menu2, d.getChildren(), i + 1, sb);
				}
			} else {
				aux.append(".");
				sb.append(formatter.formatLine(aux.toString()));
			}
		}
	}
	
	private void getInitBitmapCode(TreeMap<ImageType, TreeMap<String, String>> hb2bv, StringBuilder sb) {
		sb.append(formatter.formatLine(getLoadBitmapsParName()+"."));
		TreeSet<String> copySet=new TreeSet<String>(screenProgram.getImagesCopyResource());
		for (ImageType imt : hb2bv.keySet()) {
			if (imt.isNullImage() || !imt.isGenerateLoadDestroy()) {
				// nothing to load
				continue;
			}
			boolean done=false;
			TreeMap<String, String> handle2basicvariable = hb2bv.get(imt);
			Iterator<String> basicVars = handle2basicvariable.keySet().iterator();
			String fileName=imt.getFileName();
			// The first basic variable in key order receives the loaded handle; the image's own
			// handle name is used when there is none. The remaining variables get a copy through
			// the moves below.
			String destHandleName=basicVars.hasNext()?basicVars.next():imt.getHandleName();
			if (fileName!=null) {
				if (!fileName.equals("") && (!generateForScreenTest || destHandleName!=null)) {
					if (copySet.contains(fileName)) {
						// Each copy resource is emitted at most once, because the name is removed
						// from copySet. After it, only the base name of the file is passed to
						// wbitmap-load.
						sb.append(formatter.formatLine("    copy resource \""+fileName+"\"."));
						copySet.remove(fileName);
						fileName=new File(fileName).getName();
					}
					StringBuilder aux=new StringBuilder("    ");
					aux.append("call \"w$bitmap\" using wbitmap-load \"");
					aux.append(fileName);
					aux.append("\" giving ");
					aux.append(destHandleName);
					aux.append(".");
					sb.append(formatter.formatLine(aux.toString()));
				}
				// Set even when the file name is empty and nothing is loaded, so the moves below
				// are still emitted.
				done=true;
			} else {
				FontType ft = imt.getFont();
				if (ft!=null && (!generateForScreenTest || destHandleName!=null)) {
					String handleName=null;
					if (ft.getHandleName()!=null) {
						handleName=ft.getHandleName();
					} else if (ft.isStandardFont()) {
						handleName=ft.getDisplayName();
					}
					if (handleName != null) {
						StringBuilder aux=new StringBuilder("    ");
						aux.append("call \"w$bitmap\" using wbitmap-load-symbol-font ");
						aux.append(handleName+" ");
						VelteraBeanConstants.getStringCode(imt.getChars(), addQuotesToString, aux);
						aux.append(" "+imt.getSize());
						if (imt.getColor()!=null && !imt.getColor().isDisabled()) {
							if (imt.getColor().isRgb()) {
								// An RGB colour is passed as a negative number. A palette colour
								// is passed as foreground minus one, so 5 becomes 4.
								aux.append(" -"+imt.getColor().getRgbForeground());
							} else {
								aux.append(" "+(imt.getColor().getForeground()-1));
							}
						}
						aux.append(" giving "+destHandleName+".");
						sb.append(formatter.formatLine(aux.toString()));
						done=true;
					}
				}
			}
			if (done) {
				while (basicVars.hasNext()) {
					StringBuilder aux=new StringBuilder("    ");
					aux.append("move ");
					aux.append(destHandleName);
					aux.append(" to ");
					aux.append(basicVars.next());
					aux.append(".");
					sb.append(formatter.formatLine(aux.toString()));
				}
			}
		}
	}

	/**
	 * Returns null when the program source is missing or is not a file.
	 */
	public IFile getProgramFile() throws CoreException {
		IContainer cc=PluginUtilities.getSourceFolder(programFile.getProject());
		String programName=screenProgram.getProgramName();
		IResource ir=PluginUtilities.findMember(cc, new Path(programName+screenProgram.getProgramFileSuffix()));
		if (ir instanceof IFile) {
			return (IFile)ir;
		}
		return null;
	}

	private void getInitFontCode(TreeMap<FontType, TreeMap<String, String>> hf2bv, StringBuilder sb) {
		// handle, nome font e var di base
		sb.append(formatter.formatLine(getLoadFontsParName()+"."));
		Map<String, FontType> wc2ft=new HashMap<String, FontType>();
		for (FontType ft : screenProgram.getCreatedFonts()) {
			wc2ft.put(ft.getFileName(), ft);
		}
		for (FontType ft : hf2bv.keySet()) {
			// Introduce nuovo handle per font
			TreeMap<String, String> basicVars=hf2bv.get(ft);
			Iterator<String> iter = basicVars.keySet().iterator();
			String destHandleName=iter.hasNext()?iter.next():ft.getHandleName();
			// In screen-test mode, fonts without a destination handle are skipped entirely.
			if (generateForScreenTest && destHandleName==null) {
				continue;
			}
			FontType cft;
			// w$createfont is emitted only for the first font that uses a given created-font file,
			// because the entry is then removed from wc2ft.
			if (ft.getFileName()!=null && (cft=wc2ft.get(ft.getFileName()))!=null) {
				// tecnica diversa se bisogna creare un font!
				String fileName=cft.getFileName();
				if (cft.isCopyResource()) {
					sb.append(formatter.formatLine("    copy resource \""+fileName+"\"."));
					fileName=new File(fileName).getName();
				}
				sb.append(formatter.formatLine("    call \"w$createfont\" using \""+fileName+"\" \""+cft.getName()+"\"."));
				wc2ft.remove(ft.getFileName());
			}
			StringBuilder aux=new StringBuilder("    ");
			aux.append("initialize wfont-data ");
			if (destHandleName!=null) {
				aux.append(destHandleName);
			}
			aux.append(".");
			sb.append(formatter.formatLine(aux.toString()));
			// The size is truncated to an int, so 10.5 becomes 10.
			sb.append(formatter.formatLine("    move "+(int)ft.getSize()+" to wfont-size."));
			sb.append(formatter.formatLine("    move \""+ft.getName()+"\" to wfont-name."));
			// Appending a Java boolean yields the words true or false in the generated set
			// statement.
			sb.append(formatter.formatLine("    set wfont-bold to "+ft.isBold()+"."));
			sb.append(formatter.formatLine("    set wfont-italic to "+ft.isItalic()+"."));
			sb.append(formatter.formatLine("    set wfont-underline to "+ft.isUnderline()+"."));
			sb.append(formatter.formatLine("    set wfont-strikeout to "+ft.isStrikethrough()+"."));
			sb.append(formatter.formatLine("    set wfont-fixed-pitch to false."));
			sb.append(formatter.formatLine("    call \"w$font\" using wfont-get-font "+destHandleName+" wfont-data."));
			// aggiunge variabili basic
			while (iter.hasNext()) {
				sb.append(formatter.formatLine("    move "+destHandleName+" to "+iter.next()+"."));
			}
		}
	}

	/**
	 * Writes the 01 screen entry for the window at level 0, with its controls at level 3. Each
	 * bean toolbar, each ribbon page and each ribbon header becomes a separate 01 entry.
	 */
	private void getScreenSectionCode(AbstractBeanWindow window, Vector<AbstractTabbedPane> tabControls, StringBuilder sb) {
		final int level=0;
		sb.append(formatter.formatLine("01 "+window.getName()));
		if (!generateForScreenTest) {
			sb.append(window.getScreenSectionCode(formatter, level, screenProgram.isImported()));
		}
		sb.append(formatter.formatLine("."));
		String bitmapHandle=getBackgroundImageHandleName(window);
		if (bitmapHandle!=null) {
			StringBuilder aux=new StringBuilder();
			aux.append("   03 ");
			aux.append(getScreenBackgroundImageName(window.getName()));
			aux.append(" bitmap height-in-cells width-in-cells line 1 col 1 size ");
			aux.append(getScreenBackgroundImageSizeVarName(window.getName()));
			aux.append(" lines ");
			aux.append(getScreenBackgroundImageLinesVarName(window.getName()));
			aux.append(" bitmap-scale ");
			aux.append(window.getBackgroundBitmapScale().getValue());
			aux.append(" bitmap-handle ");
			aux.append(bitmapHandle);
			aux.append(".");
			sb.append(formatter.formatLine(aux.toString()));
		}
		AbstractBeanControl[] controls=window.getComponents();
		Menu[] menu=window.getMenus();
		getComponentsScreenCode(controls, menu, sb, level+3, tabControls);
		IToolbar[] toolbars = window.getToolbars();
		if (toolbars!=null && toolbars.length>0) {
			for (int i = 0; i < toolbars.length; i++) {
				if (toolbars[i] instanceof AbstractBeanToolbar) {
					sb.append(formatter.formatLine("01 "+toolbars[i].getName()+"."));
					getComponentsScreenCode(toolbars[i].getToolbarComponents(), menu, sb, level+3, tabControls);
				} else {
					// Any toolbar that is not an AbstractBeanToolbar is treated as a ribbon.
					AbstractRibbon ribbon=(AbstractRibbon)toolbars[i];
					// tab pages
					TabPage[] tbps = ribbon.getPages();
					// Pages are emitted in ascending tab order.
					Arrays.sort(tbps, tabOrderComparator);
					for (TabPage tbp : tbps) {
						sb.append(formatter.formatLine("01 "+tbp.getName()+"."));
						getComponentsScreenCode(tbp.getComponents(), menu, sb, level+3, tabControls);
					}
					// header components
					if (ribbon.getHeaderComponentCount()>0) {
						sb.append(formatter.formatLine("01 "+ribbon.getName()+"-header."));
						getComponentsScreenCode(ribbon.getHeaderComponents(), menu, sb, level+3, tabControls);
					}
				}
			}
		}
		// The status bar is written only for programs imported from COBOL.
		if (window.getStatusbar()!=null && screenProgram.isImportedFromCobol()) {
			sb.append(formatter.formatLine(window.getStatusbar().getScreenSectionCode(formatter, level+3, screenProgram.getDecimalPointComma(), screenProgram.getAddQuotesToString(), false)));
		}
	}

	private static Menu[] getPopupMenus(Menu[] menu) {
		Vector<Menu> pm=new Vector<Menu>();
		for (int i = 0; i < menu.length; i++) {
			// Style 1 is the same popup style that getMenuCode uses.
			if (menu[i].getMenuStyle().getValue()==1) {
				pm.addElement(menu[i]);
			}
		}
		return (Menu[])pm.toArray(new Menu[pm.size()]);
	}

	private static Menu[] getMenus(AbstractBeanWindow[] subWindows) {
		Vector<Menu> v=new Vector<Menu>();
		for (AbstractBeanWindow abw : subWindows) {
			v.addAll(Arrays.asList(abw.getMenus()));
		}
		return v.toArray(new Menu[v.size()]);
	}

	public String getScreenRoutineParName(String scName) {
		return getLabel("is-"+scName+"-routine");
	}

	public String getScreenScrnParName(String scName) {
		return getLabel("is-"+scName+"-scrn");
	}

	public String getScreenProcParName(String scName) {
		return getLabel("is-"+scName+"-proc");
	}

	public String getScreenCreateParName(String scName) {
		return getLabel("is-"+scName+"-create");
	}

	public String getScreenInitDataParName(String scName) {
		return getLabel("is-"+scName+"-init-data");
	}

	public String getControlInitDataParName(String ctName) {
		return getLabel("is-"+ctName+"-content");
	}

	public String getControlCmdGotoParName(String ctName) {
		return getLabel("is-"+ctName+"-cmd-goto");
	}

	/**
	 * Unlike the other paragraph names, this one does not pass through getLabel.
	 */
	public static String getControlEditorInitDataParName(String ctName, int colNum) {
		return "is-"+ctName+"-column-"+colNum+"-editor-content";
	}

}
