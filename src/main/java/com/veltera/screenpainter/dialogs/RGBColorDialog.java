/*
 * A JFace dialog for picking a color, with an HSB palette square and a vertical slider drawn as
 * AWT images inside SWT composites through SWT_AWT, HSB and RGB spinners, 48 base swatches, and 16
 * custom swatches that are saved to the plugin's preference store. Each user input (palette click
 * or drag, slider, spinners, mode radios, swatch clicks) ends in updateHSB. updateHSB moves the
 * palette marker, the scale, both sets of spinners and the preview, and stores the result in
 * selectedColor, which openDialog returns as an RGB on OK. Each HSBImage feeds its pixels to AWT
 * on daemon generator threads that wait until nextFrame marks it dirty, and close aborts those
 * threads. createDialogArea must build the embedded labels before initializePalettesIfNecessary
 * attaches the images to them.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.util.ColorProvider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

/**
 * The chosen color is kept as an AWT Color in selectedColor and converted to an SWT RGB only in
 * openDialog.
 */
public class RGBColorDialog extends Dialog {

	/**
	 * 48 fixed swatches, laid out by createDialogArea in a grid of 8 columns, giving 6 rows.
	 */
	private static final RGB [ ] baseRGBs = new RGB [ ] {
	    new RGB ( 0xFF, 0x80, 0x80 ),
        new RGB ( 0xFF, 0xFF, 0x80 ),
        new RGB ( 0x80, 0xFF, 0x80 ),
        new RGB ( 0x00, 0xFF, 0x80 ),
        new RGB ( 0x80, 0xFF, 0xFF ),
        new RGB ( 0x00, 0x80, 0xFF ),
        new RGB ( 0xFF, 0x80, 0xC0 ),
        new RGB ( 0xFF, 0x80, 0xFF ),
        new RGB ( 0xFF, 0x00, 0x00 ),
        new RGB ( 0xFF, 0xFF, 0x00 ),
        new RGB ( 0x80, 0xFF, 0x00 ),
        new RGB ( 0x00, 0xFF, 0x40 ),
        new RGB ( 0x00, 0xFF, 0xFF ),
        new RGB ( 0x00, 0x80, 0xC0 ),
        new RGB ( 0x80, 0x80, 0xC0 ),
        new RGB ( 0xFF, 0x00, 0xFF ),
        new RGB ( 0x80, 0x40, 0x40 ),
        new RGB ( 0xFF, 0x80, 0x40 ),
        new RGB ( 0x00, 0xFF, 0x00 ),
        new RGB ( 0x00, 0x80, 0x80 ),
        new RGB ( 0x00, 0x40, 0x80 ),
        new RGB ( 0x80, 0x80, 0xFF ),
        new RGB ( 0x80, 0x00, 0x40 ),
        new RGB ( 0xFF, 0x00, 0x80 ),
        new RGB ( 0x80, 0x00, 0x00 ),
        new RGB ( 0xFF, 0x80, 0x00 ),
        new RGB ( 0x00, 0x80, 0x00 ),
        new RGB ( 0x00, 0x80, 0x40 ),
        new RGB ( 0x00, 0x00, 0xFF ),
        new RGB ( 0x00, 0x00, 0xA0 ),
        new RGB ( 0x80, 0x00, 0x80 ),
        new RGB ( 0x80, 0x00, 0xFF ),
        new RGB ( 0x40, 0x00, 0x00 ),
        new RGB ( 0x80, 0x40, 0x00 ),
        new RGB ( 0x00, 0x40, 0x00 ),
        new RGB ( 0x00, 0x40, 0x40 ),
        new RGB ( 0x00, 0x00, 0x80 ),
        new RGB ( 0x00, 0x00, 0x40 ),
        new RGB ( 0x40, 0x00, 0x40 ),
        new RGB ( 0x40, 0x00, 0x80 ),
        new RGB ( 0x00, 0x00, 0x00 ),
        new RGB ( 0x80, 0x80, 0x00 ),
        new RGB ( 0x80, 0x80, 0x40 ),
        new RGB ( 0x80, 0x80, 0x80 ),
        new RGB ( 0x40, 0x80, 0x80 ),
        new RGB ( 0xC0, 0xC0, 0xC0 ),
        new RGB ( 0x40, 0x00, 0x40 ),
        new RGB ( 0xFF, 0xFF, 0xFF ) };

	/**
	 * Side of the palette square in pixels; updatePalette also multiplies HSB fractions by it to
	 * place the marker, e.g. brightness 0.5 gives y = 300 - 150 = 150.
	 */
	private static final int PALETTE_DIMENSION = 300;

	/**
	 * Spinner and scale maxima; a spinner value becomes a fraction by dividing by these, so hue
	 * 180 gives 180 / 359, about 0.501.
	 */
	private static final int MAX_HUE_VALUE = 359;
	private static final int MAX_SATURATION_VALUE = 100;
	private static final int MAX_BRIGHTNESS_VALUE = 100;

	/**
	 * The mode picks the HSB component the vertical scale controls; the square shows the other
	 * two.
	 */
	private static final int HUE_MODE = 0;
	private static final int SATURATION_MODE = 1;
	private static final int BRIGHTNESS_MODE = 2;

	/**
	 * setMode returns early when asked for the mode already set.
	 */
	private int currentMode = HUE_MODE;

	/**
	 * Set while updateHSB or setMode is running, so that nested calls to updateHSB and
	 * scaleValueChanged during that time do nothing.
	 */
	private boolean isAdjusting;

	/**
	 * Replaced at the end of every completed updateHSB, and read by the mode switch, the scale
	 * handler and the add-to-custom button.
	 */
	private Color selectedColor;

	private JLabel paletteLabel;
	private JLabel HSLabel;
	private Composite paletteContainer;
	private Composite HSContainer;

	/**
	 * SWT scale whose maximum is switched between 359, 100 and 100 by setMode.
	 */
	private Scale DBScale;
	/**
	 * True in saturation and brightness modes; getScaleValue and setScaleValue then read and write
	 * selection as maximum minus value, so with maximum 100 a selection of 30 means 70.
	 */
	private boolean DBScaleInvert;	

	/**
	 * Cleared only while the RGB spinner listener runs, so updateHSB does not write the converted
	 * color back over the spinners the user is editing.
	 */
	private boolean updateRgb = true;
	
	private Button hueBtn;
	private Button saturationBtn;
	private Button brightnessBtn;

	private Spinner hueTxt;
	private Spinner saturationTxt;
	private Spinner brightnessTxt;

	private Spinner redTxt;
	private Spinner greenTxt;
	private Spinner blueTxt;

	/**
	 * Centre of the marker circle in palette pixel coordinates, written by updatePalette and drawn
	 * by paletteLabel's paintComponent.
	 */
	private Point paletteSelection = new Point ( 0, 0 );

	/**
	 * Created once by initializePalettesIfNecessary; close uses palette being non-null as the sign
	 * that both producers and both images exist.
	 */
	private HSBImage palette;
	private HSBImage scalePalette;

	private Image paletteImage;
	private Image scaleImage;

	private Composite previewContainer;
	private JLabel previewLabel;

	private Button addToCustBtn;
	
	/**
	 * selectedLabel is the swatch clicked last, base or custom, and is framed in paintControl;
	 * customizedSelectedLabel is the custom swatch clicked last and stays set after a base swatch
	 * is clicked.
	 */
	private ColorLabelCmp selectedLabel;
	private ColorLabelCmp customizedSelectedLabel;

	/**
	 * 16 custom slots, two rows of 8; the slot index is what saveCustomizedColors writes and
	 * loadCustomizedColors reads back.
	 */
	private ColorLabelCmp [ ] customizedColors = new ColorLabelCmp [ 16 ];

	/**
	 * Supplies the SWT colors for the swatch backgrounds and is disposed in close.
	 */
	private ColorProvider colorProvider = new ColorProvider();

	/**
	 * A null RGB starts the dialog on white.
	 */
	public RGBColorDialog ( Shell parentShell, RGB selectedRGB ) {
		super ( parentShell );
		if ( selectedRGB != null ) {
			selectedColor = new Color ( selectedRGB.red, selectedRGB.green, selectedRGB.blue );
		} else {
			selectedColor = new Color ( 0xFF, 0xFF, 0xFF );
		}
	}

	/**
	 * Custom colors are saved first, while the slots still hold their values; then each producer
	 * is marked aborted and woken with nextFrame, so a generator thread waiting in computeRow
	 * returns, sends IMAGEABORTED and ends, before the images are flushed.
	 */
	@Override
	public boolean close(){
		saveCustomizedColors();
		colorProvider.dispose();
		// Null only if the dialog area was never built, in which case there are no threads or
		// images to stop.
		if ( palette != null ) {
			palette.aborted = true;
			palette.nextFrame ( );
			scalePalette.aborted = true;
			scalePalette.nextFrame ( );
			paletteImage.flush ( );
			scaleImage.flush ( );
		}
		return super.close();
	}
	
	/**
	 * Builds a two-column grid: swatch groups on the left, the palette and scale on the right, and
	 * a row spanning both with preview, HSB, RGB and the add button. Listeners are attached once
	 * all widgets exist; then the palettes are created and updateHSB pushes the starting color
	 * into every control.
	 */
	@Override
	protected Control createDialogArea ( Composite parent ) {
		Composite container = ( Composite ) super.createDialogArea ( parent );

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		container.setLayout ( gridLayout );

		{
			// Colors groups composite
			Composite g1 = new Composite ( container, SWT.NONE );
			g1.setLayout ( new GridLayout ( ) );
			GridData gd = new GridData ( );
			gd.verticalAlignment = SWT.TOP;
			g1.setLayoutData ( gd );

			{
				// Base colors group
				Group baseColors = new Group ( g1, SWT.NONE );
				baseColors.setText ( "Base Colors" );
				GridLayout layout = new GridLayout ( );
				layout.numColumns = 8;
				layout.horizontalSpacing = 10;
				layout.verticalSpacing = 10;
				layout.marginTop = 10;
				layout.marginBottom = 10;
				baseColors.setLayout ( layout );

				// The swatches are not kept in a field; each is reached only through the listeners
				// it registers on its own label.
				for ( int i = 0; i < baseRGBs.length; i++ ) {
					new ColorLabelCmp ( baseRGBs [ i ], baseColors );
				}
			}

			{
				// Customized colors group
				Group custColors = new Group ( g1, SWT.NONE );
				custColors.setText ( "Customized Colors" );
				GridLayout layout = new GridLayout ( );
				layout.numColumns = 8;
				layout.horizontalSpacing = 10;
				layout.verticalSpacing = 10;
				layout.marginTop = 10;
				layout.marginBottom = 10;
				custColors.setLayout ( layout );

				// Custom slots start empty (rgb null, painted black by refresh) and are flagged
				// custom so a click also sets customizedSelectedLabel.
				for ( int i = 0; i < customizedColors.length; i++ ) {
					customizedColors [ i ] = new ColorLabelCmp ( null, custColors );
					customizedColors [ i ].custom = true;
				}
			}
		}

		{
			// Palette composite
			Composite g2 = new Composite ( container, SWT.NONE );
			g2.setLayout ( new GridLayout ( ) );

			{
				// Palette group
				Composite pg = new Composite ( g2, SWT.NONE );
				GridLayout layout = new GridLayout ( );
				layout.numColumns = 3;
				pg.setLayout ( layout );

				createPaletteLabel ( pg );
				GridData gd = new GridData ( );
				gd.widthHint = PALETTE_DIMENSION;
				gd.heightHint = PALETTE_DIMENSION;
				paletteContainer.setLayoutData ( gd );
				// This runs on the AWT event thread; the pixel is turned into HSB by the palette's
				// own mapping, and updateHSB hands the work over to the SWT thread.
				paletteLabel.addMouseListener ( new MouseAdapter ( ) {

					@Override
					public void mousePressed ( MouseEvent e ) {
						final float [ ] hsb = new float [ 3 ];
						palette.getHSBForLocation ( e.getX ( ), e.getY ( ), hsb );

						updateHSB ( hsb [ 0 ], hsb [ 1 ], hsb [ 2 ] );
					}

				} );

				// A drag can leave the label, so coordinates are clamped to the last pixel, e.g. x
				// = 350 on a 300-wide label becomes 299 and x = -5 becomes 0.
				paletteLabel.addMouseMotionListener ( new MouseAdapter ( ) {
					@Override
					public void mouseDragged ( MouseEvent e ) {
						final Dimension size = paletteLabel.getSize ( );
						final int w = size.width;
						final int h = size.height;
						int x = e.getX ( );
						int y = e.getY ( );
						if ( x >= w )
							x = w - 1;
						if ( y >= h )
							y = h - 1;
						if ( x < 0 )
							x = 0;
						if ( y < 0 )
							y = 0;
						final float [ ] hsb = new float [ 3 ];
						palette.getHSBForLocation ( x, y, hsb );

						updateHSB ( hsb [ 0 ], hsb [ 1 ], hsb [ 2 ] );
					}
				} );

				Composite hsComposite = new Composite ( pg, SWT.NONE );
				layout = new GridLayout ( );
				layout.numColumns = 2;
				layout.horizontalSpacing = 0;
				hsComposite.setLayout ( layout );

				// Starts in hue mode with range 0..359; setMode changes the maximum when the mode
				// changes.
				DBScale = new Scale ( hsComposite, SWT.VERTICAL );
				DBScale.setMinimum ( 0 );
				DBScale.setMaximum ( MAX_HUE_VALUE );
				DBScale.addSelectionListener ( SelectionListener.widgetSelectedAdapter ( e -> scaleValueChanged ( ) ) );

				GridData gd1 = new GridData ( );
				gd1.heightHint = 330;
				DBScale.setLayoutData ( gd1 );

				createScalePaletteLabel ( hsComposite );
				GridData gd2 = new GridData ( );
				gd2.widthHint = 30;
				gd2.heightHint = PALETTE_DIMENSION;
				HSContainer.setLayoutData ( gd2 );

				// Maps a press or drag on the slider image to a scale value. In inverted modes y
				// is measured from the bottom, and setScaleValue inverts again, so getScaleValue
				// yields the unflipped value. With height 300 and maximum 100, a click 90 px from
				// the top gives y = 210 and value 70.
				MouseAdapter maPall = new MouseAdapter ( ) {
					private void handleMouseEvent ( MouseEvent e ) {
						int y;
						if ( DBScaleInvert ) {
							y = HSLabel.getHeight ( ) - e.getY ( );
						} else {
							y = e.getY ( );
						}

						// DBScale is an SWT widget and this handler runs on the AWT event thread,
						// so the work is posted to the SWT display thread; y is captured when the
						// event arrives.
						Display.getDefault ( ).asyncExec ( new Runnable ( ) {
							@Override
							public void run ( ) {
								// Pixels per scale step; y divided by it is y * maximum / height,
								// so with height 300 and maximum 359, y = 150 gives 179.5, cut to
								// 179.
								final float current = ( float ) HSLabel.getHeight ( ) / ( float ) DBScale.getMaximum ( );
								final float value = y / current;
								setScaleValue ( ( int ) value );
								scaleValueChanged ( );
							}
						} );
					}

					@Override
					public void mousePressed ( MouseEvent e ) {
						handleMouseEvent ( e );
					}

					@Override
					public void mouseDragged ( MouseEvent e ) {
						handleMouseEvent ( e );
					}
				};

				HSLabel.addMouseListener ( maPall );
				HSLabel.addMouseMotionListener ( maPall );

			}
		}

		{
			// Preview, HSB and RGB groups
			Composite g3 = new Composite ( container, SWT.NONE );
			GridLayout layout = new GridLayout ( );
			layout.numColumns = 3;
			layout.horizontalSpacing = 20;
			g3.setLayout ( layout );

			GridData gd1 = new GridData ( );
			gd1.horizontalSpan = 2;
			g3.setLayoutData ( gd1 );

			{
				final Group previewGro = new Group ( g3, SWT.NONE );
				previewGro.setText ( "Preview" );
				previewGro.setLayout ( new GridLayout() );
				previewGro.setLayoutData ( new GridData ( GridData.FILL_HORIZONTAL ) );
				
				createPreviewLabel ( previewGro );
				GridData gd2 = new GridData ( GridData.FILL_HORIZONTAL );
				gd2.heightHint = 60;
				previewContainer.setLayoutData ( gd2 );
			}

			{
				// HSB group
				Group hsbGroup = new Group ( g3, SWT.NONE );
				hsbGroup.setText ( "HSB" );
				layout = new GridLayout ( );
				layout.numColumns = 2;
				hsbGroup.setLayout ( layout );

				GridData gd2 = new GridData ( );
				gd2.verticalSpan = 2;
				gd2.verticalAlignment = SWT.TOP;
				hsbGroup.setLayoutData ( gd2 );

				hueBtn = new Button ( hsbGroup, SWT.RADIO );
				hueBtn.setText ( "Hue" );
				hueBtn.setSelection ( true );
				hueTxt = new Spinner ( hsbGroup, SWT.NONE );
				GridData gd3 = new GridData ( );
				gd3.widthHint = 100;
				hueTxt.setLayoutData ( gd3 );
				hueTxt.setMinimum ( 0 );
				hueTxt.setMaximum ( MAX_HUE_VALUE );

				saturationBtn = new Button ( hsbGroup, SWT.RADIO );
				saturationBtn.setText ( "Saturation" );
				saturationTxt = new Spinner ( hsbGroup, SWT.NONE );
				GridData gd4 = new GridData ( );
				gd4.widthHint = 100;
				saturationTxt.setLayoutData ( gd4 );
				saturationTxt.setMinimum ( 0 );
				saturationTxt.setMaximum ( MAX_SATURATION_VALUE );

				brightnessBtn = new Button ( hsbGroup, SWT.RADIO );
				brightnessBtn.setText ( "Brightness" );
				brightnessTxt = new Spinner ( hsbGroup, SWT.NONE );
				GridData gd5 = new GridData ( );
				gd5.widthHint = 100;
				brightnessTxt.setLayoutData ( gd5 );
				brightnessTxt.setMinimum ( 0 );
				brightnessTxt.setMaximum ( MAX_BRIGHTNESS_VALUE );
			}

			{
				// RGB group
				Group rgbGroup = new Group ( g3, SWT.NONE );
				rgbGroup.setText ( "RGB" );
				layout = new GridLayout ( );
				layout.numColumns = 2;
				rgbGroup.setLayout ( layout );

				GridData gd2 = new GridData ( );
				gd2.verticalSpan = 2;
				gd2.verticalAlignment = SWT.TOP;
				rgbGroup.setLayoutData ( gd2 );

				Label redLabel = new Label ( rgbGroup, SWT.NONE );
				redLabel.setText ( "Red:" );
				redTxt = new Spinner ( rgbGroup, SWT.NONE );
				GridData gd3 = new GridData ( );
				gd3.widthHint = 100;
				redTxt.setLayoutData ( gd3 );
				redTxt.setMinimum ( 0 );
				redTxt.setMaximum ( 255 );

				Label greenLabel = new Label ( rgbGroup, SWT.NONE );
				greenLabel.setText ( "Green:" );
				greenTxt = new Spinner ( rgbGroup, SWT.NONE );
				GridData gd4 = new GridData ( );
				gd4.widthHint = 100;
				greenTxt.setLayoutData ( gd4 );
				greenTxt.setMinimum ( 0 );
				greenTxt.setMaximum ( 255 );

				Label blueLabel = new Label ( rgbGroup, SWT.NONE );
				blueLabel.setText ( "Blue:" );
				blueTxt = new Spinner ( rgbGroup, SWT.NONE );
				GridData gd5 = new GridData ( );
				gd5.widthHint = 100;
				blueTxt.setLayoutData ( gd5 );
				blueTxt.setMinimum ( 0 );
				blueTxt.setMaximum ( 255 );
			}
			
			{
				addToCustBtn = new Button ( g3, SWT.PUSH );
				addToCustBtn.setText ( "Add to customized colors" );
				// The color goes into the clicked swatch if that swatch is custom, else into the
				// custom swatch clicked last, else into the first empty slot, which is slot 0 when
				// all 16 are full.
				addToCustBtn.addSelectionListener ( SelectionListener.widgetSelectedAdapter (e -> {
					final RGB rgb = new RGB ( selectedColor.getRed ( ), selectedColor.getGreen ( ), selectedColor.getBlue ( ) );

					if ( selectedLabel != null && selectedLabel.custom ) {
						selectedLabel.setRGB ( rgb );
					} else if ( customizedSelectedLabel != null ) {
						customizedSelectedLabel.setRGB ( rgb );
					} else {
						customizedColors [ getFreeCustomIndex() ].setRGB ( rgb );
					}
				} ) );								
			}
			
		}

		loadCustomizedColors();
		// Spinner values become fractions by dividing by their maxima, e.g. saturation 40 gives
		// 0.4.
		final SelectionListener listener = SelectionListener.widgetSelectedAdapter ( e -> updateHSB ( ( float ) hueTxt.getSelection ( )
				/ MAX_HUE_VALUE, ( float ) saturationTxt.getSelection ( ) / MAX_SATURATION_VALUE, ( float ) brightnessTxt
						.getSelection ( )
				/ MAX_BRIGHTNESS_VALUE ) );
		hueTxt.addSelectionListener ( listener );
		saturationTxt.addSelectionListener ( listener );
		brightnessTxt.addSelectionListener ( listener );

		hueBtn.addSelectionListener ( SelectionListener.widgetSelectedAdapter ( e -> setMode ( HUE_MODE ) ) );
		saturationBtn.addSelectionListener ( SelectionListener.widgetSelectedAdapter ( e -> setMode ( SATURATION_MODE ) ) );
		brightnessBtn.addSelectionListener ( SelectionListener.widgetSelectedAdapter ( e -> setMode ( BRIGHTNESS_MODE ) ) );

		// RGB edits go through HSB so that the palette, scale and HSB spinners follow; updateRgb
		// is false during updateHSB so the RGB spinners keep the typed values.
		final SelectionListener listenerRgb = SelectionListener.widgetSelectedAdapter ( e -> {
			int red = redTxt.getSelection ( );
			int green = greenTxt.getSelection ( );
			int blue = blueTxt.getSelection ( );
			final float [ ] hsb = getHSBColor ( new Color ( red, green, blue ) );
			updateRgb = false;
			updateHSB ( hsb [ 0 ], hsb [ 1 ], hsb [ 2 ] );
			updateRgb = true;
		} );

		redTxt.addSelectionListener ( listenerRgb );
		greenTxt.addSelectionListener ( listenerRgb );
		blueTxt.addSelectionListener ( listenerRgb );

		// Must come after createPaletteLabel and createScalePaletteLabel, because it sets the
		// images as icons on the labels they create.
		initializePalettesIfNecessary ( parent.getDisplay ( ) );
		setMode ( HUE_MODE );
		// Syncs all controls to the color passed to the constructor.
		final float [ ] hsb = getHSBColor ( selectedColor );
		updateHSB ( hsb [ 0 ], hsb [ 1 ], hsb [ 2 ] );

		return container;
	}

	/**
	 * Returns the first slot whose rgb is null, or 0 when every slot is filled, so slot 0 is then
	 * overwritten.
	 */
	private int getFreeCustomIndex() {
		for ( int i = 0; i < customizedColors.length; i++ ) {
			if ( customizedColors [ i ].rgb == null ) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Reconfigures both images for the new mode, using the current hue (and the kept saturation or
	 * brightness) from selectedColor, then calls updateHSB so the marker and scale are placed
	 * under the new mapping.
	 */
	private void setMode ( int mode ) {
		if ( currentMode == mode ) {
			return;
		}
		// Keeps scaleValueChanged and updateHSB inactive while the scale maximum and image
		// settings change.
		isAdjusting = true;
		currentMode = mode;
		final float [ ] hsb = getHSBColor ( selectedColor );
		// Hue mode shows a full-spectrum slider at s = b = 1 and a square of saturation against
		// brightness; the other modes show a slider of that component at the current hue and a
		// square of hue against the remaining component.
		switch ( currentMode ) {
			case HUE_MODE :
				DBScaleInvert = false;
				DBScale.setMaximum ( MAX_HUE_VALUE );
				palette.setValues ( HSBImage.HSQUARE, hsb [ 0 ], 1f, 1f );
				scalePalette.setValues ( HSBImage.HSLIDER, 0f, 1f, 1f );
				break;

			case SATURATION_MODE :
				DBScaleInvert = true;
				DBScale.setMaximum ( MAX_SATURATION_VALUE );
				palette.setValues ( HSBImage.SSQUARE, hsb [ 0 ], hsb [ 1 ], 1f );
				scalePalette.setValues ( HSBImage.SSLIDER, hsb [ 0 ], 1f, 1f );
				break;

			case BRIGHTNESS_MODE :
				DBScaleInvert = true;
				DBScale.setMaximum ( MAX_BRIGHTNESS_VALUE );
				palette.setValues ( HSBImage.BSQUARE, hsb [ 0 ], 1f, hsb [ 2 ] );
				scalePalette.setValues ( HSBImage.BSLIDER, hsb [ 0 ], 1f, 1f );
				break;
		}
		isAdjusting = false;
		// Both images changed type or values, so their generator threads are woken to draw a new
		// frame.
		palette.nextFrame ( );
		scalePalette.nextFrame ( );
		if ( !isAdjusting ) {
			final float [ ] hsb2 = getHSBColor ( selectedColor );
			updateHSB ( hsb2 [ 0 ], hsb2 [ 1 ], hsb2 [ 2 ] );
		}
	}

	/**
	 * The AWT label sits in an embedded SWT composite; it is opaque so the background set by
	 * updateHSB shows as the preview color.
	 */
	protected void createPreviewLabel ( Composite parent ) {
		previewContainer = new Composite ( parent, SWT.EMBEDDED | SWT.BORDER );
		final Frame f = SWT_AWT.new_Frame ( previewContainer );
		final java.awt.Panel p = new java.awt.Panel ( new java.awt.GridLayout ( 1, 0 ) );
		f.add ( p );
		previewLabel = new JLabel ( );
		previewLabel.setOpaque ( true );
		p.add ( previewLabel );
	}

	/**
	 * Replaces only the component the mode gives to the scale and keeps the other two from
	 * selectedColor.
	 */
	private void scaleValueChanged ( ) {
		if ( !isAdjusting ) {
			// Fraction of the scale range, e.g. brightness mode with maximum 100 and selection 30:
			// the inverted value 70 gives 0.7.
			final float value = ( float ) getScaleValue ( ) / DBScale.getMaximum ( );
			final float [ ] hsb = getHSBColor ( selectedColor );
			switch ( currentMode ) {
				case HUE_MODE :
					updateHSB ( value, hsb [ 1 ], hsb [ 2 ] );
					break;
				case SATURATION_MODE :
					updateHSB ( hsb [ 0 ], value, hsb [ 2 ] );
					break;
				case BRIGHTNESS_MODE :
					updateHSB ( hsb [ 0 ], hsb [ 1 ], value );
					break;
			}
		}
	}

	/**
	 * Creates the producers only on the first call. The square is 300 x 300 and the slider 16 x
	 * 300, and each is set up for currentMode.
	 */
	private void initializePalettesIfNecessary ( Display display ) {
		if ( palette != null ) {
			return;
		}

		final float [ ] hsb = getHSBColor ( selectedColor );
		switch ( currentMode ) {
			case HUE_MODE :
				palette = new HSBImage ( HSBImage.HSQUARE, PALETTE_DIMENSION, PALETTE_DIMENSION, hsb [ 0 ], 1f, 1f );
				scalePalette = new HSBImage ( HSBImage.HSLIDER, 16, PALETTE_DIMENSION, 0f, 1f, 1f );
				break;
			case SATURATION_MODE :
				palette = new HSBImage ( HSBImage.SSQUARE, PALETTE_DIMENSION, PALETTE_DIMENSION, 1f, hsb [ 1 ], 1f );
				scalePalette = new HSBImage ( HSBImage.SSLIDER, 16, PALETTE_DIMENSION, 1f, 0f, 1f );
				break;
			case BRIGHTNESS_MODE :
				palette = new HSBImage ( HSBImage.BSQUARE, PALETTE_DIMENSION, PALETTE_DIMENSION, 1f, 1f, hsb [ 2 ] );
				scalePalette = new HSBImage ( HSBImage.BSLIDER, 16, PALETTE_DIMENSION, 1f, 1f, 0f );
				break;
		}

		// The toolkit wraps each producer in an Image; when AWT requests the pixels the producer
		// gets a consumer and starts a generator thread for it.
		paletteImage = Toolkit.getDefaultToolkit ( ).createImage ( palette );
		scaleImage = Toolkit.getDefaultToolkit ( ).createImage ( scalePalette );

		paletteLabel.setIcon ( new ImageIcon ( paletteImage ) );
		HSLabel.setIcon ( new ImageIcon ( scaleImage ) );
	}

	/**
	 * Returns a new array with hue, saturation and brightness each in 0..1; pure red gives (0, 1,
	 * 1).
	 */
	private float [ ] getHSBColor ( final Color color ) {
		final float [ ] hsb = new float [ 3 ];
		Color.RGBtoHSB ( color.getRed ( ), color.getGreen ( ), color.getBlue ( ), hsb );

		return hsb;
	}

	/**
	 * Undoes the inversion: maximum 100 and selection 25 in an inverted mode return 75.
	 */
	private int getScaleValue ( ) {
		int v = DBScale.getSelection ( );
		if ( DBScaleInvert ) {
			v = DBScale.getMaximum ( ) - v;
		}
		
		return v;
	}

	/**
	 * The inverse of getScaleValue, so writing 75 in an inverted mode with maximum 100 sets
	 * selection 25.
	 */
	private void setScaleValue ( int value ) {
		if ( DBScaleInvert ) {
			value = DBScale.getMaximum ( ) - value;
		}
		DBScale.setSelection ( value );
	}

	/**
	 * The central update used by every input; palette, slider, HSB and RGB spinners and
	 * selectedColor are updated in that order.
	 */
	private void updateHSB ( final float hue, final float saturation, final float brightness )
	{
		// Guards against nested calls; a call made while another is still running does nothing.
		if ( !isAdjusting ) {
			isAdjusting = true;

			final Runnable run = ( ) -> {
				updatePalette ( hue, saturation, brightness );
				updateSlider ( hue, saturation, brightness );
				updateHSBTextFields ( hue, saturation, brightness );
				final Color co = Color.getHSBColor ( hue, saturation, brightness );
				updateRGBTextFields ( co );
				selectedColor = co;
			};

			// Palette mouse handlers call this on the AWT event thread, so the SWT widget updates
			// are run synchronously on the display thread; from the SWT thread they run directly.
			if ( getShell ( ).getDisplay ( ).getThread ( ) != Thread.currentThread ( ) ) {
				Display.getDefault ( ).syncExec ( run );
			} else {
				run.run ( );
			}

			// The repaint and preview background are Swing calls and are made after the SWT part
			// has finished.
			isAdjusting = false;
			paletteLabel.repaint ( );
			previewLabel.setBackground ( Color.getHSBColor ( hue, saturation, brightness ) );
		}
	}

	/**
	 * Regenerates the square only when the component it holds fixed has changed, then places the
	 * marker; the formulas invert the square's mapping in getHSBForLocation.
	 */
	private void updatePalette ( final float hue, final float saturation, final float brightness ) {
		int x = 0, y = 0;

		switch ( currentMode ) {
			case HUE_MODE :
				// only need to update palette when the hue changes
				if ( hue != palette.h ) {
					palette.h = hue;
					palette.nextFrame ( );
				}

				// In hue mode saturation falls from left to right, so x is reversed: saturation
				// 0.75 and brightness 0.5 give x = 300 - 225 = 75 and y = 150.
				x = PALETTE_DIMENSION - ( int ) ( saturation * PALETTE_DIMENSION );
				y = PALETTE_DIMENSION - ( int ) ( brightness * PALETTE_DIMENSION );
				break;
			case SATURATION_MODE :
				if ( saturation != palette.s ) {
					palette.s = saturation;
					palette.nextFrame ( );
				}

				// Hue runs left to right here, so hue 0.5 gives x = 150.
				x = ( int ) ( hue * PALETTE_DIMENSION );
				y = PALETTE_DIMENSION - ( int ) ( brightness * PALETTE_DIMENSION );
				break;
			case BRIGHTNESS_MODE :
				if ( brightness != palette.b ) {
					palette.b = brightness;
					palette.nextFrame ( );
				}

				x = ( int ) ( hue * PALETTE_DIMENSION );
				y = PALETTE_DIMENSION - ( int ) ( saturation * PALETTE_DIMENSION );
				break;
		}

		// update the selection marker position
		paletteSelection.x = x;
		paletteSelection.y = y;
	}

	/**
	 * Sets the scale from the component the mode controls, and regenerates the slider image when
	 * the hue it is drawn at has changed.
	 */
	private void updateSlider ( final float hue, final float saturation, final float brightness ) {
		// In hue mode the slider shows the whole spectrum and does not depend on the selected
		// color.
		if ( currentMode != HUE_MODE ) {
			if ( hue != scalePalette.h ) {
				scalePalette.h = hue;
				scalePalette.nextFrame ( );
			}
		}

		float v = 0;
		switch ( currentMode ) {
			case HUE_MODE :
				v = hue;
				break;
			case SATURATION_MODE :
				v = saturation;
				break;
			case BRIGHTNESS_MODE :
				v = brightness;
				break;
		}

		// Fraction to scale units, e.g. hue 0.5 * 359 = 179.5 rounds to 180, then inverted if
		// needed.
		setScaleValue ( Math.round ( v * DBScale.getMaximum ( ) ) );
	}

	/**
	 * Rounds each fraction to its spinner range and writes only the spinners whose value differs;
	 * saturation 0.756 becomes 76.
	 */
	private void updateHSBTextFields ( final float hue, final float saturation, final float brightness ) {
		int hueValue = Math.round ( hue * MAX_HUE_VALUE );
		int saturationValue = Math.round ( saturation * MAX_SATURATION_VALUE );
		int brightnessValue = Math.round ( brightness * MAX_BRIGHTNESS_VALUE );
		if ( hueTxt.getSelection ( ) != hueValue ) {
			hueTxt.setSelection ( hueValue );
		}
		if ( saturationTxt.getSelection ( ) != saturationValue ) {
			saturationTxt.setSelection ( saturationValue );
		}
		if ( brightnessTxt.getSelection ( ) != brightnessValue ) {
			brightnessTxt.setSelection ( brightnessValue );
		}
	}


	/**
	 * Skipped while updateRgb is false.
	 */
	private void updateRGBTextFields ( final Color co ) {
		if ( updateRgb ) {
			redTxt.setSelection ( co.getRed ( ) );
			greenTxt.setSelection ( co.getGreen ( ) );
			blueTxt.setSelection ( co.getBlue ( ) );
		}
	}

	/**
	 * Embeds an AWT frame holding the palette label; paletteContainer must be assigned here
	 * because the caller sets its layout data right after.
	 */
	protected void createPaletteLabel ( Composite parent ) {
		final Composite gridComp = new Composite ( parent, SWT.EMBEDDED );
		final Frame frame = SWT_AWT.new_Frame ( gridComp );
		final Panel mainPanel = new Panel ( new java.awt.GridLayout ( 1, 0 ) );
		frame.add ( mainPanel );
		paletteContainer = gridComp;
		paletteLabel = new JLabel ( )
		{
			private static final long serialVersionUID = 1L;

			@Override public boolean isDoubleBuffered ()
			{
				return true;
			}
			// The icon is painted first, then a white 8 px circle centred on paletteSelection as
			// the marker.
			@Override
			public void paintComponent ( Graphics gg ) {
				super.paintComponent ( gg );
				gg.setColor ( Color.white );
				gg.drawOval (
						paletteSelection.x - 4, paletteSelection.y - 4,
						8, 8 );
			}
		};
		paletteLabel.setOpaque ( true );
		mainPanel.add ( paletteLabel );
	}

	/**
	 * Same embedding as the palette label but without a marker; HSContainer gets the slider's
	 * layout data from the caller.
	 */
	protected void createScalePaletteLabel ( Composite parent ) {
		final Composite gridComp = new Composite ( parent, SWT.EMBEDDED );
		final Frame frame = SWT_AWT.new_Frame ( gridComp );
		final Panel mainPanel = new Panel ( new java.awt.GridLayout ( 1, 0 ) );
		frame.add ( mainPanel );
		HSContainer = gridComp;
		HSLabel = new JLabel ( )
		{
			private static final long serialVersionUID = 1L;

			@Override public boolean isDoubleBuffered ()
			{
				return true;
			}
		};
		HSLabel.setOpaque ( true );
		mainPanel.add ( HSLabel );
	}

	@Override
	protected void configureShell ( Shell newShell ) {
		super.configureShell ( newShell );
		newShell.setText ( "Choose Color" );
	}

	/**
	 * JFace's open blocks by default until the dialog closes; only OK yields a color, any other
	 * return code gives null.
	 */
	public RGB openDialog ( ) {
		int rc = open ( );
		RGB result = null;
		if ( rc == Dialog.OK ) {
			result = new RGB ( selectedColor.getRed ( ), selectedColor.getGreen ( ), selectedColor.getBlue ( ) );
		}
		return result;
	}

	/**
	 * One swatch: an SWT label 28 x 18 px that is its own paint and mouse listener. rgb null marks
	 * an empty custom slot, and hsb caches the conversion used when the swatch is clicked.
	 */
	private class ColorLabelCmp extends org.eclipse.swt.events.MouseAdapter implements PaintListener {
		Label label;
		float [ ] hsb;
		RGB rgb;
		boolean custom;

		ColorLabelCmp ( RGB rgb, Composite composite ) {
			label = new Label ( composite, 0 );
			GridData gridData = new GridData ( );
			gridData.widthHint = 28;
			gridData.heightHint = 18;
			label.setLayoutData ( gridData );
			label.addPaintListener ( this );
			label.addMouseListener ( this );
			this.rgb = rgb;
			refresh();			
		}
		
		private void setRGB( RGB rgb ){
			this.rgb = rgb;
			refresh();
		}

		/**
		 * An empty slot is shown and treated as black, so clicking it selects (0, 0, 0).
		 */
		private void refresh() {
			final RGB rgb = this.rgb != null ? this.rgb : new RGB ( 0, 0, 0 );
			hsb = Color.RGBtoHSB ( rgb.red, rgb.green, rgb.blue, null );
			label.setBackground ( colorProvider.getColor ( rgb ) );
		}

		/**
		 * Moves the selection frame by redrawing the old and the new swatch, then applies the
		 * cached HSB of this swatch.
		 */
		@Override
		public void mouseDown ( org.eclipse.swt.events.MouseEvent e ) {
			final ColorLabelCmp lastSelected = selectedLabel;
			selectedLabel = this;
			if ( custom ) {
				customizedSelectedLabel = this;
			}
			if ( lastSelected != null ) {
				lastSelected.label.redraw ( );
			}
			selectedLabel.label.redraw ( );

			updateHSB ( hsb [ 0 ], hsb [ 1 ], hsb [ 2 ] );
		}

		/**
		 * The selected swatch gets a black frame two pixels wide; the others get black top and
		 * left edges and white bottom and right edges.
		 */
		public void paintControl ( PaintEvent e ) {
			if ( selectedLabel == this ) {
				e.gc.setForeground ( e.display.getSystemColor ( SWT.COLOR_BLACK ) );
				final org.eclipse.swt.graphics.Point size = this.label.getSize ( );
				e.gc.drawLine ( 0, 0, size.x - 1, 0 );
				e.gc.drawLine ( 0, 1, 0, size.y - 1 );
				e.gc.drawLine ( 1, size.y - 1, size.x - 1, size.y - 1 );
				e.gc.drawLine ( size.x - 1, 1, size.x - 1, size.y - 2 );
				e.gc.drawLine ( 1, 1, size.x - 2, 1 );
				e.gc.drawLine ( 1, 2, 1, size.y - 2 );
				e.gc.drawLine ( 2, size.y - 2, size.x - 2, size.y - 2 );
				e.gc.drawLine ( size.x - 2, 2, size.x - 2, size.y - 3 );
			} else {
				// Black on top and left with white on bottom and right gives the unselected swatch
				// a sunken look.
				e.gc.setForeground ( e.display.getSystemColor ( SWT.COLOR_BLACK ) );
				final org.eclipse.swt.graphics.Point size = this.label.getSize ( );
				e.gc.drawLine ( 0, 0, size.x - 1, 0 );
				e.gc.drawLine ( 0, 1, 0, size.y - 1 );
				e.gc.setForeground ( e.display.getSystemColor ( SWT.COLOR_WHITE ) );
				e.gc.drawLine ( 1, size.y - 1, size.x - 1, size.y - 1 );
				e.gc.drawLine ( size.x - 1, 1, size.x - 1, size.y - 2 );
			}
		}
	}
	
	/**
	 * Reads semicolon-separated entries in two passes, so entries with a slot index claim their
	 * slots before entries without one fill the free ones. For "255,0,0,3;0,0,255", red goes into
	 * slot 3 and then blue into slot 0.
	 */
	private void loadCustomizedColors() {
		final String colorsString = VelteraScreenPainterPlugin.getDefault ( ).getPreferenceStore ( ).getString (
				"veltera.custcolors" );
		if ( colorsString == null || colorsString.length ( ) == 0 ) {
			return;
		}
		// entries stored with their slot index: red,green,blue,index
		StringTokenizer st = new StringTokenizer ( colorsString, ";" );
		while ( st.hasMoreTokens ( ) ) {
			StringTokenizer tmpToken = new StringTokenizer ( st.nextToken ( ), "," );
			// Entries with another token count are left to the second pass or ignored.
			if ( tmpToken.countTokens ( ) == 4 ) {
				final int red = Integer.parseInt ( tmpToken.nextToken ( ) );
				final int green = Integer.parseInt ( tmpToken.nextToken ( ) );
				final int blue = Integer.parseInt ( tmpToken.nextToken ( ) );
				final int index = Integer.parseInt ( tmpToken.nextToken ( ) );
				customizedColors [ index ].setRGB( new RGB ( red, green, blue ) );
			}
		}
		// entries without index go to the first free slot: red,green,blue
		st = new StringTokenizer ( colorsString, ";" );
		while ( st.hasMoreTokens ( ) ) {
			StringTokenizer tmpToken = new StringTokenizer ( st.nextToken ( ), "," );
			// Entries without an index fill the first empty slot, in the order they are stored.
			if ( tmpToken.countTokens ( ) == 3 ) {
				final int red = Integer.parseInt ( tmpToken.nextToken ( ) );
				final int green = Integer.parseInt ( tmpToken.nextToken ( ) );
				final int blue = Integer.parseInt ( tmpToken.nextToken ( ) );
				final int index = getFreeCustomIndex();
				customizedColors [ index ].setRGB( new RGB ( red, green, blue ) );
			}
		}
	}
	
	/**
	 * Only filled slots are written, each with its index, so empty slots between them keep their
	 * positions; slots 0 and 5 give "r,g,b,0;r,g,b,5", and no custom colors give an empty string.
	 */
	private void saveCustomizedColors() {
		StringBuilder ret = new StringBuilder ( );
		for ( int i = 0; i < customizedColors.length; i ++ ) {
			final RGB rgb = customizedColors[i].rgb;
			if ( rgb != null ) {
				if ( ret.length ( ) > 0 )
					ret.append ( ";" );
				ret.append ( rgb.red ).append ( "," );
				ret.append ( rgb.green ).append ( "," );
				ret.append ( rgb.blue ).append ( "," );
				ret.append ( i );
			}
		}
		VelteraScreenPainterPlugin.getDefault ( ).getPreferenceStore ( ).setValue (
				"veltera.custcolors", ret.toString ( ) );
	}	

	/* Image producer that renders an HSB palette square or slider
	 * according to its type and the current h, s, b values.
	 */
	private static class HSBImage implements ImageProducer {

		/* The Color components in the HSB model */
		protected float h = 0f;
		protected float s = 0f;
		protected float b = 0f;
		/**
		 * Scratch array for getRGBForLocation, used by the generator threads.
		 */
		protected float [ ] hsb = new float [ 3 ];

		/**
		 * Head of a singly linked list with one generator per consumer; addConsumer puts new
		 * generators at the front.
		 */
		private HSBImageGenerator root;

		/**
		 * Fixed at construction; generators read them once to size the image and the row buffer.
		 */
		protected int width = 10;
		protected int height = 100;

		/**
		 * The default ARGB model matches the packed ints from Color.HSBtoRGB, which carry full
		 * alpha.
		 */
		final ColorModel cm = ColorModel.getRGBdefault ( );

		/**
		 * Set by nextFrame and addConsumer, and cleared by computeRow at row 0 once a frame
		 * begins.
		 */
		protected boolean isDirty = true;

		/**
		 * One-row cache for sliders; setValues resets currY to -1 so a stale color is not reused.
		 */
		protected int currY;
		protected int currColor;
		protected int type;

		/**
		 * Volatile because close writes it on the SWT thread while the generator threads read it.
		 */
		protected volatile boolean aborted = false;

		/**
		 * Square types are 0..2 and slider types 3..5; getRGBForLocation relies on every slider
		 * type being at least HSLIDER.
		 */
		private final static int HSQUARE = 0;
		private final static int SSQUARE = 1;
		private final static int BSQUARE = 2;
		private final static int HSLIDER = 3;
		private final static int SSLIDER = 4;
		private final static int BSLIDER = 5;

		/**
		 * Sets the size, then the type and starting values.
		 */
		protected HSBImage ( int type, int width, int height, float H, float S, float B ) {
			this.width = width;
			this.height = height;
			setValues ( type, H, S, B );
		}

		/**
		 * Ignored; frames are produced again only through nextFrame.
		 */
		public void requestTopDownLeftRightResend ( ImageConsumer ic ) {}

		/**
		 * Synchronized with the other list operations because AWT calls arrive from other threads.
		 */
		public synchronized boolean isConsumer ( ImageConsumer ic ) {
			HSBImageGenerator g = root;
			while ( g != null ) {
				if ( g.ic == ic ) {
					return true;
				}
				g = g.next;
			}
			return false;
		}

		/**
		 * Unlinks the consumer's generator and clears useful, so its thread stops after the row or
		 * frame it is on.
		 */
		public synchronized void removeConsumer ( ImageConsumer ic ) {
			HSBImageGenerator g = root;
			HSBImageGenerator last = null;
			while ( g != null ) {
				if ( g.ic == ic ) {
					// Cleared before unlinking so the running thread sees it in its row loop.
					g.useful = false;
					if ( last != null ) {
						last.next = g.next;
					} else {
						root = g.next;
					}
					return;
				}
				last = g;
				g = g.next;
			}
		}

		/**
		 * Registers the consumer, then starts each useful generator that is not running yet.
		 */
		public synchronized void startProduction ( ImageConsumer ic ) {
			addConsumer ( ic );
			HSBImageGenerator g = root;
			while ( g != null ) {
				if ( g.useful ) {
					if ( !g.isAlive ( ) ) {
						g.start ( );
					}
				}
				g = g.next;
			}
		}

		/**
		 * Does not wake the generators; callers follow it with nextFrame.
		 */
		public void setValues ( int type, float H, float S, float B ) {
			this.type = type;
			this.currY = -1;
			this.currColor = 0;
			this.h = H;
			this.s = S;
			this.b = B;
		}

		/**
		 * Wakes every generator waiting in computeRow for a new frame.
		 */
		public synchronized void nextFrame ( ) {
			isDirty = true;
			notifyAll ( );
		}

		/**
		 * A consumer already in the list is not added twice, but the image is still marked dirty
		 * so it gets a fresh frame.
		 */
		public synchronized void addConsumer ( ImageConsumer ic ) {
			isDirty = true;
			HSBImageGenerator g = root;
			while ( g != null ) {
				if ( g.ic == ic ) {
					return;
				}
				g = g.next;
			}
			// The new generator is prepended and is started by startProduction, not here.
			root = new HSBImageGenerator ( ic, root, this );
		}

		/**
		 * In a slider every pixel of a row has the same color, so a 16-pixel row is computed once
		 * and reused 15 times.
		 */
		private int getRGBForLocation ( int x, int y ) {
			// for sliders the color only depends on y, so the last computed color is reused
			if ( type >= HSLIDER && y == currY ) {
				return currColor;
			}

			// Fills the shared scratch array, then caches the row and its packed color.
			getHSBForLocation ( x, y, hsb );

			currY = y;
			currColor = Color.HSBtoRGB ( hsb [ 0 ], hsb [ 1 ], hsb [ 2 ] );
			return currColor;
		}

		/* Uses the global color values (h,s,b) to calculate the HSB values at the given location
		 * The result is stored in hsb
		 */
		public void getHSBForLocation ( int x, int y, float [ ] hsb ) {
			// Turns a pixel into HSB from this image's type and its fixed h, s, b; the panel mouse
			// handlers call it with their own arrays.
			switch ( type ) {
			/* Hue square */
				case HSQUARE : {
					// Saturation and brightness fall from the fixed values as x and y grow; with s
					// = b = 1, x = 150 and y = 60 on 300 x 300 give 0.5 and 0.8.
					float sat = ( float ) x / width;
					float bri = ( float ) y / height;

					hsb [ 0 ] = this.h;
					hsb [ 1 ] = this.s - sat;
					hsb [ 2 ] = this.b - bri;
					break;
				}

				/* Saturation square */
				case SSQUARE : {
					float bri = ( float ) y / height;

					// Hue spans the width, so x = 150 of 300 gives 0.5, and brightness falls from
					// 1 at the top.
					hsb [ 0 ] = ( 1f / width ) * x;
					hsb [ 1 ] = this.s;
					hsb [ 2 ] = 1f - bri;
					break;
				}

				/* Brightness square */
				case BSQUARE : {
					float sat = ( float ) y / height;

					hsb [ 0 ] = ( 1f / width ) * x;
					hsb [ 1 ] = 1f - sat;
					hsb [ 2 ] = this.b;
					break;
				}

				/* Hue slider */
				case HSLIDER : {
					// Hue spans the height, so y = 150 of 300 gives hue 0.5.
					hsb [ 0 ] = ( 1f / height ) * y;
					hsb [ 1 ] = this.s;
					hsb [ 2 ] = this.b;
					break;
				}

				/* Saturation slider */
				case SSLIDER : {
					// With s set to 1 by setMode, the top row is fully saturated and y = 150 of
					// 300 gives 0.5.
					float sat = ( float ) y / height;

					hsb [ 0 ] = this.h;
					hsb [ 1 ] = this.s - sat;
					hsb [ 2 ] = this.b;
					break;
				}

				/* Brightness slider */
				case BSLIDER : {
					float bri = ( float ) y / height;

					hsb [ 0 ] = this.h;
					hsb [ 1 ] = this.s;
					hsb [ 2 ] = this.b - bri;
					break;
				}
			}
		}

		/**
		 * Generator threads block here at the start of each frame until nextFrame or addConsumer
		 * sets isDirty. Each frame is therefore redrawn only after an HSB value has changed, and
		 * each generator thread loops producing frames until the image is aborted. An interrupt is
		 * swallowed, and the frame is then drawn anyway.
		 */
		protected void computeRow ( int rowNumber, int [ ] row ) {
			if ( rowNumber == 0 ) {
				synchronized ( this ) {
					try {
						while ( !isDirty ) {
							wait ( );
						}
					} catch ( InterruptedException e ) {
					}
					// Cleared after waking so the next frame waits for another change.
					isDirty = false;
				}

			}
			// Checked after the wait, so a thread woken by close leaves without computing a row.
			if ( aborted ) {
				return;
			}
			// row.length equals width because run sizes the buffer from it.
			for ( int iX = 0; iX < row.length; iX++ ) {
				row [ iX ] = getRGBForLocation ( iX, rowNumber );
			}
		}
	}

	/**
	 * HSBImageGenerator
	 *
	 * The image generator that generates the actual data for the HSBImage.
	 */
	private static class HSBImageGenerator extends Thread {
		ImageConsumer ic;
		/**
		 * Cleared by removeConsumer; the run loops check it between rows and between frames.
		 */
		boolean useful;
		/**
		 * Next generator in the parent's consumer list.
		 */
		HSBImageGenerator next;
		HSBImage parent;

		/**
		 * Daemon thread, so a generator waiting for a frame does not keep the JVM running.
		 */
		HSBImageGenerator ( ImageConsumer ic, HSBImageGenerator next, HSBImage parent ) {
			super ( "HSBImageGenerator" );
			this.ic = ic;
			this.next = next;
			this.parent = parent;
			this.useful = true;
			setDaemon ( true );
		}

		/**
		 * Runs once per consumer on its own daemon thread. It sends the header, then pushes rows
		 * top-down for each frame until removeConsumer clears useful or the image is aborted. Each row waits for a dirty
		 * frame only at row 0.
		 */
		public void run ( ) {
			final ImageConsumer ic = this.ic;
			int width = parent.width;
			int height = parent.height;

			// Tells the consumer the pixels come top-down in whole rows and in a single pass per
			// frame.
			ic.setHints ( ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEPASS );

			ic.setDimensions ( width, height );
			ic.setProperties ( null );
			ic.setColorModel ( parent.cm );

			if ( useful ) {
				// One row buffer, reused for every row of every frame.
				int iScanCache [ ] = new int [ width ];
				do {
					int iX = 0;
					// iX counts rows here, from 0 up to height.
					while ( iX < height && useful ) {
						parent.computeRow ( iX, iScanCache );
						// Checked after each row so an abort ends the frame at once with
						// IMAGEABORTED.
						if ( parent.aborted ) {
							ic.imageComplete ( ImageConsumer.IMAGEABORTED );
							return;
						}
						ic.setPixels ( 0, iX++, width, 1, parent.cm, iScanCache, 0, width );
					}
					// Marks the end of a frame so the consumer can show it; the loop then blocks
					// again at row 0 until the image is dirty.
					ic.imageComplete ( ImageConsumer.SINGLEFRAMEDONE );
				} while ( useful );
			}
		}
	}
}
