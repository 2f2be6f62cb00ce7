/*
 * Captures a Swing/AWT component into an ARGB BufferedImage and can write that image to disk as
 * PNG. Callers set the target component, output file, optional render size, border inclusion,
 * grayscale conversion and overwrite permission through setters. They then call getScreenShot for
 * the image, or saveScreenShot, which captures and writes in one call. No setting is checked when
 * it is set; a missing component or file is only detected and logged at capture or save time.
 */
package edu.kit.tools;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.RootPaneContainer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.ImageTools;

public class ScreenShotManager {

	private static final Logger LOG = LogManager.getLogger();

	private static final Dimension DEFAULT_SIZE = new Dimension(-1, -1);

	private boolean includeBorder;
	private boolean grayscale;
	private File file;
	private Component component;
	private Dimension size;
	private boolean forceOverwrite;

	/**
	 * Creates a new ScreenShotManager.
	 * 
	 */
	public ScreenShotManager() {
		preInit();
		init();
		postInit();
	}

	private void preInit() {
	}

	/**
	 * Defaults: the border is included, output stays in color, existing files are not overwritten,
	 * and there is no size override, so null size means the component is captured at its current
	 * size.
	 */
	private void init() {
		includeBorder = true;
		grayscale = false;
		file = null;
		component = null;
		size = null;
		forceOverwrite = false;
	}

	private void postInit() {
	}

	/**
	 * @return the includeBorder
	 */
	public boolean isIncludeBorder() {
		return includeBorder;
	}

	/**
	 * @param _includeBorder
	 *            the includeBorder to set
	 */
	public void setIncludeBorder(boolean _includeBorder) {
		includeBorder = _includeBorder;
	}

	/**
	 * @return the grayscale
	 */
	public boolean isGrayscale() {
		return grayscale;
	}

	/**
	 * @param _grayscale
	 *            the grayscale to set
	 */
	public void setGrayscale(boolean _grayscale) {
		grayscale = _grayscale;
	}

	/**
	 * @return the forceOverwrite
	 */
	public boolean isForceOverwrite() {
		return forceOverwrite;
	}

	/**
	 * @param _forceOverwrite
	 *            the forceOverwrite to set
	 */
	public void setForceOverwrite(boolean _forceOverwrite) {
		forceOverwrite = _forceOverwrite;
	}

	/**
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * @param _file
	 *            the file to set
	 */
	public void setFile(File _file) {
		file = _file;
	}

	/**
	 * @return the component
	 */
	public Component getComponent() {
		return component;
	}

	/**
	 * @param _component
	 *            the component to set
	 */
	public void setComponent(Component _component) {
		component = _component;
	}

	/**
	 * @param _size
	 *            the size to set
	 */
	public void setSize(Dimension _size) {
		// A copy is stored, so later changes to the caller's Dimension do not alter the capture
		// size; null clears the override.
		size = _size == null ? null : new Dimension(_size);
	}

	/**
	 * Saves the current screen shot.
	 * 
	 */
	public void saveScreenShot() {
		BufferedImage frameShot = getScreenShot();

		// Every failure here is only logged, never thrown, so a caller cannot tell from the return
		// whether a file was written.
		if (file == null || frameShot == null)
			LOG.warn("Screenshot failed. Either file or component null.");
		else if (file.exists() && !forceOverwrite)
			LOG.warn("Screenshot failed. File exists and overwrite not forced.");
		else {
			try {
				ImageIO.write(frameShot, "PNG", file);
			} catch (IOException e) {
				LOG.error("Failed to save screen shot", e);
			}
		}
	}

	/**
	 * Returns the current screenshot.
	 * 
	 * @return A BufferedImage of the current screen shot
	 */
	public BufferedImage getScreenShot() {
		BufferedImage __frameShot;

		if (component == null) {
			LOG.warn("Screenshot failed as component is null");
			__frameShot = null;
		} else {
			Component screenShotComponent;
			// Without the border, a RootPaneContainer such as a JFrame is captured through its
			// content pane, which leaves out the window decorations and menu bar; any other
			// component is captured whole.
			if (includeBorder)
				screenShotComponent = component;
			else if (component instanceof RootPaneContainer)
				screenShotComponent = ((RootPaneContainer) component).getContentPane();
			else
				screenShotComponent = component;

			Dimension originalSize = new Dimension(screenShotComponent.getWidth(), screenShotComponent.getHeight());

			// The override is applied and the layout revalidated before the image is allocated, so
			// the image takes the overridden dimensions. For example, an 800x600 component with
			// size 1024x768 yields a 1024x768 image and is then set back to 800x600 below.
			if (size != null) {
				screenShotComponent.setSize(size.width, size.height);
				screenShotComponent.validate();
			}
			__frameShot = new BufferedImage(screenShotComponent.getWidth(), screenShotComponent.getHeight(),
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = (Graphics2D) __frameShot.getGraphics();
			screenShotComponent.print(g2);
			// Restoring the saved size after printing leaves the on-screen layout as it was before
			// the capture.
			if (size != null) {
				screenShotComponent.setSize(originalSize.width, originalSize.height);
				screenShotComponent.validate();
			}
			if (grayscale)
				__frameShot = ImageTools.toGrayscale(__frameShot, false);
		}
		return __frameShot;
	}
}
