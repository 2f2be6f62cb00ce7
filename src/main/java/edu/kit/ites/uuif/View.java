/*
 * Stores a named arrangement of GUI frames: labels per language, a layout mode and a rectangle for
 * each frame class. A view is built from a list of frame classes with one shared default size,
 * from live frames by copying their current bounds, or from an XML element through create and
 * importFromXML. exportToXML writes the same data back, storing each frame class by its fully
 * qualified name so that Class.forName can load it again on import.
 */
package edu.kit.ites.uuif;

import edu.kit.ites.uuif.constants.Tags;
import edu.kit.ites.uuif.frames.Template;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * A view is a special configuration of the position and visualisation of the
 * frames in the GUI.
 */
public class View {
	
	private static final Logger LOG = LogManager.getLogger();
	
	///////////////////////////////////////////////////////////////////////////
	// CONSTANTS
	///////////////////////////////////////////////////////////////////////////
	
	public static final String DEFAULT_LANGUAGE = "default";
	
	///////////////////////////////////////////////////////////////////////////
	// DATA
	///////////////////////////////////////////////////////////////////////////
	
	private Layout layout;
	/**
	 * Maps a language key to a label; the "default" key is the fallback used by getLabel, and
	 * insertion order sets the order of export.
	 */
	private LinkedHashMap<String, String> labels;
	/**
	 * Insertion order is kept and is the order in which exportToXML writes the frames.
	 */
	private LinkedHashMap<Class<? extends Template>, Rectangle> frames;
	
	///////////////////////////////////////////////////////////////////////////
	// STATIC METHODS
	///////////////////////////////////////////////////////////////////////////
	
	public static enum Layout {
		NONE, TILE, OVERLAY
	}
	
	/**
	 * Creates an empty view.
	 */
	private View() {
		// Only create uses this, and its importFromXML clears both maps right away, so this
		// placeholder label and the NONE layout are replaced by the XML.
		this.labels = new LinkedHashMap<String, String>();
		this.labels.put("default", "");
		this.frames = new LinkedHashMap<Class<? extends Template>, Rectangle>();
		this.layout = Layout.NONE;
	}
	
	public View(String _label, ArrayList<Class<? extends Template>> _framesMap) {
		this.labels = new LinkedHashMap<String, String>();
		this.labels.put("default", _label);
		
		/* set all frames with the same default position and size */
		final Rectangle __bounds = new Rectangle(0, 0, 800, 600);
		this.frames = new LinkedHashMap<Class<? extends Template>, Rectangle>();
		// Each entry refers to the same Rectangle instance, placed at 0,0 with size 800x600.
		for (Class<? extends Template> tmpClass : _framesMap)
			frames.put(tmpClass, __bounds);
		
		/* default layout */
		this.layout = Layout.TILE;
	}
	
	public View(String _label, LinkedHashMap<String, ? extends Template> _framesMap) {
		this.labels = new LinkedHashMap<String, String>();
		this.labels.put("default", _label);
		
		/* use the current position and size of the given frames */
		this.frames = new LinkedHashMap<Class<? extends Template>, Rectangle>();
		// Keys must be fully qualified class names; a key naming no loadable class is printed as a
		// stack trace and skipped, so the view simply lacks that frame.
		for (String tmpKey : _framesMap.keySet()) {
			try {
				this.frames.put((Class<? extends Template>) Class.forName(tmpKey), _framesMap.get(tmpKey).getBounds());
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
			}
		}
		
		/* default layout */
		this.layout = Layout.NONE;
	}
	
	public static View create(Element _masterNode) {
		View __view = new View();
		__view.importFromXML(_masterNode);
		return __view;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// BASIC METHODS
	///////////////////////////////////////////////////////////////////////////
	
	public String getLabel() {
		return this.getLabel(DEFAULT_LANGUAGE);
	}
	
	public void setLabel(String _label) {
		this.setLabel(DEFAULT_LANGUAGE, _label);
	}
	
	/**
	 * Falls back to the "default" entry when the language has no label; if that is missing too, as
	 * after importing XML without a default label, the result is null.
	 */
	public String getLabel(String _language) {
		String __label;
		if (this.labels.containsKey(_language))
			__label = this.labels.get(_language);
		else
			__label = this.labels.get(DEFAULT_LANGUAGE);
		return __label;
	}
	
	public void setLabel(String _language, String _label) {
		this.labels.put(_language, _label);
	}
	
	/**
	 * Callers can add or remove entries in the copy without affecting this view, but the Rectangle
	 * values are the same objects.
	 */
	public LinkedHashMap<Class<? extends Template>, Rectangle> getMap() {
		return new LinkedHashMap<Class<? extends Template>, Rectangle>(frames);
	}
	
	public boolean isTileLayout() {
		return this.layout.equals(Layout.TILE);
	}
	
	public boolean isOverlayLayout() {
		return this.layout.equals(Layout.OVERLAY);
	}
	
	public Layout getLayout() {
		return this.layout;
	}
	
	public void setLayout(Layout _layout) {
		this.layout = _layout;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// METHODS FOR XML EXPORT/IMPORT
	///////////////////////////////////////////////////////////////////////////
	
	public String getMasterNodeTag() {
		return Tags.VIEW;
	}
	
	/**
	 * Both maps are cleared first, so the result holds only what the element contains. Each child
	 * of the labels element becomes a label keyed by its element name. The layout text must match
	 * a Layout constant name exactly, or valueOf throws IllegalArgumentException; labels are
	 * already imported and frames are still empty at that point.
	 */
	public void importFromXML(Element _masterNode) {
		/* import data */
		List<Element> nodes;
		this.labels.clear();
		this.frames.clear();
		
		/* label */
		nodes = JaxenUtil.getNodes(_masterNode, Tags.LABELS + "/*");
		for (Element tmpNode : nodes) {
			this.labels.put(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
		}
		
		/* type of layout */
		this.layout = Layout.valueOf(JaxenUtil.getNodeValue(_masterNode, Tags.LAYOUT));
		
		/* frames */
		nodes = JaxenUtil.getNodes(_masterNode, Tags.FRAMES + "/*");
		for (Element tmpNode : nodes) {
			try {
				// The class name is read from the label attribute that exportToXML writes; a name
				// that cannot be loaded is printed and skipped.
				final String key = JaxenUtil.getAttributeValue(tmpNode, "@label");
				this.frames.put((Class<? extends Template>) Class.forName(key), JaxenUtil
				    .getNodeValueRectangle(tmpNode, Tags.BOUNDS).getBounds());
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes one child per language key under the labels node, the layout constant, and one frame
	 * node per class with its name in a label attribute and its bounds as a child, the parts
	 * importFromXML reads back.
	 */
	public Element exportToXML() {
		/* export data */
		Element __masterNode = JaxenUtil.createNode(this.getMasterNodeTag());
		Element nodes;
		
		/* label */
		nodes = JaxenUtil.addNode(__masterNode, Tags.LABELS);
		for (String tmpKey : this.labels.keySet()) {
			JaxenUtil.addNode(nodes, tmpKey, this.labels.get(tmpKey));
		}
		
		/* type of layout */
		JaxenUtil.addNode(__masterNode, Tags.LAYOUT, this.layout);
		
		/* frames */
		nodes = JaxenUtil.addNode(__masterNode, Tags.FRAMES);
		for (Class<?> tmpKey : this.frames.keySet()) {
			Element node;
			node = JaxenUtil.addNode(nodes, Tags.FRAME);
			JaxenUtil.addAttribute(node, "label", tmpKey.getName());
			JaxenUtil.addNode(node, Tags.BOUNDS, this.frames.get(tmpKey));
		}
		
		return __masterNode;
	}
}
