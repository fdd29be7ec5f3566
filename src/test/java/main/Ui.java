package main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * What the tests use to act as the user and as the other process: finding and clicking what a
 * window shows, and an OtherSide process on the test's own table.
 */
final class Ui {

	/**
	 * Points java.io.tmpdir at a new folder, so the test's table is its own.
	 */
	static File ownTable() throws IOException {
		// A new folder under the working directory, named table followed by a random part.
		File dir = Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "table").toFile();
		// This must be set before anything in this JVM opens the table. Other passes it on to the
		// child with -D.
		System.setProperty("java.io.tmpdir", dir.getPath());
		return dir;
	}

	static void waitFor(String what, BooleanSupplier condition) {
		// The condition is tried first, then every 50 ms, for up to 30 s.
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); pause(50))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static String text(Component c) {
		// Only labels and buttons carry text here. Other components give null, so find never
		// matches them.
		return c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
	}

	/**
	 * Depth first and through every nesting level. The root itself is not included.
	 */
	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	/**
	 * The first exact, case-sensitive match in the order of all.
	 */
	static Component find(Container root, String text) {
		for (Component c : all(root, Component.class))
			if (text.equals(text(c)))
				return c;
		return null;
	}

	/**
	 * The showing window that holds a label or button of this text, once it is there.
	 */
	static Window window(String text) {
		// An array, so the lambda can hand out the window it found.
		Window[] found = new Window[1];
		waitFor("a window showing \"" + text + "\"", () -> {
			// Hidden windows are skipped. If several windows match, the last one in getWindows
			// order is kept.
			for (Window w : Window.getWindows())
				if (w.isShowing() && find(w, text) != null)
					found[0] = w;
			return found[0] != null;
		});
		return found[0];
	}

	static void click(Container root, String text) {
		// A match that is a label, not a button, fails with ClassCastException at the cast.
		Component c = find(root, text);
		if (c == null)
			throw new AssertionError("no button \"" + text + "\"");
		((AbstractButton) c).doClick();
	}

	/**
	 * System.exit throws instead, with the status in its message.
	 */
	@SuppressWarnings("removal")
	static void trapExit() {
		// The empty checkPermission allows everything else, so only exit is refused. From Java 18
		// setSecurityManager throws UnsupportedOperationException unless the JVM runs with
		// -Djava.security.manager=allow.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
	}

	/**
	 * The other process, an OtherSide on the same table.
	 */
	static class Other implements AutoCloseable {
		private final Process process;
		private final PrintWriter in;
		private final BufferedReader out;

		Other() throws IOException {
			// The child uses the same java, class path and tmpdir, so it opens the same table. Its
			// errors go to this process's error output.
			process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					System.getProperty("java.class.path"), "-Djava.io.tmpdir=" + System.getProperty("java.io.tmpdir"),
					OtherSide.class.getName()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			in = new PrintWriter(process.getOutputStream(), true);
			// The writer above flushes on each println. Without that, call would wait forever on a
			// command still buffered.
			out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		}

		String call(String command) throws IOException {
			in.println(command);
			// This blocks until the child answers, and gives null once the child has gone.
			return out.readLine();
		}

		/**
		 * The value at path once it is the expected one, or what it is after 5 s.
		 */
		String get(String path, String expected) throws IOException {
			String value = call("get " + path);
			// The path is polled every 20 ms. A null answer, from a child that has gone, throws at
			// equals.
			for (long end = System.currentTimeMillis() + 5000; !value.equals(expected) && System.currentTimeMillis() < end; pause(20))
				value = call("get " + path);
			return value;
		}

		@Override
		public void close() {
			process.destroy();
		}
	}
}
