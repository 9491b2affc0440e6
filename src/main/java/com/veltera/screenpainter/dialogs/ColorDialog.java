/*
 * Lets the user pick a screen color, either as palette indices with intensity and effect flags or
 * as RGB values, for a background, a foreground or both. The constructor records the starting
 * value and what kind of element it belongs to. createDialogArea builds the widgets and loads that
 * value, and the listeners then keep the index, intensity, effect and RGB fields in step with two
 * MyLabel selectors and a Swing preview. openDialog runs the dialog, disposes the swatch images
 * and turns the fields into a new ColorType. The onlyFg, onlyBg, isReportLine and isReportElement
 * flags decide which widgets exist, and every method checks them before touching a widget.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.reportdesigner.beans.ReportElement;
import com.veltera.reportdesigner.beans.ReportLine;
import com.veltera.reportdesigner.beans.types.TableSetting;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to choose cobol/rgb colors.
 */
public class ColorDialog extends Dialog {
    /**
     * Menu texts for palette indices: entry 0 is the disabled choice, and entry i for i from 1 to
     * 16 shows palette slot i - 1. Its length also sets RGB_INDEX and the size of colorImages.
     */
    public static final String[] normalColorNames = { 
        " 0 Disabled", " 1 Black", " 2 Dark blue", " 3 Dark green", " 4 Dark cyan",
                " 5 Dark red", " 6 Dark magenta", " 7 Dark brown", " 8 Gray", " 9 Dark gray", "10 Blue",
                "11 Green", "12 Cyan", "13 Red", "14 Magenta", "15 Yellow", "16 White" };
    /**
     * Used instead of normalColorNames when partOfColorProp is set; only the visible text differs.
     * It has the same 17 entries, so index i still means palette slot i - 1, and colorImages still
     * fits.
     */
    public static final String[] backforeColorNames = { " Disabled", " 0 Black",
        " 1 Dark blue", " 2 Dark green", " 3 Dark cyan", " 4 Dark red", " 5 Dark magenta",
            " 6 Dark brown", " 7 Gray", " 8 Dark gray", " 9 Blue", "10 Green", "11 Cyan", "12 Red",
            "13 Magenta", "14 Yellow", "15 White"
    };

    /**
     * Size of every swatch image; MyLabel also places its text at IMAGE_WIDTH + 10, and the
     * selector widths are derived from it.
     */
    private static final int IMAGE_WIDTH = 100;
    private static final int IMAGE_HEIGHT = 20;
    /**
     * Marker index 17, one past the last menu entry, stored as label data to mean "this label
     * shows an RGB value" rather than a palette entry.
     */
    private static final int RGB_INDEX = normalColorNames.length;

    private Button reverse;
	private Button underline;
	private Button blink;
	private Button _protected;
	private Button backHigh;
	private Button backLow;
	private Button backNone;
	private Button foreHigh;
	private Button foreLow;
	private Button foreNone;
	private Button isRgb;
	private Button foreRgb;
	private Button backRgb;
	private JLabel preview;
	/**
	 * Each MyLabel carries the selected index as its data; updatePreview reads it back, so it must
	 * be set before the first preview update.
	 */
	private MyLabel backLabel;
	private MyLabel foreLabel;
	private Button backButton;
	private Button foreButton;
	/**
	 * One popup menu serves both selectors; the button that opened it is stored as its data and
	 * tells the item listener which label to update.
	 */
	private Menu popupMenu;
	
	private ColorType initValue;
	/**
	 * Report elements and table settings hide the effect widgets; report lines hide the background
	 * part (see hasEffects and hasBackground).
	 */
	private boolean isReportElement;
	private boolean isReportLine;

	private int backIntensity; //0 normal, -1 low, +1 high
	private int foreIntensity; //0 normal, -1 low, +1 high
	private boolean isReverse;
	private boolean isUnderline;
	private boolean isBlink;
	private boolean isProtected;
	/**
	 * Derived from the subtype of initValue in createDialogArea; onlyBg removes the foreground
	 * widgets and onlyFg removes the background ones.
	 */
	private boolean onlyFg;
	private boolean onlyBg;
	/**
	 * Current mode: true means the RGB strings below are the value, false means the palette
	 * indices, intensities and effects are.
	 */
	private boolean rgb;
	
	/**
	 * One swatch per menu entry, made in createImagesAndMenu and disposed in openDialog after the
	 * dialog closes.
	 */
	private final Image[] colorImages = new Image[normalColorNames.length];
	private Image rgbBackImage;
	private Image rgbForeImage;
	/**
	 * Stored as "#RRGGBB"; getRgb parses them back. They keep their value while palette mode is
	 * on, so turning RGB back on restores them.
	 */
	private String foreColorRgb = "#000000";
	private String backColorRgb = "#FFFFFF";
	
	/**
	 * Palette indices from 0 to 16 into the name arrays. RGB choices never overwrite them, so
	 * setRGB(false) can restore the palette selection.
	 */
	private int backColor;
	private int foreColor;
    
    private boolean allowRgb;

    private boolean partOfColorProp;

    private ColorPalette palette;
	/**
	 * Only stores its arguments; no widget exists until createDialogArea. A null elementClass
	 * leaves both report flags false, so every section is shown.
	 */
	public ColorDialog(Shell parentShell,ColorType initValue,boolean allowRgb,
	                boolean partOfColorProp,Class elementClass,ColorPalette palette) {
		super(parentShell);
		this.initValue = initValue;
		this.allowRgb = allowRgb;
		this.palette = palette;
		this.partOfColorProp = partOfColorProp;
		if (elementClass != null) {
		    isReportElement = ReportElement.class.isAssignableFrom(elementClass) 
		            || TableSetting.class.isAssignableFrom(elementClass);
		    isReportLine = ReportLine.class.isAssignableFrom(elementClass);
		}
	}
	
    /**
     * Picks the text set; both arrays have 17 entries, so indices stay interchangeable.
     */
    private static String[] getColorNames(boolean backfore) {
        return backfore ? backforeColorNames : normalColorNames;
    }

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(ISPBundle.getString("choose_color_title"));
	}

	
	/**
	 * Needs popupMenu to exist already, because each entry is added to it. Entry 0 gets the
	 * hatched "disabled" swatch; entry i gets the color of palette slot i - 1, for example entry 3
	 * shows getColor(2).
	 */
	private void createImagesAndMenu(Display display) {
	    String[] colorNames = getColorNames(partOfColorProp);
		for (int i = 0; i < colorNames.length; i++) {
			if (i == 0) {
			    colorImages[i] = createDisabledColorImage(display);
			} else {
			    colorImages[i] = createImage(display, getColor(i - 1));
			}
			createMenuItem(i,colorNames[i],colorImages[i]);
		}
	}
	
	/**
	 * The index is the zero-based palette slot. Without a palette, the default colors are used,
	 * and they depend on whether the element is a report element.
	 */
	private Color getColor(int index) {
	    return palette != null ? palette.getColor(index) : ColorType.getDefaultColor(index,isReportElement);
	}
	
	/**
	 * Converts the AWT color to an SWT one only for the fill and disposes it right after; the
	 * returned image belongs to the caller, who must dispose it.
	 */
	public static Image createImage(Display display , Color color) {
		Image image = new Image(display,IMAGE_WIDTH,IMAGE_HEIGHT);
		GC gc = new GC(image);
		org.eclipse.swt.graphics.Color bg = new org.eclipse.swt.graphics.Color(display,
		    new RGB(color.getRed(),color.getGreen(),color.getBlue()));
		gc.setBackground(bg);
		gc.fillRectangle(image.getBounds());
		bg.dispose();
		gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
		gc.drawRectangle(0, 0, IMAGE_WIDTH - 1, IMAGE_HEIGHT - 1);
		gc.dispose();
		return image;
	}
	
	/**
	 * Draws a grid with lines every 5 pixels (x = 5..95, y = 5..15) and a black border, with no
	 * fill color, to mark the disabled choice.
	 */
	private Image createDisabledColorImage(Display display) {
	    Image image = new Image(display,IMAGE_WIDTH,IMAGE_HEIGHT);
        GC gc = new GC(image);
        for (int x = 5; x < IMAGE_WIDTH; x += 5) {
            gc.drawLine(x, 0, x, IMAGE_HEIGHT);
        }
        for (int y = 5; y < IMAGE_HEIGHT; y += 5) {
            gc.drawLine(0, y, IMAGE_WIDTH, y);
        }
        gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
        gc.drawRectangle(0, 0, IMAGE_WIDTH - 1, IMAGE_HEIGHT - 1);
        gc.dispose();
        return image;
	}

	/**
	 * The selection listener copies the item's text and image onto the target label and stores the
	 * index as data. For items built by createImagesAndMenu the index is at most 16, so the index
	 * check always passes and updates the palette field.
	 */
	private MenuItem createMenuItem(final int index, String text, Image image) {
		MenuItem menuItem = new MenuItem(popupMenu,SWT.PUSH);
		menuItem.setText(text);
		menuItem.setImage(image);
		menuItem.addListener(SWT.Selection,new Listener() {
			public void handleEvent(Event event) {
				// Set by the dropdown button listeners just before the menu is shown; anything
				// other than backButton is treated as the foreground.
				if (popupMenu.getData() == backButton) {
					backLabel.setImage(menuItem.getImage());
					backLabel.setText(menuItem.getText());
					backLabel.setData(Integer.valueOf(index));
					if (index < RGB_INDEX) {
					    backColor = index;
					}
				} else {
					foreLabel.setImage(menuItem.getImage());
					foreLabel.setText(menuItem.getText());
					foreLabel.setData(Integer.valueOf(index));
					if (index < RGB_INDEX) {
					    foreColor = index;
					}
				}
				updatePreview();
			}
		});
		return menuItem;
	}
	
	/**
	 * Updates only the label (text, swatch, data); callers set backColor or foreColor themselves
	 * when the index is a new choice.
	 */
	private void select(MyLabel label,int index) {
	    label.setText(getColorNames(partOfColorProp)[index]);
	    label.setImage(colorImages[index]);
        label.setData(Integer.valueOf(index));
	}

	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(final Composite parent) {
	    // These flags must be set before any widget is built, because hasForeground, hasBackground
	    // and hasEffects read them throughout the rest of the method.
	    if (initValue != null) {
	        onlyFg = initValue instanceof ForegroundColorType;	    
	        onlyBg = initValue instanceof BackgroundColorType;
	        rgb = initValue.isRgb();
	    }	    
        Menu menuWidget = new Menu(getShell(),SWT.BAR);
        Shell shell = getShell();
        shell.setMenuBar(menuWidget);
        
        Menu fileMenu = new Menu(shell,SWT.BAR);
        shell.setMenuBar(fileMenu);

        // Menu bar with Copy and Paste cascades. Their items act on the shared clipboard and use
        // the current field values, so they work at any point after the widgets exist.
        MenuItem  menuItem = new MenuItem(fileMenu, SWT.CASCADE);
        menuItem.setText("&Copy");
        
        Menu copySubMenu = new Menu(shell, SWT.DROP_DOWN);
        menuItem.setMenu(copySubMenu);
        
        menuItem = new MenuItem(fileMenu, SWT.CASCADE);
        menuItem.setText("&Paste");
        
        Menu subMenu = new Menu(shell, SWT.DROP_DOWN);
        menuItem.setMenu(subMenu);
        
        // When both parts exist, Ctrl+V is taken by the whole-color paste, so background paste
        // moves to Shift+V and foreground paste moves to Alt+V.
        if (hasBackground()) {
            MenuItem subMenuItem = new MenuItem(subMenu, SWT.PUSH);
            subMenuItem.setText(hasForeground() ? "&Background\tShift+V" : "&Background\tCtrl+V");
            subMenuItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
                Object contents = Clipboard.getDefault().getContents();
                if (contents instanceof ColorType) {
                    // Pastes only the background side; setEffects is false, so the effect
                    // checkboxes keep their state.
                    setColor((ColorType) contents, true, false, false);
                    updatePreview();
                }
            }));
            // MOD2 is Shift and MOD1 is Ctrl (Command on macOS), matching the shortcut shown in
            // the item text.
            subMenuItem.setAccelerator((hasForeground() ? SWT.MOD2 : SWT.MOD1) + 'V');
        }
        
        if (hasForeground()) {
            MenuItem subMenuItem = new MenuItem(subMenu, SWT.PUSH);
            subMenuItem.setText(hasBackground() ? "&Foreground\tAlt+V" : "&Foreground\tCtrl+V");
            subMenuItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
                Object contents = Clipboard.getDefault().getContents();
                if (contents instanceof ColorType) {
                    setColor((ColorType) contents, false, true, false);
                    updatePreview();
                }
            }));
            // MOD3 is Alt.
            subMenuItem.setAccelerator((hasBackground() ? SWT.MOD3 : SWT.MOD1) + 'V');
        }
        
        if (hasBackground() && hasForeground()) {
            MenuItem subMenuItem = new MenuItem(subMenu, SWT.PUSH);
            subMenuItem.setText("&Color\tCtrl+V");
            subMenuItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
                Object contents = Clipboard.getDefault().getContents();
                if (contents instanceof ColorType) {
                    // Applies every part of the clipboard value, including effects and RGB mode,
                    // as when the dialog starts.
                    setColor((ColorType) contents, true, true, true);
                    updatePreview();
                }
            }));
            subMenuItem.setAccelerator(SWT.MOD1 + 'V');
        }
        // menuItem now refers to the Paste cascade. Its enabled state is decided once, from the
        // clipboard contents when the dialog is built.
        menuItem.setEnabled(Clipboard.getDefault().getContents() instanceof ColorType);
        
        // A single Copy item whose text names what the dialog edits; copyColor writes the same
        // getColor() result that OK would return.
        menuItem = new MenuItem(copySubMenu, SWT.PUSH);
        if (hasBackground() && hasForeground()) {
            menuItem.setText("&Color\tCtrl+C");
        } else if (hasBackground()) {
            menuItem.setText("&Background\tCtrl+C");
        } else {
            menuItem.setText("&Foreground\tCtrl+C");
        }
        menuItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
            copyColor();
        }));
        menuItem.setAccelerator(SWT.MOD1 + 'C');
		
		// popupMenu has to exist before createImagesAndMenu, which fills it.
		Composite composite = (Composite)super.createDialogArea(parent);		
        popupMenu = new Menu(getShell(),SWT.POP_UP);
		createImagesAndMenu(getShell().getDisplay());
		
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);
        
        isRgb = new Button(composite, SWT.CHECK);
        isRgb.setText(ISPBundle.getString("set_rgb_lbl"));
        isRgb.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
            setRGB(isRgb.getSelection());
        }));
        // Without allowRgb the checkbox cannot be changed by the user, but setRGB still updates
        // its checked state.
        isRgb.setEnabled(allowRgb);

		// Foreground section: a selector label with a dropdown button, an RGB button, and the
		// intensity radio buttons.
		if (hasForeground()) {
		    Composite foregroundGroup = new Composite(composite, SWT.BORDER);
		    layout = new GridLayout();
		    layout.numColumns = 2;
		    foregroundGroup.setLayout(layout);
		    foregroundGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		    
		    Group group = new Group(foregroundGroup,SWT.BORDER);
		    group.setText("Foreground");
		    layout = new GridLayout();
		    layout.numColumns = 2;
		    group.setLayout(layout);
		    group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		    
			MyLabel backForeGroundLabelGroup;
            Composite c = new Composite(group,SWT.NONE);
			c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			layout = new GridLayout();
			layout.numColumns = 2;
			layout.horizontalSpacing = 0;
			c.setLayout(layout);
			foreLabel = backForeGroundLabelGroup = new MyLabel(c);
			GridData data = new GridData();
			data.widthHint = IMAGE_WIDTH + 120;
			data.heightHint = IMAGE_HEIGHT + 5;
			backForeGroundLabelGroup.setLayoutData(data);
			foreButton = new Button(c,SWT.PUSH);
            foreButton.setImage(VelteraScreenPainterPlugin.getDefault().
                    getImageProvider().getImage("/arrow_down.png"));
			// Opens the shared popup just below the label: the label's bottom-left corner is
			// converted from composite coordinates to display coordinates, and the menu is tagged
			// with this button.
			foreButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				Rectangle r = foreLabel.getBounds();
				Point p = c.toDisplay(new Point(r.x,r.y + r.height));
				popupMenu.setLocation(p.x,p.y);
				popupMenu.setData(foreButton);
				popupMenu.setVisible(true);
			}));
			data = new GridData();
			data.widthHint = 20;
			data.heightHint = IMAGE_HEIGHT + 7;
			foreButton.setLayoutData(data);

		    // Opens the RGB picker for the foreground; setRGB enables this button only in RGB
		    // mode.
		    foreRgb = new Button(group, SWT.PUSH);
		    foreRgb.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
		        chooseRgb(true);
		    }));
		    foreRgb.setText("RGB");
		    data = new GridData();
		    data.widthHint = 50;
		    data.heightHint = IMAGE_HEIGHT + 10;
		    foreRgb.setLayoutData(data);

			group = new Group(foregroundGroup,SWT.BORDER);
			group.setText("Foreground intensity");
			layout = new GridLayout();
			layout.numColumns = 3;
			group.setLayout(layout);
            group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			// Each radio button stores -1, 0 or +1 in foreIntensity; getColor maps these to the
			// high and low flags.
			foreLow = new Button(group,SWT.RADIO);
			foreLow.setText("Low");
			foreLow.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				foreIntensity = -1;
				updatePreview();
			}));
			foreNone = new Button(group,SWT.RADIO);
			foreNone.setText("None");
			foreNone.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				foreIntensity = 0;
				updatePreview();
			}));
			foreHigh = new Button(group,SWT.RADIO);
			foreHigh.setText("High");
			foreHigh.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				foreIntensity = 1;
				updatePreview();
			}));

			// The group is only hidden, not left out, so the radio buttons still exist for
			// setColor and setRGB.
			if (!hasEffects()) {
			    group.setVisible(false);
			}
		}
		
		// Background section, built the same way as the foreground one, but its listeners update
		// back* fields and tag the popup with backButton.
		if (hasBackground()) {
		    Composite backgroundGroup = new Composite(composite, SWT.BORDER);
		    layout = new GridLayout();
		    layout.numColumns = 2;
		    backgroundGroup.setLayout(layout);
		    backgroundGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		    
		    Group group = new Group(backgroundGroup,SWT.BORDER);
		    group.setText("Background");
		    layout = new GridLayout();
		    layout.numColumns = 2;
		    group.setLayout(layout);
		    group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		    
			MyLabel backForeGroundLabelGroup;
            Composite c = new Composite(group,SWT.NONE);
			c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			layout = new GridLayout();
			layout.numColumns = 2;
			layout.horizontalSpacing = 0;
			c.setLayout(layout);
			backLabel = backForeGroundLabelGroup = new MyLabel(c);
			GridData data = new GridData();
			data.widthHint = IMAGE_WIDTH + 120;
			data.heightHint = IMAGE_HEIGHT + 5;
			backForeGroundLabelGroup.setLayoutData(data);
			backButton = new Button(c,SWT.PUSH);
			backButton.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/arrow_down.png"));
            backButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				Rectangle r = backLabel.getBounds();
				Point p = c.toDisplay(new Point(r.x,r.y + r.height));
				popupMenu.setLocation(p.x,p.y);
				popupMenu.setData(backButton);
				popupMenu.setVisible(true);
			}));
			data = new GridData();
			data.widthHint = 20;
			data.heightHint = IMAGE_HEIGHT + 7;
			backButton.setLayoutData(data);

			backRgb = new Button(group, SWT.PUSH);
		    backRgb.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
		          chooseRgb(false);
		    }));
		    backRgb.setText("RGB");
		    data = new GridData();
		    data.widthHint = 50;
		    data.heightHint = IMAGE_HEIGHT + 10;
		    backRgb.setLayoutData(data);

			group = new Group(backgroundGroup,SWT.BORDER);
			group.setText("Background intensity");
			layout = new GridLayout();
			layout.numColumns = 3;
			group.setLayout(layout);
            group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			backLow = new Button(group,SWT.RADIO);
			backLow.setText("Low");
			backLow.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				backIntensity = -1;
				updatePreview();
			}));
			backNone = new Button(group,SWT.RADIO);
			backNone.setText("None");
			backNone.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				backIntensity = 0;
				updatePreview();
			}));
			backHigh = new Button(group,SWT.RADIO);
			backHigh.setText("High");
            backHigh.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				backIntensity = 1;
				updatePreview();
			}));
			
			if (!hasEffects()) {
			    group.setVisible(false);
			}
		}
		
		// Only Reverse refreshes the preview, because the preview shows only colors and reverse
		// swaps them; the other boxes just record their flag.
		if (hasEffects()) {
			Group group = new Group(composite,SWT.BORDER);		
			group.setText("Effects");
			layout = new GridLayout();
			layout.numColumns = 4;
			group.setLayout(layout);
            group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			reverse = new Button(group,SWT.CHECK);
			reverse.setText("Reverse");
			reverse.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				isReverse = reverse.getSelection();
				updatePreview();
			}));
			underline = new Button(group,SWT.CHECK);
			underline.setText("Underline");
			underline.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				isUnderline = underline.getSelection();
			}));
			blink = new Button(group,SWT.CHECK);
			blink.setText("Blink");
			blink.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				isBlink = blink.getSelection();
			}));
			_protected = new Button(group,SWT.CHECK);
			_protected.setText("Protected");
			_protected.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				isProtected = _protected.getSelection();
			}));
		}
		
		Group group = new Group(composite,SWT.BORDER);
		group.setText("Preview");
		layout = new GridLayout();
		layout.numColumns = 1;
		group.setLayout(layout);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
		// The preview is a Swing JLabel inside an AWT frame embedded with SWT_AWT, so AWT colors
		// from the palette can be applied directly.
		Composite c = new Composite(group,SWT.EMBEDDED | SWT.BORDER);
		Frame frame = SWT_AWT.new_Frame(c);
		frame.setLayout(new java.awt.GridLayout(1,0));
		preview = new JLabel("Sample");
		preview.setHorizontalAlignment(SwingConstants.CENTER);
		preview.setOpaque(true);
		preview.setBackground(Color.white);
		// The font size equals IMAGE_HEIGHT (20 points), so the sample text matches the swatch
		// height.
		preview.setFont(new Font("dialog",Font.PLAIN,(int)(IMAGE_HEIGHT * 1.0f)));
		frame.add(preview);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.heightHint = IMAGE_HEIGHT + 20;
		c.setLayoutData(data);
		
		// With no initial value, both labels show index 0 (disabled) and palette mode is forced,
		// so each label's data is set before updatePreview reads it.
		if (initValue != null) {
		    setColor(initValue);
		} else {
		    if (hasBackground()) {
		        select(backLabel,backColor);
		    }
		    if (hasForeground()) {
		        select(foreLabel,foreColor);
		    }
		    setRGB(false);
		}
		updatePreview();
        
		return composite;
	}

	/**
	 * Copies the value the dialog would return now, built from the fields and not from the
	 * widgets.
	 */
	private void copyColor() {
	    ColorType color = getColor();
	    Clipboard.getDefault().setContents(color);	    
	}
	
	private void setColor(ColorType colorType) {
	    setColor(colorType, true, true, true);
	}

	/**
	 * Each flag limits which side is loaded. In RGB mode only the RGB strings and swatches change,
	 * and palette indices, intensities and effects stay as they are. Effects are loaded only when
	 * the effect widgets exist.
	 */
	private void setColor(ColorType colorType, boolean setBack, boolean setFore, boolean setEffects) {
		if (colorType.isRgb()) {
		    if (hasBackground() && setBack) {
		        backColorRgb = getRgbString(colorType.getRgbBackground());
	            backLabel.setText(backColorRgb);
	            if (rgbBackImage != null) {
	            	rgbBackImage.dispose();
	            }
	            // This swatch uses the color the value itself reports for the palette, while the
	            // label text is the formatted RGB string.
	            rgbBackImage = createImage(getShell().getDisplay(), colorType.getBackgroundColor(palette));
	            backLabel.setImage(rgbBackImage);
	            // Marks the label as RGB so updatePreview parses the string rather than indexing
	            // the palette.
	            backLabel.setData(Integer.valueOf(RGB_INDEX));
		    }
		    if (hasForeground() && setFore) {
		        foreColorRgb = getRgbString(colorType.getRgbForeground());
		        foreLabel.setText(foreColorRgb);
		        if (rgbForeImage != null) {
		        	rgbForeImage.dispose();
		        }
		        rgbForeImage = createImage(getShell().getDisplay(), colorType.getForegroundColor(palette));
		        foreLabel.setImage(rgbForeImage);
		        foreLabel.setData(Integer.valueOf(RGB_INDEX));
		    }
		} else {
		    if (hasBackground() && setBack) {
	            backColor = colorType.getBackground();
	            select(backLabel, backColor);
	        }
	        if (hasForeground() && setFore) {
	            foreColor = colorType.getForeground();
	            select(foreLabel, foreColor);
	        }
			// Intensities and effects exist only when hasEffects is true; otherwise the radio
			// buttons are null and are skipped.
			if (hasEffects()) {
			    if (hasBackground() && setBack) {
			        if (colorType.isBackHigh()) {
			            backIntensity = 1;
			            backHigh.setSelection(true);
			            backLow.setSelection(false);
			            backNone.setSelection(false);
			        } else if (colorType.isBackLow()) {
			            backIntensity = -1;
			            backHigh.setSelection(false);
			            backLow.setSelection(true);
			            backNone.setSelection(false);
			        } else {
			            backIntensity = 0;
			            backHigh.setSelection(false);
			            backLow.setSelection(false);
			            backNone.setSelection(true);
			        }
			    }
			    if (hasForeground() && setFore) {
			        if (colorType.isForeHigh()) {
			            foreIntensity = 1;
			            foreHigh.setSelection(true);
			            foreLow.setSelection(false);
			            foreNone.setSelection(false);
			        } else if (colorType.isForeLow()) {
			            foreIntensity = -1;
			            foreHigh.setSelection(false);
			            foreLow.setSelection(true);
			            foreNone.setSelection(false);
			        } else {
			            foreIntensity = 0;
			            foreHigh.setSelection(false);
			            foreLow.setSelection(false);
			            foreNone.setSelection(true);
			        }
			    }
			    if (setEffects) {
			        // Each line stores the flag in its field and ticks the checkbox in one step,
			        // so getColor and the widgets agree.
			        underline.setSelection(isUnderline = colorType.isUnderline());
		            blink.setSelection(isBlink = colorType.isBlink());
		            reverse.setSelection(isReverse = colorType.isReverse());
		            _protected.setSelection(isProtected = colorType.isProtected());
			    }
			}
		}
 		// Applies the value's mode last. setRGB then redraws only the requested sides and leaves
 		// the other side's label as it was.
 		setRGB(colorType.isRgb(), setBack, setFore);
	}

	/**
	 * Formats a color int as the upper-case string kept in foreColorRgb or backColorRgb, which
	 * getRgb later parses.
	 */
	private static String getRgbString(int rgbValue) {
	    return VelteraBeanConstants.getRgbString(rgbValue).toUpperCase();
	}

	/**
	 * Choose rgb button pressed.
	 */
	private void chooseRgb(boolean chooseForeground) {
		// The picker starts from the stored string of the chosen side. A null result (cancel)
		// leaves every field and label unchanged.
		Color color = new Color(getRgb(chooseForeground));
		RGB rgb = new RGBColorDialog(getShell(),
		        new RGB(color.getRed(),color.getGreen(),color.getBlue())).openDialog();
		if (rgb != null) {
		    // Converts the picked SWT RGB to a packed int through AWT Color before formatting it
		    // into the stored string.
		    int r = new Color(rgb.red, rgb.green, rgb.blue).getRGB();
		    if (chooseForeground) {
		    	foreColorRgb = getRgbString(r);
	            foreLabel.setText(foreColorRgb);
	            if (rgbForeImage != null) {
	            	rgbForeImage.dispose();
	            }
	            // The swatch is rebuilt from the string just stored, so the image and text always
	            // show the same value.
	            rgbForeImage = createImage(getShell().getDisplay(), new Color(getRgb(true)));
	            foreLabel.setImage(rgbForeImage);
	            foreLabel.setData(Integer.valueOf(RGB_INDEX));
		    } else {
		    	backColorRgb = getRgbString(r);
	            backLabel.setText(backColorRgb);
	            if (rgbBackImage != null) {
	            	rgbBackImage.dispose();
	            }
	            rgbBackImage = createImage(getShell().getDisplay(), new Color(getRgb(false)));
	            backLabel.setImage(rgbBackImage);
	            backLabel.setData(Integer.valueOf(RGB_INDEX));
		    }
		    updatePreview();
		}
	}

	private void setRGB(boolean rgb) {
	    setRGB(rgb, true, true);
	}
	

	/**
	 * Switches the mode and enables widgets to match: palette widgets only without RGB, RGB
	 * buttons only with it. In RGB mode the requested labels are redrawn from the stored strings;
	 * otherwise select restores backColor and foreColor.
	 */
	private void setRGB(boolean rgb, boolean setBack, boolean setFore) {
		this.rgb = rgb;
		isRgb.setSelection(rgb);
		if (hasEffects()) {
			reverse.setEnabled(!rgb);
			underline.setEnabled(!rgb);
			_protected.setEnabled(!rgb);
			blink.setEnabled(!rgb);
			// These radio buttons exist only when hasEffects is true, which requires both
			// sections, so none of them is null here.
			backLow.setEnabled(!rgb);
			backHigh.setEnabled(!rgb);
			backNone.setEnabled(!rgb);
			foreLow.setEnabled(!rgb);
			foreHigh.setEnabled(!rgb);
			foreNone.setEnabled(!rgb);
		}
		if (hasForeground()) {
		    foreButton.setEnabled(!rgb);
		}
		if (hasBackground()) {
		    backButton.setEnabled(!rgb);
		}
		if (rgb) {
		    if (hasForeground() && setFore) {
		        foreLabel.setText(foreColorRgb);
		        if (rgbForeImage != null) {
		        	rgbForeImage.dispose();
		        }
		        rgbForeImage = createImage(getShell().getDisplay(), new Color(getRgb(true)));
		        foreLabel.setImage(rgbForeImage);
		        foreLabel.setData(Integer.valueOf(RGB_INDEX));
		    }
		    if (hasBackground() && setBack) {
		        backLabel.setText(backColorRgb);
		        if (rgbBackImage != null) {
		        	rgbBackImage.dispose();
		        }
		        rgbBackImage = createImage(getShell().getDisplay(), new Color(getRgb(false)));
		        backLabel.setImage(rgbBackImage);
		        backLabel.setData(Integer.valueOf(RGB_INDEX));
		    }
		} else {
		    if (hasForeground() && setFore) {
		        select(foreLabel,foreColor);
		    }
		    if (hasBackground() && setBack) {
		        select(backLabel,backColor);
		    }
		}
		// The RGB buttons are enabled only in RGB mode, the reverse of the dropdown buttons above.
		if (hasForeground()) {
		    foreRgb.setEnabled(rgb);
		}
		if (hasBackground()) {
		    backRgb.setEnabled(rgb);
		}
	}

	/**
	 * Update the Java Preview.
	 */
	private void updatePreview() {
	    // Works out the preview colors from each label's data: RGB_INDEX parses the stored string,
	    // 0 means none, and 1 to 16 index the palette, adjusted for high intensity.
	    Color background = null;
	    if (hasBackground()) {
	        int backData = ((Integer)backLabel.getData()).intValue();
	        if (backData == RGB_INDEX) {
	            background = new Color(getRgb(false));
	        } else {
	            // Data 0 (disabled) shows as white for the background and black for the
	            // foreground.
	            if (backData > 0) {
	                // High intensity moves dark entries 1 to 8 up by 8. For example, data 3
	                // becomes 11 and the preview uses getColor(10). Low intensity does not change
	                // the preview.
	                if (backIntensity > 0 && backData <= 8) {
	                    backData += 8;
	                }
	                background = getColor(backData - 1);
	            } else {
	                background = Color.white;
	            }
	        }
	    }
	    Color foreground = null;
	    if (hasForeground()) {
	        int foreData = ((Integer)foreLabel.getData()).intValue(); 
	        if (foreData == RGB_INDEX) {
	            foreground = new Color(getRgb(true));
	        } else {
	            if (foreData > 0) {
	                if (foreIntensity > 0 && foreData <= 8) {
	                    foreData += 8;
	                }
	                foreground = getColor(foreData - 1);
	            } else {
	                foreground = Color.black;
	            }
	        }
	    }
        // Reverse swaps the roles: the background color goes to the text and the foreground color
        // fills the label.
        if (background != null) {
            if (isReverse) {
                preview.setForeground(background);
            } else {
                preview.setBackground(background);		        
            }
        } else {
            preview.setBackground(foreground);	            
        }
        if (foreground != null) {
            if (isReverse) {
                preview.setBackground(foreground);
		            } else {
		                preview.setForeground(foreground);
		            }
		        } else {
		            preview.setForeground(background);
		        }
	}	

	/**
	 * Displays the dialog and then return the new color, if any.
	 * @return new color, if the Ok Button was pressed.
	 */
	public ColorType openDialog() {
		// open() blocks until the dialog closes. The images are disposed whichever button was
		// pressed, and the fields still hold the last choice for getColor.
		int pressed = open();
		// dispose the images
		for (int i = 0; i < colorImages.length; i++) {
		    colorImages[i].dispose();
        }
		if (rgbBackImage != null) {
		    rgbBackImage.dispose();
		}
		if (rgbForeImage != null) {
		    rgbForeImage.dispose();
		}
		// Cancel or closing the window returns null; only OK builds a value.
		if (pressed != Window.OK) {
		    return null;
		}
		return getColor();
	}
	
	/**
	 * Builds the result from the fields only. Foreground-only and background-only values carry
	 * just their index and no intensity or effects. The combined palette value maps intensity to
	 * flags, for example backIntensity -1 gives back-high false and back-low true.
	 */
	private ColorType getColor() {
	    if (rgb) {
            int rgbBg = getRgb(false);
            int rgbFg = getRgb(true);
            if (onlyBg) {
    	        return BackgroundColorType.getRgbBackgroundColorType(rgbBg);
    	    } else if (onlyFg) {
    	        return ForegroundColorType.getRgbForegroundColorType(rgbFg);
    	    } else {
    	        return new ColorType(rgbBg, rgbFg);
    	    }
        } else {
            if (onlyBg) {
                return new BackgroundColorType(backColor, false, false, partOfColorProp);
            } else if (onlyFg) {
                return new ForegroundColorType(foreColor, false, false, partOfColorProp);
            } else {
                return new ColorType(
                	backColor,
                	foreColor,
                	backIntensity > 0,
                	backIntensity < 0,
                	foreIntensity > 0,
                	foreIntensity < 0,
                	isReverse,
                	isProtected,
                	isBlink,
                	isUnderline
                );
            }
        }
	    	    
	}
	
	/**
	 * Drops the leading '#' and parses the rest as hex, for example "#FFFFFF" gives 16777215 and
	 * "#000000" gives 0.
	 */
	private int getRgb(boolean fore) {
	    return Integer.parseInt(
            (fore ? foreColorRgb : backColorRgb).substring(1),
            16
        );
	}
	/**
	 * False only when the initial value is a background-only type.
	 */
	private boolean hasForeground() {
	    return !onlyBg;
	}
	/**
	 * Report lines never get a background, even when the value has one.
	 */
	private boolean hasBackground() {
	    return !onlyFg && !isReportLine;
	}
	/**
	 * Effects and intensities need both sides and a non-report element; several methods use this
	 * test to know the radio buttons and checkboxes exist.
	 */
	private boolean hasEffects() {
	    return !isReportElement && hasBackground() && hasForeground();
	}
	/**
	 * Canvas that draws a 1-pixel border, the swatch at (2,2) and black text at x = IMAGE_WIDTH +
	 * 10 = 110. The color index sits in its widget data.
	 */
	private static class MyLabel extends Canvas {
        String text;
        Image image;
		MyLabel(Composite parent) {
			super(parent,SWT.NONE);
			addPaintListener(new PaintListener() {
				public void paintControl(PaintEvent e) {
					e.gc.drawRectangle(0,0,e.width - 1,e.height - 1);
					if (image != null) {
						e.gc.drawImage(image,2,2);				
					}
					if (text != null) {
						e.gc.setForeground(e.widget.getDisplay().getSystemColor(SWT.COLOR_BLACK));
						e.gc.drawText(text,IMAGE_WIDTH + 10,2);
					}
				}			
			});
		}
		/**
		 * Only keeps a reference; the dialog owns and disposes the image, and redraw repaints with
		 * the new swatch.
		 */
		void setImage(Image image) {
		    this.image = image;
		    redraw();
		}
		void setText(String text) {
		    this.text = text;
		    redraw();
		}
	}

    
}
