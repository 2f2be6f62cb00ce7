package edu.kit.mcda.core.ahp;

import edu.kit.mcda.core.constants.Tags;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * A priority scheme defines the scale of a pairwise comparison in the {@link AHP}: a list of
 * priority indices, each with a priority value, a label and a description. The index in the middle
 * (the balanced index) stands for equal priority, and the scale is reciprocal around it, that is,
 * the value of index i is the inverse of the value of index {@code getPriorityCount() - 1 - i}.
 * <p>
 * Subclasses only provide the values, labels, descriptions and the consistency references (the
 * random consistency index per matrix size) of their scale. They need a public no-argument
 * constructor, because the AHP instantiates the scheme from the class name stored in the file.
 */
public abstract class PriorityScheme implements Cloneable {

	private static final Logger LOG = LogManager.getLogger();

	/**
	 * German, the only other language the relation texts are given in.
	 */
	private static final String LANGUAGE_GERMAN = "de";

	/**
	 * Priority values by priority index, from the lowest to the highest priority.
	 */
	private final double[] values;

	/**
	 * Labels by priority index.
	 */
	private final String[] labels;

	/**
	 * Descriptions by priority index.
	 */
	private final String[] descriptions;

	/**
	 * English and German relation texts for the magnitudes of the upper half of the scale, from
	 * the balanced index upwards; each takes the name of the preferred entity first.
	 */
	private final String[] relations;
	private final String[] relationsGerman;

	/**
	 * Consistency references (random consistency indices) by matrix size.
	 */
	private final double[] consistencyReferences;

	protected PriorityScheme(double[] _values, String[] _labels, String[] _descriptions, String[] _relations,
			String[] _relationsGerman, double[] _consistencyReferences) {
		this.values = _values;
		this.labels = _labels;
		this.descriptions = _descriptions;
		this.relations = _relations;
		this.relationsGerman = _relationsGerman;
		this.consistencyReferences = _consistencyReferences;
	}

	public int getPriorityCount() {
		return this.values.length;
	}

	/**
	 * The index that stands for equal priority, in the middle of the scale.
	 */
	public int getPriorityBalancedIndex() {
		// Assumes an odd count: 17 values give 8. An even count would leave no index of equal
		// priority.
		return this.values.length / 2;
	}

	/**
	 * The index of the reciprocal priority, mirrored at the balanced index.
	 */
	public int getInvertedPriorityIndex(int _priorityIndex) {
		// With 17 values, 0 maps to 16 and 8 maps to itself.
		return this.values.length - 1 - _priorityIndex;
	}

	public double getPriorityValue(int _priorityIndex) {
		return this.values[_priorityIndex];
	}

	public String getPriorityLabel(int _priorityIndex) {
		return this.labels[_priorityIndex];
	}

	public String[] getPriorityLabels() {
		// A copy is returned, so callers cannot change the labels that clones share.
		return this.labels.clone();
	}

	public String getPriorityDescription(int _priorityIndex) {
		return this.descriptions[_priorityIndex];
	}

	/**
	 * Returns the relation of the compared entities as a format string: the first argument is the
	 * row (source) entity, the second the column (destination) entity. Below the balanced index the
	 * destination is the preferred one. Languages other than German get the English text.
	 */
	public String getPriorityRelation(int _priorityIndex, String _language) {
		// Any other language, including null, gets the English texts.
		String[] texts = LANGUAGE_GERMAN.equals(_language) ? this.relationsGerman : this.relations;
		// With 17 indices, index 11 gives distance 3 and index 5 gives -3. Both read the same
		// text.
		int magnitude = _priorityIndex - this.getPriorityBalancedIndex();

		// The {0} and {1} placeholders become positional String.format arguments. For a negative
		// distance they are swapped, so the column entity is named as the preferred one.
		if (magnitude >= 0)
			return texts[magnitude].replace("{0}", "%1$s").replace("{1}", "%2$s");
		else
			return texts[-magnitude].replace("{0}", "%2$s").replace("{1}", "%1$s");
	}

	/**
	 * Returns the consistency reference for a comparison matrix of the given size; sizes beyond the
	 * table take its last entry.
	 */
	public double getConsistencyReference(int _size) {
		// Size 20 takes the last entry. A negative size throws ArrayIndexOutOfBoundsException.
		return this.consistencyReferences[Math.min(_size, this.consistencyReferences.length - 1)];
	}

	/**
	 * The scale is defined by the class, so nothing beyond the class name (which the AHP reads) is
	 * stored.
	 */
	public void importFromXML(Element _masterNode) {
		LOG.debug("Priority scheme " + this.getClass().getSimpleName() + " imported");
	}

	public Element exportToXML() {
		// The node stays empty, and importFromXML reads nothing from it.
		return JaxenUtil.createNode(Tags.XML_MCDA_PRIORITY_SCHEME);
	}

	@Override
	public PriorityScheme clone() {
		try {
			// The arrays are never changed, so the copies may share them.
			return (PriorityScheme) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot occur, since this class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}

}
