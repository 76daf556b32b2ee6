/*
 * Builds a small AWT window where a user types text that is fed, line by line, into a pipe read by
 * a BeanShell ConsoleInterface. initialize lays out nested BoxLayout panels: an input area above
 * an Append/Enter button row and an input history. It also connects a PipedOutputStream to a
 * PipedInputStream. Pressing Enter writes the typed text plus a newline into the pipe and records
 * it in the history, while Append copies the history selection back into the input.
 * getShellConsole hands out the console whose getIn wraps the pipe's read end, so whatever reads
 * from that console receives the typed lines.
 */
package csm.core.component;

import bsh.ConsoleInterface;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.Reader;

import javax.swing.BoxLayout;

public class ShellFrame extends Frame {
	private static final long serialVersionUID = 1L;
	private Panel pnlAvailable = null;
	private Panel pnlInput = null;
	private TextArea tfInput = null;
	private Button btnEnter = null;
	private Panel pnlOperation = null;
	private Button btnAppend = null; 
	private Panel pnlMain = null;
	private PipedInputStream input;
	private PipedOutputStream output;
	private MyConsole console;
	/**
	 * Self reference used by the anonymous window listener; it is read only when the window is
	 * closing, so assigning it after initialize is early enough.
	 */
	private ShellFrame theFrame;

	/**
	 * Console that reads the text entered in this frame through a pipe.
	 */
	class MyConsole implements ConsoleInterface {

		/**
		 * Errors are printed to standard output, not shown in the frame.
		 */
		public void error(Object message) {
			System.out.println(message);
		}

		public PrintStream getErr() {

			return System.err;
		}

		/**
		 * Each call wraps the same piped input stream in a new reader; text becomes readable only
		 * after Enter writes to the paired output stream.
		 */
		public Reader getIn() {
			return new InputStreamReader(input);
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

	public ShellFrame() {
		super();
		initialize();
		theFrame = this;
	}

	private void initialize() {
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setTitle("PDAConsoleInputer");
		this.setPreferredSize(new Dimension(240, 320));
		this.setMinimumSize(new Dimension(240, 320));
		this.setBounds(new Rectangle(0, 0, 240, 320));
		this.add(getPnlMain(), null);
		// Closing the window only sends it behind other windows; the frame is not disposed, so the
		// pipe and the console stay usable.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				theFrame.toBack();
			}
		});
		// If connecting the pipe fails, console is never assigned and getShellConsole returns
		// null.
		try {
			input = new PipedInputStream();		
			output = new PipedOutputStream(input);
			console = new MyConsole();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public ConsoleInterface getShellConsole(){
		return console;
	}

	private Panel getPnlAvailable() {
		if (pnlAvailable == null) {
			pnlAvailable = new Panel();
			// The nested getPnlAvailable call returns the panel just stored in the field, so
			// BoxLayout receives the same panel it lays out; the other panel getters use the same
			// pattern.
			pnlAvailable.setLayout(new BoxLayout(getPnlAvailable(),
					BoxLayout.Y_AXIS));
			pnlAvailable.setMinimumSize(new Dimension(200, 150));
			pnlAvailable.setPreferredSize(new Dimension(200, 150));
			pnlAvailable.add(getPnlOperation(), null);
			pnlAvailable.add(getPanel(), null);
		}
		return pnlAvailable;
	}

	private Panel getPnlInput() {
		if (pnlInput == null) {
			pnlInput = new Panel();
			pnlInput.setLayout(new BoxLayout(getPnlInput(), BoxLayout.X_AXIS));
			pnlInput.setMinimumSize(new Dimension(200, 100));
			pnlInput.setPreferredSize(new Dimension(200, 100));
			pnlInput.add(getTfInput(), null);
		}
		return pnlInput;
	}

	private TextArea getTfInput() {
		if (tfInput == null) {
			tfInput = new TextArea();
			tfInput.setText("Please input here");
			tfInput.setPreferredSize(new Dimension(180, 50));
			tfInput.setMinimumSize(new Dimension(180, 50));
		}
		return tfInput;
	}

	private Button getBtnEnter() {
		if (btnEnter == null) {
			btnEnter = new Button();
			btnEnter.setLabel("Enter");
			btnEnter.setMinimumSize(new Dimension(0, 0));
			btnEnter.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						String item = tfInput.getText();
						// Empty text is not written to the pipe, but the history still gets a
						// blank line and the input is cleared.
						if (item != null && !item.isEmpty()) {
							// The newline ends the line for whatever reads from the console's
							// reader.
							output.write(item.getBytes());
							output.write("\n".getBytes());
						}
						taHistory.append(item);
						taHistory.append("\n");
						tfInput.setText("");
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			});
		}
		return btnEnter;
	}

	
	private Panel getPnlOperation() {
		if (pnlOperation == null) {
			pnlOperation = new Panel();
			pnlOperation.setLayout(new BoxLayout(getPnlOperation(),
					BoxLayout.X_AXIS));
			pnlOperation.setMinimumSize(new Dimension(200, 30));
			pnlOperation.setPreferredSize(new Dimension(200, 30));
			pnlOperation.add(getBtnAppend(), null);
			pnlOperation.add(getBtnEnter(), null);
		}
		return pnlOperation;
	}

	private Button getBtnAppend() {
		if (btnAppend == null) {
			btnAppend = new Button();
			btnAppend.setLabel("Append");
			btnAppend.setMinimumSize(new Dimension(0, 0));
			btnAppend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Whatever is selected in the history is added after the input area's existing
					// text.
					String str = taHistory.getSelectedText();
					tfInput.append(str);
				}
			});
		}
		return btnAppend;
	}

	/**
	 * This method initializes pnlMain	
	 * 	
	 * @return java.awt.Panel	
	 */
	private Panel getPnlMain() {
		if (pnlMain == null) {
			pnlMain = new Panel();
			// pnlMain stacks the input panel above the panel holding the buttons and the history.
			pnlMain.setLayout(new BoxLayout(getPnlMain(), BoxLayout.Y_AXIS));
			pnlMain.setMinimumSize(new Dimension(200, 300));
			pnlMain.setPreferredSize(new Dimension(200, 300));
			pnlMain.add(getPnlInput(), null);
			pnlMain.add(getPnlAvailable(), null);
		}
		return pnlMain;
	}
	/**
	 * These fields are filled lazily by getPanel and getTaHistory; taHistory is read by both
	 * button listeners, which only run after initialize has built it.
	 */
	private Panel panel = null;
	private Label label = null;
	private TextArea taHistory = null;

	/**
	 * This method initializes panel	
	 * 	
	 * @return java.awt.Panel	
	 */
	private Panel getPanel() {
		if (panel == null) {
			label = new Label();
			label.setText("Input History");
			label.setMinimumSize(new Dimension(200, 20));
			label.setBackground(Color.pink);
			panel = new Panel();
			panel.setLayout(new BoxLayout(getPanel(), BoxLayout.Y_AXIS));
			panel.setMinimumSize(new Dimension(200, 120));
			panel.setPreferredSize(new Dimension(200, 120));
			panel.add(label, null);
			panel.add(getTaHistory(), null);
		}
		return panel;
	}

	/**
	 * This method initializes taHistory	
	 * 	
	 * @return java.awt.TextArea	
	 */
	private TextArea getTaHistory() {
		if (taHistory == null) {
			taHistory = new TextArea();
			taHistory.setMinimumSize(new Dimension(200, 100));
			taHistory.setPreferredSize(new Dimension(200, 100));
		}
		return taHistory;
	}

}
