/*
 * A multi-page form editor for a file description held in a ScreenFD_SL. It has four form pages
 * (file control, keys, I/O handling and EFD) and an event paragraphs text editor as the last page.
 * setInput loads the model and creates the event paragraphs editor, and addPages and the outline
 * both depend on that editor. The editor listens for workspace changes and closes itself when its
 * file is changed or removed from outside; doSave suspends that listener while it writes.
 * pageChange refreshes the outline and initialises or wires up the page being shown.
 */
package com.veltera.filedesigner;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraMultiPageEditor;
import com.veltera.screenpainter.EventParagraphsEditor;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.util.ImageProvider;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.editorinputs.EventParagraphsEditorInput;

import java.io.File;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.part.IShowInSource;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;
import org.eclipse.ui.part.ShowInContext;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class DataLayoutEditor extends FormEditor implements VelteraMultiPageEditor,
                                                            IResourceChangeListener {
  public static final String ID = "com.veltera.filedesigner.DataLayoutEditor";

  /**
   * Cleared only around the editor's own writes, so a save does not come back through
   * resourceChanged and close the editor.
   */
  private boolean resourceListenerEnabled = true;

	private EventParagraphsEditorInput epInput;
  private EventParagraphsEditor epEditor;
  FileControlPage fileControlPage;
  KeyDefinitionPage keyDefinitionPage;
  IOHandlingPage ioHandlingPage;
  XFDPage efdPage;
  private IStorageEditorInput storageInput;
  private boolean dirty;
  
  private ScreenFD_SL fdsl;
  private DataLayoutContentOutline outline;

  public DataLayoutEditor() {
    // The workspace listener is registered at construction, before any input is set; dispose
    // removes it again.
    addListeners();
  }

  private void addListeners() {
    ResourcesPlugin.getWorkspace().addResourceChangeListener(this,
                                                             IResourceChangeEvent.POST_CHANGE);
  }
  
  public void resourceChanged(IResourceChangeEvent event) {
    
    if (!resourceListenerEnabled ) 
      return;
    
    // Assumes a file input; for any other input, setInput has already removed this listener.
    IFileEditorInput fileEditorInput = (IFileEditorInput)getEditorInput();
    IResourceDelta rdmember;
    IFile file = fileEditorInput.getFile();
    if ((rdmember = event.getDelta().findMember(file.getFullPath())) != null ) {
      switch (rdmember.getKind()) {
      case IResourceDelta.ADDED:
        break;
      case IResourceDelta.CHANGED:
        // A content change, or a change with flag bit 0x800 set, closes the editor without saving;
        // other kinds of change are ignored.
        if ((rdmember.getFlags() & IResourceDelta.CONTENT) == IResourceDelta.CONTENT ||
            (rdmember.getFlags() & 0x800) == 0x800) {
          closeEditor();
        }
        break;
      case IResourceDelta.REMOVED:
        closeEditor();
        break;
      }      
    }
  }

  private void closeEditor() {
    Runnable closeTask = new Runnable() {
      public void run() {
        // Passing false closes the editor without prompting, so unsaved edits are dropped.
        getSite().getWorkbenchWindow().getActivePage().closeEditor(DataLayoutEditor.this, false);
      }
    };
    // Deferred with asyncExec so the close runs later on the UI thread, not inside the resource
    // event or setInput.
    Display.getDefault().asyncExec(closeTask);
  }
  

  private void removeListeners() {
    ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);     
  }

  public void dispose() {
    removeListeners();
    super.dispose();
  }

  public void activateEventParagraphsEditor() {
    // Each activate method selects its fixed page index and then runs pageChange, so the outline
    // and page data are refreshed for that page.
    setActivePage(getEventParagraphsEditorIndex());
    pageChange(getEventParagraphsEditorIndex());
  }

  public void activateFileControlPage() {
    setActivePage(getFileControlPageIndex());
    pageChange(getFileControlPageIndex());
  }

  public void activateKeyDefinitionPage() {
    setActivePage(getKeyDefinitionPageIndex());
    pageChange(getKeyDefinitionPageIndex());
  }

  public void activateIOHandlingPage() {
    setActivePage(getIOHandlingPageIndex());
    pageChange(getIOHandlingPageIndex());
  }

  public void activateEFDPage() {
    setActivePage(getEFDPageIndex());
    pageChange(getEFDPageIndex());
  }

  public int getPageCount() {
    return super.getPageCount();
  }

  public void setDirty(boolean b) {
    dirty = b;
    editorDirtyStateChanged();
  }
  
  public boolean isDirty() {
    // Only file-backed inputs can be dirty; a model read from other storage never asks to be
    // saved, and doSave does nothing for it either.
    return (storageInput instanceof IFileEditorInput &&
            (dirty || super.isDirty()));
  }
  
  protected void setInput(IEditorInput input) {
		super.setInput(input);
    storageInput = (IStorageEditorInput)input;    
    InputStream is = null;
    if (storageInput instanceof IFileEditorInput) {
      IFile file = ((IFileEditorInput)storageInput).getFile();
      fdsl = new ScreenFD_SL(file);
    } else {
      try {
        // For non-file input, the storage contents load into a model whose file is a same-named
        // file in the temp directory, or in the working directory if the property is unset.
        String tmp = System.getProperty("java.io.tmpdir", ".");
        File dstf = new File(tmp+File.separator+input.getName());
        is = storageInput.getStorage().getContents();        
        fdsl = new ScreenFD_SL(dstf);
        fdsl.load(is);
      } catch (Exception e) {
        e.printStackTrace();
        removeListeners();
        throw new RuntimeException(e);
      } finally {
        if (is != null) {
          try { is.close(); } catch (Exception e) { e.printStackTrace(); }
        }
      }
      // The listener is removed because resourceChanged casts the input to IFileEditorInput.
      removeListeners();
    }
    
    // A failed release check only queues the close, so the rest of setInput still runs.
    if (!PluginUtilities.checkRelease(fdsl, getSite().getShell())) {
      closeEditor();
    }

    setPartName(input.getName());
		try {
			// If any step fails, epInput stays null and addPages skips the event paragraphs page.
			epInput = new EventParagraphsEditorInput(fdsl.getEventParagraphs(), fdsl.getFile(),
                                               storageInput.getName(), true);
			epEditor = new EventParagraphsEditor(this);
			epEditor.setSite (getSite());
 			epEditor.setInput(epInput);
		} catch (Exception e) {
			e.printStackTrace();
		}

    // When the preference is on, linked copies are reloaded and saved at once; the listener is off
    // during the save so this write does not close the editor.
    if (VelteraScreenPainterPlugin.getBooleanFromStore("iscoboldd.reloadlinkedcopies") &&
        storageInput instanceof IFileEditorInput) {
      fdsl.getFdItems().reloadAllLinkedCopies(fdsl.getProject());
      removeListeners();
      fdsl.save();
      addListeners();
    }
	}

  public EventParagraphsEditor getEventParagraphsEditor() {
    return epEditor;
  }

  private DataLayoutContentOutline getOutlinePage() {
    if (outline == null) {
      outline = new DataLayoutContentOutline(this);
    }
    return outline;
  }

  public void pageChange(int newPageIndex) {
    super.pageChange(newPageIndex);
    // outline stays null until the outline page is requested through getAdapter.
    if (outline != null)
    {
      outline.refresh();
    }

    if( newPageIndex == getKeyDefinitionPageIndex() )
    {
      // initData runs only after the page's content pane exists, which means its form has been
      // created.
      if( keyDefinitionPage.getContentPane() != null )
        keyDefinitionPage.initData();
    }
    else if( newPageIndex == getEFDPageIndex() )
    {
      if( efdPage.getContentPane() != null )
        efdPage.initData();
    }
    else if( newPageIndex == getFileControlPageIndex() )
    {
      
      IEditorActionBarContributor contributor = getEditorSite().getActionBarContributor();
      if( contributor != null && contributor instanceof MultiPageEditorActionBarContributor )
      {
        MultiPageEditorActionBarContributor multicontributor = (MultiPageEditorActionBarContributor)contributor;
        // Points the action bar contributor at the file control page so its sub action bars become
        // active.
        multicontributor.setActivePage(fileControlPage);
      }
      fileControlPage.updateActions();
    }
  }

	// --- pages
  int getEventParagraphsEditorIndex() {
    // These fixed indexes must match the order of addPage calls in addPages; the event paragraphs
    // editor is added last, and the outline relies on that.
    return 4;
  }

  int getFileControlPageIndex() {
    return 0;
  }

  int getKeyDefinitionPageIndex() {
    return 1;
  }
  
  int getIOHandlingPageIndex() {
    return 2;
  }

  int getEFDPageIndex() {
    return 3;
  }
  
  public Object getAdapter (Class adapter)
	{
    // getDataLayout must be non-null here, because the file is read before the adapter type is
    // checked.
    final IFile file = getDataLayout().getFile();
	  
    if (adapter == IShowInSource.class) {
      if( file != null ) {
        return new IShowInSource() {
          public ShowInContext getShowInContext() {
            return new ShowInContext(file,
                                     new StructuredSelection(file));
          }
        };
      } else {
        return null;
      }
	  } else if( IContentOutlinePage.class.equals(adapter) ) {
      return getOutlinePage();
    } else if( ScreenFD_SL.class.equals(adapter) ) {
      return getDataLayout();
    } else if (ActionRegistry.class.equals (adapter)) {
      // The action registry and command stack are offered only while the file control page is
      // showing.
      if(getActivePageInstance() == fileControlPage)
        return fileControlPage.getActionRegistry();
      else
        return null;
    } else if (CommandStack.class.equals(adapter)) {
      if(getActivePageInstance() == fileControlPage)
        return fileControlPage.getVarContentPane().getCommandStack();
      else
        return null;
    } else if( VelteraEditor.class.equals(adapter) ){
      if( file != null ) {
        IEditorPart activeEditor = getActiveEditor();
        if( activeEditor == getEventParagraphsEditor() ) {
          return getEventParagraphsEditor();
        } else {
          return null;
        }
      } else {
        return null;
      }
    }
    return super.getAdapter (adapter);

	}
	
  protected void addPages() {
    // If a PartInitException is thrown, the pages not yet added are not added.
    try {
      ImageProvider ip = VelteraScreenPainterPlugin.getDefault().getImageProvider();
      addPage(fileControlPage = new FileControlPage(this));
      setPageImage(getFileControlPageIndex(),ip.getImage("/fdfilectlsec.png"));

      addPage(keyDefinitionPage = new KeyDefinitionPage(this));
      setPageImage(getKeyDefinitionPageIndex(),ip.getImage("/fdkeysec.png"));

      addPage(ioHandlingPage = new IOHandlingPage(this));
      setPageImage(getIOHandlingPageIndex(),ip.getImage("/fdiohdlsec.png"));

      addPage(efdPage = new XFDPage(this));
      setPageImage(getEFDPageIndex(),ip.getImage("/fdefdsec.png"));

      if (epInput != null) {
        addPage(epEditor, epInput);
        setPageText(getEventParagraphsEditorIndex(), ISPBundle.getString("event_paragraphs_lbl"));
        setPageImage(getEventParagraphsEditorIndex(),ip.getImage("/paragrapheditor.png"));
      }
    } catch (PartInitException e) {
    }
  }
  
  public int getActivePageIndex() {
    return super.getActivePage();
  }
  
  public void doSave(IProgressMonitor monitor) {
    if (storageInput instanceof IFileEditorInput) { 
      dirty = false;
      if (fileControlPage != null && fileControlPage.getContentPane() != null) { 
        fileControlPage.cleanDirtyState();
      }
      if (epEditor != null) {
        // The text page's document is copied into the model before saving, so the saved file
        // includes edits made in the event paragraphs editor.
        fdsl.getEventParagraphs().setBody(epEditor.getViewer().getDocument().get());
      }
      // The flag is cleared around the write so resourceChanged does not treat the editor's own
      // save as an outside change. A failed write leaves the editor dirty.
      resourceListenerEnabled = false;
      try {
        fdsl.save();
      } catch (RuntimeException e) {
        setDirty(true);
        throw e;
      } finally {
        resourceListenerEnabled = true;
      }
      if (epEditor != null) {
        epEditor.doSave(monitor);
      }
    }
  }
  
	public ScreenFD_SL getDataLayout () {
		return fdsl;
	}

	public void doSaveAs() {
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public FileControlPage getFileControlPage() {
		return fileControlPage;
	}

  public KeyDefinitionPage getKeyDefinitionPage() {
    return keyDefinitionPage;
  }

  public IOHandlingPage getIoHandlingPage()
  {
    return ioHandlingPage;
  }

  public XFDPage getEfdPage()
  {
    return efdPage;
  }

  public boolean isVelteraEditorActive() {
    return getActiveEditor() instanceof VelteraEditor;
  }

  public VelteraEditor getActiveVelteraEditor() {
    IEditorPart activeEditor = getActiveEditor();
    return activeEditor instanceof VelteraEditor ? (VelteraEditor)activeEditor : null;
  }

}
