/*
 * Provides a GuiderService whose command entry runs a BeanShell interpreter on a background
 * thread, with the container's rootService bound as a script variable. The console used here reads
 * from System.in and writes to System.out and System.err. The constructor wires the service's meta
 * entry and command entry, so the entry can be started without further setup.
 */
package csm.core.component;

import bsh.ConsoleInterface;
import bsh.EvalError;
import bsh.Interpreter;

import csm.core.service.GuiderService;
import csm.meta.Component;
import csm.notation.Module;
import csm.notation.ProvidedService;

import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;

@Module
public class ShellGuider extends Component {

	private static final long serialVersionUID = 1L;

	class MyConsole implements ConsoleInterface {

		public void error(Object message) {
			System.out.println(message);
		}

		public PrintStream getErr() {

			return System.err;
		}

		public Reader getIn() {
			return new InputStreamReader(System.in);
		}

		public PrintStream getOut() {
			return System.out;
		}

		public void print(Object message) {
			System.out.print(message);
		}

		public void println(Object message) {
			System.out.println(message);
		}

	}
	
	/**
	 * Runs a BeanShell interpreter on its own thread with the root service bound.
	 */
	class MyCommandEntry implements GuiderService.CommandEntry {
		private static final long serialVersionUID = 1L;
		ShellFrame shellFrame;
		ConsoleInterface console;
		Interpreter interpreter;
		Thread thread;
		/**
		 * Reuses a console already set, otherwise creates one; a fresh Interpreter is built on
		 * every call, and if binding rootService fails it returns false and no thread is started.
		 */
		public boolean start() {
			if(console == null)
				console = new MyConsole();
			interpreter = new Interpreter(console);
			try {
				interpreter.set("rootService", rootService);
				thread = new Thread(interpreter);
				thread.start();
				return true;
			} catch (EvalError e) {
				e.printStackTrace();
				return false;
			}
		}
		
		/**
		 * Clearing the fields makes the next start build a new console and interpreter.
		 */
		public void stop() {
			if(thread != null)
				thread.stop();
			interpreter = null;
			console = null;
			thread = null;
		}
		public String getTaxName() {
			return this.getClass().getName();
		}
	}

	@ProvidedService
	public GuiderService _guiderService = new GuiderService();
	public ShellGuider() {
		_guiderService.metaEntry = this._metaEntry;
		_guiderService.commandEntry = new MyCommandEntry();
	}

}
