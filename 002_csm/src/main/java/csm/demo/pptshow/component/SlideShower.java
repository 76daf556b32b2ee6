package csm.demo.pptshow.component;

import csm.util.ImgPanel;
import csm.util.Log;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.List;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.BoxLayout;

/**
 * Frame that lists the files of a chosen directory and shows one as an image, optionally
 * forwarding its raw bytes to a viewer.
 */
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

	protected boolean sendImage = true;
	private ImgOrator.MyViewerEntry viewer;

	private Panel getListPanel() {
		if (listPanel == null) {
			listPanel = new Panel();
			// The recursive getter call is safe here because listPanel is already assigned, so it
			// returns the new panel rather than recursing again.
			listPanel.setLayout(new BoxLayout(getListPanel(),
					BoxLayout.X_AXIS));
			listPanel.setMinimumSize(new Dimension(200, 80));
			listPanel.setPreferredSize(new Dimension(200, 80));
			listPanel.add(getFileList(), null);
		}
		return listPanel;
	}

	private List getFileList() {
		if (fileList == null) {
			fileList = new List();
			fileList.setPreferredSize(new Dimension(160, 80));
			fileList.setMinimumSize(new Dimension(160, 80));
		}
		return fileList;
	}

	private Panel getShowPanel() {
		if (showPanel == null) {
			showPanel = new Panel();
			showPanel.setLayout(new BoxLayout(getShowPanel(),
					BoxLayout.Y_AXIS));
			showPanel.setMinimumSize(new Dimension(200, 200));
			showPanel.setPreferredSize(new Dimension(200, 200));
			showPanel.setMaximumSize(new Dimension(65534, 32767));
			showPanel.add(getImgPanel(), null);
			showPanel.add(getCtrlPanel(), null);
		}
		return showPanel;
	}

	private ImgPanel getImgPanel() {
		if (imgPanel == null) {
			imgPanel = new ImgPanel();
			imgPanel.setLayout(new GridBagLayout());
			imgPanel.setMinimumSize(new Dimension(200, 170));
			imgPanel.setPreferredSize(new Dimension(200, 170));
		}
		return imgPanel;
	}

	private Panel getCtrlPanel() {
		if (ctrlPanel == null) {
			ctrlPanel = new Panel();
			ctrlPanel.setLayout(new BoxLayout(getCtrlPanel(),
					BoxLayout.X_AXIS));
			ctrlPanel.setMinimumSize(new Dimension(200, 30));
			ctrlPanel.setPreferredSize(new Dimension(200, 30));
			ctrlPanel.add(getDirButton(), null);
			ctrlPanel.add(getPrevButton(), null);
			ctrlPanel.add(getNextButton(), null);
			ctrlPanel.add(getHideButton(), null);
		}
		return ctrlPanel;
	}

	private Button getDirButton() {
		if (dirButton == null) {
			dirButton = new Button();
			dirButton.setLabel("Directory");
			dirButton.setMinimumSize(new Dimension(30, 20));
			dirButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The dialog is modal, so getDirectory returns only after the user closes it;
					// it is null when the dialog is cancelled.
					FileDialog dialog = new FileDialog(mainFrame, "Open file",
							FileDialog.LOAD);
					dialog.setVisible(true);
					String d = dialog.getDirectory();
					// A trailing separator is needed because showImage concatenates this directory
					// with a bare file name.
					if (d != null && !d.endsWith(File.separator))
						d += File.separator;
					if (d != null) {
						File dir = new File(d);
						File[] files = dir.listFiles();
						fileList.removeAll();
						for (File f : files) {
							fileList.add(f.getName());
						}
						// Stored only after the list is refilled, so the prev and next buttons
						// always join names with the directory they came from.
						fileDirectory = d;
					}

				}
			});
		}
		return dirButton;
	}

	private Button getPrevButton() {
		if (prevButton == null) {
			prevButton = new Button();
			prevButton.setLabel("<--");
			prevButton.setMinimumSize(new Dimension(30, 20));
			prevButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int index = fileList.getSelectedIndex();
					// With nothing selected or at the first item, this wraps to the last item; on
					// an empty list the index becomes -1.
					if (index != -1 && index != 0)
						index--;
					else
						index = fileList.getItemCount() - 1;
					fileList.select(index);
					showImage(fileDirectory + fileList.getItem(index));
				}
			});
		}
		return prevButton;
	}

	protected void showImage(String filename) {
		if (filename == null)
			return;

		try {
			Log.debug("filename = " + filename);

			// The image is loaded asynchronously by the toolkit; ImgPanel draws whatever has
			// arrived so far.
			Image image = Toolkit.getDefaultToolkit().createImage(filename);
			imgPanel.setImage(image);

			// read the raw file bytes so they can be passed on to the viewer
			FileInputStream fis = new FileInputStream(filename);
			byte[] fdata = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int len = 1024;
			// The loop stops after the first read shorter than the buffer, including -1 at end of
			// file; for a 2500-byte file it reads 1024, 1024, then 452 and stops.
			while (len >= 1024) {
				len = fis.read(fdata);
				if (len > 0)
					bos.write(fdata, 0, len);
			}
			fis.close();
			// The file is read even when sending is off or no viewer is set; only the forwarding
			// is skipped.
			if (sendImage && viewer != null)
				viewer.sendPicData(bos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Button getNextButton() {
		if (nextButton == null) {
			nextButton = new Button();
			nextButton.setLabel("-->");
			nextButton.setMinimumSize(new Dimension(30, 20));
			nextButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int index = fileList.getSelectedIndex();
					if (index != -1 && index != fileList.getItemCount() - 1)
						index++;
					else
						index = 0;
					fileList.select(index);
					showImage(fileDirectory + fileList.getItem(index));
				}
			});
		}
		return nextButton;
	}

	private Button getHideButton() {
		if (hideButton == null) {
			hideButton = new Button();
			hideButton.setLabel("Show");
			hideButton.setMinimumSize(new Dimension(30, 20));
			hideButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The label names the action the next click performs, so it reads "Hide" while
					// sending is on.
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

	public static void main(String[] args) {
		SlideShower ss = new SlideShower();
		ss.setVisible(true);
	}

	private String fileDirectory;
	private Frame mainFrame;

	/**
	 * This is the default constructor
	 */
	public SlideShower() {
		super();
		initialize();
		// Set after initialize; the dialog listener reads it only at click time, by which point it
		// is assigned.
		mainFrame = this;
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setSize(240, 320);
		this.setPreferredSize(new Dimension(240, 320));
		this.setMinimumSize(new Dimension(240, 320));
		this.setTitle("Frame");
		this.add(getShowPanel(), null);
		this.add(getListPanel(), null);
	}

	/**
	 * Passing null stops forwarding, because showImage checks for a null viewer.
	 */
	public void setImageListener(ImgOrator.MyViewerEntry viewer) {
		this.viewer = viewer;
	}

	public void start() {

	}

	public void stop() {

	}

	public void pause() {

	}
	public void resume(){
		
	}
}
