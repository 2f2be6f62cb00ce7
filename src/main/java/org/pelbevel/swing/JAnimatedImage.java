/*
 * Panel that animates a zoom from a source image to a destination image of the same size, building
 * each frame in an off-screen ARGB buffer. setPath must be called first, because it creates the
 * buffer that start, stop and paint all use. start schedules a PaintTask every 100 ms; each tick
 * calls animate, which draws a blurred copy of the source enlarged by one more step about the
 * centre and copies the dirty regions straight to the screen. After MAX_STEPS ticks, stop shows
 * the destination and toggles the direction. While animated, paint draws nothing, so only the
 * timer's frames appear.
 */
package org.pelbevel.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JAnimatedImage extends JPanel {

	private static final transient Logger LOG = LogManager.getLogger(JAnimatedImage.class);
	private static final int FRAMES_PER_SECOND = 10;
	/**
	 * Period between ticks: 100 ms gives ten ticks per second.
	 */
	private static final int MILLISECONDS_PER_FRAME = 100;
	/**
	 * At one step per tick, a full zoom takes about ten seconds before stop is called.
	 */
	private static final int MAX_STEPS = 100;
	
	
	private enum Direction {
		ZOOM_IN,ZOOM_OUT;
	}
	
	/**
	 * Self-reference.
	 */
	private final JAnimatedImage animator = this;

	/**
	 * The first image to animate.
	 */
	private BufferedImage source;
	
	/**
	 * The last image to animate.
	 */
	private BufferedImage destination;
	
	/**
	 * Holds the composed picture at the source's size; the screen only ever receives copies from
	 * it.
	 */
	private BufferedImage doubleBuffer;
	
	private Graphics2D doubleBufferGraphics;

	private Timer timer;
	
	private PaintTask paintTask;
	
	private boolean animated = false;
	
	private Direction direction;
	
	/**
	 * Rectangles of the buffer still to be copied to the screen; paintFrame empties the list after
	 * each copy.
	 */
	private Vector<Rectangle> dirtyRegions;
	
	private int offsetX = 0;
	/**
	 * offsetX stays 0 in this class, so animate draws on every tick; step counts the zoom steps
	 * drawn.
	 */
	private int step = 0;
	
	/**
	 * The Timer's thread is created here and is reused by every later start.
	 */
	public JAnimatedImage() {
		direction = Direction.ZOOM_OUT;
		timer = new Timer();
		paintTask = null;
		dirtyRegions = new Vector<Rectangle>();
	}

	/**
	 * Sets the path over which the animation will run.
	 * 
	 * @param _source The first image to animate.
	 * @param _destination The last image to animate.
	 */
	public void setPath(BufferedImage _source, BufferedImage _destination) {
		// Rejects a missing image or a size mismatch, logging a stack trace and keeping the
		// previous path, because both images share one buffer size.
		if ((_source == null) || (_destination == null) || _source.getWidth() != _destination.getWidth() || _source.getHeight() != _destination.getHeight()) {
			LOG.error("Invalid image configuration", new Exception());
			return;
		}
		this.source = _source;
		this.destination = _destination;
		initDoubleBuffer();
	}
	
	private void initDoubleBuffer(){
		// The panel's size and preferred size follow the buffer, so the whole image fits.
		doubleBuffer = new BufferedImage( source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB );
		doubleBufferGraphics = (Graphics2D)doubleBuffer.getGraphics();
		doubleBufferGraphics.drawImage( source, 0, 0, (ImageObserver) null );
		this.setSize( new Dimension( doubleBuffer.getWidth(), doubleBuffer.getHeight() ) );
		this.setPreferredSize( new Dimension( doubleBuffer.getWidth(), doubleBuffer.getHeight() ) );
		
	}
	
	/**
	 * animated is set before the first tick, which runs at once, so paint stops drawing over the
	 * frames.
	 */
	public synchronized void start(){
		animated = true;
		paintTask = new PaintTask();
		timer.scheduleAtFixedRate( paintTask, 0, MILLISECONDS_PER_FRAME );
	}
	
	/**
	 * Without a scheduled task, this only clears animated; otherwise it paints the destination
	 * over a black buffer straight to the screen.
	 */
	public synchronized void stop(){
		if ( paintTask != null ){
			paintTask.cancel();
			paintTask = null;
			Rectangle region = new Rectangle( 0, 0, doubleBuffer.getWidth(), doubleBuffer.getHeight() );
			doubleBufferGraphics.setColor( Color.BLACK );
			doubleBufferGraphics.fill( region );
			doubleBufferGraphics.drawImage( destination, 0, 0, (ImageObserver) null );
			addDirtyRegion( region );
			paintFrame();
			if ( direction == Direction.ZOOM_OUT){
				direction = Direction.ZOOM_IN;
			}
			else {
				direction = Direction.ZOOM_OUT;
			}
		}
		animated = false;
	}
	
	/**
	 * When not animated, clears to the background and then draws the buffer at the origin.
	 */
	public void paint( Graphics _g ){
		if ( ! animated){
			_g.setColor( this.getBackground() );
			_g.fillRect( 0, 0, this.getWidth(), this.getHeight() );
			_g.drawImage(doubleBuffer, 0, 0, (ImageObserver) null);
		}
	}
	
	/**
	 * Runs on the timer's thread, one call per tick.
	 */
	private synchronized void animate() {
		if (step == MAX_STEPS){
			stop();
		}
		else {
			if (offsetX == 0){
				step++;
				Rectangle bounds = new Rectangle( 0, 0, doubleBuffer.getWidth(), doubleBuffer.getHeight() );
				// Example: at step 10 the scale is 0.1; for a 200-pixel-wide buffer the image is
				// shifted left by 10 and scaled by 1.1, so it spans -10 to 210 and stays centred.
				double scaleX = (step / (double)MAX_STEPS);
				double scaleY = scaleX;
			    AffineTransform trans = AffineTransform.getTranslateInstance(-doubleBuffer.getWidth()*scaleX/2, -doubleBuffer.getHeight()*scaleY/2);
			    trans.concatenate(AffineTransform.getScaleInstance(1.0+scaleX, 1.0+scaleY));
			    // Each frame scales the original source, not the previous frame, so the zoom
			    // depends only on step.
			    doubleBufferGraphics.drawImage( zoomBlur(source, 0.01), trans, (ImageObserver) null );
				addDirtyRegion( bounds );
				paintFrame();
			}
		}
	}
	
	/**
	 * Draws through getGraphics, outside the normal paint cycle, copying each dirty rectangle to
	 * the same place on screen.
	 */
	private synchronized void paintFrame(){
	    Graphics2D g2 = (Graphics2D)getGraphics();
	    for ( Rectangle region : dirtyRegions ){
	    	g2.drawImage(doubleBuffer, region.x, region.y, region.x+region.width, region.y+region.height, region.x, region.y, region.x+region.width, region.y+region.height, (ImageObserver) null);
	    }
	    clearDirtyRegion();
	}
	
	/**
	 * Where the scaled x offset from the centre exceeds the scaled y offset, each band becomes a
	 * 0.5-weighted sum of source samples stepped from the origin while the x index stays below
	 * -ssX; other pixels keep the new image's initial value.
	 */
	private BufferedImage zoomBlur(BufferedImage _source, double _speed){
		BufferedImage blurred = new BufferedImage(_source.getWidth(), _source.getHeight(), _source.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : _source.getType());

		double centerX = _source.getWidth()/2.0;
		double centerY = _source.getHeight()/2.0;
		System.out.println("centerX " + centerX);
		System.out.println("centerY " + centerY);

		for (int x=0; x<_source.getWidth(); x++) {
			System.out.println("x " + x);
		    for (int y=0; y<_source.getHeight(); y++) {
		    	double sX = x - centerX;
		    	double sY = y - centerY;
		    	double ssX = sX * _speed;
		    	double ssY = sY * _speed;
				System.out.println("ssX: " + ssX);
		    	if (ssX == 0.0 && ssY == 0.0){
		    		System.out.println("cont");
		    		continue;
		    	}
		    	if ( ssX > ssY ){
			    	double weight = 0.5;
			    	double indexX = 0.0;
			    	double indexY = 0.0;
			    	double deltaX = 1.0;
			    	double deltaY = ssY / ssX;
			    	for ( int band = 0; band< _source.getRaster().getNumBands(); band++ ){
				    	double sum = 0.0;
				    	while ( indexX < -ssX ){
				    		sum += ( _source.getRaster().getSampleDouble((int)indexX, (int)indexY, band) * weight );
				    		indexX += deltaX;
				    		indexY += deltaY;
				    	}
				    	blurred.getRaster().setSample( x, y, band, sum );
			    	}
		    	}
		    	else {
			    	double weight = 1.0 / ssY;
			    	double indexX = 0.0;
			    	double indexY = 0.0;
			    	double deltaX = ssX / ssY;
			    	double deltaY = 1.0;
			    	double sum = 0.0;
		    	}
		     }
		  }
		  
		  return blurred;
	}

	/**
	 * Collects the new region if an existing one contains it, and every existing region it
	 * contains, appends it, then removes all collected, so a larger region replaces the smaller
	 * ones inside it.
	 */
	public synchronized void addDirtyRegion( Rectangle _dirtyRegion ){
		HashSet<Rectangle> includedRegions = new HashSet<Rectangle>();
		for (Rectangle region : dirtyRegions){
			if (region.contains( _dirtyRegion )){
				includedRegions.add( _dirtyRegion );
			}
			if (_dirtyRegion.contains( region )){
				includedRegions.add( region );
			}
		}
		dirtyRegions.add( _dirtyRegion );
		dirtyRegions.removeAll( includedRegions );
	}

	public synchronized void clearDirtyRegion(){
		dirtyRegions.clear();
	}
	/**
	 * Timer task that runs one animation tick on each period.
	 */
	private class PaintTask extends TimerTask {
		public PaintTask(){
		}
		public void run() {
			animator.animate();
		}
	}
}
