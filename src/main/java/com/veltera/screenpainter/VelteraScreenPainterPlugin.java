/*
 * Eclipse UI plugin activator for the screen painter: it keeps a static singleton, color, font and
 * image providers, and two bounded caches of models built from workspace files. Screen programs
 * (.isp) and data layouts (.idl) are cached in insertion order and looked up by IFile equality;
 * when a cache is full the oldest entry is dropped. start registers a workspace listener that
 * drops cache entries for matching files that are added, removed or changed, clears persistent
 * properties of removed files and then saves the options of each affected project once. stop
 * disposes the providers, unregisters the listener and saves UI font settings. Static helpers read
 * preferences through the singleton and fall back to default values.
 */
package com.veltera.screenpainter;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.util.PreferenceConverter;
import com.veltera.screenpainter.propertysheet.UIFontManager;
import com.veltera.screenpainter.util.ColorProvider;
import com.veltera.screenpainter.util.FontProvider;
import com.veltera.screenpainter.util.ImageProvider;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class VelteraScreenPainterPlugin extends AbstractUIPlugin {
	
	public final static String ID = "com.veltera.plugins.screenpainter.VelteraScreenPainter";

	/**
	 * The resource listener compares extensions case-sensitively and only against "isp" and "idl",
	 * so only lower-case files of those two kinds touch the caches.
	 */
	public static final String SCREEN_PROGRAM_EXT   = "isp";
	public static final String FD_SL_EXT            = "idl";
	public static final String SCREEN_SECTION_EXT   = "isl";
	public static final String REPORT_EXT           = "irl";

	/**
	 * Each of these six names has an entry in is2AcuDef; the map also covers iscontrols.def,
	 * ispalette.def and ismsg.cpy, which are not listed here.
	 */
	public static final String [] DEF_FILES = {
	    "isgui.def",
	    "veltera.def",
	    "iscrt.def",
	    "isfonts.def",
	    "ismsg.def",
	    "isresize.def"
	};

	/**
	 * Maps an velteRa copy file name to its ACUCOBOL counterpart. Names not in the map give null
	 * from getAcuCopyName.
	 */
	private static final Map<String, String> is2AcuDef = new HashMap<String, String>();
	static {
	    is2AcuDef.put( "veltera.def", "acucobol.def");
	    is2AcuDef.put( "isgui.def", "acugui.def");
	    is2AcuDef.put( "iscontrols.def", "controls.def");
	    is2AcuDef.put( "iscrt.def", "crtvars.def");
	    is2AcuDef.put( "isfonts.def", "fonts.def");
	    is2AcuDef.put( "isresize.def", "lmresize.def");
	    is2AcuDef.put( "ispalette.def", "palette.def");
	    is2AcuDef.put( "ismsg.def", "showmsg.def");
	    is2AcuDef.put( "ismsg.cpy", "showmsg.cpy");
	}

	/**
	 * Limits for the two caches; reaching a limit evicts the entry inserted first, and a cache hit
	 * does not change the order.
	 */
	private static final int SP_CACHE_MAX_SIZE = 10;
	private static final int DL_CACHE_MAX_SIZE = 100;

	private ColorProvider cProvider;
	private FontProvider fProvider;
	private ImageProvider iProvider;

	/**
	 * Set by the constructor; getDefault returns null before then, and the static store helpers
	 * would throw a NullPointerException.
	 */
	private static VelteraScreenPainterPlugin singleton;
	/**
	 * A Vector, so adding and removing are synchronized; firing works on a snapshot.
	 */
	private Vector<IPropertyChangeListener> pcListeners = new Vector<IPropertyChangeListener>();
	/**
	 * Both lists are read and changed only inside synchronized methods of this object, including
	 * the removals triggered by the resource listener.
	 */
	private List<ScreenProgram> cachedScreenPrograms = new ArrayList<ScreenProgram>();
	private List<ScreenFD_SL> cachedDataLayouts = new ArrayList<ScreenFD_SL>();

	private MyResourceChangeListener reschangelist; 

	/**
	 * Linear search by file equality that returns the first matching position, or -1; entries
	 * whose file is null never match.
	 */
	private int indexOfCachedScreenProgram(IFile sp ){
		int i = 0;
		for(ScreenProgram sp_next : cachedScreenPrograms ){
			IFile sp_next_file = sp_next.getFile();
			if ( sp_next_file != null && sp_next_file.equals(sp)){
				return i;
			}
			i++;
		}
		return -1;
	}

	private int indexOfCachedDataLayout(IFile file){
		int i = 0;
		for(ScreenFD_SL dataLayout : cachedDataLayouts ){
			IFile dataLayoutFile = dataLayout.getFile();
			if ( dataLayoutFile != null && dataLayoutFile.equals(file)){
				return i;
			}
			i++;
		}
		return -1;
	}


	/**
	 * Example: with 10 programs cached, a request for an eleventh file removes the entry at index
	 * 0, the first one added, and appends the new program. A hit returns the entry without moving
	 * it, so a program in frequent use can still be evicted.
	 */
	public synchronized ScreenProgram getCachedScreenProgram( IFile sp  ){
		ScreenProgram cached = (ScreenProgram)getCachedScreenRoot( sp, cachedScreenPrograms );
		if ( cached != null ){
			return cached;
		}
		// The program is built while this object's lock is held, so other cache calls wait until
		// it is ready.
		ScreenProgram newsp = new ScreenProgram( sp );
		if ( cachedScreenPrograms.size() == SP_CACHE_MAX_SIZE ){
			cachedScreenPrograms.remove(0);
		}
		cachedScreenPrograms.add( newsp );
		return newsp;
	}

	/**
	 * Removes at most one entry, the first whose file equals the argument; an unknown file is
	 * ignored.
	 */
	public synchronized void removeCachedScreenFD_SL( IFile file ){
		int i = indexOfCachedDataLayout( file );
		if ( i >= 0 ){
			cachedDataLayouts.remove(i);
		}

	}

	public synchronized void removeCachedScreenProgram( IFile file ){
		int i = indexOfCachedScreenProgram( file );
		if ( i >= 0 ){
			cachedScreenPrograms.remove(i);
		}
	}

	/**
	 * Same scheme as the screen program cache, with room for 100 layouts.
	 */
	public synchronized ScreenFD_SL getCachedScreenFD_SL( IFile file  ){
		ScreenFD_SL cached = (ScreenFD_SL)getCachedScreenRoot( file, cachedDataLayouts );
		if ( cached != null ){
			return cached;
		}
		ScreenFD_SL newsl = new ScreenFD_SL( file );
		if ( cachedDataLayouts.size() == DL_CACHE_MAX_SIZE ){
			cachedDataLayouts.remove(0);
		}
		cachedDataLayouts.add( newsl );
		return newsl;
	}

	/**
	 * Unlike the index helpers, it scans the whole list and keeps the last match, and returns null
	 * when nothing matches; callers cast the result to the element type of the list they passed.
	 */
	private ScreenRoot getCachedScreenRoot( IFile sp, List<? extends ScreenRoot> list ){
		ScreenRoot found = null;
		for(ScreenRoot sp_next : list ){
			IFile sp_next_file = sp_next.getFile();
			if ( sp_next_file != null && sp_next_file.equals(sp)){
				found = sp_next;
			}
		}
		return found;
	}

	public static VelteraScreenPainterPlugin getDefault() {
		return singleton;
	}

	/**
	 * The providers exist from construction on and are disposed only in stop.
	 */
	public VelteraScreenPainterPlugin() {
		cProvider = new ColorProvider();
		fProvider = new FontProvider();
		iProvider = new ImageProvider();
		singleton = this;
	}

	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		pcListeners.addElement(listener);
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		pcListeners.removeElement(listener);
	}

	/**
	 * Iterates over a copy of the listeners taken at the start, so a listener may remove itself
	 * during notification.
	 */
	public void firePropertyChangeEvent(PropertyChangeEvent event) {
		Object[] copy = pcListeners.toArray();
		for (int i = 0; i < copy.length; i++) {
			IPropertyChangeListener l = (IPropertyChangeListener) copy[i];
			l.propertyChange(event);
		}
	}

	/**
	 * Releases the providers, unregisters the listener added in start, then saves the UI fonts;
	 * any exception from that save is dropped so that super.stop still runs.
	 */
	public void stop(BundleContext context) throws Exception {
		if (cProvider != null) {
			cProvider.dispose();
		}
		if (fProvider != null) {
			fProvider.dispose();
		}
		if (iProvider != null) {
			iProvider.dispose();
		}
		if (reschangelist != null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(reschangelist);
		}
		try {
			if (UIFontManager.getInstance() != null)
				UIFontManager.getInstance().save();
		} catch (Exception e) {
		}
		super.stop(context);
	}

	public ColorProvider getColorProvider() {
		return cProvider;
	}

	public FontProvider getFontProvider() {
		return fProvider;
	}

	public ImageProvider getImageProvider(){
		return iProvider;
	}

	/**
	 * Reads the stored RGB and resolves it through the shared ColorProvider, which stop disposes.
	 */
	public static Color getColorFromStore(String key) {
		RGB rgb = PreferenceConverter.getColor(getDefault().getPreferenceStore(), key);
		return getDefault().getColorProvider().getColor(rgb);
	}

	public static boolean getBooleanFromStore(String key) {
		IPreferenceStore prefStore = getDefault().getPreferenceStore();
		// When contains reports the key as unknown, the store's default accessor gives the value;
		// the int and string helpers below do the same.
		if(prefStore.contains(key))	{		
			return prefStore.getBoolean(key);
		}
		else {			
			return prefStore.getDefaultBoolean(key);
		}
	}

	public static int getIntFromStore(String key) {
		IPreferenceStore prefStore = getDefault().getPreferenceStore();
		if(prefStore.contains(key))	{		
			return prefStore.getInt(key);
		}
		else {			
			return prefStore.getDefaultInt(key);
		}
	}

	public static String getStringFromStore(String key){
		IPreferenceStore prefStore = getDefault().getPreferenceStore();
		if(prefStore.contains(key))	{		
			return prefStore.getString(key);
		}
		else {			
			return prefStore.getDefaultString(key);
		}		
	}
	
	public void start(BundleContext context) throws Exception {
		super.start(context);
		reschangelist = new MyResourceChangeListener();
		// The listener receives only PRE_BUILD events.
		ResourcesPlugin.getWorkspace().addResourceChangeListener( reschangelist, IResourceChangeEvent.PRE_BUILD);
	}

	/**
	 * Returns null for any name that has no entry in the map above.
	 */
	public static String getAcuCopyName( String iscobolname ){
		return is2AcuDef.get( iscobolname );
	}

	/**
	 * Has no effect before start creates the listener; after that, false makes resourceChanged
	 * return at once.
	 */
	public void setResourceChangeListenerEnabled(boolean enable) {
		if(reschangelist != null)
			reschangelist.enabled = enable;
	}

	/**
	 * Reports false before start has run.
	 */
	public boolean isResourceChangeListenerEnabled() {
		if(reschangelist != null)
			return reschangelist.enabled;
		return false;
	}

	/**
	 * Enabled by default; walks each delta and collects the projects whose options must be saved
	 * after the walk.
	 */
	private class MyResourceChangeListener implements IResourceChangeListener {

		private boolean enabled = true;

		public void resourceChanged(IResourceChangeEvent event) {
			if(!enabled)
				return;
			IResourceDelta delta = event.getDelta();
			final Set<IProject> projects = new HashSet<IProject>();
			IResourceDeltaVisitor visitor = new IResourceDeltaVisitor() {
				public boolean visit(IResourceDelta delta) throws CoreException {
					IResource res = delta.getResource();
					// The workspace root has no project, so returning true lets the walk go down
					// into the projects; resources in closed projects pass through without any
					// action.
					if(res.getProject() == null|| !res.getProject().isOpen()) {
						return true;
					}
					// only interested in veltera files.
					if(res.getType() == IResource.FILE) {
						// Added and removed files both drop their cache entry and refresh the
						// matching navigator; only removals clear persistent properties and queue
						// the project for saving.
						if( delta.getKind() == IResourceDelta.REMOVED
								|| delta.getKind() == IResourceDelta.ADDED) {
							// check for Screen Painter files and program only
							IFile file = (IFile) res;
							String ext = file.getFileExtension();
							if(ext != null) {
								if( ext.equals(SCREEN_PROGRAM_EXT) ) {
									if(delta.getKind() == IResourceDelta.REMOVED) {
										PluginUtilities.removePersistentProperties(file);
										projects.add(file.getProject());
									}
									PluginUtilities.refreshStructuralNavigator(file.getProject());
									removeCachedScreenProgram( file );
								} else if( ext.equals(FD_SL_EXT) ) {
									if(delta.getKind() == IResourceDelta.REMOVED) {
										PluginUtilities.removePersistentProperties(file);
										projects.add(file.getProject());
									}
									PluginUtilities.refreshDataNavigator(file.getProject());
									removeCachedScreenFD_SL( file );
								}								
							}
						} else if (delta.getKind() == IResourceDelta.CHANGED) {
							// A changed file only loses its cached model, so the next get call
							// rebuilds it from the file.
							IFile file = (IFile) res;
							String ext = file.getFileExtension();
							int i;
							if(ext != null){
								if(ext.equals( SCREEN_PROGRAM_EXT )) {
									removeCachedScreenProgram( file );
								} else if( ext.equals(FD_SL_EXT) ) {
									removeCachedScreenFD_SL( file );
								}
							}
						}
						// Files have no children, so the walk stops here.
						return false;
					}
					return true;
				}
			};
			// A CoreException from the walk or from any save ends the handler without notice.
			try {
				delta.accept(visitor);

				// The projects are held in a set, so removing three .isp files from one project
				// saves that project's options once.
				Iterator<IProject> projIter = projects.iterator();
				while(projIter.hasNext()) {
					IProject proj = projIter.next();
					PluginUtilities.saveProjectOptions(proj);
				}

			} catch (CoreException e) {
			}
		}
	}

}
