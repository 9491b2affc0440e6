/*
 * Launches the laid-out IDE as a separate java process. It finds the Equinox launcher jar under
 * plugins and copies config.ini into dir/configuration, with each extra bundle added in front of
 * osgi.bundles. It then starts the process with workspace dir/ws and its combined output in
 * dir/out.txt.
 */
package com.veltera.tests;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Starts the Eclipse installation that the build laid out in target/eclipse, as ide/run does, in a
 * folder of its own: its configuration (config.ini, with any further bundles), workspace and output.
 */
public final class Ide {

	private Ide() {
	}

	public static Process start(Path dir, List<Path> extraBundles, String... args) throws IOException {
		// The system property eclipse.dir can point elsewhere; relative paths resolve against the
		// working directory.
		Path eclipse = Path.of(System.getProperty("eclipse.dir", "target/eclipse")).toAbsolutePath();
		Path launcher;
		try (Stream<Path> s = Files.list(eclipse.resolve("plugins"))) {
			// orElseThrow fails the start with NoSuchElementException when no launcher jar is
			// present.
			launcher = s.filter(p -> p.getFileName().toString().startsWith("org.eclipse.equinox.launcher_"))
					.findFirst().orElseThrow();
		}
		Path config = Files.createDirectories(dir.resolve("configuration"));
		String ini = Files.readString(eclipse.resolve("configuration/config.ini"));
		for (Path bundle : extraBundles) {
			// The replacement text becomes a literal backslash and newline, a properties line
			// continuation. Each bundle is inserted at the front, so later ones in the list end up
			// before earlier ones.
			ini = ini.replaceFirst("osgi.bundles=", "osgi.bundles=reference:file:" + bundle.toAbsolutePath() + ",\\\\\n  ");
		}
		Files.writeString(config.resolve("config.ini"), ini);
		// The IDE runs on the same Java installation as the test JVM.
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-Xmx2g", "-jar",
				launcher.toString(), "-configuration", config.toString(), "-data", dir.resolve("ws").toString(),
				"-nosplash", "-consoleLog"));
		command.addAll(List.of(args));
		return new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(dir.resolve("out.txt").toFile()).start();
	}
}
