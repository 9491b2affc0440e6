/*
 * Edits the alphabets of a screen program in a property page. Alphabets defined in the program
 * appear as top-level tree items. Each linked copy file appears as a top-level item whose
 * children, drawn in red, are the alphabets read from it. Every item's data is either a FileEntry
 * or an Alphabet, and that type alone decides how the buttons, the swapping and the saving treat
 * the item. performOk rebuilds the AlphabetList from the top-level items in tree order, then marks
 * the editor dirty or saves.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.Alphabet;
import com.veltera.screenpainter.beans.types.AlphabetList;
import com.veltera.screenpainter.beans.types.FileEntry;
import com.veltera.screenpainter.dialogs.AlphabetDialog;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.PropertyPage;

public class AlphabetPropertyPage extends PropertyPage {

  /**
   * Only the top level of this tree is read back in performOk. Child alphabets of a copy item are
   * shown but never stored on their own.
   */
  private Tree alphabetTree;
  private Button addBtn;
  private Button removeBtn;
  private Button editBtn;
  private Button upBtn;
  private Button downBtn;
  private Button importCopyBtn;
  private Button linkCopyBtn;
  private Button removeCopyBtn;
  /**
   * The program, its alphabet list and its project are all set in createContents, and every
   * listener and performOk depend on that having happened.
   */
  private ScreenProgram screenProgram;
  private AlphabetList alphabetList;
  private IProject project;

  public AlphabetPropertyPage() {
    super();
  }

  protected Control createContents(Composite parent) {
    Composite c;
    Label l;
    FileEntry[] fe;
    Alphabet[] a;
    TreeItem ti;

    // getElement must be a ScreenProgramAdapter, or this cast fails.
    screenProgram = ((ScreenProgramAdapter) getElement()).getScreenProgram();
    alphabetList = screenProgram.getAlphabets();
    project = screenProgram.getProject();
    c = new Composite(parent, SWT.NONE);
    c.setLayout(new GridLayout(2, false));

    l = new Label(c, SWT.NONE);
    l.setText("Alphabet list");
    l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));

    // SWT.MULTI lets Copy and Remove work on several items. The tree spans 8 grid rows, so the
    // buttons stack in the second column beside it.
    alphabetTree = new Tree(c, SWT.MULTI | SWT.BORDER);
    GridData gd = new GridData(SWT.FILL,
                               SWT.FILL,
                               true,
                               true,
                               1,
                               8);
    gd.widthHint = 500;
    gd.heightHint = 400;
    alphabetTree.setLayoutData(gd);

    // Each button gets its own GridData with a 180 pixel width hint and top alignment.
    gd = new GridData();
    gd.widthHint = 180;
    gd.verticalAlignment = SWT.TOP;
    importCopyBtn = new Button(c, SWT.PUSH);
    importCopyBtn.setText("Import Copy File");
    importCopyBtn
        .addSelectionListener(SelectionListener
            .widgetSelectedAdapter(e -> {
          // Import adds the alphabets read from each chosen file as top-level items, so they
          // become program alphabets and the copy file itself is not kept.
          for (FileEntry fe2 : PluginUtilities
              .getFileEntries(getShell(),
                              project,
                              null,
                              true)) {
            Alphabet[] alphabets = PluginUtilities
                .analyzeAlphabet(fe2.getPath(),
                                 fe2.getBody(),
                                 fe2.getOptions(),
                                 project);
            // A null analysis result means the file adds nothing.
            if (alphabets != null) {
              for (Alphabet a2 : alphabets) {
                addAlphabet(null, a2);
              }
            }
          }
        }));
    importCopyBtn.setLayoutData(gd);
    linkCopyBtn = new Button(c, SWT.PUSH);
    linkCopyBtn.setText("Link Copy File");
    linkCopyBtn
        .addSelectionListener(SelectionListener
            .widgetSelectedAdapter(e -> {
          for (FileEntry fe2 : PluginUtilities
              .getFileEntries(getShell(),
                              project,
                              null,
                              true)) {
            TreeItem copyItem = null;
            Alphabet[] analyzeAlphabet = PluginUtilities
                .analyzeAlphabet(fe2.getPath(),
                                 fe2.getBody(),
                                 fe2.getOptions(),
                                 project);
            // A copy item is created only when analysis returns an array, so a file that yields
            // null is never linked. Its alphabets become red children of that item.
            if (analyzeAlphabet != null) {
              copyItem = createCopyItem(fe2);
              for (Alphabet a2 : analyzeAlphabet) {
                createAlphabetItem(a2,
                                   copyItem,
                                   -1);
              }
            }
          }
        }));
    linkCopyBtn.setLayoutData(GridDataFactory.copyData(gd));
    removeCopyBtn = new Button(c, SWT.PUSH);
    removeCopyBtn.setText("Remove Copy File");
    removeCopyBtn
        .addSelectionListener(SelectionListener
            .widgetSelectedAdapter(e -> {
          TreeItem ti2;
          // Only the first selected item is used. If it is an alphabet inside a copy file, the
          // whole copy item and all its children are disposed.
          ti2 = alphabetTree.getSelection()[0];
          if (ti2.getParentItem() != null) {
            ti2.getParentItem().dispose();
          } else {
            ti2.dispose();
          }
          removeCopyBtn.setEnabled(false);
          editBtn.setEnabled(false);
        }));
    removeCopyBtn.setLayoutData(GridDataFactory.copyData(gd));
    removeCopyBtn.setEnabled(false);

    addBtn = new Button(c, SWT.PUSH);
    addBtn.setText("Add");
    addBtn.setLayoutData(GridDataFactory.copyData(gd));
    editBtn = new Button(c, SWT.PUSH);
    editBtn.setText("Edit");
    editBtn.setLayoutData(GridDataFactory.copyData(gd));
    editBtn.setEnabled(false);
    removeBtn = new Button(c, SWT.PUSH);
    removeBtn.setText("Remove");
    removeBtn.setLayoutData(GridDataFactory.copyData(gd));
    removeBtn.setEnabled(false);
    upBtn = new Button(c, SWT.PUSH);
    upBtn.setText("Up");
    upBtn.setLayoutData(GridDataFactory.copyData(gd));
    upBtn.setEnabled(false);
    downBtn = new Button(c, SWT.PUSH);
    downBtn.setText("Down");
    downBtn.setLayoutData(GridDataFactory.copyData(gd));
    downBtn.setEnabled(false);

    // Stored copy files are analysed from their path with a null body, while the button handlers
    // pass the body returned by getFileEntries.
    fe = alphabetList.getFileEntries();
    for (FileEntry fe2 : fe) {
      // The copy item is created before the analysis, so a file whose analysis returns null still
      // appears, just with no children.
      ti = createCopyItem(fe2);
      a = PluginUtilities
          .analyzeAlphabet(fe2.getPath(),
                           null,
                           fe2.getOptions(),
                           project);
      if (a == null) {
        continue;
      }
      for (Alphabet a2 : a) {
        createAlphabetItem(a2, ti, -1);
      }
    }
    // Program alphabets are appended after all the copy items.
    a = alphabetList.getAlphabets();
    for (Alphabet a2 : a) {
      createAlphabetItem(a2, null, -1);
    }

    // A right-click opens the Copy and Paste menu at the position reported by the event.
    alphabetTree
        .addListener(SWT.MenuDetect, event -> showContextMenu(event.x,
                                                              event.y));
    alphabetTree
        .addSelectionListener(SelectionListener
            .widgetSelectedAdapter(e -> {
          TreeItem[] sel = alphabetTree.getSelection();
          boolean upEnabled = false;
          boolean removeCopyEnabled = false;
          boolean editEnabled = false;
          boolean removeEnabled = false;
          boolean downEnabled = false;
          boolean same;
          FileEntry tmpfe;

          if (sel.length > 0) {
            tmpfe = getFileEntry(sel[0]);
            // all selected items must belong to the same copy file (or to none)
            same = true;
            for (int i = 1; i < sel.length && same; i++) {
              same &= tmpfe == getFileEntry(sel[i]);
            }
            if (same) {
              // For a selection inside one copy file, Remove Copy File is enabled. Edit is enabled
              // only for a single child alphabet, not for the copy item itself.
              if (tmpfe != null) {
                removeCopyEnabled = true;
                editEnabled = sel.length == 1 && sel[0].getData() instanceof Alphabet;
              } else {
                // For top-level alphabets, Remove works on any number of items, but Edit, Up and
                // Down need exactly one. For example, selecting two top-level alphabets enables
                // only Remove.
                removeEnabled = true;
                editEnabled = downEnabled = upEnabled = sel.length == 1;
              }
            }
          }
          removeCopyBtn.setEnabled(removeCopyEnabled);
          removeBtn.setEnabled(removeEnabled);
          editBtn.setEnabled(editEnabled);
          upBtn.setEnabled(upEnabled);
          downBtn.setEnabled(downEnabled);
        }));
    addBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
      AlphabetDialog ad;
      Alphabet al;
      ad = new AlphabetDialog(getShell(), null, false);
      al = ad.openDialog();
      // A null result from openDialog ends the action without adding anything.
      if (al == null) {
        return;
      }
      // addAlphabet renames the alphabet if its name clashes and appends it at the end of the top
      // level.
      addAlphabet(null, al);
    }));
    editBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
      AlphabetDialog ad;
      Alphabet al;
      TreeItem item;
      TreeItem sameNameItem;
      boolean readOnly;
      item = alphabetTree.getSelection()[0];
      // readOnly is true for an alphabet inside a copy file and is passed to the dialog as its
      // third argument.
      readOnly = item.getParentItem() != null;
      ad = new AlphabetDialog(getShell(), (Alphabet) item.getData(), readOnly);
      al = ad.openDialog();
      if (al == null) {
        return;
      }
      // Any other item with the new name, anywhere in the tree including copy children, is
      // disposed, so the edited alphabet keeps that name. The edited item is excluded from the
      // search. For example, renaming A to B removes the existing B.
      if ((sameNameItem = findItem(null, item, al.getName())) != null) {
        sameNameItem.dispose();
      }
      item.setData(al);
      item.setText(al.getName());
    }));
    removeBtn
        .addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
          // Remove is enabled only when every selected item is a top-level alphabet, so no copy
          // file is disposed here.
          TreeItem[] sel = alphabetTree.getSelection();

          for (TreeItem item : sel) {
            item.dispose();
          }
          removeBtn.setEnabled(false);
          editBtn.setEnabled(false);
          upBtn.setEnabled(false);
          downBtn.setEnabled(false);
        }));
    upBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
      // The index is the position among top-level items. The button is enabled only for a single
      // top-level alphabet.
      int idx = alphabetTree.indexOf(alphabetTree.getSelection()[0]);
      // Item 0 cannot move up. swap also refuses when the neighbour is a copy item.
      if (idx > 0) {
        swap(idx - 1, idx);
      }
    }));
    downBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
      int idx = alphabetTree.indexOf(alphabetTree.getSelection()[0]);
      // The last item cannot move down.
      if (idx < alphabetTree.getItemCount() - 1) {
        swap(idx, idx + 1);
      }
    }));

    // The page has no Restore Defaults or Apply button, so edits are written only by performOk.
    noDefaultAndApplyButton();
    return c;
  }

  /**
   * Exchanges the data and text of two top-level items rather than moving TreeItems. The selection
   * then moves to the item that now shows the selected alphabet.
   */
  private void swap(int idx1, int idx2) {
    TreeItem item1;
    TreeItem item2;
    Alphabet tmp1;
    String tmp2;

    // only alphabets can trade places, copy file items stay where they are
    if (!(alphabetTree.getItem(idx1).getData() instanceof Alphabet)
        || !(alphabetTree.getItem(idx2).getData() instanceof Alphabet)) {
      return;
    }
    // Redraw is suspended so that both updates appear at once.
    alphabetTree.setRedraw(false);
    item1 = alphabetTree.getItem(idx1);
    item2 = alphabetTree.getItem(idx2);
    tmp1 = (Alphabet) item1.getData();
    tmp2 = item1.getText();
    item1.setData(item2.getData());
    item1.setText(item2.getText());
    item2.setData(tmp1);
    item2.setText(tmp2);
    alphabetTree.setSelection(alphabetTree.getSelection()[0] == item1 ? item2 : item1);
    alphabetTree.setRedraw(true);
  }

  /**
   * Inserts at idx when idx is a valid position among the parent's children (or the tree's top
   * level), and otherwise appends; -1 always appends. For example, idx 5 with only 3 existing
   * items appends. Alphabets under a copy item are coloured red.
   */
  private TreeItem createAlphabetItem(Alphabet alphabet, TreeItem parent,
                                      int idx) {
    TreeItem item;
    if (parent != null) {
      if (idx >= 0 && idx < parent.getItemCount()) {
        item = new TreeItem(parent, SWT.NONE, idx);
      } else {
        item = new TreeItem(parent, SWT.NONE);
      }
    } else if (idx >= 0 && idx < alphabetTree.getItemCount()) {
      item = new TreeItem(alphabetTree, SWT.NONE, idx);
    } else {
      item = new TreeItem(alphabetTree, SWT.NONE);
    }
    item.setText(alphabet.getName());
    item.setData(alphabet);
    if (parent != null) {
      item.setForeground(alphabetTree.getDisplay()
          .getSystemColor(SWT.COLOR_RED));
    }
    return item;
  }

  /**
   * Copy items are always appended at the top level, in red, with the copy.gif icon and the
   * FileEntry as their data.
   */
  private TreeItem createCopyItem(FileEntry fe2) {
    TreeItem ti;
    ti = new TreeItem(alphabetTree, SWT.NONE);
    ti.setText("Copy " + fe2.getPath());
    ti.setData(fe2);
    ti.setForeground(alphabetTree.getDisplay()
        .getSystemColor(SWT.COLOR_RED));
    ti.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider()
        .getImage("/copy.gif"));
    return ti;
  }

  /**
   * A new pop-up menu is built on each request. A local event loop runs until the menu closes, and
   * then the menu is disposed, so no menu outlives one use.
   */
  private void showContextMenu(int x, int y) {
    MenuItem mi;
    Menu m = new Menu(alphabetTree.getShell(), SWT.POP_UP);
    Display d;

    mi = new MenuItem(m, SWT.PUSH);
    mi.setText("Copy");
    mi.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
      TreeItem[] sel = alphabetTree.getSelection();
      List<Alphabet> l = new ArrayList<Alphabet>();

      // Each selected Alphabet goes through the Alphabet copy constructor before reaching the GEF
      // clipboard. Copy items are skipped, so copying only a copy file item puts an empty list on
      // the clipboard.
      for (TreeItem item : sel) {
        if (item.getData() instanceof Alphabet) {
          l.add(new Alphabet((Alphabet) item.getData()));
        }
      }
      org.eclipse.gef.ui.actions.Clipboard.getDefault().setContents(l);
    }));
    mi.setEnabled(alphabetTree.getSelectionCount() > 0);
    mi = new MenuItem(m, SWT.PUSH);
    mi.setText("Paste");
    mi.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
      Object o = org.eclipse.gef.ui.actions.Clipboard.getDefault()
          .getContents();
      List<?> l;
      Alphabet alphabet;
      l = (List<?>) o;
      for (Object o2 : l) {
        // Each element is passed through the copy constructor again, so every paste adds new
        // objects. addAlphabet appends each one at the top level, with a numeric suffix if the
        // name is already taken.
        alphabet = new Alphabet((Alphabet) o2);
        addAlphabet(null, alphabet);
      }
    }));
    // Paste is enabled for any List on the clipboard, and the handler then casts each element to
    // Alphabet.
    mi.setEnabled(org.eclipse.gef.ui.actions.Clipboard.getDefault()
        .getContents() instanceof List<?>);

    m.setLocation(x, y);
    m.setVisible(true);
    d = alphabetTree.getDisplay();
    // The menu is modal in effect: events are dispatched until it is hidden or disposed, and the
    // thread sleeps whenever the queue is empty.
    while (!m.isDisposed() && m.isVisible()) {
      if (!d.readAndDispatch()) {
        d.sleep();
      }
    }
    m.dispose();
  }

  public void setValid(boolean valid) {
    super.setValid(valid);
  }

  public boolean isValid() {
    return super.isValid();
  }

  /**
   * Only top-level items are read. A copy item is saved as its FileEntry, and every other
   * top-level item is saved as an Alphabet, each list keeping tree order.
   */
  public boolean performOk() {
    TreeItem[] items;
    List<FileEntry> lfe;
    List<Alphabet> la;

    items = alphabetTree.getItems();
    la = new ArrayList<Alphabet>();
    lfe = new ArrayList<FileEntry>();

    for (TreeItem ti : items) {
      if (ti.getData() instanceof FileEntry) {
        lfe.add((FileEntry) ti.getData());
      } else {
        la.add((Alphabet) ti.getData());
      }
    }
    alphabetList.setFileEntries(lfe.toArray(new FileEntry[lfe.size()]));
    alphabetList.setAlphabets(la.toArray(new Alphabet[la.size()]));
    // The lists are written into the program's AlphabetList before it is marked dirty or saved.
    PluginUtilities.markEditorDirtyOrSave(screenProgram);
    return super.performOk();
  }

  protected void performDefaults() {
    super.performDefaults();
  }

  private boolean isAlreadyDefined(TreeItem parent, TreeItem exTi,
                                   String alName) {
    return findItem(parent, exTi, alName) != null;
  }

  /**
   * Depth-first search from parent, or from the tree root when parent is null. An item with
   * children is only descended into and never matched itself. A childless item matches when it
   * holds an Alphabet whose name equals alName exactly and it is not exTi, so an empty copy item
   * never matches.
   */
  private TreeItem findItem(TreeItem parent, TreeItem exTi, String alName) {
    TreeItem[] items;
    TreeItem found;
    items = parent != null ? parent.getItems() : alphabetTree.getItems();
    for (TreeItem ti : items) {
      if (ti.getItemCount() > 0) {
        if ((found = findItem(ti,
                              exTi,
                              alName)) != null) {
          return found;
        }
      } else if (ti != exTi && ti.getData() instanceof Alphabet
          && (((Alphabet) ti.getData()).getName().equals(alName))) {
        return ti;
      }
    }
    return null;
  }

  /**
   * Returns the copy file an item belongs to: its own FileEntry for a copy item, its parent's for
   * a child alphabet, and null for a top-level alphabet.
   */
  private FileEntry getFileEntry(TreeItem item) {
    if (item.getData() instanceof FileEntry) {
      return (FileEntry) item.getData();
    } else if (item.getParentItem() != null) {
      return (FileEntry) item.getParentItem().getData();
    }
    return null;
  }

  /**
   * Renames al in place until its name is unique across the whole tree. For example, with MAP and
   * MAP1 present, MAP1 is tried and rejected, then MAP2 is used. exTi is excluded from the check,
   * and the new item goes right after it. Every caller passes null, so the item is appended.
   */
  private void addAlphabet(TreeItem exTi, Alphabet al) {
    int idx = -1;
    String newName;
    int n = 1;
    boolean flag;
    flag = isAlreadyDefined(null, exTi, al.getName());
    if (flag) {
      do {
        newName = al.getName() + n;
        n++;
        flag = isAlreadyDefined(null, exTi, newName);
      } while (flag);
      al.setName(newName);
    }
    if (exTi != null) {
      idx = alphabetTree.indexOf(exTi) + 1;
    }
    createAlphabetItem(al, null, idx);
  }

}
