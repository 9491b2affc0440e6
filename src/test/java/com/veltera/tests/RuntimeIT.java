/*
 * Runs the test classes inside a real IDE process. It packs target/test-classes and the JUnit jars
 * found on the class path into a fragment jar, which names the test classes in tests.txt. It
 * starts the IDE with the application com.veltera.tests.application and waits up to fifteen
 * minutes. It then requires exit code 0, a non-empty results file, and no result line other than
 * SUCCESSFUL ones.
 */
package com.veltera.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the *Test classes inside the laid-out IDE: they go into a fragment of the plug-in bundle, with
 * the JUnit platform, and TestApplication runs them in the workbench.
 */
class RuntimeIT {

	/**
	 * Fragment-Host names this bundle, so the fragment's classes load together with the host
	 * plug-in's classes.
	 */
	private static final String HOST = "com.veltera.plugins.screenpainter.VelteraScreenPainter";

	@Test
	void testsPassInsideTheIde(@TempDir Path dir) throws Exception {
		Path fragment = fragment(dir.resolve("com.veltera.tests_1.0.0.jar"));
		Path results = dir.resolve("results.txt");
		// an initialised workspace: the start-up's workspace initialization wizard has its own test
		Files.createFile(Files.createDirectories(dir.resolve("ws")).resolve(".isIDE"));
		Process p = Ide.start(dir, List.of(fragment), "-application", "com.veltera.tests.application",
				results.toString());
		// A process still running after fifteen minutes fails the test rather than blocking the
		// build.
		assertTrue(p.waitFor(15, TimeUnit.MINUTES), "the IDE did not end");
		String out = Files.readString(dir.resolve("out.txt"));
		assertEquals(0, p.exitValue(), out);
		// Blank lines and SUCCESSFUL lines are dropped; every remaining line reports a failed,
		// aborted or skipped test.
		String failures = Files.readAllLines(results).stream().filter(l -> !l.isBlank() && !l.startsWith("SUCCESSFUL"))
				.collect(Collectors.joining("\n"));
		Path log = dir.resolve("ws/.metadata/.log");
		// On failure, the workspace .log is shown when it exists, otherwise the IDE's console
		// output.
		assertTrue(failures.isEmpty(), failures + "\n" + (Files.exists(log) ? Files.readString(log) : out));
		// An empty results file means no test ran at all, which is also treated as a failure.
		assertFalse(Files.readAllLines(results).isEmpty(), out);
	}

	private static Path fragment(Path jar) throws IOException {
		Path classes = Path.of("target/test-classes");
		List<Path> junit = new ArrayList<>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			String name = Path.of(entry).getFileName().toString();
			// Keeps jars named junit-*, opentest4j* or apiguardian*, the JUnit platform and its
			// dependencies.
			if (name.matches("(junit-|opentest4j|apiguardian).*\\.jar")) {
				junit.add(Path.of(entry));
			}
		}
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.putValue("Bundle-ManifestVersion", "2");
		main.putValue("Bundle-SymbolicName", "com.veltera.tests;singleton:=true");
		main.putValue("Bundle-Version", "1.0.0");
		main.putValue("Fragment-Host", HOST);
		// "." serves the fragment's own classes, and each JUnit jar is added as lib/<name>, where
		// the loop further down stores it.
		main.putValue("Bundle-ClassPath", Stream.concat(Stream.of("."),
				junit.stream().map(j -> "lib/" + j.getFileName())).collect(Collectors.joining(",")));
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest);
				Stream<Path> files = Files.walk(classes)) {
			List<String> tests = new ArrayList<>();
			// The method reference is cast to Iterable so the walked stream can feed a for-each
			// loop.
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				String name = classes.relativize(f).toString().replace(File.separatorChar, '/');
				put(out, name, Files.readAllBytes(f));
				// Drops the six characters of ".class" and turns slashes into dots, so
				// com/veltera/tests/RuntimeIT.class gives com.veltera.tests.RuntimeIT.
				String test = name.substring(0, name.length() - 6).replace('/', '.');
				// Only top-level classes whose names end in Test are listed, so RuntimeIT itself
				// is left out. The regex in veltera.tests narrows the list and defaults to all.
				if (name.endsWith("Test.class") && !name.contains("$") && test.matches(System.getProperty("veltera.tests", ".*"))) {
					tests.add(test);
				}
			}
			// TestApplication reads this resource to know which classes to run.
			put(out, "tests.txt", String.join("\n", tests).getBytes(StandardCharsets.UTF_8));
			// Registers the application id passed to Ide.start, with TestApplication as the class
			// it runs.
			put(out, "fragment.xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?eclipse version=\"3.4\"?>\n"
					+ "<fragment><extension id=\"com.veltera.tests.application\" point=\"org.eclipse.core.runtime.applications\">"
					+ "<application><run class=\"com.veltera.tests.TestApplication\"/></application></extension></fragment>\n")
					.getBytes(StandardCharsets.UTF_8));
			for (Path j : junit) {
				put(out, "lib/" + j.getFileName(), Files.readAllBytes(j));
			}
		}
		return jar;
	}

	private static void put(JarOutputStream out, String name, byte[] data) throws IOException {
		out.putNextEntry(new JarEntry(name));
		((OutputStream) out).write(data);
		out.closeEntry();
	}
}
