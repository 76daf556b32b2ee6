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
 * A node started as the README says, in a JVM of its own, driven through its shell.
 */
public class NodeProcess {
	private Process process;
	private PrintWriter in;
	private BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

	public NodeProcess(String... properties) throws IOException {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		for (String p : properties)
			cmd.add("-D" + p);
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add("csm.meta.Container");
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
		long end = System.currentTimeMillis() + 30000;
		for (String line; (line = lines.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			int at = line.indexOf("@@");
			if (at >= 0)
				return line.substring(at + 2);
		}
		return null;
	}

	public void close() {
		process.destroy();
	}
}
