/*
 * Shows a BufferedImage with a stack of overlay images on top, each drawn with its own SRC_OVER
 * alpha composite. The image is scaled to fit the area inside the insets (optionally keeping its
 * aspect ratio), or scaled by a zoom factor, and placed according to an alignment. paintComponent
 * renders into an off-screen buffer and copies that to the screen; freeze makes it keep showing
 * the last buffer. The overlay and composite vectors are matched by index, and every add and
 * remove touches both. blendOverlay runs a timer task that steps one overlay's alpha from a start
 * value to an end value and then notifies a listener.
 */
package org.pelbevel.swing;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.ImageTools;

public class JImage extends JPanel {

	private static final transient Logger LOG = LogManager.getLogger(JImage.class);


	public enum Alignment { CENTER, NORTH, NORTH_WEST, WEST, SOUTH_WEST, SOUTH, SOUTH_EAST, EAST, NORTH_EAST };

	private boolean keepAspektRatio;
	private boolean fitImage;
	private boolean clearBackground;
	/**
	 * When true, paintComponent skips rendering and redraws the previous buffer.
	 */
	private boolean lockRefresh;
	private double zoom;
	private Alignment alignment;
	private BufferedImage image;
	/**
	 * Overlays are drawn in list order, so later entries cover earlier ones; the composite at the
	 * same index in overlayComposites applies to each.
	 */
	private Vector<BufferedImage> overlays;
	private Vector<AlphaComposite> overlayComposites;
	private Image screenBuffer;
	/**
	 * Pixel size of the current image, reported by the size getters when fitImage is off.
	 */
	private Dimension preferredSize;
	/**
	 * Created as a daemon timer, so a running blend does not keep the JVM alive.
	 */
	private Timer animationTimer;
	/**
	 * The most recently scheduled blend task; its run method resets this to null when it finishes.
	 */
	private BlendOverlayTask blendOverlayTask;

	/**
	 * Creates new form JImage
	 */
	public JImage() {
		preInit();
		init();
		postInit();
	}

	private void preInit() {

	}

	private void init() {
		initFields();
		initComponents();

	}

	private void postInit() {

	}

	private void initFields() {
		fitImage = true;
		keepAspektRatio = true;
		clearBackground = true;
		lockRefresh = false;
		zoom = 1.0;
		alignment = Alignment.CENTER;
		// A 1x1 placeholder lets size queries and rendering work before any image is set.
		image = new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR);
		overlays = new Vector<BufferedImage>();
		overlayComposites = new Vector<AlphaComposite>();
		preferredSize = new Dimension();
		animationTimer = new Timer(true);
		blendOverlayTask = null;
	}

	private void initComponents() {
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The gaps give the layout a suggested size of 287 by 300 pixels that may shrink to zero
		// or stretch without limit; this is what the inherited size getters report while fitImage
		// is on.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 287, Short.MAX_VALUE)
			);
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 300, Short.MAX_VALUE)
			);

	}

	public BufferedImage getImage() {
		return image;
	}
	
	public void setImage(BufferedImage _image) {
		setImage(_image, true);
	}
	
	/**
	 * The image must not be null, because its width is read at once. Passing false for _repaint
	 * lets callers batch several changes into one repaint.
	 */
	public void setImage(BufferedImage _image, boolean _repaint) {
		image = _image;
		clearBackground = true;
		preferredSize.setSize(image.getWidth(), image.getHeight());
		if (_repaint) {
			repaint();
		}
	}

	public ImageIcon getImageIcon() {
		return new ImageIcon(image);
	}
	
	public void setImageIcon(ImageIcon _icon) {
		setImage(ImageTools.toBufferedImage(_icon.getImage()));
	}
	
	public Icon getIcon() {
		return (Icon)getImageIcon();
	}
	
	/**
	 * Only ImageIcon instances are accepted; any other Icon fails the cast.
	 */
	public void setIcon(Icon _icon) {
		setImageIcon((ImageIcon)_icon);
	}

	public Dimension getImageSize() {
		return new Dimension(image.getWidth(), image.getHeight());
	}

	public BufferedImage getOverlay(int _index) {
		return overlays.get(_index);
	}

	public int getOverlayCount() {
		return overlays.size();
	}

	public AlphaComposite getOverlayComposite(int _index) {
		return overlayComposites.get(_index);
	}
	
	public void setOverlayComposite(int _index, AlphaComposite _composite) {
		overlayComposites.set(_index, _composite);
	}

	public void addOverlay(BufferedImage _overlay, float _transparency) {
		addOverlay(_overlay, _transparency, true);
	}

	public void addOverlay(BufferedImage _overlay, float _transparency, boolean _repaint) {
		overlays.add(_overlay);
		// The transparency becomes the composite's alpha, which AlphaComposite requires to lie
		// between 0.0 and 1.0.
		overlayComposites.add(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,_transparency));
		clearBackground = true;
		if (_repaint) {
			repaint();
		}
	}

	public void removeOverlay(BufferedImage _overlay) {
		removeOverlay(_overlay, true);
	}
	
	public void removeOverlay(BufferedImage _overlay, boolean _repaint) {
		// An overlay that is not in the list yields index -1, which the index-based removal
		// rejects with an exception.
		removeOverlay(overlays.indexOf(_overlay), _repaint);
	}

	public void removeOverlay(int _index) {
		removeOverlay(_index, true);
	}

	public void removeOverlay(int _index, boolean _repaint) {
		// Removes the entries at the same index from both vectors, so the remaining overlays keep
		// their own composites.
		overlayComposites.remove(_index);
		overlays.remove(_index);
		clearBackground = true;
		if (_repaint) {
			repaint();
		}
	}

	public void clearOverlays() {
		clearOverlays(true);
	}

	public void clearOverlays(boolean _repaint) {
		overlays.clear();
		overlayComposites.clear();
		clearBackground = true;
		if (_repaint) {
			repaint();
		}
	}

	/**
	 * Runs the task at once and then every _delay milliseconds. With _steps=4 going from 0 to 1,
	 * the alphas are 0, 0.25, 0.5, 0.75 and 1, and the fifth run ends the blend.
	 */
	public void blendOverlay(int _index, float _startTransparency, float _endTransparency, int _steps, int _delay, BlendOverlayTaskListener _listener) {
		blendOverlayTask = new BlendOverlayTask(_index, _steps, _startTransparency, _endTransparency, _listener);
		animationTimer.schedule(blendOverlayTask, 0, _delay);
	}

	public boolean isKeepAspektRatio() {
		return keepAspektRatio;
	}

	public void setKeepAspektRatio(boolean _keepAspektRatio) {
		this.keepAspektRatio = _keepAspektRatio;
	}

	public boolean isFitImage() {
		return fitImage;
	}

	public void setFitImage(boolean pFitImage) {
		this.fitImage = pFitImage;
	}

	public boolean isClearBackground() {
		return clearBackground;
	}
	
	public void setClearBackground(boolean _clearBackground) {
		this.clearBackground = _clearBackground;
	}
	
	public double getZoom() {
		return zoom;
	}
	
	public void setZoom(double _zoom) {
		this.zoom = _zoom;
	}
	
	public Alignment getAlignment() {
		return alignment;
	}
	
	public void setAlignment(Alignment _alignment) {
		this.alignment = _alignment;
	}
	
	public void freeze(boolean _lock) {
		lockRefresh = _lock;
	}
	
	@Override
	public void paintComponent(Graphics _g) {
		if (!lockRefresh) {
			// The buffer is rebuilt only when it is missing or the panel size has changed, so
			// ordinary repaints reuse it.
			if ((screenBuffer == null)||(screenBuffer.getWidth(null) != this.getWidth())||(screenBuffer.getHeight(null) != this.getHeight())) {
				screenBuffer = this.createImage(this.getWidth(), this.getHeight());
			}
			render(screenBuffer.getGraphics());
		}
		_g.drawImage(screenBuffer, 0, 0, null);
	}

	public void render(Graphics _g) {
		paintBorder(_g);
		Graphics2D g2 = (Graphics2D)_g;
		Composite bufferedComposite = g2.getComposite();
		@SuppressWarnings("unchecked")
		Vector<BufferedImage> bufferedOverlays = (Vector<BufferedImage>)overlays.clone();
		@SuppressWarnings("unchecked")
		Vector<AlphaComposite> bufferedOverlayComposites = (Vector<AlphaComposite>)overlayComposites.clone();
		// Drawing area inside the insets, e.g. width 300 with left and right insets of 5 gives
		// 290.
		int realWidth = this.getWidth() - this.getInsets().left - this.getInsets().right;
		int realHeight = this.getHeight() - this.getInsets().top - this.getInsets().bottom;
		int index;
		if (image != null) {
			// Wipes the area with the background color so nothing from an earlier, larger image
			// shows through.
			if (clearBackground) {
				g2.setColor(this.getBackground());
				g2.fillRect(this.getInsets().left, this.getInsets().top, realWidth, realHeight);
			}
			if (fitImage) {
				double scaleWidth = (double) realWidth / image.getWidth();
				double scaleHeight = (double) realHeight / image.getHeight();
				double scale;
				if (keepAspektRatio) {
					// The smaller scale makes the whole image fit. For example, a 400x300 area
					// with a 200x200 image gives scales 2.0 and 1.5, so the image is drawn at
					// 300x300, leaving 100 spare pixels in x (an x offset of 50 when centered).
					if (scaleWidth < scaleHeight) {
						scale = scaleWidth;
					} else {
						scale = scaleHeight;
					}
					int dwidth = (int)(scale * (double) image.getWidth());
					int dheight = (int)(scale * (double) image.getHeight());
					int differenceX = realWidth - dwidth;
					int differenceY = realHeight - dheight;
					Dimension offset = getOffset(differenceX, differenceY);
					g2.drawImage(image, this.getInsets().left + offset.width, this.getInsets().top + offset.height, (int)(image.getWidth() * scale) + this.getInsets().right + offset.width, (int)(image.getHeight() * scale) + this.getInsets().bottom + offset.height, 0, 0, image.getWidth(), image.getHeight(), null);
					for (index = 0; index < bufferedOverlays.size(); index++) {
						g2.setComposite(bufferedOverlayComposites.get(index));
						// Each overlay is sampled over a source rectangle the size of the base
						// image, so it lines up with the base image pixel for pixel.
						g2.drawImage(bufferedOverlays.get(index), this.getInsets().left + offset.width, this.getInsets().top + offset.height, (int)(image.getWidth() * scale) + this.getInsets().right + offset.width, (int)(image.getHeight() * scale) + this.getInsets().bottom + offset.height, 0, 0, image.getWidth(), image.getHeight(), null);
					}
					// Restores the original composite so later painting is not drawn with the last
					// overlay's alpha.
					g2.setComposite(bufferedComposite);
				} else {
					// Stretches the image to the whole area, so its proportions follow the
					// panel's.
					g2.drawImage(image, this.getInsets().left, this.getInsets().top, realWidth, realHeight, null);
					for (index = 0; index < bufferedOverlays.size(); index++) {
						g2.setComposite(bufferedOverlayComposites.get(index));
						g2.drawImage(bufferedOverlays.get(index), this.getInsets().left, this.getInsets().top, realWidth, realHeight, null);
					}
					g2.setComposite(bufferedComposite);
				}
			} else {
				if (zoom != 1.0) {
					double scale = zoom;
					// Zoom scales the image independently of the panel, e.g. zoom 2 draws a 100x50
					// image as 200x100, positioned by the alignment.
					int dwidth = (int)(scale * (double) image.getWidth());
					int dheight = (int)(scale * (double) image.getHeight());
					int differenceX = realWidth - dwidth;
					int differenceY = realHeight - dheight;
					Dimension offset = getOffset(differenceX, differenceY);
					g2.drawImage(image, this.getInsets().left + offset.width, this.getInsets().top + offset.height, this.getInsets().left + offset.width + dwidth, this.getInsets().top + offset.height + dheight, 0, 0, image.getWidth(), image.getHeight(), null);
					for (index = 0; index < bufferedOverlays.size(); index++) {
						g2.setComposite(bufferedOverlayComposites.get(index));
						g2.drawImage(bufferedOverlays.get(index), this.getInsets().left + offset.width, this.getInsets().top + offset.height, this.getInsets().left + offset.width + dwidth, this.getInsets().top + offset.height + dheight, 0, 0, image.getWidth(), image.getHeight(), null);
					}
					g2.setComposite(bufferedComposite);
				} else {
					// At native size the difference turns negative when the image is larger than
					// the area. A 300-pixel image in a 100-pixel area gives -200, so centering
					// shifts the image by -100 and crops both sides.
					int differenceX = realWidth - image.getWidth();
					int differenceY = realHeight - image.getHeight();
					Dimension offset = getOffset(differenceX, differenceY);
					g2.drawImage(image, this.getInsets().left + offset.width, this.getInsets().top + offset.height, null);
					for (index = 0; index < bufferedOverlays.size(); index++) {
						g2.setComposite(bufferedOverlayComposites.get(index));
						g2.drawImage(bufferedOverlays.get(index), this.getInsets().left + offset.width, this.getInsets().top + offset.height, null);
					}
					g2.setComposite(bufferedComposite);
				}
			}
		} else {
			// With no image, only the background is filled.
			g2.setColor(this.getBackground());
			g2.fillRect(this.getInsets().left, this.getInsets().top , realWidth, realHeight);
		}
	}

	public Dimension getPreferredSize() {
		final Dimension __preferredSize;
		// With fitImage off, the panel asks for exactly the image's pixel size; with it on, the
		// inherited layout-based size applies.
		if (fitImage) {
			__preferredSize = super.getPreferredSize();
		} else {
			__preferredSize = preferredSize;
		}
		return __preferredSize;
	}

	public Dimension getMaximumSize() {
		final Dimension __maximumSize;
		if (fitImage) {
			__maximumSize = super.getMaximumSize();
		} else {
			__maximumSize = preferredSize;
		}
		return __maximumSize;
	}
	
	public Dimension getMinimumSize() {
		final Dimension __minimumSize;
		if (fitImage) {
			__minimumSize = super.getMinimumSize();
		} else {
			__minimumSize = preferredSize;
		}
		return __minimumSize;
	}

	/**
	 * Splits the spare space along each axis according to the alignment: centered axes get half,
	 * far edges get all of it, and near edges get none. Results are floored, e.g. 101 gives 50 and
	 * -5 gives -3.
	 */
	private Dimension getOffset(double _differenceX, double _differenceY) {
		double dx;
		double dy;
		switch (alignment) {
			case CENTER:
			default:
				dx = _differenceX / 2.0;
				dy = _differenceY / 2.0;
				break;
			case NORTH:
				dx = _differenceX / 2.0;
				dy = 0.0;
				break;
			case NORTH_EAST:
				dx = _differenceX;
				dy = 0.0;
				break;
			case EAST:
				dx = _differenceX;
				dy = _differenceY / 2.0;
				break;
			case SOUTH_EAST:
				dx = _differenceX;
				dy = _differenceY;
				break;
			case SOUTH:
				dx = _differenceX / 2.0;
				dy = _differenceY;
				break;
			case SOUTH_WEST:
				dx = 0.0;
				dy = _differenceY;
				break;
			case WEST:
				dx = 0.0;
				dy = _differenceY / 2.0;
				break;
			case NORTH_WEST:
				dx = 0.0;
				dy = 0.0;
				break;
		}
		return new Dimension((int)Math.floor(dx), (int)Math.floor(dy));
	}

	public boolean isAnimated() {
		return (blendOverlayTask != null);
	}

	/**
	 * finished is called on the timer's thread after the last step.
	 */
	public interface BlendOverlayTaskListener {
		void finished();
	}

	private class BlendOverlayTask extends TimerTask {

		private int index;
		private int step;
		private int steps;
		private float startTransparency;
		private float endTransparency;
		private BlendOverlayTaskListener listener;

		public BlendOverlayTask(int _index, int _steps, float _startTransparency, float _endTransparency) {
			this(_index, _steps, _startTransparency, _endTransparency, (BlendOverlayTaskListener)null);
		}

		public BlendOverlayTask(int _index, int _steps, float _startTransparency, float _endTransparency, BlendOverlayTaskListener _listener) {
			index = _index;
			steps = _steps;
			startTransparency = _startTransparency;
			endTransparency = _endTransparency;
			listener = _listener;
			step = 0;
			// Applies the start alpha at once, before the first timer tick.
			setOverlayComposite(index, AlphaComposite.getInstance(AlphaComposite.SRC_OVER, startTransparency));
		}
		public void run() {
			float transparency;

			// The run after the final step (step equals steps) cancels the task, clears the shared
			// reference only if no newer blend has replaced it, and notifies the listener.
			if (step > steps) {
				this.cancel();
				if (blendOverlayTask == this) {
					blendOverlayTask = null;
				}
				if (listener != null) {
					listener.finished();
				}
			} else {
				// Linear interpolation between the start and end alpha by step/steps.
				transparency = startTransparency + ((endTransparency - startTransparency) * step) / steps;
				setOverlayComposite(index, AlphaComposite.getInstance(AlphaComposite.SRC_OVER, transparency));
				repaint();
			}
			step++;
		}
	}

}
