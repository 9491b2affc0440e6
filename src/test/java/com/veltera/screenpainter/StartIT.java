package com.veltera.screenpainter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.tests.Ide;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the Eclipse installation that the build laid out in target/eclipse, as `ide/run` does, with
 * one of the plug-in's applications: the bundle must resolve and its activator start for the
 * application to run.
 */
class StartIT {

	@Test
	void pluginStartsInTheLaidOutIde(@TempDir Path dir) throws Exception {
		Process p = Ide.start(dir, List.of(), "-application",
				"com.veltera.plugins.screenPainter.VelteraScreenPainter.importDLTApplication", "help");
		assertTrue(p.waitFor(180, TimeUnit.SECONDS), "the IDE runtime did not end");
		String out = Files.readString(dir.resolve("out.txt"));
		assertEquals(0, p.exitValue(), out);
		File[] logs = dir.toFile().listFiles((d, n) -> n.startsWith("veltera_importDlt"));
		assertEquals(1, logs.length, out);
		assertTrue(Files.readString(logs[0].toPath()).contains("Syntax:"));
		Path errors = dir.resolve("ws/.metadata/.log");
		assertFalse(Files.exists(errors) && Files.readString(errors).contains("com.veltera"), out);
	}
}
