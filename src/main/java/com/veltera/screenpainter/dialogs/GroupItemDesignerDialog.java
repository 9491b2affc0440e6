/*
 * Lets the user regroup the components of a screen container into nested groups, change their
 * levels and edit some of their properties in a modal JFace dialog, and writes the result back
 * only after OK. The left tree shows a top-level item for the container with the components below
 * it. Each TreeItem carries a TreeStructuredData node whose ElementData payload buffers edits, so
 * every move must keep the widget tree and the data tree rooted at elementTree in step. Toolbar
 * actions and level edits rebuild widgets through addItems. The right-hand property sheet opens a
 * cell editor for the selected row and stores accepted values through cellEditorValueChanged.
 * openDialog then copies the buffered properties to the real beans, updates the registrations of
 * variables, procedures and paragraphs, and rebuilds the container's component list with fresh tab
 * orders.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.plugins.editor.util.TreeStructuredData;
import com.veltera.screenpainter.EventParagraphsEditor;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.types.Choice;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.propertysheet.AbstractVariableEditor;
import com.veltera.screenpainter.propertysheet.CellEditor;
import com.veltera.screenpainter.propertysheet.CellEditorValidators;
import com.veltera.screenpainter.propertysheet.ColorEditor;
import com.veltera.screenpainter.propertysheet.ComboEditor;
import com.veltera.screenpainter.propertysheet.ParagraphEditor;
import com.veltera.screenpainter.propertysheet.ProcedureEditor;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.PropertySheetTable;
import com.veltera.screenpainter.propertysheet.TextEditor;
import com.veltera.screenpainter.util.PluginUtilities;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Resizable dialog whose element tree and property sheet share currentItem. The tree's selection
 * listener sets it, and property edits and level changes act on it.
 */
public class GroupItemDesignerDialog extends Dialog
{

	/**
	 * Multi-select element tree; each item's data is its TreeStructuredData node, and the
	 * container's item is created first as a top-level item.
	 */
	private Tree tree;
	private SashForm splitPane;
	private Label statusBar;
	private ToolBar toolBar;
	/**
	 * Two-column Property/Value table rebuilt by loadPropertySheet. Rows whose label differs from
	 * the real property name carry that name as item data.
	 */
	private Tree propertySheet;
	/**
	 * Places the active cell editor's control over column 1 of the selected property row.
	 */
	private TreeEditor propertySheetEditor;
	private ToolItem addBtn;
	private ToolItem removeBtn;
	private ToolItem removeAllBtn;
	private ToolItem upBtn;
	private ToolItem downBtn;
	private ToolItem leftBtn;
	private ToolItem rightBtn;
	/**
	 * Element whose properties are shown and edited; changeLevel disposes and recreates it, so
	 * code should reread this field rather than keep a copy.
	 */
	protected TreeItem currentItem;
	private ComponentsContainer container;
	private ContainerModel cntModel;
	private ScreenProgram screenProgram;
	/**
	 * Root of the data tree, created by addContainerItem from the container's ElementData;
	 * openDialog writes back from this tree, so it must mirror the widget tree after every move.
	 */
	private TreeStructuredData<ElementData> elementTree;

	/**
	 * Stores the container to edit, the model whose structure is refreshed after OK, and the
	 * screen program that supplies palette, variables, paragraphs and procedures; widgets are
	 * built later, when the dialog opens.
	 */
	public GroupItemDesignerDialog(Shell parentShell,
			ComponentsContainer container, 
			ContainerModel cntModel,
			ScreenProgram screenProgram) 
	{
		super(parentShell);

		// Make the dialog resizable
		setShellStyle(SWT.RESIZE | getShellStyle());
		
		this.container = container;
		this.cntModel = cntModel;
		this.screenProgram = screenProgram;
	}
		
	protected void configureShell(Shell shell) 
	{
		super.configureShell(shell);
		shell.setText("Group Item Designer");
	}

	/**
	 * Builds the toolbar, a split pane holding the element tree and the property sheet, and a
	 * status line; the tree itself is filled later on the UI thread.
	 */
	protected Control createDialogArea(Composite parent) 
	{		
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout());
				
		Composite contents = new Composite(area, SWT.NONE);

		GridData layoutData = new GridData(
			GridData.FILL_BOTH
			| GridData.GRAB_HORIZONTAL
			| GridData.GRAB_VERTICAL);

		// Preferred content size is 800 by 500 pixels; the GRAB flags let it grow when the
		// resizable shell is enlarged.
		layoutData.heightHint = 500;
		layoutData.widthHint = 800;
		contents.setLayoutData(layoutData);
		
		GridLayout layout = new GridLayout();
		contents.setLayout(layout);

		toolBar = new ToolBar(contents, SWT.FLAT|SWT.RIGHT|SWT.HORIZONTAL);
		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		toolBar.setLayoutData(layoutData);

		addBtn = new ToolItem(toolBar, SWT.PUSH);
		// Add works on the first selected item; updateButtonsEnabledState enables it only for a
		// single selection.
		addBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter
				(event -> addItem(tree.getSelection())));
		addBtn.setImage(mygetImage("/add_item.gif"));
		addBtn.setToolTipText(ISPBundle.getString("add_item_lbl")); 
		
		removeBtn = new ToolItem(toolBar, SWT.PUSH);
		removeBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter
				(event ->
		{
			// The selection is snapshotted before removal. Removing an item disposes it and
			// recreates its children, so the live selection would change during the loop. The
			// selection is walked backwards, so a nested group goes before the group holding it.
			TreeItem[] sel = tree.getSelection();
			for(int i = sel.length - 1; i >= 0; i --)
			{
				// The disposed check skips entries whose widget was already replaced by an earlier
				// removal in this loop.
				if(!(sel[i].isDisposed()))
				{
					removeItem(sel[i]);
				}
			}
			// Property sheet and buttons are refreshed from whatever is selected once the removals
			// are done.
			treeSelectionChanged(tree.getSelection());
		}));
		removeBtn.setImage(mygetImage("/remove_item.gif"));
		removeBtn.setToolTipText(ISPBundle.getString("remove_item_lbl")); 
		
		removeAllBtn = new ToolItem(toolBar, SWT.PUSH);
		removeAllBtn.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(event -> 
		{
			// Dissolves every group under the container and keeps the plain controls; the
			// container's item is never tagged GROUP, so it stays.
			removeGroupItems(tree.getItems());
		}));
		removeAllBtn.setImage(mygetImage("/removeall.gif"));
		removeAllBtn.setToolTipText(ISPBundle.getString("remove_all_lbl")); 
		
		leftBtn = new ToolItem(toolBar, SWT.PUSH);		
		leftBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter
				(event -> 
		{
			TreeItem[] sel = tree.getSelection();
			// Each selected item is outdented in turn; items disposed by an earlier move in this
			// loop, such as following siblings of a moved item, are skipped by moveLeft's own
			// disposed check.
			for(int i = 0; i < sel.length; i ++)
			{
				moveLeft(sel[i]);
			}
		}));
		leftBtn.setImage(mygetImage("/move_left.png"));
		leftBtn.setToolTipText(ISPBundle.getString("move_left_lbl")); 
		
		rightBtn = new ToolItem(toolBar, SWT.PUSH);
		rightBtn.setToolTipText(ISPBundle.getString("move_right_lbl")); 
		rightBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter
				(event -> 
		{
			TreeItem[] sel = tree.getSelection();
			// Same pattern for indenting: a selected descendant of an item already moved is
			// disposed together with it, travels along, and is then skipped.
			for(int i = 0; i < sel.length; i ++)
			{
				moveRight(sel[i]);
			}
		}));		
		rightBtn.setImage(mygetImage("/move_right.png"));

		upBtn = new ToolItem(toolBar, SWT.PUSH);
		// Up and down act on the first selected item only; both buttons are enabled only when
		// exactly one item is selected.
		upBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter
				(event -> moveUp(tree.getSelection()[0])));
		upBtn.setImage(mygetImage("/move_up.png"));		
		upBtn.setToolTipText(ISPBundle.getString("move_up_lbl")); 

		downBtn = new ToolItem(toolBar, SWT.PUSH);
		downBtn.setToolTipText(ISPBundle.getString("move_down_lbl")); 
		downBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter
				(event -> moveDown(tree.getSelection()[0])));
		downBtn.setImage(mygetImage("/move_down.png"));

		splitPane = new SashForm(contents, SWT.HORIZONTAL |SWT.SMOOTH);
		splitPane.SASH_WIDTH = 5;
		
		layoutData = new GridData(GridData.FILL_BOTH
				| GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL);
		splitPane.setLayoutData(layoutData);
		
		tree = new Tree(splitPane, SWT.BORDER | SWT.MULTI);
		// Selecting elements reloads the property sheet and decides which toolbar actions apply.
		tree.addSelectionListener(SelectionListener.widgetSelectedAdapter
				(event -> treeSelectionChanged(tree.getSelection())));
		
		propertySheet = new Tree(splitPane, SWT.BORDER 
				| SWT.FULL_SELECTION 
				| SWT.SINGLE);
		propertySheet.setLinesVisible(true);
		propertySheet.setHeaderVisible(true);
		TreeColumn column = new TreeColumn(propertySheet, SWT.NONE);
		column.setWidth(150);
		column.setText("Property");
		column = new TreeColumn(propertySheet, SWT.NONE);
		column.setWidth(150);
		column.setText("Value");
		
		propertySheetEditor = new TreeEditor(propertySheet);
		// grabHorizontal makes the editor control fill the whole width of the value cell.
		propertySheetEditor.grabHorizontal = true;
		
		// Selecting a row opens its editor at once; there is no separate click-to-edit step.
		propertySheet.addListener(SWT.Selection, event -> 
		{
			handlePropertySheetSelectionEvent();
		});
				
		splitPane.setWeights(new int[] {50, 50});		
		
		statusBar = new Label(contents, SWT.NONE);		
		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		statusBar.setLayoutData(layoutData);		
		// Validation and level errors appear here in red, written through setErrorMessage.
		statusBar.setForeground(VelteraScreenPainterPlugin.getDefault()
				.getColorProvider().getColor(new RGB(255,0,0)));
		
		// Queued with asyncExec, this runs after createDialogArea has returned. It builds the
		// container item, adds all components below it, expands everything and selects the first
		// item. Programmatic setSelection fires no selection event, so currentItem stays null and
		// the property sheet stays empty until the user selects an element.
		tree.getDisplay().asyncExec(() -> 
		{
			addItems(addContainerItem(), elementTree, container);
			expandAll();
			tree.setFocus();
			tree.setSelection(tree.getItem(0));
			updateButtonsEnabledState(new TreeItem[] {tree.getItem(0)});		
		});
		
		return area;
	}

	//*****************************************
	// Handle property sheet selection
	//*****************************************
	protected void handlePropertySheetSelectionEvent() 
	{
		// Nothing can be edited until an element is selected, because currentItem and the property
		// rows come from that selection.
		if(tree.getSelectionCount() == 0) return;

		TreeItem item = propertySheet.getSelection()[0];
		CellEditor cellEditor = null;
		TreeStructuredData<ElementData> tsd = 
				(TreeStructuredData<ElementData>)currentItem.getData();
		Object value;
		
		// Group rows and the occurs row store the real property name as data; every other row uses
		// its label text as the name.
		String propertyName = (String) item.getData(); 
		if(propertyName == null)
		{
			propertyName = item.getText(0);
		}
		ElementData data = tsd.getData();

		ScreenElement target = data.getTarget();
		// Without a descriptor the type falls back to Object, which matches none of the typed
		// branches below.
		PropertyDescriptor pd = PropertyDescriptorRegistry.
				getJPropertyDescriptor(target.getClass(), propertyName);
		Class<?> propertyType;
		if(pd != null)
		{
			propertyType = pd.getPropertyType();
		}
		else
		{
			propertyType = Object.class;
		}
		// Reads the buffered value if the property was edited before, otherwise the live value
		// from the bean.
		value = data.getProperty(propertyType, propertyName);
		
		// The level can be edited on every item except the top-level container item, which has no
		// parent item.
		if(propertyName.equals("screen-level") 
				&& currentItem.getParentItem() != null)
		{
			cellEditor = new TextEditor();
			item.setText(1, cellEditor.valueToString(value));
			
			cellEditor.setValidator(value1 ->
			{
				try
				{
					// A null result means the value is valid; text that is not an integer gets the
					// bundle's not-integer message and never reaches validateLevel.
					if(validateLevel(Integer.parseInt(value1.toString())))
					{
						return null;
					}
					else
					{
						return "Invalid level number";
					}
				}
				catch(NumberFormatException ex)
				{
					return ISPBundle.getString("not_integer_msg");
				}
			});
		}
		else
		{
			// The editor depends on the element kind. Windows and toolbars edit colors only,
			// controls edit position, occurs and colors, generic containers edit nothing, and
			// groups get an editor chosen by property type or name.
			switch(data.type)
			{
			case ElementData.TOOLBAR: 
			case ElementData.WINDOW:
				if(ColorType.class.isAssignableFrom(propertyType)) 
				{
					cellEditor = new ColorEditor(
							false, 
							VelteraBeanConstants.
								isPartOfColorProperty(propertyName),
							target.getClass(), 
							screenProgram.getScreenPalette());
					item.setText(1, cellEditor.valueToString(value));
				}
				break;
			case ElementData.CONTROL:
				// CONTROL is set only by the AbstractBeanControl constructor of ElementData, so
				// this cast matches the wrapped bean.
				AbstractBeanControl abc = (AbstractBeanControl)target;
				if(propertyName.equals("line"))
				{
					cellEditor = new TextEditor();
					// Line and column are displayed from the bean itself rather than the buffer,
					// and both use the shared coordinate validator.
					item.setText(1, cellEditor.valueToString(abc.getLine()));

					cellEditor.setValidator
						(PropertyDescriptorRegistry.coordinateValidator);
				}
				else if(propertyName.equals("column"))
				{
					cellEditor = new TextEditor();
					item.setText(1, 
							cellEditor.valueToString(abc.getColumn()));

					cellEditor.setValidator
						(PropertyDescriptorRegistry.coordinateValidator);
				}
				else if(propertyName.equals("screen-occurs"))
				{
					// Occurs is displayed as a string and must not be negative.
					cellEditor = new TextEditor(true);
					item.setText(1, cellEditor.valueToString(
							Integer.toString(abc.getOccurs())));
					cellEditor.setValidator
						(PropertyDescriptorRegistry.notNegativeValidator);
				}
				else if(ColorType.class.isAssignableFrom(propertyType))
				{
					cellEditor = new ColorEditor(false, 
							VelteraBeanConstants.
								isPartOfColorProperty(propertyName),
							target.getClass(), 
							screenProgram.getScreenPalette());
					item.setText(1, cellEditor.valueToString(value));
				}
				else
				{
					// Any other control property is shown in a read-only text editor.
					cellEditor = new TextEditor();
					((TextEditor)cellEditor).setEditable(false);
					item.setText(1, cellEditor.valueToString(value));
				}
				break;
			case ElementData.GENERIC_CONTAINER:
				// Do nothing
				break;
			case ElementData.GROUP:
				GroupBeanControl gbc = (GroupBeanControl)target;
				// Boolean values arrive as an Integer where 1 means true; 0 or any other number
				// shows as false.
				if(propertyType==boolean.class)
				{
					cellEditor = new ComboEditor();
					((ComboEditor)cellEditor).setItems
						(new String[] {"false", "true"});
					item.setText(1, ((Integer)value).intValue() == 1? 
							"true" : "false");
				}
				else if(Choice.class.isAssignableFrom(propertyType))
				{
					// The Choice type is instantiated only to list its names and to turn the
					// stored Integer index into display text; this needs a public no-argument
					// constructor.
					Choice choice = null;
					try
					{
						choice = (Choice)propertyType.newInstance();
					}
					catch(Exception ex)
					{
						// Should never happen
					}

					cellEditor = new ComboEditor();
					((ComboEditor)cellEditor).setItems(choice.getNames());

					choice.setSelection(((Integer)value).intValue());
					item.setText(1, choice.toString());
				}
				else if(propertyType == int.class)
				{
					// Ints and floats pick their validator by property name: positive first, then
					// not negative, otherwise any number.
					cellEditor = new TextEditor(true);
					item.setText(1, cellEditor.valueToString(value));

					if(VelteraBeanConstants.isPositiveNumericProperty
							(propertyName))
					{
						cellEditor.setValidator(CellEditorValidators.
								positiveValidator);
					}
					else if(VelteraBeanConstants.isNotNegativeNumericProperty
							(propertyName))
					{
						cellEditor.setValidator(CellEditorValidators.
								notNegativeValidator);
					}
					else
					{
						cellEditor.setValidator(CellEditorValidators.
								numericValidator);
					}
				}
				else if(propertyType == float.class)
				{
					cellEditor = new TextEditor(true);
					item.setText(1, cellEditor.valueToString(value));
					
					if(VelteraBeanConstants.isPositiveNumericProperty(
							propertyName))
					{
						cellEditor.setValidator(CellEditorValidators.
								positiveValidator);
					}
					else if(VelteraBeanConstants.isNotNegativeNumericProperty
							(propertyName))
					{
						cellEditor.setValidator(CellEditorValidators.
								notNegativeValidator);
					}
					else
					{
						cellEditor.setValidator(CellEditorValidators.
								numericValidator);
					}
				}
				else if(ColorType.class.isAssignableFrom(propertyType))
				{
					cellEditor = new ColorEditor(false, 
							VelteraBeanConstants.
								isPartOfColorProperty(propertyName),
							target.getClass(), 
							screenProgram.getScreenPalette());
					item.setText(1, cellEditor.valueToString(value));
				}
				else if(VelteraBeanConstants.isVariableProperty(propertyName)
						|| VelteraBeanConstants.isHandleProperty(propertyName))
				{
					// Variable and handle properties get an editor built by the registry from the
					// property's variable type and the group's matching picture property.
					int vt = PropertyDescriptorRegistry.getVarType(
							target.getClass(), propertyName);
					String pict = PropertySheetTable.getPictureProp(
							propertyName, gbc);
					
					cellEditor = PropertyDescriptorRegistry.getVariableEditor(
							vt, 
							-1, 
							propertyName, 
							pict, 
							gbc);
					item.setText(1, cellEditor.valueToString(value));
				}
				else if(VelteraBeanConstants.isParagraphProperty(propertyName))
				{
					cellEditor = new ParagraphEditor(propertyName, 
							null,
							gbc);
					item.setText(1, cellEditor.valueToString(value));
					// The editor is seeded with a ParagraphType: the registry's paragraph of that
					// name or, when none is registered, a new one carrying the name.
					if(value != null)
					{
						String name = value.toString();
						value = screenProgram.getResourceRegistry().
								getParagraph(name);
						if(value==null)
						{
							value = new ParagraphType(name);
						}
					}
				}
				else if("Exception procedure".equals(propertyName)
						|| "Event procedure".equals(propertyName))
				{
					// Procedure properties are recognised by their exact names, the same two names
					// that updateProperties checks.
					cellEditor = new ProcedureEditor(gbc);
					item.setText(1, cellEditor.valueToString(value));
				}
				else
				{
					// Any remaining group property is edited as free text.
					cellEditor = new TextEditor();					
					item.setText(1, cellEditor.valueToString(value));
				}
				break;
			default:
				// do nothing				
			}
		}
		
		// Without an editor the row stays read-only, as it does for generic containers and
		// unhandled properties.
		if(cellEditor != null)
		{
			cellEditor.createEditor(propertySheet);
			
			final CellEditor finalCellEditor = cellEditor;
			// oldValue is captured once, when the editor opens, so each later change is compared
			// with the value shown at that moment rather than with the previous keystroke.
			final Object oldValue = value;
			// Each change goes through cellEditorValueChanged, which may return a different value,
			// such as a clamped level, and the row shows the returned value. The row can already
			// be disposed at that point, for instance when a paragraph edit closes the dialog
			// through okPressed.
			cellEditor.setListener(valueInternal -> 
			{
				Object newValue = 
						cellEditorValueChanged(tsd, 
								finalCellEditor, 
								pd, 
								item, 
								valueInternal,
								oldValue);
				if(!(item.isDisposed()))
				{
					item.setText(1, finalCellEditor.valueToString(newValue));
				}
			});
			
			// Puts the editor into column 1, seeds it with the value, selects its text and gives
			// it focus.
			propertySheetEditor.setEditor(
					cellEditor.getEditor(), item, 1);
			cellEditor.setValue(value);
			cellEditor.selectAll();
			cellEditor.setFocus();
		}		
	}

	/**
	 * Returns false for items that are not controls or groups; for those two, both branches return
	 * true, so any integer passes here and the restructuring is left to changeLevel.
	 */
	private boolean validateLevel(int newLevel) 
	{
		TreeStructuredData<ElementData> data = 
				(TreeStructuredData<ElementData>)currentItem.getData();
		ElementData elemData = data.getData();		
		int currentLevel;
		
		switch(elemData.type)
		{
			case ElementData.CONTROL:
			case ElementData.GROUP:
				currentLevel = elemData.getLevel();
				break;
			default:
				return false;
		}
		
		if(newLevel == currentLevel)
		{
			return true;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Null-safe, case-insensitive comparison where two nulls are equal and a single null is not;
	 * used to tell whether a procedure or paragraph name changed.
	 */
	private boolean equals(String str1, String str2)
	{
		if(str1 != null)
		{
			if(str2 != null)
			{
				return str1.equalsIgnoreCase(str2);
			}
			else
			{
				return false;
			}
		}
		else
		{
			return str2 == null;
		}
	}

	/**
	 * Collects candidate new parents for an item whose level rises: its pre-order predecessor,
	 * then each ancestor of that, nearest first, stopping before the top-level item. For R > G >
	 * [A, B], calling it on B gives [A, G].
	 */
	private TreeItem[] getItemsAbove(TreeItem element) 
	{
		ArrayList<TreeItem> above = new ArrayList<TreeItem>();
		
		TreeItem i = getPrevious(element);
		if(i != null)
		{
			while(i.getParentItem() != null)
			{
				above.add(i);
				i = i.getParentItem();
			}
		}
		return above.toArray(new TreeItem[above.size()]);
	}

	/**
	 * For each ancestor level, lists the siblings that follow the path from element up to the top,
	 * outermost level first. For R > [G, C] with G > [A, B], calling it on A gives [[C], [B]].
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<TreeItem>[] getItemsBelow(TreeItem element) 
	{
		ArrayList<ArrayList<TreeItem>> below = 
				new ArrayList<ArrayList<TreeItem>>();
		
		TreeItem i = element;
		TreeItem p = i.getParentItem();
		while(p != null)
		{
			int ii = p.indexOf(i);
			ArrayList<TreeItem> list = new ArrayList<TreeItem>();
			TreeItem items[] = p.getItems();
			for(int k = ii + 1; k < items.length; k ++)
			{
				list.add(items[k]);
			}
			
			// Inserting at the front puts the outermost level first, which is the order in which
			// changeLevel scans the lists.
			below.add(0, list);
			
			i = p;
			p = p.getParentItem();
		}
		
		// Java cannot create a generic array, so a raw ArrayList array is cast; that is why the
		// method suppresses unchecked warnings.
		return below.toArray(
				(ArrayList<TreeItem>[])new ArrayList[below.size()]);
	}

	/**
	 * Restructures the tree after currentItem's level goes from oldValue to newValue, and returns
	 * the level to store. A lower level lifts the item out of ancestors that no longer rank above
	 * it and pulls deeper following items under it. A higher level moves it under the nearest
	 * preceding item with a smaller level and pushes out children that no longer rank below it.
	 * The item is rebuilt, so currentItem is replaced.
	 */
	@SuppressWarnings("unchecked")
	private int changeLevel(
			TreeStructuredData<ElementData> data, 
			TreeItem item,
			int newValue, 
			int oldValue) 
	{
		if(newValue < oldValue)
		{
			// A lower level is clamped to one more than the container's level; with the container
			// at 1, a request for 0 becomes 2.
			newValue = Math.max(newValue, 
					((TreeStructuredData<ElementData>)
							tree.getItem(0).getData()).getData().getLevel() 
							+ 1);
			TreeItem parent = currentItem.getParentItem();
			TreeStructuredData<ElementData> tsd = 
					(TreeStructuredData<ElementData>)parent.getData();
			int ii = parent.indexOf(currentItem);
			// Climbs while the parent's level is at or above the new one, remembering the index of
			// the ancestor just left so the item can be inserted right after it. Example: an item
			// at 09 under G(07) under R, lowered to 07, climbs to R and is inserted after G.
			while(
					parent.getParentItem() != null
					&& (tsd.getData()).getLevel() >= newValue)
			{
				TreeItem p = parent;
				parent = parent.getParentItem();
				tsd = (TreeStructuredData<ElementData>)parent.getData();
				ii = parent.indexOf(p);				
			}						
			
			ArrayList<TreeItem> itemsMoved = new ArrayList<TreeItem>();
			
			// Following items deeper than the new level become children of the moved item; only
			// the first level list, scanned from the outermost, that yields any is taken. In the
			// example, a later sibling at 09 under G moves under the item.
			ArrayList<TreeItem>[] itemsBelow = getItemsBelow(currentItem);
			for(int i = 0; i < itemsBelow.length; i ++)
			{
				for(int j = 0; j < itemsBelow[i].size(); j ++)
				{
					TreeItem t = itemsBelow[i].get(j);
					ElementData data1 = 
							((TreeStructuredData<ElementData>)
									t.getData()).getData();
					if(data1.getLevel() > newValue)
					{
						itemsMoved.add(t);
					}
				}
				
				if(itemsMoved.size() > 0) break;
			}
			
			
			// The item is detached and reinserted after the remembered ancestor only when its
			// parent actually changes; its widget subtree is rebuilt from its data.
			if(parent != currentItem.getParentItem())
			{
				data.getParentItem().removeItem(data);
				currentItem.dispose();
				tsd.addItem(ii + 1, data);
					
				currentItem = new TreeItem(parent, SWT.NONE, ii + 1);
				currentItem.setData(data);
				currentItem.setText(toString(data.getData()));
				currentItem.setImage(mygetImage(VelteraBeanConstants.
						getImageName(data.getData().getTarget().getType())));
				
				if(data.getItemCount() > 0)
				{
					addItems(currentItem, 
							data, 
							data.getItems(), 
							0, 
							-1,
							true);
				}
				refresh(parent, true);
				
				
			}
			
			// Each captured item is detached from its old data parent, its widget is disposed, and
			// it is rebuilt as a last child of the new currentItem with its level kept.
			for(int i = 0; i < itemsMoved.size(); i ++)
			{
				TreeItem t = itemsMoved.get(i);
				TreeStructuredData<ElementData> data1 = 
						(TreeStructuredData<ElementData>)t.getData();
				data1.getParentItem().removeItem(data1);
				t.dispose();
				
				data.addItem(data1);
				
				TreeItem newItem = new TreeItem(currentItem, SWT.NONE);
				newItem.setData(data1);
				newItem.setText(toString(data1.getData()));
				newItem.setImage(mygetImage(VelteraBeanConstants.
						getImageName(data1.getData().getTarget().getType())));
				if(data1.getItemCount() > 0)
				{
					addItems(newItem, 
							data1, 
							data1.getItems(), 
							0, 
							-1, true);								
				}
				
				refresh(currentItem, true);				
			}
		}
		else if(newValue > oldValue)
		{
			// The new parent is the nearest item above whose level is below the new one; when none
			// is found, the item stays where it is.
			TreeItem[] above = getItemsAbove(currentItem);
			
			TreeItem newParent = null;
			for(int j = 0; j < above.length && newParent == null; j ++)
			{
				ElementData data1 = 
						((TreeStructuredData<ElementData>)
								above[j].getData()).getData();
				if(data1.getLevel() < newValue)
				{
					newParent = above[j];
				}
			}

			ArrayList<TreeItem> itemsMoved = new ArrayList<TreeItem>();
			
			// Direct children whose level is not above the new level can no longer stay under the
			// item; each moves to the nearest item above it whose level is smaller than its own.
			TreeItem[] childs = currentItem.getItems();
			for(int j = 0; j < childs.length; j ++)
			{
				ElementData data1 = 
						((TreeStructuredData<ElementData>)
								childs[j].getData()).getData();
				if(data1.getLevel() <= newValue)
				{
					itemsMoved.add(childs[j]);
				}
			}
			
			int ii = -1;
			for(int j = 0; j < itemsMoved.size(); j ++)
			{
				TreeItem t = itemsMoved.get(j);
				
				TreeStructuredData<ElementData> data1 = 
						(TreeStructuredData<ElementData>)t.getData();
				
				int childLevel = data1.getData().getLevel();
				
				TreeItem toMove = null;
				for(int k = 0; k < above.length && toMove == null; k ++)
				{
					ElementData data2 = 
							((TreeStructuredData<ElementData>)
									above[k].getData()).getData();
					if(data2.getLevel() < childLevel)
					{
						toMove = above[k];
					}
				}
				
				if(toMove != null)
				{
					// When the first such child lands under newParent, ii records its position
					// there, so the item is later inserted in front of its former children and the
					// order is kept.
					if(newParent == toMove && ii == -1)
					{
						ii = toMove.getItemCount();
					}
					data1.getParentItem().removeItem(data1);
					t.dispose();					
					((TreeStructuredData<ElementData>)
							toMove.getData()).addItem(data1);
					
					TreeItem newItem = new TreeItem(toMove, SWT.NONE);
					newItem.setData(data1);
					newItem.setText(toString(data1.getData()));
					newItem.setImage(
							mygetImage(VelteraBeanConstants.
							getImageName(data1.getData().getTarget().getType())));
					if(data1.getItemCount() > 0)
					{
						addItems(newItem, data1, data1.getItems(), 0, -1, true);						
					}
					refresh(toMove, true);
				}
			}

			// The item moves only when a new parent was found that differs from the current one;
			// ii stays -1 when no moved child went under newParent, and the widget is then
			// appended.
			if(newParent != null && newParent != currentItem.getParentItem())
			{
				data.getParentItem().removeItem(data);
				currentItem.dispose();
				((TreeStructuredData<ElementData>)
						newParent.getData()).addItem(ii, data);
					
				currentItem = (ii >= 0) ? 
						new TreeItem(newParent, SWT.NONE, ii) :
							new TreeItem(newParent, SWT.NONE);
				currentItem.setData(data);
				currentItem.setText(toString(data.getData()));
				currentItem.setImage(mygetImage(VelteraBeanConstants.getImageName(
						data.getData().getTarget().getType())));
				if(data.getItemCount() > 0)
				{
					addItems(currentItem, data, data.getItems(), 0, -1, true);
				}

				refresh(newParent, true);				
			}			
		}	
		
		// Expands the ancestors and the subtree of the rebuilt item and selects it; select fires
		// no listener, so the buttons are updated here.
		TreeItem e = currentItem.getParentItem();
		while(e != null)
		{
			e.setExpanded(true);
			e = e.getParentItem();
		}
		
		expandAll(currentItem);
		
		tree.select(currentItem);
		updateButtonsEnabledState(new TreeItem[] {currentItem});
		
		return newValue;
	}

	/**
	 * Redraws the label and icon of an item from its data and, when recursive is set, of all its
	 * descendants; items without data keep their current label.
	 */
	protected final void refresh(TreeItem element, boolean recursive) 
	{
		
		if(!(element.isDisposed()))
		{
			TreeStructuredData<ElementData> data = 
					(TreeStructuredData<ElementData>)element.getData();
			if(data != null)
			{
				element.setText(toString(data.getData()));
				element.setImage(mygetImage(VelteraBeanConstants.getImageName(
						data.getData().getTarget().getType())));
			}
		}
		
		if(recursive)
		{
			TreeItem[] items = element.getItems();
			for(int i = 0; i < items.length; i ++)
			{
				refresh(items[i], recursive);
			}
		}
	}

	/**
	 * Applies one editor change to the buffered ElementData of the edited element and returns the
	 * value the row should show. Invalid values are only reported in the status line. Valid values
	 * are stored in a way that depends on the editor kind, and the status message is cleared.
	 */
	private Object cellEditorValueChanged(
			TreeStructuredData<ElementData> data, 
			CellEditor cellEditor,
			PropertyDescriptor pd, 
			TreeItem item, 
			Object value,
			Object oldValue) 
	{
		ElementData elementData = data.getData();
		if(cellEditor.isValueValid()) 
		{
			if(!(item.isDisposed()))
			{
				item.setText(1, cellEditor.valueToString(value));
			}
			
			//  don't tell the model about changes when the value is invalid  
			if(cellEditor instanceof AbstractVariableEditor)
			{
				// Variable editors may return either a VariableName or a VariableType; in both
				// cases the VariableType is what gets stored.
				VariableType vd;
				if (value instanceof VariableName)
				{
					vd = ((VariableName)value).getVariable();
				}
				else
				{
					vd = (VariableType)value;
				}
				elementData.setProperty(
						pd.getName(), 
						pd.getPropertyType(), 
						vd);
				containerValueChanged(
						elementData,pd.getName(), value, oldValue);

			}
			else if(cellEditor instanceof ParagraphEditor)
			{
				// TODO only allows GroupBeanControl for now
				ParagraphType gv = (ParagraphType)value;
				
				// The paragraph is buffered as a ParagraphType; updateProperties later writes only
				// its name to the bean.
				elementData.setProperty(
						pd.getName(), 
						pd.getPropertyType(), 
						gv);
				
				// The cast requires a group element; in handlePropertySheetSelectionEvent a
				// ParagraphEditor is created only for group properties.
				containerParagraphValueChanged((GroupBeanControl)
						elementData.getTarget(), pd.getName(), gv, 
						((ParagraphEditor)cellEditor).shouldOpenEventEditor());
			}
			else if(pd.getName().equals("screen-level"))
			{
				// A level change restructures the tree first, and the possibly clamped level it
				// returns is the value stored and shown; both values arrive as text and are parsed
				// to int.
				value = changeLevel(
						data, 
						item, 
						Integer.parseInt(value.toString()), 
						Integer.parseInt(oldValue.toString()));
				
				elementData.setProperty(
						pd.getName(), 
						pd.getPropertyType(), 
						value);
				containerValueChanged(
						elementData, pd.getName(), value, oldValue);
			}
			else
			{
				elementData.setProperty(
						pd.getName(), 
						pd.getPropertyType(), 
						value);

				containerValueChanged(
						elementData, pd.getName(), value, oldValue);
			}

			setErrorMessage(null);
		} 
		else 
		{
			// An invalid value is not stored; the editor's message is shown and the earlier
			// buffered value stays.
			setErrorMessage(cellEditor.getErrorMessage());
		}
	
		
		return value;
	}
	
	/**
	 * Shows the message in the status line, or clears it for null; nothing is written once the
	 * label is disposed, as it is after the dialog closes.
	 */
	public void setErrorMessage(String message) 
	{
		if (!statusBar.isDisposed())		
		{
			statusBar.setText(message != null ? message : "");
		}
	}

	/**
	 * When the paragraph editor asks for it, this finishes the dialog through okPressed and then
	 * brings up the program's event paragraphs editor with the chosen paragraph added and
	 * selected. A null paragraph, or no request to open the editor, leaves everything as it is.
	 */
	private void containerParagraphValueChanged(
			GroupBeanControl container, 
			String property, 
			ParagraphType paragraph, 
			boolean shouldOpenEventEditor) 
	{
		if(paragraph != null)
		{
			if(shouldOpenEventEditor)
			{
				// okPressed runs the level check first, and the dialog closes only when that check
				// passes.
				okPressed();
				
				ScreenProgramEditor spe = 
						PluginUtilities.getCurrentScreenProgramEditor();
				EventParagraphsEditor pe = spe.getEventParagraphsEditor();
				spe.activateEventParagraphsEditor();
				
				pe.setFocus();
				pe.addAndSelectParagraph(
						screenProgram.getEventParagraphs(), 
						paragraph.getName(), 
						paragraph.isUserParagraph());
			}
		}
	}
	
	/**
	 * Refreshes the label of the edited element so a new level shows at once; nothing happens when
	 * no element is current or its widget was disposed.
	 */
	private void containerValueChanged(
			ElementData elementData, 
			String name,
			Object value, 
			Object oldValue) 
	{
		if(currentItem != null && !(currentItem.isDisposed()))
		{
			currentItem.setText(toString(elementData));
		}
	}
	
	/**
	 * Builds an item label: the level padded to two digits, the target's name, then its type name
	 * in parentheses. Level 5 for a bean named amount starts with 05 amount; level 12 is not
	 * padded.
	 */
	private String toString(ElementData data) 
	{
		String x = "";
		int level = data.getLevel();
		if(level < 10)
		{
			x = x + "0";
		}
		x = x + level;
		
		x = x + " " + data.getTarget().getName() 
				+ " (" 
				+ VelteraBeanConstants.getTypeName(
						data.getTarget().getType())
				+ ")";
		return x;
	}

	/**
	 * Mirrors a live container into widgets and data: each component gets a tree item and a data
	 * node appended under item and data, and groups are walked recursively.
	 */
	private void addItems(
			TreeItem item, 
			TreeStructuredData<ElementData> data,
			ComponentsContainer container) 
	{
		AbstractBeanControl[] components = container.getComponents();
		for(int i = 0; i < components.length; i ++)
		{
			TreeItem i1 = new TreeItem(item, SWT.NONE);
		
			ElementData elementData;
			// The cast selects the GroupBeanControl constructor, because Java picks overloads by
			// static type; without it every component would be tagged CONTROL.
			if(components[i] instanceof GroupBeanControl)
			{
				elementData = new ElementData(
						(GroupBeanControl)components[i]);
			}
			else
			{
				elementData = new ElementData(components[i]);
			}
			
			TreeStructuredData<ElementData> tsd = 
					new TreeStructuredData<ElementData>(elementData);
			data.addItem(tsd);
			i1.setData(tsd);
			i1.setText(toString(elementData));
				
			String image = VelteraBeanConstants.
					getImageName(components[i].getType());
			// Components without an image name get no icon.
			if(image != null)
			{
				i1.setImage(mygetImage(image));
			}

			if(components[i] instanceof GroupBeanControl)
			{				
				addItems(i1, tsd, (GroupBeanControl)components[i]);
			}
		}
	}

	/**
	 * Shorter form that also attaches the new data nodes under parentTsd.
	 */
	private TreeItem[] addItems(
			TreeItem parent, 
			TreeStructuredData<ElementData> parentTsd,
			TreeStructuredData<ElementData>[] childTsd, 
			int levelIncrement, 
			int startingChildIndex) 
	{		
		return addItems(parent, 
				parentTsd, childTsd, 
				levelIncrement, startingChildIndex, true);		
	}

	
	/**
	 * Creates widgets for childTsd under parent, or as top-level items when parent is null, at
	 * positions index, index+1 and so on, or appended when index is negative. Each child's level,
	 * and through the recursion each descendant's level, is shifted by levelIncrement: removeItem
	 * and moveLeft pass -2, moveRight passes 2. Returns the created widgets in order.
	 */
	private TreeItem[] addItems(
			TreeItem parent, 
			TreeStructuredData<ElementData> parentTsd,
			TreeStructuredData<ElementData>[] childTsd, 
			int levelIncrement, 
			int index,
			boolean updateTree) 
	{
		TreeItem[] items = new TreeItem[childTsd.length];
		for(int i = 0; i < childTsd.length; i ++)
		{
			TreeItem item = null;
			if(parent != null)
			{
				if(index >= 0)
				{
					item = new TreeItem(parent, SWT.NONE, i + index);
				}
				else
				{
					item = new TreeItem(parent, SWT.NONE);
				}
			}
			else
			{
				if(index >= 0)
				{
					item = new TreeItem(tree, SWT.NONE, i + index);
				}
				else
				{
					item = new TreeItem(tree, SWT.NONE);
				}
			}
			items[i] = item;
			
			int level = childTsd[i].getData().getLevel();
			level = level + levelIncrement;

			childTsd[i].getData().setLevel(level);
			setItemData(item, childTsd[i]);
			
			// With updateTree set, the data nodes are inserted under parentTsd, or under
			// elementTree when parentTsd is null, at the same positions as their widgets.
			if(updateTree)
			{
				if(parentTsd != null)
				{
					if(index >= 0)
					{
						parentTsd.addItem(i + index, childTsd[i]);
					}
					else
					{
						parentTsd.addItem(childTsd[i]);
					}
				}
				else
				{
					if(index >= 0)
					{
						elementTree.addItem(i + index, childTsd[i]);
					}
					else
					{
						elementTree.addItem(childTsd[i]);
					}
				}
			}
			
			// Descendants keep their existing data links, so only their widgets are rebuilt, with
			// updateTree false, while their levels shift by the same increment.
			addItems(item, null, childTsd[i].getItems(), levelIncrement, -1, false);
		}
		
		return items;
	}

	/**
	 * Creates the top-level item and the root data node for the container. The ElementData
	 * constructor is chosen by runtime type, so a window or toolbar is tagged as such and anything
	 * else as a generic container.
	 */
	private TreeItem addContainerItem() 
	{
		TreeItem ti = new TreeItem(tree, SWT.NONE);
		ElementData elementData;
		String image;
		String text;
		
		if(container instanceof AbstractBeanWindow)
		{
			AbstractBeanWindow abw = (AbstractBeanWindow)container;			
			elementData = new ElementData(abw);
			text = toString(elementData);
			image = VelteraBeanConstants.getImageName(abw.getType()); 
		}
		else if(container instanceof AbstractBeanToolbar)
		{
			AbstractBeanToolbar abt = (AbstractBeanToolbar)container;			
			elementData = new ElementData(abt);
			text = toString(elementData);
			image = VelteraBeanConstants.getImageName(abt.getType());
		}
		else
		{
			// A generic container must also be a ScreenElement, because both this line and
			// ElementData.getTarget cast it to one.
			ScreenElement abc = (ScreenElement)container;			
			elementData = new ElementData(container);
			text = toString(elementData);
			image = VelteraBeanConstants.getImageName(abc.getType());
		}
		
		ti.setText(text);
		if(image != null)
		{
			ti.setImage(mygetImage(image));	
		}
		
		elementTree = new TreeStructuredData<ElementData>(elementData);
		ti.setData(elementTree);
		return ti;
	}
	
	/**
	 * Refuses to close while a plain control has children, because updateChildren would drop them;
	 * it shows the offending item's label, selects that item and updates the buttons.
	 */
	public void okPressed() 
	{		
		TreeItem error;
		if((error = check(tree.getItem(0))) != null)
		{
			setErrorMessage("Illegal Level Number: " + error.getText());
			tree.setSelection(error);
			updateButtonsEnabledState(new TreeItem[] {error});
		}
		else
		{
			super.okPressed();
		}
	}
	
	/**
	 * Depth-first search that returns the first control item having children, or null when there
	 * is none; other items, including groups and the container, are only searched into.
	 */
	private TreeItem check(TreeItem parent) 
	{
		TreeStructuredData<ElementData> tsd = 
				(TreeStructuredData<ElementData>)parent.getData();
		
		if(tsd.getData().type == ElementData.CONTROL)
		{
			if(tsd.getItemCount() > 0) 
			{
				return parent;
			}
			else
			{
				for(int i = 0; i < tsd.getItemCount(); i ++)
				{
					TreeItem x;
					if((x = check(parent.getItem(i))) != null)
					{
						return x;
					}
				}
			}
		}
		else
		{
			for(int i = 0; i < tsd.getItemCount(); i ++)
			{
				TreeItem x;
				if((x = check(parent.getItem(i))) != null)
				{
					return x;
				}
			}
		}
		
		return null;
	}

	/**
	 * Opens the dialog modally and returns false, writing nothing back, unless it ended with OK.
	 * On OK it writes the root's buffered properties, rebuilds every child and the container
	 * hierarchy from the data tree, and tells the model to update its structure. All of this reads
	 * TreeStructuredData and ElementData, not the widgets, which are already disposed by then.
	 */
	public boolean openDialog() 
	{
		if (open()!=Window.OK) return false;
		
		updateProperties(elementTree.getData());
		
		ComponentModel[] components = 
				new ComponentModel[cntModel.getComponentCount()];
		cntModel.getComponents(components);
		
		// A one-element array serves as a counter shared across the recursion, so tab orders keep
		// counting across groups.
		int[] counter = new int[1];
		updateChildren(
				elementTree.getItems(), container, counter);
		
		cntModel.updateStructure();
		
		return true;
	}

	/**
	 * Replaces parent's components with the data children in order, writing each child's buffered
	 * properties first. Groups are added and filled recursively; other controls get consecutive
	 * tab orders. For [A, G[B, C], D] the tab orders are A 1, B 2, C 3 and D 4, and G gets none.
	 */
	private void updateChildren(
			TreeStructuredData<ElementData>[] children, 
			ComponentsContainer parent,
			int[] counter) 
	{
		// Clearing first means the order of the data tree is the only order kept.
		parent.removeAllComponents();
		
		for(int i = 0; i < children.length; i ++)
		{
			ElementData data = children[i].getData();
			updateProperties(data);
			ScreenElement se = data.getTarget();
			
			if(se instanceof GroupBeanControl)
			{
				GroupBeanControl gbc = (GroupBeanControl)se;
				parent.addComponent(gbc);
				updateChildren(children[i].getItems(), 
						gbc, counter);
			}
			else
			{
				AbstractBeanControl abc = (AbstractBeanControl)se;
				abc.setTabOrder(++ counter[0], false);
				parent.addComponent(abc);
			}
		}
	}
	
	/**
	 * Writes each buffered property of one element to its bean and keeps the program's
	 * registrations of variables, procedures and paragraphs in step. Only values stored through
	 * setProperty or setLevel are in the buffer; all other bean properties are left alone.
	 */
	private void updateProperties(ElementData data) 
	{
		ScreenElement target = data.getTarget();
		Iterator<String> i = data.propertyValues.keySet().iterator();
		while(i.hasNext())
		{
			String propertyName = i.next();
			PropertyDescriptor descriptor = 
					PropertyDescriptorRegistry.getJPropertyDescriptor(
							target.getClass(), propertyName);
			Object value = data.propertyValues.get(propertyName);
			VariableType newVl = null;

			// Buffered names that have no bean descriptor are skipped entirely.
			if(descriptor != null)
			{						
					
				// Variables are compared by object identity, with the old one looked up by the
				// name the bean holds now; the bean then receives the new variable's qualified
				// name, or null.
				if(VelteraBeanConstants.isVariableProperty(propertyName)) 
				{
					VariableType oldVl = null;
					String name = (String)PropertyDescriptorRegistry.
							getProperty(data.getTarget(), propertyName);
					if(name != null)
					{
						oldVl = screenProgram.getProgramVariable(name);
					}
	
					newVl = (VariableType)data.getProperty(
							String.class, propertyName);
					
					value = (newVl != null) ? newVl.getQName() : null;
					
					// Registrations change only when the variable changes, so saving the same
					// variable again leaves the registry untouched.
					if(oldVl != newVl)
					{
						if(oldVl != null)
						{
							screenProgram.getResourceRegistry().
									unregisterVariable(oldVl, 
											data.getTarget(), 
											propertyName);
						}
	
						if(newVl != null)
						{
							screenProgram.getResourceRegistry().
									registerVariable(newVl, 
											data.getTarget(), 
											propertyName);
						}
					}
				}
				else if("Event procedure".equals(descriptor.getName()) 
						|| "Exception procedure".equals(descriptor.getName()))
				{
					// Procedure names are compared case-insensitively and null-safely; on a change
					// the old name is unregistered and the new one registered with the screen
					// program.
					String oldGv = (String)PropertyDescriptorRegistry.
							getProperty(data.getTarget(), propertyName);
					String newGv = (String)data.getProperty(
							String.class, propertyName);
					if(!equals(oldGv, newGv))
					{
						if(oldGv != null)
						{
							screenProgram.unregisterProcedure
								(oldGv, data.getTarget());
						}					
						
						if(newGv != null)
						{
							screenProgram.registerProcedure
								(newGv, data.getTarget());
						}
					}											
				}
 
				else if(VelteraBeanConstants.isParagraphProperty(propertyName))
				{
					// Paragraphs are buffered as ParagraphType, but the bean stores the name, and
					// registrations in the resource registry are updated by that name.
					String oldValue = (String)PropertyDescriptorRegistry.
							getProperty(data.getTarget(), propertyName);
					
					ParagraphType newValuePGO = (ParagraphType)
							data.getProperty(String.class, propertyName);
					String newValue = (newValuePGO != null)
							?newValuePGO.getName():null;
					value = newValue;
					if(!equals(oldValue, newValue))
					{
						if(oldValue != null)
						{
							screenProgram.getResourceRegistry().
									unregisterParagraph(
											oldValue, 
											data.getTarget(), 
											propertyName);
						}					
						
						if(newValue != null)
						{
							screenProgram.getResourceRegistry().
									registerParagraph(
											newValue, 
											data.getTarget(), 
											propertyName);
						}
					}
				}
				
				// Properties without a setter are skipped, and exceptions from the reflective
				// setter are caught and ignored.
				if(descriptor.getWriteMethod() != null)
				{
					try
					{
						descriptor.getWriteMethod().invoke(target, value);
					}
					catch(Exception ex)
					{
						// should never be thrown
					}
				}
				
				// When a variable is bound, the registry updates that variable from the bean's
				// property.
				if(newVl != null)
				{
					PropertyDescriptorRegistry.changeVariableValue(
						target,
						propertyName,
						newVl,
						screenProgram.getAddQuotesToString());
				}
				else if(newVl == null)
				{
					// attempt to find the variable descriptor corresponding  to 
					// this property and update its value
					String varPropName = propertyName + " variable";
					// The companion property is found by appending the fixed suffix to the name;
					// if it names an existing program variable, the buffered value is copied into
					// that variable.
					PropertyDescriptor varprdesc = 
							PropertyDescriptorRegistry.
							getJPropertyDescriptor(target.getClass(),
							varPropName);
					
					if (varprdesc != null)
					{
						String varName = null;
						try
						{
							varName = (String)varprdesc.
									getReadMethod().invoke(target);
						}
						catch (Exception ex) { }
						
						newVl = null;
						if (varName != null 
								&& varName.length()>0
								&& (newVl =
									screenProgram.getProgramVariable
										(varName))!= null)
						{
							PropertyDescriptorRegistry.
								setVariableValue(
									newVl,
									descriptor.getPropertyType(),
									value,
									screenProgram.getAddQuotesToString(),
									varPropName);
						}
					}
				}				
			}
		}
	}


	/**
	 * Expands every item that has children, starting from the top-level items.
	 */
	protected void expandAll() 
	{		
		TreeItem[] items = tree.getItems();
		for(int i = 0; i < items.length; i ++)
		{
			items[i].setExpanded(true);
			expandAll(items[i]);
		}
	}
	
	/**
	 * Expands parent only when it has at least one child, then recurses into each child; leaf
	 * items are not touched.
	 */
	protected void expandAll(TreeItem parent)
	{
		TreeItem[] children = parent.getItems();
		for(int i = 0; i < children.length; i ++)
		{
			parent.setExpanded(true);
			expandAll(children[i]);
		}
	}

	/**
	 * Inserts a new empty group named filler next to the first item. Under a nested item it
	 * becomes the next sibling at the same level; on a top-level item it is appended as the last
	 * child. The new item is not selected.
	 */
	protected void addItem(TreeItem[] items) 
	{		
		if(items.length == 0) return;
		
		TreeItem item = items[0];		
		
		TreeItem parent = item.getParentItem();

		TreeStructuredData<ElementData> parentTsd;		
		TreeStructuredData<ElementData> fillerData;
		TreeItem fillerTreeItem;
		TreeStructuredData<ElementData> befTsd = 
				(TreeStructuredData<ElementData>)item.getData();
		
		GroupBeanControl fillerControl = new GroupBeanControl();
		fillerControl.setName("filler");
		
		if(parent != null)
		{
			parentTsd = 
					(TreeStructuredData<ElementData>)parent.getData(); 
			int level = befTsd.getData().getLevel();
			ElementData data = new ElementData(fillerControl);
			data.setLevel(level);
			fillerData = new TreeStructuredData<ElementData>(data);
			int index = parent.indexOf(item) + 1;
			
			// An index equal to the item count is handled as an append; either way the filler
			// lands right after the item.
			if(index < parent.getItemCount())
			{
				fillerTreeItem = new TreeItem(parent, SWT.NONE, index);
			}
			else
			{
				fillerTreeItem = new TreeItem(parent, SWT.NONE);
			}
				
			parentTsd.addItem(index, fillerData);
		}
		else
		{
			// On a top-level item the filler takes the level of the last child or, when there are
			// no children, the item's level plus 2; with the container at 01 and no children, the
			// filler gets 03.
			int level = 
					(befTsd.getItemCount() > 0) ?
					befTsd.getItem(befTsd.getItemCount() - 1).
							getData().getLevel() 
						:
					befTsd.getData().getLevel() + 2;
			
			ElementData fillerElementData = new ElementData(fillerControl);
			fillerElementData.setLevel(level);
			fillerData = 
					new TreeStructuredData<ElementData>(fillerElementData);
			
			// The widget goes under item and the data node under elementTree; the two match when
			// item is the container's item, whose data is elementTree.
			fillerTreeItem = new TreeItem(item, SWT.NONE);
			
			elementTree.addItem(fillerData);
		}
		
		// Sets the label, icon and data link on the new widget.
		setItemData(fillerTreeItem, fillerData);		
	}
	
	private Image mygetImage(String name) 
	{
		return VelteraScreenPainterPlugin.getDefault().
				getImageProvider().getImage(name);
	}

	/**
	 * Removes groups bottom-up: each subtree is processed before its item, so inner groups are
	 * dissolved first. Their members end up under the nearest ancestor that is not a group, 2
	 * levels lower for each group removed above them. Controls and the container stay.
	 */
	protected void removeGroupItems(TreeItem[] items) 
	{		
		for(int i = 0; i < items.length; i ++)
		{
			// getItems returns an array snapshot, so widgets recreated by removals further down
			// are not visited again.
			removeGroupItems(items[i].getItems());
			
			ElementData ed = ((TreeStructuredData<ElementData>)
					items[i].getData()).getData();
			if(ed.type == ElementData.GROUP)
			{
				removeItem(items[i]);
			}
		}
	}

	/**
	 * Dissolves one item: its widget and data node are removed, and its children are reinserted at
	 * its former index in the parent, 2 levels lower. For a group at index 1 holding X and Y at
	 * 07, X and Y end up at indexes 1 and 2 at level 05. The item must have a parent item.
	 */
	protected void removeItem(TreeItem cntItem) 
	{		
		TreeItem parent = cntItem.getParentItem();
		int index = parent.indexOf(cntItem);
		
		TreeStructuredData<ElementData> tsd = 
				(TreeStructuredData<ElementData>)cntItem.getData();
		TreeStructuredData<ElementData> oldParentData = tsd.getParentItem();
		// The child data nodes are captured before disposal, because disposing the widget also
		// disposes its child widgets; addItems then rebuilds them.
		TreeStructuredData<ElementData>[] children = tsd.getItems();
		cntItem.dispose();
		oldParentData.removeItem(tsd);		
		 
		addItems(parent, oldParentData, children, -2, index);		
	}

	/**
	 * Indents an item: it becomes the last child of its previous sibling, and it and its
	 * descendants gain 2 levels. With siblings A and B at 05, moving B right puts it under A at
	 * 07. The previous sibling need not be a group; okPressed reports a control that is left with
	 * children.
	 */
	protected void moveRight(TreeItem element) 
	{		
		if(element.isDisposed()) return;

		TreeItem parent = element.getParentItem();
		
		TreeStructuredData<ElementData> tsd = 
				(TreeStructuredData<ElementData>)element.getData();
		
		TreeStructuredData<ElementData> oldParentData = tsd.getParentItem();
		TreeItem newParent = 
				parent.getItem(parent.indexOf(element) - 1);
		TreeStructuredData<ElementData> newParentData = 
				(TreeStructuredData<ElementData>)newParent.getData();
		element.dispose();
		oldParentData.removeItem(tsd);						
		
		TreeItem[] childs = addItems(newParent, 
				newParentData, new TreeStructuredData[] {tsd}, 2, -1);
		expandAll();
		// Selection and property sheet follow the moved item by hand, because setSelection fires
		// no listener.
		tree.setSelection(childs[0]);
		treeSelectionChanged(childs);
		setErrorMessage(null);
	}

	/**
	 * Outdents an item: it becomes the next sibling of its parent, 2 levels lower, and the
	 * siblings that followed it become its children, appended after its own and keeping their
	 * levels. With parent P at 05 holding A, B and C at 07, moving B left leaves P holding A,
	 * followed by B at 05 holding C at 07.
	 */
	protected void moveLeft(TreeItem element) 
	{		
		if(element.isDisposed()) return;
		
		TreeItem parent = element.getParentItem();
		TreeItem grandParent = parent.getParentItem();
		TreeStructuredData<ElementData> tsd = 
				(TreeStructuredData<ElementData>)element.getData();
		TreeStructuredData<ElementData> parentData = tsd.getParentItem();
		TreeStructuredData<ElementData> grandParentData = 
				parentData.getParentItem();
		
		int index = parent.indexOf(element);
		
		// Following siblings are collected before anything is disposed, since disposing items
		// shifts the parent's indexes.
		TreeItem[] brothers = 
				new TreeItem[parent.getItemCount() - index - 1];
		TreeStructuredData<ElementData>[] brothersData = 
				new TreeStructuredData[brothers.length];
		
		for(int i = 0; i < brothers.length; i ++)
		{
			brothers[i] = parent.getItem(i + index + 1);
			brothersData[i] = (TreeStructuredData<ElementData>)
					brothers[i].getData();
		}
		
		for(int i = 0; i < brothers.length; i ++)
		{
			brothers[i].dispose();
			parentData.removeItem(brothersData[i]);
		}
		
		element.dispose();
		parentData.removeItem(tsd);		
		
		TreeItem newParent;
		
		// A grandparent exists whenever canMoveLeft allowed the move; the other branch would place
		// the item among the top-level items.
		if(grandParent != null)
		{
			int index1 = grandParent.indexOf(parent);
			newParent = addItems(grandParent, grandParentData, 
					new TreeStructuredData[] {tsd}, -2, index1 + 1)[0];
		}
		else
		{			
			int index1 = tree.indexOf(parent);
			newParent = addItems(null, null, 
					new TreeStructuredData[] {tsd}, -2, index1 + 1)[0];			
		}
		
		addItems(newParent, tsd, brothersData, 0, -1);
		
		expandAll();
		
		tree.setSelection(newParent);
		treeSelectionChanged(new TreeItem[] {newParent});
		setErrorMessage(null);
	}

	/**
	 * Moves down by exchanging contents with the pre-order successor and then selecting that
	 * successor; the widgets and the tree shape stay, and only data and levels swap.
	 */
	protected void moveDown(TreeItem element) 
	{				
		if(element.isDisposed()) return;
		
		TreeItem next = getNext(element);
		swap(element, next);
		tree.setSelection(next);
		updateButtonsEnabledState(new TreeItem[] {next});
		setErrorMessage(null);
	}

	/**
	 * Links a widget to its data node and draws its label and icon from that node; used wherever
	 * widgets are rebuilt.
	 */
	private void setItemData
	(TreeItem item, TreeStructuredData<ElementData> tsd)
	{
		ElementData data = tsd.getData();
		item.setText(toString(data));
		item.setImage(mygetImage(VelteraBeanConstants.getImageName(
				data.getTarget().getType())));
		item.setData(tsd);		
	}
	
	/**
	 * Exchanges the ElementData payloads of two nodes while each position keeps its level, so the
	 * structure is unchanged. If e1 shows 05 A and e2 shows 07 B, afterwards e1 shows 05 B and e2
	 * shows 07 A; children stay with their positions, not with the moved element.
	 */
	private void swap(TreeItem e1, TreeItem e2) 
	{
		
		TreeStructuredData<ElementData> tsd1 = 
				(TreeStructuredData<ElementData>)e1.getData();
		TreeStructuredData<ElementData> tsd2 = 
				(TreeStructuredData<ElementData>)e2.getData();
		
		ElementData ed1 = tsd1.getData();
		ElementData ed2 = tsd2.getData();
		
		int level = ed1.getLevel();
		ed1.setLevel(ed2.getLevel());
		ed2.setLevel(level);
		
		tsd1.setData(ed2);
		tsd2.setData(ed1);
		
		setItemData(e1, tsd1);
		setItemData(e2, tsd2);
	}

	/**
	 * Moves up by swapping with the pre-order predecessor, which is either the parent or the last
	 * descendant of the previous sibling.
	 */
	protected void moveUp(TreeItem element) 
	{		
		if(element.isDisposed()) return;
		
		TreeItem previous = getPrevious(element);
		swap(element, previous);
		tree.setSelection(previous);
		updateButtonsEnabledState(new TreeItem[] {previous});
		setErrorMessage(null);
	}

	/**
	 * The first selected item becomes currentItem and fills the property sheet; an empty selection
	 * keeps the previous currentItem but disables the buttons.
	 */
	protected void treeSelectionChanged(TreeItem[] items) 
	{		
		if(items.length > 0)
		{
			currentItem = items[0];
			loadPropertySheet();
		}
		updateButtonsEnabledState(items);
		setErrorMessage(null);
	}
	
	/**
	 * Add, up and down need exactly one selected item; remove, left and right need every selected
	 * item to qualify. The remove-all button is not managed here.
	 */
	private void updateButtonsEnabledState(TreeItem[] items)
	{
		addBtn.setEnabled(items.length == 1);
		removeBtn.setEnabled(items.length >= 1 && canRemove(items));
		upBtn.setEnabled(items.length == 1 && canMoveUp(items[0]));
		downBtn.setEnabled(items.length == 1 && canMoveDown(items[0]));
		rightBtn.setEnabled(items.length >= 1 && canMoveRight(items));
		leftBtn.setEnabled(items.length >= 1 && canMoveLeft(items));
	}

	protected boolean canRemove(TreeItem[] items) 
	{
		for(int i = 0; i < items.length; i ++)
		{
			if(!canRemove(items[i]))
			{
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Only items whose bean is a GroupBeanControl can be removed.
	 */
	protected boolean canRemove(TreeItem item) 
	{
		ElementData data = ((TreeStructuredData<ElementData>)
				item.getData()).getData();
		return data.getTarget() instanceof GroupBeanControl;
	}

	/**
	 * Moving up needs a predecessor that is not the top-level item, so the container and its first
	 * child cannot move up.
	 */
	protected boolean canMoveUp(TreeItem element) 
	{		
		TreeItem prev = getPrevious(element);
		if(prev != null && prev.getParentItem() != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The container cannot move down; any other item needs a pre-order successor, so the last item
	 * in the tree cannot move down.
	 */
	protected boolean canMoveDown(TreeItem element) 
	{		
		if(element.getParentItem() == null)
		{
			return false;
		}
		else
		{
			TreeItem next = getNext(element);
			if(next != null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	
	protected boolean canMoveRight(TreeItem[] items) 
	{
		for(int i = 0; i < items.length; i ++)
		{
			if(!canMoveRight(items[i]))
			{
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Indenting needs a previous sibling to become the new parent, so the container and first
	 * children cannot move right.
	 */
	protected boolean canMoveRight(TreeItem element) 
	{		
		TreeItem parent = element.getParentItem();
		if(parent == null)
		{
			return false;
		}
		else
		{
			if(parent.indexOf(element) == 0)
			{
				return false;
			}
			else
			{
				return true;
			}
		}		
	}

	protected boolean canMoveLeft(TreeItem[] items) 
	{		
		for(int i = 0; i < items.length; i ++)
		{
			if(!canMoveLeft(items[i]))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Outdenting needs a grandparent, so direct children of the container cannot move left.
	 */
	protected boolean canMoveLeft(TreeItem element) 
	{		
		TreeItem parent = element.getParentItem();
		if(parent == null || parent.getParentItem() == null)
		{
			return false;
		}
		else
		{
			return true;
		}		
	}

	/**
	 * Returns the pre-order predecessor: the deepest last descendant of the previous sibling, or
	 * else the parent, and null for the first top-level item. For G[A[X], B] the predecessor of B
	 * is X.
	 */
	protected TreeItem getPrevious(TreeItem element) 
	{
		if(element.getParentItem() != null)
		{
			int index = element.getParentItem().indexOf(element);
			if(index > 0) 
			{
				return getLast(element.getParentItem().getItem(index - 1));
			}
			else
			{
				return element.getParentItem();
			}
		}
		else
		{
			int index = tree.indexOf(element);
			if(index > 0)
			{
				return getLast(tree.getItem(index - 1));
			}
			else
			{
				return null;
			}
		}	
	}

	/**
	 * Follows last children down to a leaf, and returns element itself when it has no children.
	 */
	protected TreeItem getLast(TreeItem element) 
	{
		if(element.getItemCount() == 0) return element;
		return getLast(element.getItem(element.getItemCount() - 1));
	}

	protected TreeItem getNext(TreeItem element) 
	{
		return getNext(element, false);
	}

	/**
	 * Returns the pre-order successor: the first child unless first is true, then the next
	 * sibling, otherwise the next sibling of the nearest ancestor that has one, and null at the
	 * end. first is set while climbing so an ancestor's own children are not visited again. For
	 * G[A[X], B] the successor of X is B.
	 */
	protected TreeItem getNext(TreeItem element, boolean first) 
	{
		if(element.getItemCount() > 0 && !(first))
		{
			return element.getItem(0);
		}
		else
		{
			if(element.getParentItem() != null)
			{
				int index = element.getParentItem().indexOf(element);
				if(index < element.getParentItem().getItemCount() - 1)
				{
					return element.getParentItem().getItem(index + 1);
				}
				else
				{
					return getNext(element.getParentItem(), true);
				}
			}
			else
			{
				int index = tree.indexOf(element);
				if(index < tree.getItemCount() - 1)
				{
					return tree.getItem(index + 1);
				}
				else
				{
					return null;
				}
			}
		}					
	}

	/**
	 * Rebuilds the property rows for currentItem. Every element gets a level row. Windows and
	 * toolbars add three color rows, controls add column, colors, line and occurs, and groups get
	 * one row per GroupBeanControl descriptor that is not hidden. Values are read through the
	 * buffered ElementData, so edits not yet written back still show.
	 */
	private void loadPropertySheet() 
	{
		propertySheet.removeAll();
		TreeStructuredData<ElementData> tsd = 
				(TreeStructuredData<ElementData>)currentItem.getData();
		ElementData ed = tsd.getData();
		
		TreeItem i = new TreeItem(propertySheet, SWT.NONE);
		i.setText(0, "screen-level");
		int level = ed.getLevel();
		i.setText(1, level + "");
		
		switch(ed.type)
		{
		case ElementData.TOOLBAR:
		case ElementData.WINDOW:
			TreeItem colorItem = new TreeItem(propertySheet, SWT.NONE);
			colorItem.setText(0, "color");
			Object value = ed.getProperty(ColorType.class, "color");
			if(value != null)
			{
				colorItem.setText(1, value.toString());
			}
			
			TreeItem backColorItem = new TreeItem(propertySheet, SWT.NONE);
			backColorItem.setText(0, "background-color");
			value = ed.getProperty(ColorType.class, "background-color");
			if(value != null)
			{
				backColorItem.setText(1, value.toString());
			}
			
			TreeItem colorBackItem = new TreeItem(propertySheet, SWT.NONE);
			colorBackItem.setText(0, "foreground-color");
			value = ed.getProperty(ColorType.class, "foreground-color");
			if(value != null)
			{
				colorBackItem.setText(1, value.toString());
			}
			break;
		case ElementData.CONTROL:
			TreeItem colItem = new TreeItem(propertySheet, SWT.NONE);
			colItem.setText(0, "column");
			colItem.setText(1, 
					ed.getProperty(String.class, 
							"column").toString());
			
			colorItem = new TreeItem(propertySheet, SWT.NONE);
			colorItem.setText(0, "color");
			value = ed.getProperty(ColorType.class, "color");
			if(value != null)
			{
				colorItem.setText(1, value.toString());
			}
			
			backColorItem = new TreeItem(propertySheet, SWT.NONE);
			backColorItem.setText(0, "background-color");
			value = ed.getProperty(ColorType.class, "background-color");
			if(value != null)
			{
				backColorItem.setText(1, value.toString());
			}
			
			colorBackItem = new TreeItem(propertySheet, SWT.NONE);
			colorBackItem.setText(0, "foreground-color");
			value = ed.getProperty(ColorType.class, "foreground-color");
			if(value != null)
			{
				colorBackItem.setText(1, value.toString());
			}
			
			TreeItem lineItem = new TreeItem(propertySheet, SWT.NONE);
			lineItem.setText(0, "line");
			lineItem.setText(1, 
					ed.getProperty(String.class, 
							"line").toString());			
			
			TreeItem occursItem = new TreeItem(propertySheet, SWT.NONE);
			occursItem.setText(0, "occurs");
			occursItem.setText(1, 
					ed.getProperty(int.class, 
							"screen-occurs").toString());			
			
			// The row is labelled occurs but carries the real property name, which the selection
			// handler prefers over the label.
			occursItem.setData("screen-occurs");
			break;
		case ElementData.GENERIC_CONTAINER:
			// Nothing to do
			break;
		case ElementData.GROUP:
			PropertyDescriptor[] pds = 
				PropertyDescriptorRegistry.getJPropertyDescriptors(
						GroupBeanControl.class);
			
			for(int j = 0; j < pds.length; j ++)
			{
				if(VelteraBeanConstants.isHiddenProperty(
						pds[j].getName()))
				{
					continue;
				}
				
				i = new TreeItem(propertySheet, SWT.NONE);
				i.setText(0, pds[j].getDisplayName());
				// The row shows the display name and keeps the property name as data for the
				// editor.
				i.setData(pds[j].getName());	
				
				Object def = ed.getProperty(pds[j].getPropertyType(), 
						pds[j].getName());

				if(pds[j].getPropertyType() == boolean.class)
				{
					// Booleans are held as an Integer here as well, with 1 shown as true.
					i.setText(1, ((Integer)def).intValue() == 1? 
							"true" : "false");
				}
				else if(Choice.class.isAssignableFrom(
						pds[j].getPropertyType()))
				{
					// A Choice value is an Integer selection index, turned into text by a fresh
					// Choice instance; if instantiation fails, the value cell stays empty.
					int v = ((Integer)def).intValue();
					try
					{
						Choice choice = (Choice)
								pds[j].getPropertyType().newInstance();
						choice.setSelection(v);
						i.setText(1, choice.toString());
					}
					catch(Exception ex)
					{
						// Should never happen
					}
				}
				else	
				{
					i.setText(1, (def != null) ? def.toString() : "");
				}
			}
			
			break;
			
		}
	}

	/**
	 * Edit buffer for one tree element. It wraps exactly one bean, chosen by the constructor and
	 * recorded in type, and keeps changed properties in propertyValues until openDialog writes
	 * them. It is an inner class because its reads resolve variable and paragraph names through
	 * the dialog's screenProgram.
	 */
	private class ElementData
	{	
		private AbstractBeanControl abc;
		private AbstractBeanToolbar abt;
		private AbstractBeanWindow abw;
		private ComponentsContainer cnt;
		private GroupBeanControl gbc;
		
		/**
		 * Tag saying which of the fields above is set; getTarget and the dialog's switches
		 * dispatch on it.
		 */
		private int type;
		
		private static final int CONTROL = 1;
		private static final int TOOLBAR = 2;
		private static final int WINDOW = 3;
		private static final int GENERIC_CONTAINER = 4;
		private static final int GROUP = 5;
		
		/**
		 * Pending values by property name, including screen-level; a key present here overrides
		 * the bean's own value in getProperty and getLevel.
		 */
		private HashMap<String, Object> propertyValues = 
				new HashMap<String, Object>();
		
		/**
		 * Stores the level as an Integer without conversion, which is the form getLevel reads
		 * back.
		 */
		void setLevel(int level)
		{
			propertyValues.put("screen-level", level);
		}
		
		/**
		 * Buffers a value. Most values are converted to their stored form by the registry, while
		 * variables and paragraphs are kept as objects so updateProperties can compare and
		 * register them.
		 */
		@SuppressWarnings("unchecked")
		private void setProperty(String propertyName, Class<?> propertyType, 
				Object newValue)
		{
			if(!VelteraBeanConstants.isVariableProperty(propertyName)
					&& !VelteraBeanConstants.isParagraphProperty(propertyName))
			{
				newValue = PropertyDescriptorRegistry.convertSetValue(
							propertyName, propertyType, newValue);
			}
			
			propertyValues.put(propertyName, newValue);
		}
		
		/**
		 * Returns the buffered value converted back to propertyType, or reads the bean when
		 * nothing is buffered, resolving variable and paragraph names through the screen program;
		 * a read that throws gives null.
		 */
		@SuppressWarnings("unchecked")
		private Object getProperty(Class<?> propertyType, String propertyName)
		{
			Object value;
			if(propertyValues.containsKey(propertyName))
			{
				value = propertyValues.get(propertyName);

				if(!VelteraBeanConstants.isVariableProperty(propertyName)
						&& !VelteraBeanConstants.isParagraphProperty(propertyName))
				{
					value = PropertyDescriptorRegistry.convertGetValue(
							propertyType, value);
				}
			}
			else
			{
				try
				{
					value =	PropertyDescriptorRegistry.getProperty(
							getTarget(), propertyName);
					
					if(VelteraBeanConstants.isVariableProperty(propertyName) 
							&& value != null)
					{
						value = screenProgram.getProgramVariable(
								value.toString());
					}
					else if(VelteraBeanConstants.isParagraphProperty(
							propertyName) && value != null)
					{
						String key = value.toString();
						value = screenProgram.getResourceRegistry().
								getParagraph(key);
					}
				}
				catch(Exception ex)
				{
					value = null;
				}
			}
			
			return value;
		}
		
		/**
		 * Uses the buffered level first and falls back to the bean's own level.
		 */
		int getLevel()
		{
			if(propertyValues.containsKey("screen-level"))
			{
				return ((Integer)propertyValues.get(
						"screen-level")).intValue();
			}
			else
			{
				return getTarget().getLevel();
			}
		}

		ElementData(AbstractBeanControl target) 
		{
			this.abc = target;
			type = CONTROL;
		}

		ElementData(AbstractBeanToolbar target) 
		{
			this.abt = target;
			type = TOOLBAR;
		}
			
		ElementData(AbstractBeanWindow target) 
		{
			this.abw = target;
			type = WINDOW;
		}
		
		ElementData(ComponentsContainer target) 
		{
			this.cnt = target;
			type = GENERIC_CONTAINER;
		}
		
		ElementData(GroupBeanControl target) 
		{
			this.gbc = target;
			type = GROUP;
		}		
		
		/**
		 * Returns the field that matches type, with CONTROL handled by the default branch; generic
		 * containers are cast, so they must be ScreenElements.
		 */
		ScreenElement getTarget()
		{
			switch(type)
			{
			case TOOLBAR: return abt;
			case WINDOW: return abw;
			case GENERIC_CONTAINER: return (ScreenElement)cnt;
			case GROUP: return gbc;
			default: return abc;
			}
		}
	}
}
