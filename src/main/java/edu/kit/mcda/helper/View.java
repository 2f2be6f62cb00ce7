/*
 * Holds a view's labels per language, its layout mode and a map from frame classes to their
 * bounds, with every map kept in insertion order. A view is built either from a label plus frame
 * instances keyed by class name, or from XML through createView, which makes an empty view and
 * fills it with importFromXML. exportToXML writes labels, layout and frames under a "view"
 * element. Label lookups fall back to the "default" entry when a language has no label.
 */
package edu.kit.mcda.helper;

import edu.kit.ites.uuif.frames.Template;

import java.awt.Rectangle;
import java.util.LinkedHashMap;

@SuppressWarnings("unused")
public class View {
	// #############
	// # Constants #
	// #############
    public static final String DEFAULT_LANGUAGE = "default";

	// #############
	// # Variables #
	// #############
    private LinkedHashMap<String, String> labels;
	private Layout layout;
	/**
	 * Keys are frame classes loaded by their names and values are their bounds; the insertion
	 * order is the order exportToXML writes them.
	 */
	private LinkedHashMap<Class<Template>, Rectangle> frames;

	// ###############
	// # Enumeration #
	// ###############
	public static enum Layout {
		NONE,
		TILE,
    	OVERLAY
    };

	/**
	 * Used only by createView; importFromXML then clears labels and frames and reassigns layout,
	 * so these initial values do not survive.
	 */
	private View() {
		labels = new LinkedHashMap<>();
		labels.put(DEFAULT_LANGUAGE, "");

		frames = new LinkedHashMap<>();
		layout = Layout.NONE;
	}

	@SuppressWarnings("unchecked")
    public <T extends Template> View(final String _label, final LinkedHashMap<String, Template> _framesMap) {
		labels = new LinkedHashMap<>();
		labels.put(DEFAULT_LANGUAGE, _label);

		frames = new LinkedHashMap<>();
		// Each key must be a fully qualified class name. A name that cannot be loaded prints its
		// stack trace and is skipped, so frames can end up with fewer entries than _framesMap.
		// Bounds are read from each Template once, at construction.
		for (final String tmpKey : _framesMap.keySet()) {
            try {
                frames.put((Class<Template>) Class.forName(tmpKey), _framesMap.get(tmpKey).getBounds());
            } catch (final ClassNotFoundException ex) {
                ex.printStackTrace();
            }
		}

		layout = Layout.NONE;
	}

	public static View createView(final org.jdom2.Element _masterNode) {
		View __view = new View();
		__view.importFromXML(_masterNode);

		return __view;
	}

    /**
     * Return the label of this view.
     * 
     * @return
     */
    public String getLabel() {
        return getLabel(DEFAULT_LANGUAGE);
    }

    /**
     * Replace the label of this view.
     * 
     * @param _label
     */
    public void setLabel(final String _label) {
        setLabel(DEFAULT_LANGUAGE, _label);
    }

    /**
     * Return the label for the given language of this view.
     * 
     * @param _language
     * @return
     */
    public String getLabel(final String _language) {
        String __label;

        // Example: with labels {default=Views, de=Ansicht}, getLabel("de") gives Ansicht and
        // getLabel("fr") gives Views; without a "default" entry, an unknown language gives null.
        if (labels.containsKey(_language)) {
            __label = labels.get(_language);
        } else {
            __label = labels.get(DEFAULT_LANGUAGE);
        }

        return __label;
    }

    /**
     * Replace the label for the given language of this view.
     * 
     * @param _language
     * @param _label
     */
    public void setLabel(final String _language, final String _label) {
        labels.put(_language, _label);
    }

	public LinkedHashMap<Class<Template>, Rectangle> getMap() {
		// Returns a shallow copy so callers cannot add or remove frames of this view, though the
		// Rectangle values are shared.
		return new LinkedHashMap<Class<Template>, Rectangle>(frames);
	}

	public boolean isTileLayout() {
		return layout.equals(Layout.TILE);
	}

	public boolean isOverlayLayout() {
		return layout.equals(Layout.OVERLAY);
	}

	public Layout getLayout() {
		return layout;
	}

	public void setLayout(final Layout _layout) {
		layout = _layout;
	}

    /**
     * Replaces the whole state. Labels are cleared first, so XML without a "default" label leaves
     * getLabel with no fallback. Layout.valueOf throws IllegalArgumentException unless the layout
     * text is exactly NONE, TILE or OVERLAY.
     */
    public void importFromXML(final org.jdom2.Element _masterNode) {
        /*
         * labels
         */
        labels.clear();

        java.util.List<org.jdom2.Element> nodes = org.pelbevel.tools.xml.JaxenUtil.getNodes(_masterNode, "labels/*");

        // Each child of the labels element becomes one entry, with the element name as the
        // language and its text as the label.
        for (final org.jdom2.Element tmpNode : nodes) {
            labels.put(tmpNode.getName(), org.pelbevel.tools.xml.JaxenUtil.getNodeValue(tmpNode));
        }

        /*
         * layout
         */
        layout = Layout.valueOf(org.pelbevel.tools.xml.JaxenUtil.getNodeValue(_masterNode, "layout"));

        /*
         * frames
         */
        frames.clear();

        nodes = org.pelbevel.tools.xml.JaxenUtil.getNodes(_masterNode, "frames/*");

        for (final org.jdom2.Element tmpNode : nodes) {
            try {
                // The label attribute holds the class name; an unloadable name is skipped just as
                // in the constructor.
                final String key = org.pelbevel.tools.xml.JaxenUtil.getAttributeValue(tmpNode, "@label");

                frames.put((Class<Template>) Class.forName(key), org.pelbevel.tools.xml.JaxenUtil.getNodeValueRectangle(tmpNode, "bounds").getBounds());
            } catch (final ClassNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

	public org.jdom2.Element exportToXML() {
		org.jdom2.Element __masterNode = org.pelbevel.tools.xml.JaxenUtil.createNode("view");

        /*
         * labels
         */
        org.jdom2.Element nodes = org.pelbevel.tools.xml.JaxenUtil.addNode(__masterNode, "labels");

        for (final String tmpKey : labels.keySet()) {
            org.pelbevel.tools.xml.JaxenUtil.addNode(nodes, tmpKey, labels.get(tmpKey));
        }

		/*
		 * layout
		 */
		org.pelbevel.tools.xml.JaxenUtil.addNode(__masterNode, "layout", layout);

		/*
		 * frames
		 */
		nodes = org.pelbevel.tools.xml.JaxenUtil.addNode(__masterNode, "frames");

		// Writes one frame element per entry, with the class name in the label attribute and a
		// bounds child, which is the shape importFromXML reads back.
		for (final Class tmpKey : frames.keySet()) {
			final org.jdom2.Element node = org.pelbevel.tools.xml.JaxenUtil.addNode(nodes, "frame");
			org.pelbevel.tools.xml.JaxenUtil.addAttribute(node, "label", tmpKey.getName());
			org.pelbevel.tools.xml.JaxenUtil.addNode(node, "bounds", frames.get(tmpKey));
		}

		return __masterNode;
	}
}
