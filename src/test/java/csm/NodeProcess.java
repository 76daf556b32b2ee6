package csm;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A node started as the README says (or another main class), in a JVM of its own, driven through
 * its standard input.
 */
public class NodeProcess {
	private Process process;
	private PrintWriter in;
	private BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

	public static final String NODE = "csm.meta.Container";

	public NodeProcess(String mainClass, String... properties) throws IOException {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-Djava.library.path=" + System.getProperty("java.library.path"));
		for (String p : properties)
			cmd.add("-D" + p);
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(mainClass);
		process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		in = new PrintWriter(process.getOutputStream(), true);
		final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		Thread reader = new Thread() {
			public void run() {
				try {
					for (String line = out.readLine(); line != null; line = out.readLine())
						lines.add(line);
				} catch (IOException e) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	public void run(String statements) {
		in.println(statements);
	}

	/**
	 * The value the node's shell prints for expression, or null when none comes within 30 s.
	 */
	public String ask(String expression) throws InterruptedException {
		in.println("print(\"@@\" + (" + expression + "));");
		String line = expect("@@");
		return line == null ? null : line.substring(line.indexOf("@@") + 2);
	}

	/**
	 * The next line of output that holds text, or null when none comes within 30 s.
	 */
	public String expect(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		for (String line; (line = lines.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if (line.contains(text))
				return line;
		}
		return null;
	}

	public int waitFor() throws InterruptedException {
		return process.waitFor();
	}

	public void close() {
		process.destroy();
	}
}
