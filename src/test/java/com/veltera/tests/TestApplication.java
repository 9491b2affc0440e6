package com.veltera.tests;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.ide.IDE;
import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.engine.discovery.DiscoverySelectors;
import org.junit.platform.launcher.Launcher;
import org.junit.platform.launcher.LauncherDiscoveryRequest;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;

/**
 * Runs the plug-ins' tests inside the laid-out IDE: starts the workbench and, once it is up, runs the
 * test classes named in tests.txt with the JUnit platform on a thread of their own, writes one line a
 * test into the file named by the first argument, then closes the workbench.
 */
public class TestApplication implements IApplication {

	@Override
	public Object start(IApplicationContext context) throws Exception {
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		Path results = Path.of(args[0]);
		List<String> classes = new String(TestApplication.class.getResourceAsStream("/tests.txt").readAllBytes(),
				StandardCharsets.UTF_8).lines().filter(l -> !l.isBlank()).toList();
		List<String> lines = new ArrayList<>();
		Display display = PlatformUI.createDisplay();
		PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
			@Override
			public String getInitialWindowPerspectiveId() {
				return "VelteraPerspective";
			}

			@Override
			public void initialize(IWorkbenchConfigurer configurer) {
				// as the IDE's own advisor does: the workbench adapters of files and folders
				IDE.registerAdapters();
			}

			@Override
			public void postStartup() {
				Thread runner = new Thread(() -> {
					try {
						lines.addAll(run(classes));
					} finally {
						// a build still running at shutdown waits for the UI thread in the resource
						// listeners of the plug-in, and the framework waits for the build
						try {
							Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
						}
						// editors a test left changed would ask whether to save them, with nobody to answer
						display.asyncExec(() -> {
							for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
								for (IWorkbenchPage page : window.getPages()) {
									page.closeAllEditors(false);
								}
							}
							PlatformUI.getWorkbench().close();
						});
					}
				}, "velteRa tests");
				runner.setContextClassLoader(TestApplication.class.getClassLoader());
				runner.start();
			}
		});
		Files.write(results, lines);
		return EXIT_OK;
	}

	private static List<String> run(List<String> classes) {
		List<String> lines = new ArrayList<>();
		LauncherDiscoveryRequest request = LauncherDiscoveryRequestBuilder.request()
				.selectors(classes.stream().map(DiscoverySelectors::selectClass).toList()).build();
		Launcher launcher = LauncherFactory.create();
		launcher.execute(request, new TestExecutionListener() {
			@Override
			public void executionFinished(TestIdentifier test, TestExecutionResult result) {
				if (!test.isTest() && result.getStatus() == TestExecutionResult.Status.SUCCESSFUL) {
					return;
				}
				StringWriter line = new StringWriter();
				line.write(result.getStatus() + " " + test.getUniqueId());
				result.getThrowable().ifPresent(t -> t.printStackTrace(new PrintWriter(line.append('\n'))));
				lines.add(line.toString());
			}
		});
		return lines;
	}

	@Override
	public void stop() {
	}
}
