package com.veltera.screenpainter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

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
		Path eclipse = Path.of(System.getProperty("eclipse.dir", "target/eclipse"));
		Path launcher;
		try (Stream<Path> s = Files.list(eclipse.resolve("plugins"))) {
			launcher = s.filter(p -> p.getFileName().toString().startsWith("org.eclipse.equinox.launcher_"))
					.findFirst().orElseThrow();
		}
		Path config = Files.createDirectories(dir.resolve("configuration"));
		Files.copy(eclipse.resolve("configuration/config.ini"), config.resolve("config.ini"));
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", launcher.toString(),
				"-configuration", config.toString(), "-data", dir.resolve("ws").toString(), "-nosplash", "-consoleLog",
				"-application", "com.veltera.plugins.screenPainter.VelteraScreenPainter.importDLTApplication", "help")
				.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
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
