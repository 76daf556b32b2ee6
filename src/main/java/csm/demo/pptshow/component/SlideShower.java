/*
 * An AWT frame that lists the files of a chosen directory and shows them one at a time, and can
 * also pass each shown file's raw bytes to a registered viewer. The constructor builds the layout
 * through lazy getters: the show panel (image panel above a row of buttons) sits above the list
 * panel. The Directory button fills the list and records the directory. The arrow buttons move the
 * selection around the list and call showImage with the directory plus the item name. showImage
 * draws the file and, while sendImage is true and a viewer has been set through setImageListener,
 * sends its bytes on.
 */
package csm.demo.pptshow.component;

import csm.util.ImgPanel;
import csm.util.Log;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.List;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.BoxLayout;

public class SlideShower extends Frame {
	private static final long serialVersionUID = 1L;

	private Panel listPanel = null;
	private List fileList = null;
	private Panel showPanel = null;
	private ImgPanel imgPanel = null;
	private Panel ctrlPanel = null;
	private Button dirButton = null;
	private Button prevButton = null;
	private Button nextButton = null;
	private Button hideButton = null;
	/**
	 * Controls whether showImage forwards file bytes to the viewer. It starts true and is flipped
	 * by the hide button.
	 */
	protected boolean sendImage = true;
	/**
	 * Receives the file bytes. It stays null until setImageListener is called, and while it is
	 * null showImage only displays the image.
	 */
	private ImgOrator.MyViewerEntry viewer;
	/**
	 * The chosen directory, always ending with a separator, used as the prefix for list item
	 * names. The list only gets items once this is set, so the arrow buttons never read it while
	 * it is null.
	 */
	private String fileDirectory;
	/**
	 * Owner of the file dialog. It is assigned in the constructor after initialize and read only
	 * when the Directory button is clicked.
	 */
	private Frame mainFrame;

	/**
	 * This method initializes listPanel
	 * 
	 * @return java.awt.Panel
	 */
	private Panel getListPanel() {
		if (listPanel == null) {
			listPanel = new Panel();
			// The inner getListPanel call returns the panel already assigned on the line above, so
			// BoxLayout is bound to this same panel; the assignment must come first or the call
			// would recurse.
			listPanel.setLayout(new BoxLayout(getListPanel(), BoxLayout.X_AXIS));
			listPanel.setMinimumSize(new java.awt.Dimension(200, 80));
			listPanel.setPreferredSize(new java.awt.Dimension(200, 80));
			listPanel.add(getFileList(), null);
		}
		return listPanel;
	}

	/**
	 * This method initializes fileList
	 * 
	 * @return java.awt.List
	 */
	private List getFileList() {
		if (fileList == null) {
			fileList = new List();
			fileList.setPreferredSize(new java.awt.Dimension(160, 80));
			fileList.setMinimumSize(new java.awt.Dimension(160, 80));
		}
		return fileList;
	}

	/**
	 * This method initializes showPanel
	 * 
	 * @return java.awt.Panel
	 */
	private Panel getShowPanel() {
		if (showPanel == null) {
			showPanel = new Panel();
			showPanel.setLayout(new BoxLayout(getShowPanel(), BoxLayout.Y_AXIS));
			showPanel.setMinimumSize(new java.awt.Dimension(200, 200));
			showPanel.setPreferredSize(new java.awt.Dimension(200, 200));
			showPanel.setMaximumSize(new java.awt.Dimension(65534, 32767));
			showPanel.add(getImgPanel(), null);
			showPanel.add(getCtrlPanel(), null);
		}
		return showPanel;
	}

	/**
	 * This method initializes imgPanel
	 * 
	 * @return csm.util.ImgPanel
	 */
	private ImgPanel getImgPanel() {
		if (imgPanel == null) {
			imgPanel = new ImgPanel();
			imgPanel.setLayout(new GridBagLayout());
			imgPanel.setMinimumSize(new java.awt.Dimension(200, 170));
			imgPanel.setPreferredSize(new java.awt.Dimension(200, 170));
		}
		return imgPanel;
	}

	/**
	 * This method initializes ctrlPanel
	 * 
	 * @return java.awt.Panel
	 */
	private Panel getCtrlPanel() {
		if (ctrlPanel == null) {
			ctrlPanel = new Panel();
			ctrlPanel.setLayout(new BoxLayout(getCtrlPanel(), BoxLayout.X_AXIS));
			ctrlPanel.setMinimumSize(new java.awt.Dimension(200, 30));
			ctrlPanel.setPreferredSize(new java.awt.Dimension(200, 30));
			ctrlPanel.add(getDirButton(), null);
			ctrlPanel.add(getPrevButton(), null);
			ctrlPanel.add(getNextButton(), null);
			ctrlPanel.add(getHideButton(), null);
		}
		return ctrlPanel;
	}

	/**
	 * This method initializes dirButton
	 * 
	 * @return java.awt.Button
	 */
	private Button getDirButton() {
		if (dirButton == null) {
			dirButton = new Button();
			dirButton.setLabel("Directory");
			dirButton.setMinimumSize(new java.awt.Dimension(30, 20));
			dirButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					FileDialog dialog = new FileDialog(mainFrame, "Open file",
							FileDialog.LOAD);
					dialog.setVisible(true);

					String d = dialog.getDirectory();
					// Adds the separator so that plain concatenation with an item name gives a
					// path, for example "/slides" becomes "/slides/" and item "a.png" gives
					// "/slides/a.png".
					if (d != null && !d.endsWith(File.separator)) {
						d += File.separator;
					}
					// getDirectory gives null when the dialog is cancelled, and then the list and
					// the stored directory stay unchanged.
					if (d != null) {
						File dir = new File(d);
						File[] files = dir.listFiles();
						// The list is cleared and refilled with bare names of every entry
						// listFiles returns, including subdirectories.
						fileList.removeAll();
						for (File f : files) {
							fileList.add(f.getName());
						}
						fileDirectory = d;
					}
				}
			});
		}
		return dirButton;
	}

	/**
	 * This method initializes prevButton
	 * 
	 * @return java.awt.Button
	 */
	private Button getPrevButton() {
		if (prevButton == null) {
			prevButton = new Button();
			prevButton.setLabel("<--");
			prevButton.setMinimumSize(new java.awt.Dimension(30, 20));
			prevButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int index = fileList.getSelectedIndex();
					if (fileList.getItemCount() == 0) {
						return;
					}
					// Wraps backwards: with no selection or at the first item it jumps to the
					// last, so with 5 items index 0 becomes 4.
					if (index == -1 || index == 0) {
						index = fileList.getItemCount() - 1;
					} else {
						index--;
					}
					fileList.select(index);
					showImage(fileDirectory + fileList.getItem(index));

				}
			});
		}
		return prevButton;
	}

	/**
	 * Displays the file and optionally forwards its bytes. A null name does nothing, and any
	 * exception is printed rather than thrown to the button handler.
	 */
	protected void showImage(String filename) {
		if (filename == null) {
			return;
		}

		try {
			Log.debug("filename = " + filename);
			// The Toolkit image is loaded by AWT for display, while the bytes forwarded below are
			// read separately from the same path.
			Image image = Toolkit.getDefaultToolkit().createImage(filename);
			this.imgPanel.setImage(image);

			byte[] fdata = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int len = 1024;
			try (FileInputStream fis = new FileInputStream(filename)) {
				// Reads in 1024-byte chunks and stops after the first read that returns fewer than
				// 1024 bytes. A 2500-byte file, for example, is read as 1024, 1024 and 452.
				while (len >= 1024) {
					len = fis.read(fdata);
					if (len > 0)
						bos.write(fdata, 0, len);
				}
			}
			if (sendImage && viewer != null)
				viewer.sendPicData(bos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method initializes nextButton
	 * 
	 * @return java.awt.Button
	 */
	private Button getNextButton() {
		if (nextButton == null) {
			nextButton = new Button();
			nextButton.setLabel("-->");
			nextButton.setMinimumSize(new java.awt.Dimension(30, 20));
			nextButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int index = fileList.getSelectedIndex();
					if (fileList.getItemCount() == 0) {
						return;
					}
					// Wraps forwards: with no selection or at the last item it goes back to index
					// 0.
					if (index == -1 || index == fileList.getItemCount() - 1) {
						index = 0;
					} else {
						index++;
					}
					fileList.select(index);
					showImage(fileDirectory + fileList.getItem(index));
				}
			});
		}
		return nextButton;
	}

	/**
	 * This method initializes hideButton
	 * 
	 * @return java.awt.Button
	 */
	private Button getHideButton() {
		if (hideButton == null) {
			hideButton = new Button();
			hideButton.setLabel("Show");
			hideButton.setMinimumSize(new java.awt.Dimension(30, 20));
			hideButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// When sendImage is true, a click sets the label to "Hide" and turns sending
					// off; the next click sets "Show" and turns it back on.
					if (sendImage) {
						hideButton.setLabel("Hide");
					} else {
						hideButton.setLabel("Show");
					}
					sendImage = !sendImage;
				}
			});
		}
		return hideButton;
	}

	/**
	 * Runs the frame on its own, with no viewer, so images are only displayed.
	 */
	public static void main(String[] args) {
		SlideShower ss = new SlideShower();
		ss.setVisible(true);
	}
	
	public SlideShower() {
		initialize();
		this.mainFrame = this;
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setSize(240, 320);
		this.setPreferredSize(new java.awt.Dimension(240, 320));
		this.setMinimumSize(new java.awt.Dimension(240, 320));
		this.setTitle("Frame");
		this.add(getShowPanel(), null);
		this.add(getListPanel(), null);
	}

	/**
	 * Replaces any earlier viewer; passing null stops the forwarding.
	 */
	public void setImageListener(ImgOrator.MyViewerEntry viewer) {
		this.viewer = viewer;

	}

	/**
	 * The lifecycle hooks start, stop, pause and resume have empty bodies.
	 */
	public void start() {
	}

	public void stop() {
	}

	public void pause() {
	}

	public void resume() {
	}

}
