/*
 * Renders an AWT or Swing component into an ARGB image and can write that image to a PNG file.
 * Callers first use the setters to choose the component, the target file, an optional forced size
 * and whether decorations are included, and then call getScreenShot or saveScreenShot.
 * saveScreenShot asks getScreenShot for the image and writes it only when both the image and the
 * file are non-null. When a size is set, the component is resized and revalidated before it is
 * printed, and its earlier size is restored afterwards.
 */
package edu.kit.mcda.helper;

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

public class ScreenShotManager {

	// -------------------------------------------------------------------------
	// VARIABLES
	// -------------------------------------------------------------------------

	/**
	 * Object's log4j logger.
	 */
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Default size of screen shots.
	 */
	private static final Dimension DEFAULT_SIZE = new Dimension(-1, -1);

	/**
	 * Whether to include component's decorations.
	 */
	private boolean includeBorder;

	/**
	 * Determines where to save the screen shot image.
	 * @see {@link #setFile(File)}
	 */
	private File file;

	/**
	 * Determines the desired component for screen shot.
	 * @see {@link #setComponent(Component)}
	 */
	private Component component;

	/**
	 * Determines the desired component size for screen shot.
	 * @see {@link #setSize(Dimension)}.
	 */
	private Dimension size;

	// -------------------------------------------------------------------------
	// METHODS
	// -------------------------------------------------------------------------

	public ScreenShotManager() {
		// preInit sets the defaults: borders included, with no file, component or size; init and
		// postInit do nothing.
		preInit();
		init();
		postInit();
	}

	private void preInit() {
		includeBorder = true;
		file = null;
		component = null;
		size = null;
	}

	private void init() {

	}

	private void postInit() {

	}

	public boolean isIncludeBorder() {
		return includeBorder;
	}

	public void setIncludeBorder(boolean _includeBorder) {
		includeBorder = _includeBorder;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File _file) {
		file = _file;
	}

	public Component getComponent() {
		return component;
	}

	public void setComponent(Component _component) {
		component = _component;
	}

	public void setSize(Dimension _size) {
		// The argument is copied, so later changes to the caller's Dimension have no effect; a
		// null argument throws, and once a size is set it cannot be cleared again.
		size = new Dimension(_size);
	}

	/**
	 * Saves a screen shot of the current component into the set file.
	 */
	public void saveScreenShot() {
		BufferedImage frameShot;
		// The image is built before the file is checked, so a forced resize still happens even
		// when no file is set.
		if ((frameShot = getScreenShot()) != null && file != null) {
			try {
				ImageIO.write(frameShot, "PNG", file);
			} catch (IOException e) {
				LOG.error("Failed to save screen shot", e);
			}
		}
		else {
			LOG.warn("Screenshot failed. Either file or component null.");
		}
	}

	public BufferedImage getScreenShot() {
		Component screenShotComponent;
		BufferedImage __frameShot;

		if (component == null) {
			LOG.warn("Screenshot failed as component is null");
			__frameShot = null;
		}
		else {
			if (includeBorder) {
				screenShotComponent = this.component;
			}
			else {
				// Without borders, a root pane container such as a frame is replaced by its
				// content pane; any other component is captured as it is.
				if (component instanceof RootPaneContainer) {
					screenShotComponent = ((RootPaneContainer)this.component).getContentPane();
				}
				else {
					screenShotComponent = this.component;
				}
			}

			Dimension originalSize = new Dimension(screenShotComponent.getWidth(), screenShotComponent.getHeight());

			if (size != null) {
				screenShotComponent.setSize(size.width, size.height);
				// validate lays out the children again at the forced size so the image matches it.
				screenShotComponent.validate();
			}

			// A component with zero width or height makes the BufferedImage constructor throw.
			__frameShot = new BufferedImage(screenShotComponent.getWidth(),
					screenShotComponent.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = (Graphics2D)__frameShot.getGraphics();
			screenShotComponent.print(g2);

			if (size != null) {
				screenShotComponent.setSize(originalSize.width, originalSize.height);
				screenShotComponent.validate();
			}
		}

		return __frameShot;
	}
}
