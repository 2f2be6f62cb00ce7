/*
 * A text window built on JTextWindow, whose constructor runs empty preInit, init and postInit
 * hooks. The main method opens a titled window whose text is set from a local file URL.
 */
package org.pelbevel.swing;

import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JLog4jWindow extends JTextWindow {
	
	private transient Logger	LOG = LogManager.getLogger(JLog4jWindow.class);
	
	/**
	 * Creates new form JLog4jWindow
	 */
	public JLog4jWindow() {
		super();
		preInit();
		init();
		postInit();
	}
	
	private void preInit() {
		
	}
	
	private void init() {
		initFields();
	}
	
	private void postInit() {
		
	}
	
	private void initFields() {
	
	}
	
	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
	
		/* Create and display the form */
		try {
			URL source = new URL("file:///home/user/projects/demo/home/log/log.user.html");
			JLog4jWindow dw = new JLog4jWindow();
			dw.setTitle("Test");
			dw.setText(source);
			dw.setVisible(true);
			dw.repaint();
		} catch (Exception e) {
			// Any exception while building or showing the window is printed instead of propagated.
			e.printStackTrace();
		}
	
		
	}

}
