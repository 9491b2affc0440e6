package com.veltera.tests;

import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.programimport.ImpAcb;
import com.veltera.screenpainter.wizards.ScreenProgramWizard;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

/** What the tests need of the running IDE: velteRa projects and the UI thread. */
public final class Workbench {

	public static final String NATURE = "com.veltera.plugins.editor.VelteraEditor.VelteraNature";

	private Workbench() {
	}

	/** A new open project with the velteRa nature; an older one of the same name is deleted. */
	public static IProject velteraProject(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (project.exists()) {
			project.delete(true, true, null);
		}
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { NATURE });
		project.setDescription(description, null);
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		return project;
	}

	/** Runs the code on the UI thread and gives back its result or rethrows what it threw. */
	public static <T> T ui(Callable<T> code) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Display.getDefault().syncExec(() -> {
			try {
				result.set(code.call());
			} catch (Exception | Error e) {
				failure.set(e);
			}
		});
		if (failure.get() instanceof Error) {
			throw (Error) failure.get();
		}
		if (failure.get() != null) {
			throw (Exception) failure.get();
		}
		return result.get();
	}

	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** A new screen program of the project, made by the screen program wizard and open in its editor. */
	public static ScreenProgramEditor newScreenProgram(IProject project) throws Exception {
		return ui(() -> {
			ScreenProgramWizard wizard = new ScreenProgramWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.create();
			boolean finished = wizard.performFinish();
			dialog.close();
			if (!finished) {
				throw new IllegalStateException("the screen program wizard did not finish");
			}
			return (ScreenProgramEditor) page().getActiveEditor();
		});
	}

	/** The start context of an application run with the given arguments, as the launcher passes them. */
	public static IApplicationContext arguments(String... args) {
		Map<String, Object> map = Map.of(IApplicationContext.APPLICATION_ARGS, args);
		return (IApplicationContext) Proxy.newProxyInstance(Workbench.class.getClassLoader(),
				new Class<?>[] { IApplicationContext.class }, (proxy, method, a) -> method.getName().equals("getArguments") ? map : null);
	}

	/** Copies test resources (paths under src/test/resources) into the folder, keeping their file names. */
	public static Path resources(Path dir, String... names) throws IOException {
		for (String name : names) {
			try (InputStream in = Workbench.class.getResourceAsStream("/" + name)) {
				Files.copy(in, dir.resolve(Path.of(name).getFileName().toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return dir;
	}

	/**
	 * Until the returned handle is closed, hands every shell that opens on the UI thread (a dialog)
	 * to the answer, once, on the UI thread; dialogs that the answer opens in turn are handed on as
	 * well.
	 */
	public static AutoCloseable answering(Consumer<Shell> answer) {
		Display display = Display.getDefault();
		Set<Shell> seen = new HashSet<>();
		display.syncExec(() -> seen.addAll(Arrays.asList(display.getShells())));
		AtomicBoolean open = new AtomicBoolean(true);
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			if (!open.get()) {
				return;
			}
			display.timerExec(100, poll[0]);
			for (Shell shell : display.getShells()) {
				if (!shell.isDisposed() && shell.isVisible() && seen.add(shell)) {
					answer.accept(shell);
				}
			}
		};
		display.asyncExec(poll[0]);
		return () -> open.set(false);
	}

	/** Presses the enabled push button with the label (mnemonics aside) under the composite. */
	public static boolean press(Composite parent, String label) {
		for (Control control : parent.getChildren()) {
			if (control instanceof Button && control.isEnabled()
					&& label.equals(((Button) control).getText().replace("&", ""))) {
				control.notifyListeners(SWT.Selection, new Event());
				return true;
			}
			if (control instanceof Composite && press((Composite) control, label)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills an import page as a user does: types the source directory into "From directory" and
	 * presses Return, then checks the named files (as the page lists them) in the file tree.
	 */
	public static void checkImportFiles(Control page, Path dir, String... names) {
		List<Control> controls = controls(page);
		Tree files = null;
		for (int i = 0; i < controls.size(); i++) {
			Control c = controls.get(i);
			if (c instanceof Label && "From directory".equals(((Label) c).getText())) {
				Text from = (Text) controls.get(i + 1);
				from.setText(dir.toString());
				from.notifyListeners(SWT.DefaultSelection, new Event());
			} else if (c instanceof Tree && (c.getStyle() & SWT.CHECK) != 0) {
				files = (Tree) c;
			}
		}
		List<String> wanted = List.of(names);
		for (TreeItem item : files.getItems()) {
			if (wanted.contains(item.getText())) {
				item.setChecked(true);
				Event e = new Event();
				e.item = item;
				e.detail = SWT.CHECK;
				files.notifyListeners(SWT.Selection, e);
			}
		}
	}

	/** The control and all controls under it, depth first in the order they were made. */
	public static List<Control> controls(Control control) {
		List<Control> all = new ArrayList<>();
		all.add(control);
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				all.addAll(controls(child));
			}
		}
		return all;
	}

	/**
	 * The screen program custmnt.isp of the project, imported from the AcuBench program of the test
	 * resources (import/acubench/project/screens/custmnt.psf): the window CUST-SCREEN with a label, an
	 * entry field of CUST-NAME and a push button.
	 */
	public static IFile acubenchScreenProgram(IProject project) throws Exception {
		Path psf = resources(Files.createTempDirectory("psf"), "import/acubench/project/screens/custmnt.psf");
		IFile file = PluginUtilities.getScreenFolder(project).getFile(new org.eclipse.core.runtime.Path("custmnt.isp"));
		ScreenProgram program = new ScreenProgram(file);
		program.setImported(true);
		if (!new ImpAcb().importProject(program, psf.resolve("custmnt.psf").toFile()) || !PluginUtilities.createFile(file)) {
			throw new IllegalStateException("custmnt.psf was not imported");
		}
		program.save();
		return file;
	}

	/**
	 * Runs an import wizard on a real dialog as a user does: started on the selection, its import page
	 * filled by {@link #checkImportFiles}, then Finish; false when it cannot or does not finish.
	 */
	public static boolean finishImport(IWorkbenchWizard wizard, Object selection, Path dir, String... names)
			throws Exception {
		return ui(() -> {
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(selection));
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.create();
			checkImportFiles(wizard.getPages()[0].getControl(), dir, names);
			boolean finished = wizard.canFinish() && wizard.performFinish();
			dialog.close();
			return finished;
		});
	}
}
