/*
 * Keeps a registry of Swing look and feels: the ones UIManager reports as installed, plus extra
 * ones loaded from library files through a class loader per library. getInstance creates the
 * single instance and calls load, which reads the saved current descriptor and the extra
 * descriptors and then adds the installed look and feels. If the saved current look and feel
 * differs from the active one, getInstance applies it. Extra look and feels enter the table only
 * after intGetLAF has loaded them and testLAF has tried them. save writes the current descriptor
 * and then the non-standard descriptors, in the same order load reads them back.
 */
package com.veltera.screenpainter.lafs;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.util.BeanReader;
import com.veltera.screenpainter.util.BeanWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.eclipse.core.runtime.IPath;

public class LookAndFeelManager {
	/**
	 * Descriptor keys are matched through their equals and hashCode; a value stays null for an
	 * installed look and feel whose class could not be instantiated.
	 */
	private Map<LookAndFeelDescriptor, LookAndFeel> lafTable = new HashMap<LookAndFeelDescriptor, LookAndFeel> ();
	/**
	 * Caches one class loader per library path, so descriptors naming the same file share its
	 * loaded classes.
	 */
	private Hashtable loaderTable = new Hashtable();
	private static LookAndFeelManager instance;
	private LookAndFeelDescriptor currentLookAndFeel;
	
	private LookAndFeelManager() {
		
	}
	
	/**
	 * @return Returns the lookAndFeelmanager instance.
	 */
	public static final LookAndFeelManager getInstance() {
		// load runs before anything is applied, so currentLookAndFeel holds the saved choice or
		// the system default by the time it is checked.
		if (instance == null) {
			instance = new LookAndFeelManager();
			instance.load();
			
			LookAndFeelDescriptor currLaf = instance.currentLookAndFeel;
			if( currLaf != null ) {
				LookAndFeel laf = UIManager.getLookAndFeel();
				
				// A switch happens only when the active class name differs; if the saved class
				// name equals the active one, no call is made.
				if( laf == null || !laf.getClass().getName().equals( currLaf.getClassName() ) ) {
						// Standard look and feels are set by class name, while others are passed
						// as the instance already created through their library's loader.
						if( currLaf.isStandardLookAndFeel() ) {
				        	changeLookAndFeel(null, currLaf.getClassName());
						} else {
				        	changeLookAndFeel(instance.getLAF( currLaf ),currLaf.getClassName());
						}
				}
			}
		}
		return instance;
	}
	
	/**
	 * @param laf The look and feel, or null to set it by class name.
	 * @param lafClassName The look and feel class name.
	 */
	public static boolean changeLookAndFeel(final LookAndFeel laf,final String lafClassName) {
	    // A one-element array lets the Runnable on the event thread hand its result back to this
	    // thread.
	    final boolean[] ok = new boolean[1];
	    try {
	        // invokeAndWait blocks until run completes on the event dispatch thread and throws an
	        // Error if called from that thread itself.
	        SwingUtilities.invokeAndWait(new Runnable() {
	            public void run() {
	                LookAndFeel oldLaf = UIManager.getLookAndFeel();
	                try {
	                    if (laf != null) {
	                        UIManager.setLookAndFeel(laf);
	                    } else {
		                    UIManager.setLookAndFeel(lafClassName);
	                    }
	                    // UIDefaults looks up UI delegate classes through the "ClassLoader" entry,
	                    // so it must name the loader of the new look and feel.
	                    UIManager.getDefaults().put("ClassLoader", UIManager.getLookAndFeel().getClass().getClassLoader());
	                    ok[0] = true;
	                } catch (Exception e) {
	                    // On failure the previous look and feel and its loader are restored;
	                    // errors during that restore are ignored and the result is false.
	                    try {
	                        UIManager.setLookAndFeel(oldLaf);
	                        UIManager.getDefaults().put("ClassLoader", UIManager.getLookAndFeel().getClass().getClassLoader());
	                    } catch (Exception e1) {
	                    }
	                    ok[0] = false;
	                }
	            }
	        });
	    } catch (InterruptedException e) {
	        e.printStackTrace();
	    } catch (InvocationTargetException e) {
	        e.printStackTrace();
	    }
	    // Stays false if the wait was interrupted or run threw.
	    return ok[0];
	}
	
	/**
	 * A descriptor that cannot be loaded or fails testLAF is dropped without notice.
	 */
	public void addLookAndFeel( LookAndFeelDescriptor desc ) {
		LookAndFeel laf = intGetLAF( desc );
		if( laf != null ) {
			lafTable.put( desc, laf );
		}
	}
	
	public void removeLookAndFeel( LookAndFeelDescriptor desc ) {
		lafTable.remove( desc );
	}
	
	public boolean exists( LookAndFeelDescriptor desc ) {
		return lafTable.containsKey( desc );
	}

	/**
	 * Tries the look and feel; it fails if anything is written to System.err meanwhile.
	 */
	public static boolean testLAF( LookAndFeel laf ) {	
		// Unsupported and native look and feels return false without being tried.
		if( laf.isSupportedLookAndFeel() && !laf.isNativeLookAndFeel() ) {
			final LookAndFeel lafSave = UIManager.getLookAndFeel();
			final PrintStream err = System.err;
			final StringWriter buffer = new StringWriter();
			// Every byte written to System.err during the trial lands in buffer; any output at all
			// counts as failure.
			PrintStream ps = new PrintStream(new OutputStream(){
				public void write(int b) throws IOException {
					buffer.write(b);
				}});
			System.setErr(ps);
			
			try {
				if( !setLookAndFeel( laf ) ) {
					return false;
				}
				
				// Creating a frame installs UI delegates under the trial look and feel, so broken
				// defaults surface as error output or a throwable.
				new JFrame();

				if( buffer.toString().length() == 0 ) {
					return true;
				}
			} catch( Throwable e ) {
				
			} finally {
				// Runs on every exit, including the returns above, so the previous look and feel
				// and System.err are always put back.
				setLookAndFeel(lafSave);
				System.setErr(err);
			}
		}
		
		return false;
	}
	
	/**
	 * Unlike changeLookAndFeel, this neither restores on failure nor updates the "ClassLoader"
	 * default; interruption or an exception from run yields false.
	 */
	private static boolean setLookAndFeel( final LookAndFeel laf ) {
		final boolean[] ok = new boolean[1];
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						UIManager.setLookAndFeel( laf );
						ok[0] = true;
					} catch (UnsupportedLookAndFeelException e) {
					}
				}
			});
			return ok[0];
		} catch (InterruptedException e) {
		} catch (InvocationTargetException e) {
		}
		return false;
	}
	
	
	/**
	 * The file holds two objects in order: the current descriptor, kept only if it is standard or
	 * loads and tests, and then the array of extra descriptors. Any exception stops reading
	 * quietly, and the installed look and feels are still added below.
	 */
	public void load() {
		File lafFile = getLafFile();
		
		if( lafFile != null && lafFile.exists() ) {
				BeanReader reader = null;
				try {
					reader = new BeanReader( new FileInputStream( lafFile ) );
					
					{
						LookAndFeelDescriptor currDesc = (LookAndFeelDescriptor)reader.readObject();
						if( currDesc != null ) {
							if( currDesc.isStandardLookAndFeel() || intGetLAF(currDesc) != null ) {
								currentLookAndFeel = currDesc;				
							}
						}
					}
					
					{
						LookAndFeelDescriptor[] descs = (LookAndFeelDescriptor[])reader.readObject();
						if( descs != null ) {
							for (int i = 0; i < descs.length; i++) {
								LookAndFeel laf = intGetLAF( descs[i] );
								if( laf != null ) {
									lafTable.put( descs[i], laf );
								}
							}
						}
					}
				} catch( Exception e ) {
				} finally {
					if( reader != null ) reader.close();
				}
			}
		
		// Installed look and feels get descriptors with a null library name. The first one whose
		// class matches the system look and feel becomes current, but only when nothing was
		// restored from the file.
		UIManager.LookAndFeelInfo[] installedLafs= UIManager.getInstalledLookAndFeels();
		String systemLookAndFeelClassName = UIManager.getSystemLookAndFeelClassName();
		for (int i = 0; i < installedLafs.length; i++) {
			LookAndFeelDescriptor lafDesc = new LookAndFeelDescriptor( installedLafs[i].getName(), installedLafs[i].getClassName(), null );
			if( !lafTable.containsKey( lafDesc ) ) {
				if( currentLookAndFeel == null ) {
					if( installedLafs[i].getClassName().equals( systemLookAndFeelClassName ) ) {
						currentLookAndFeel = lafDesc;
					}
				}
				
				LookAndFeel laf = null;
				try {
					// On failure the descriptor is still added, with a null instance.
					laf = (LookAndFeel) Class.forName(installedLafs[i].getClassName()).newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
				lafTable.put( lafDesc, laf );	
			}
		}
	}

	/**
	 * The order follows HashMap iteration, not insertion.
	 */
	public LookAndFeelDescriptor[] getLookAndFeels() {
		LookAndFeelDescriptor[] result = new LookAndFeelDescriptor[lafTable.size()];
		int i = 0;
		for( Iterator<LookAndFeelDescriptor> it = lafTable.keySet().iterator(); it.hasNext(); ) {
			result[i++] = it.next();
		}
		
		return result;
	}

	/**
	 * The write order must match the read order in load. If getLafFile returns null, constructing
	 * the stream fails and the exception is printed.
	 */
	public void save() {
		BeanWriter writer = null;
		try {
			writer = new BeanWriter( new FileOutputStream( getLafFile() ) );
			
			writer.writeObject( currentLookAndFeel );

			List notStandardList = new ArrayList();
			for( Iterator<LookAndFeelDescriptor> it = lafTable.keySet().iterator(); it.hasNext(); ) {
				LookAndFeelDescriptor laf = it.next();
				if( !laf.isStandardLookAndFeel() ) {
					notStandardList.add( laf );
				}
			}
			
			LookAndFeelDescriptor[] notStandardLafs = new LookAndFeelDescriptor[notStandardList.size()];
			notStandardList.toArray( notStandardLafs );
			writer.writeObject( notStandardLafs );
			
			writer.close();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( writer != null ) writer.close();
		}
	}

	/**
	 * Returns null for standard descriptors so callers apply them by class name instead.
	 */
	public LookAndFeel getLAF(LookAndFeelDescriptor desc) {
		if( desc.isStandardLookAndFeel() ) return null;
		return lafTable.get( desc );
	}
	
	/**
	 * Returns null when the library has no loader, the class fails to load or instantiate, or
	 * testLAF rejects it.
	 */
	private LookAndFeel intGetLAF(LookAndFeelDescriptor desc) {
		URLClassLoader loader = getLoader( desc.getLibraryName() );
		
		LookAndFeel laf = null;
		if( loader != null ) {
			try {
				laf = (LookAndFeel) Class.forName( desc.getClassName(), true, loader ).newInstance();
				if( testLAF( laf ) == false ) {
					laf = null;
				}
			} catch (Exception e) {
				
			}
		}

		return laf;
	}

	/**
	 * A loader is made only for an existing file. For a missing path the null cannot be stored in
	 * the Hashtable, so nothing is cached and the check repeats on the next call.
	 */
	public URLClassLoader getLoader(String libraryName) {
		URLClassLoader loader = (URLClassLoader) loaderTable.get( libraryName );
		
		if( loader == null ) {
			try {
				File library = new File( libraryName );
				if( library.exists() ) {
					loader = new URLClassLoader( new URL[] { library.toURI().toURL() } );
				}
				loaderTable.put( libraryName, loader );
			} catch (Exception e) {
			
			}
		}
		
		return loader;
	}

	public LookAndFeelDescriptor getCurrentLookAndFeel() {
		return currentLookAndFeel;
	}

	public void setCurrentLookAndFeel(LookAndFeelDescriptor currentLookAndFeel) {
		this.currentLookAndFeel = currentLookAndFeel;
	}
	
	private File getStateLocation() {
		IPath loc = VelteraScreenPainterPlugin.getDefault().getStateLocation();
		
		if( loc != null ) return loc.toFile();
		
		return null;
	}
	
	/**
	 * Creates the lafs directory under the plugin state location when it is absent.
	 */
	private File getLafDirectory() {
		File stateLocation = getStateLocation();
		
		if( stateLocation != null ) {
			File lafDirectory = new File( stateLocation.getAbsolutePath() + File.separator + LAF_PATH );
			if( !lafDirectory.exists() ) {
				lafDirectory.mkdir();
			}
			
			return lafDirectory;
		}
		
		return null;
	}
	
	/**
	 * Resolves to the state location, then lafs, then installed_lafs; it is null when the plugin
	 * has no state location.
	 */
	private File getLafFile() {
		File lafDirectory = getLafDirectory();
		if( lafDirectory != null ) {
			return new File( lafDirectory.getAbsolutePath() + File.separator + LAF_FILE );
		}
		
		return null;
	}
	
	private static final String LAF_PATH="lafs";
	private static final String LAF_FILE="installed_lafs";
}
