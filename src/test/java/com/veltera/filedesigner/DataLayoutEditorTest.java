/*
 * Drives DataLayoutEditor in a running workbench: it opens .idl layouts, changes controls on the
 * file control and key definition pages, saves, and reads the file back through a fresh
 * ScreenFD_SL. Other tests cover failures: a save the workspace refuses, a load from a malformed
 * XML stream, and an input whose storage cannot be read. UI work runs inside Workbench.ui. The
 * helpers find and beside locate controls by type and predicate, or by the label next to them, and
 * select fires the selection event that programmatic changes do not send.
 */
package com.veltera.filedesigner;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.filedesigner.types.FileFormat;
import com.veltera.filedesigner.types.Key;
import com.veltera.filedesigner.types.KeyType;
import com.veltera.tests.Workbench;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Test;

class DataLayoutEditorTest {

	/** The first control under the root that the test accepts, depth first. */
	@SuppressWarnings("unchecked")
	static <T extends Control> T find(Control root, Class<T> type, Predicate<T> test) {
		// The list is a work stack. A control is taken from the front, and a composite's children
		// are put back at the front in their own order, so the search is depth first and visits a
		// composite before its children.
		List<Control> todo = new ArrayList<>(List.of(root));
		while (!todo.isEmpty()) {
			Control c = todo.remove(0);
			// The cast is checked by isInstance first, so the predicate only ever sees controls of
			// the requested type.
			if (type.isInstance(c) && test.test((T) c)) {
				return (T) c;
			}
			if (c instanceof Composite) {
				todo.addAll(0, List.of(((Composite) c).getChildren()));
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " found");
	}

	static void select(Widget widget) {
		// In SWT, setSelection and Combo.select do not notify listeners, so the tests fire the
		// Selection event themselves; SWT builds the event when null is passed.
		widget.notifyListeners(SWT.Selection, null);
	}

	/** The control next to the label with the text (offset 1 is the one after it, -1 the one before). */
	static Control beside(Control root, String label, int offset) {
		// The first label with this exact text wins. The neighbour is taken from the order
		// Workbench.controls returns, and an offset that falls outside the list throws
		// IndexOutOfBoundsException.
		List<Control> all = Workbench.controls(root);
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) instanceof Label && label.equals(((Label) all.get(i)).getText())) {
				return all.get(i + offset);
			}
		}
		throw new AssertionError("no label " + label);
	}

	@Test
	void aLinageWithLinesOnlyShowsAndItsFootingIsSaved() throws Exception {
		IProject project = Workbench.velteraProject("layoutlinage");
		project.getFolder("fd").create(true, true, null);
		IFile file = project.getFolder("fd").getFile("report.idl");
		ScreenFD_SL created = new ScreenFD_SL(file);
		created.setImported(true);
		// The linage line count is kept as a string, and the editor's Lines field is expected to
		// show it unchanged.
		created.getFileDescriptor().setLinageLines("60");
		created.save();

		ui(() -> {
			DataLayoutEditor e = (DataLayoutEditor) IDE.openEditor(page(), file, DataLayoutEditor.ID);
			Control fileControl = e.getFileControlPage().getPartControl();
			Text lines = (Text) beside(fileControl, "Lines", 1);
			assertEquals("60", lines.getText());
			assertTrue(lines.isEnabled());
			// The Footing check box comes before its label and the footing value field comes after
			// it, which is why the offsets are -1 and +1.
			Button footing = (Button) beside(fileControl, "Footing", -1);
			footing.setSelection(true);
			// The check box listener has to see the change before the footing value is typed and
			// the layout is saved.
			select(footing);
			((Text) beside(fileControl, "Footing", 1)).setText("55");
			e.doSave(null);
			// Passing false closes the editor without asking whether to save.
			page().closeEditor(e, false);
			return null;
		});
		// A separate ScreenFD_SL proves the values reached the file and do not just live in the
		// editor's model.
		ScreenFD_SL read = new ScreenFD_SL(file);
		read.load();
		assertEquals("60", read.getFileDescriptor().getLinageLines());
		assertEquals("55", read.getFileDescriptor().getLinageFooting());
	}

	@Test
	void formatFieldsAndKeySetInThePagesAreSavedAndReadBack() throws Exception {
		IProject project = Workbench.velteraProject("layoutpages");
		project.getFolder("fd").create(true, true, null);
		IFile file = project.getFolder("fd").getFile("customers.idl");
		ScreenFD_SL created = new ScreenFD_SL(file);
		created.setImported(true);
		created.save();

		DataLayoutEditor editor = ui(() -> {
			DataLayoutEditor e = (DataLayoutEditor) IDE.openEditor(page(), file, DataLayoutEditor.ID);
			Control fileControl = e.getFileControlPage().getPartControl();
			// Picks the format combo by checking that its Indexed entry sits at index
			// FileFormat.INDEXED; the select call that follows relies on the combo items being in
			// FileFormat order.
			Combo format = find(fileControl, Combo.class, c -> c.indexOf("Indexed") == FileFormat.INDEXED);
			format.select(FileFormat.INDEXED);
			select(format);
			ToolBar fields = find(fileControl, ToolBar.class, t -> t.getItemCount() > 0);
			// Each press of the first tool item adds a field, so two presses give the two fields
			// that the key tree and the read-back expect; the first is named customers-item.
			select(fields.getItem(0));
			select(fields.getItem(0));

			// The key page is activated before its control is fetched.
			e.activateKeyDefinitionPage();
			Control keys = e.getKeyDefinitionPage().getPartControl();
			Tree tree = find(keys, Tree.class, t -> (t.getStyle() & SWT.CHECK) != 0);
			assertEquals(2, tree.getItemCount());
			tree.getItem(0).setChecked(true);
			// Checking the first field and pressing Add Key creates a key on customers-item; the
			// read-back shows it as fdKey, primary and unique.
			select(find(keys, Button.class, b -> "Add Key".equals(b.getText())));
			assertTrue(e.isDirty());
			e.doSave(null);
			assertFalse(e.isDirty());
			// The editor is returned so the rename check further down can look it up among the
			// open editors.
			return e;
		});
		ScreenFD_SL read = new ScreenFD_SL(file);
		read.load();
		assertEquals(FileFormat.INDEXED, read.getFileDescriptor().getFileFormat().getValue());
		assertEquals(2, read.getFdItems().getSettingCount());
		assertEquals("customers-item", read.getFdItems().getVariables()[0].getName());
		assertEquals(1, read.getFileDescriptor().getKeys().getSettingCount());
		Key key = (Key) read.getFileDescriptor().getKeys().getSettingAt(0);
		assertEquals("fdKey", key.getName());
		assertEquals("customers-item", key.getFieldNameList());
		assertEquals(KeyType.P_KEY_UNIQUE, key.getKeyType().getValue());

		// renamed while open: the editor closes, once, and nothing is logged
		List<IStatus> logged = new ArrayList<>();
		// The listener collects every status logged by any plug-in while the file is moved.
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		assertFalse(ui(() -> {
			file.move(file.getFullPath().removeLastSegments(1).append("clients.idl"), true, null);
			// Dispatches all pending UI events so the editor's reaction to the move has run before
			// the open editors are listed.
			while (Display.getCurrent().readAndDispatch()) {
			}
			// The block yields whether the editor is still open, which must be false after the
			// rename.
			return List.of(page().getEditors()).contains(editor);
		}));
		Platform.removeLogListener(listener);
		assertEquals(List.of(), logged);
	}

	@Test
	void aSaveThatCannotWriteTheFileFailsAndLeavesTheEditorDirty() throws Exception {
		IProject project = Workbench.velteraProject("layoutsavefails");
		project.getFolder("fd").create(true, true, null);
		IFile file = project.getFolder("fd").getFile("stock.idl");
		ScreenFD_SL created = new ScreenFD_SL(file);
		created.setImported(true);
		created.save();

		ui(() -> {
			DataLayoutEditor e = (DataLayoutEditor) IDE.openEditor(page(), file, DataLayoutEditor.ID);
			// Marks the editor dirty so the save has something to write.
			e.setDirty(true);
			// changed on disk outside the workspace, so the workspace refuses to write over it
			File disk = file.getLocation().toFile();
			Files.writeString(disk.toPath(), "changed");
			// Moving the time stamp forward by ten seconds keeps it different from the one the
			// workspace recorded, even on file systems with coarse times.
			disk.setLastModified(disk.lastModified() + 10000);
			// The refused write reaches the caller as a RuntimeException, and the editor stays
			// dirty so nothing is lost.
			assertThrows(RuntimeException.class, () -> e.doSave(null));
			assertTrue(e.isDirty());
			page().closeEditor(e, false);
			return null;
		});
	}

	@Test
	void aStreamWithABrokenObjectIsNotTakenAsLoaded() throws Exception {
		// Well-formed XML whose content the loader rejects: the array declares one element and
		// holds none.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><java>"
				+ "<object class=\"com.veltera.filedesigner.FileDescriptor\"/>"
				+ "<array class=\"com.veltera.screenpainter.beans.types.VariableType\" length=\"1\"/></java>";
		// The layout is built on a temporary file outside the workspace and read from a stream, so
		// the failure comes only from the XML.
		ScreenFD_SL layout = new ScreenFD_SL(Files.createTempFile("broken", ".idl").toFile());
		assertThrows(RuntimeException.class,
				() -> layout.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		// A failed load must not leave the layout marked as loaded.
		assertFalse(layout.isLoaded());
	}

	@Test
	void anUnreadableStorageInputFailsWithItsCause() throws Exception {
		CoreException unreadable = new CoreException(Status.error("unreadable"));
		// One proxy acts as both the editor input and its storage, since getStorage returns the
		// proxy itself. getContents throws the prepared exception, getName gives a name, and every
		// other method returns null.
		IStorageEditorInput input = (IStorageEditorInput) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IStorageEditorInput.class, IStorage.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getStorage":
						return proxy;
					case "getContents":
						throw unreadable;
					case "getName":
						return "stock.idl";
					default:
						return null;
					}
				});
		ui(() -> {
			RuntimeException e = assertThrows(RuntimeException.class, () -> new DataLayoutEditor().setInput(input));
			// The same CoreException instance must be kept as the cause, not a copy or a new
			// wrapper.
			assertSame(unreadable, e.getCause());
			return null;
		});
	}
}
