/*
 * Help tab that shows a PDF manual in an ICEpdf viewer panel with clickable links. The constructor
 * finds the install folder from where Main was loaded and opens docs/help.pdf there; reposition
 * sizes the panel and viewer.
 */
package tabs;

import controls.JTabPanel;

import java.io.File;

import javax.swing.JPanel;

import main.Main;

import org.icepdf.ri.common.MyAnnotationCallback;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;

public class HelpTab extends JTabPanel {
	private static final long serialVersionUID = 1L;

	SwingController controller;
    SwingViewBuilder factory;
    JPanel viewerComponentPanel;

    public HelpTab() {
	    setLayout(null);

                // build a component controller
                controller = new SwingController();

                // Build a SwingViewFactory configured with the controller
                factory = new SwingViewBuilder(controller);
                viewerComponentPanel = factory.buildViewerPanel();

                // add interactive mouse link annotation support via callback
                controller.getDocumentViewController().setAnnotationCallback(
                        new MyAnnotationCallback(controller.getDocumentViewController()));

	    add(viewerComponentPanel);

		    // The code source is the jar or class folder; stripping a trailing controller.jar or
		    // bin in either slash style gives its parent, e.g. /opt/app/controller.jar leads to
		    // /opt/app/docs/help.pdf.
		    File f = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().getPath());
		    String filename = f.getAbsolutePath();
		    // Only the path's last part is removed, so a folder such as /binaries/ stays whole.
		    filename = filename.replaceAll("/controller\\.jar$", "");
		    filename = filename.replaceAll("/bin$", "");
		    filename = filename.replaceAll("\\\\controller\\.jar$", "");
		    filename = filename.replaceAll("\\\\bin$", "");
		    // Only the %20 escape in the URL path is turned back into a space.
		    filename = filename.replace("%20", " ");
		    filename = filename + "/docs/help.pdf";
		    System.out.println("************** Opening PDF from location :"+filename+"***********************");


                    controller.openDocument(filename);
	}


	@Override
	public void init() {
	}


	public void reposition(int width, int height) {
        // Leaves 150 px on the right; the viewer then sits 10 px inside this panel.
        int w=width - 150 - (getInsets().left + getInsets().right);
        int h=height - (getInsets().top + getInsets().bottom);
        setBounds(10,10,w-10,h-10);

        viewerComponentPanel.setBounds(10,10,w-20,h-20);
	}

}
