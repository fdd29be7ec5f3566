/*
 * Borderless frame kept above other windows, with the frame and its content pane painted green. It
 * starts hidden, so the caller must show it.
 */
package controls;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JFrame;

public class JTransparentWindow extends JFrame {

	private static final long serialVersionUID = 3163285127099940599L;

	public JTransparentWindow(Frame owner) {
        this.setAlwaysOnTop(true);
        this.setUndecorated(true);
        this.setBackground(Color.green);
        this.getContentPane().setBackground(Color.green);
        this.setVisible(false);
        

	}

}
