package edu.kit.mcda.core.ahp;

import edu.kit.mcda.core.Helpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.ejml.simple.SimpleBase;
import org.ejml.simple.SimpleEVD;
import org.ejml.simple.SimpleMatrix;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * 
 * AHP uses a pairwise comparison to compute the relative weights or priorities
 * of alternatives. AHP has a mechanism to detect subjective judgments by
 * checking consistency and averages the normalized columns of the pairwise
 * comparison matrix to get the crisp weight values.
 * <p>
 * Because the Eigen vector method might lead to wrong weights for inconsistent
 * matrices, the column normalization method is used for calculating the
 * weights (see {@link #getWeights()}).
 * <p>
 * For defining a custom priority scale or a differently balanced priority
 * scale, the {@link PriorityScheme} can be used.
 * <p>
 * When importing AHP related data from XML, the defined {@link PriorityScheme}
 * implementation is inferred and instantiated to, e.g., provide proper
 * consistency determination methods.
 */
public class AHP {

	private static final Logger LOG = LogManager.getLogger();

	private String identifier;
	private PriorityScheme priorityScheme;

	private LinkedHashMap<String, LinkedHashMap<String, Integer>> priorityIndexMatrix;
	private LinkedHashMap<String, Double> weights;

	public AHP() {
		this.preInit();
		this.init();
		this.postInit();
	}

	private void preInit() {

	}

	private void init() {
		this.initDefaults();
	}

	private void postInit() {

	}

	private void initDefaults() {
		this.identifier = UUID.randomUUID().toString();
		this.priorityScheme = new DefaultPriorityScheme();

		this.priorityIndexMatrix = new LinkedHashMap<String, LinkedHashMap<String, Integer>>();
		this.weights = null;
	} 
	
	/**
	 * Running doTest2 estimates references for sizes 2 to 15, at 1E6 matrices each.
	 */
	public static void main(String[] _args) {
		doTest2();
	}

	private static void doTest1() {
		AHP ahp = new AHP();
		SimpleEVD evd;
		SimpleMatrix priorityMatrix;

		ahp.setPriorityIndex("a", "a", 8);
		ahp.setPriorityIndex("a", "b", 7);
		ahp.setPriorityIndex("a", "c", 10);
		ahp.setPriorityIndex("b", "a", 9);
		ahp.setPriorityIndex("b", "b", 8);
		ahp.setPriorityIndex("b", "c", 11);
		ahp.setPriorityIndex("c", "a", 6);
		ahp.setPriorityIndex("c", "c", 8);
		ahp.printPriorityIndexMatrix();

		// calculate priority weights by using Eigen vector with maximum Eigen value
		// this is the most common method for calculating the weights, but might lead
		// to wrong weights in case of inconsistency
		ahp.getPriorityMatrix().print();
		priorityMatrix = ahp.getPriorityMatrix();
		evd = priorityMatrix.eig();
		evd.getEigenVector(evd.getIndexMax()).divide(evd.getEigenVector(evd.getIndexMax()).elementSum()).print();

		// calculate priority weights that avoid misinterpreted
		// weights even if the priority matrix is locally inconsistent
		LinkedHashMap<String, Double> weights = ahp.getWeights();
		for (double weight : weights.values()) {
			System.out.println(weight);
		}

		try {
			// write definition and read it back and check if data is still the same
			JaxenUtil.write(ahp.exportToXML(), System.out, Format.TextMode.NORMALIZE);

			JaxenUtil.write(ahp.exportToXML(), new File("/tmp/ahp.xml"), Format.TextMode.NORMALIZE);
			ahp.importFromXML(JaxenUtil.getDocument(new File("/tmp/ahp.xml")).getRootElement());
		} catch (Exception e) {
			e.printStackTrace();
		}

		ahp.getPriorityMatrix().print();
		priorityMatrix = ahp.getPriorityMatrix();
		evd = priorityMatrix.eig();
		evd.getEigenVector(evd.getIndexMax()).divide(evd.getEigenVector(evd.getIndexMax()).elementSum()).print();

	}

	@SuppressWarnings("unused")
	private static void doTest2() {
		AHP ahp = new AHP();
		ahp.setPriorityScheme(new ImportancePriorityScheme());
		for (int i = 2; i < 16; i++) {
			System.out.println(String.format("%2d: %1.3f", i, ahp.generateConsistencyReference(i)));
		}
	}

	@Override
	public AHP clone() {
		String __clone_uuid_1;
		String __clone_uuid_2;

		AHP __clone = new AHP();

		__clone.identifier = this.identifier;
		__clone.priorityScheme = this.priorityScheme.clone();

		for (Iterator<String> it_1 = this.priorityIndexMatrix.keySet().iterator(); it_1.hasNext();) {
			__clone_uuid_1 = it_1.next();

			for (Iterator<String> it_2 = this.priorityIndexMatrix.keySet().iterator(); it_2.hasNext();) {
				__clone_uuid_2 = it_2.next();

				// Every ordered pair is written, so each cell is set twice: once directly and once
				// as the reciprocal of its mirror. The mirror is written from the same source
				// matrix, so the values end up the same.
				__clone.setPriorityIndex(__clone_uuid_1, __clone_uuid_2, this.getPriorityIndex(__clone_uuid_1, __clone_uuid_2));
			}
		}

		return __clone;
	}

	public PriorityScheme getPriorityScheme() {
		return this.priorityScheme;
	}

	/**
	 * Changing the scheme resets every entry to the new scheme's balanced index, because indices
	 * from the old scheme may mean something else.
	 */
	public void setPriorityScheme(PriorityScheme _priorityScheme) {
		this.priorityScheme = _priorityScheme;
		this.reset();
	}

	public boolean existsPriorityIndex(String _rowIdentifier, String _columnIdentifier) {
		boolean __exists;

		// check if priority matrix has a row entry with the given parameters
		// if not, return false
		if (!this.priorityIndexMatrix.containsKey(_rowIdentifier)) {
			// internal error
			__exists = false;
		} else {
			LinkedHashMap<String, Integer> row = this.priorityIndexMatrix.get(_rowIdentifier);

			// check if priority matrix has a column entry with the given parameters
			// if not, return false
			if (!row.containsKey(_columnIdentifier)) {
				// internal error
				__exists = false;
			} else {
				__exists = true;
			}
		}

		return __exists;
	}

	/**
	 * A missing row or column is logged and read as the balanced index, so callers never get an
	 * exception for an unknown pair.
	 */
	public int getPriorityIndex(String _rowIdentifier, String _columnIdentifier) {
		int __index;

		// check if priority matrix has a row entry with the given parameters
		// if not, return the default priority, that is, a balanced priority index
		if (!this.priorityIndexMatrix.containsKey(_rowIdentifier)) {
			// internal error
			LOG.error(Helpers.getLogLocation() + ": Priority matrix does not contain row for " + _rowIdentifier);
			__index = this.priorityScheme.getPriorityBalancedIndex();
		} else {
			LinkedHashMap<String, Integer> row = this.priorityIndexMatrix.get(_rowIdentifier);

			// check if priority matrix has a column entry with the given parameters
			// if not, return the default priority, that is, a balanced priority index
			if (!row.containsKey(_columnIdentifier)) {
				// internal error
				LOG.error(Helpers.getLogLocation() + ": Priority matrix does not contain entry for " + _rowIdentifier + " x "
						+ _columnIdentifier);
				__index = this.priorityScheme.getPriorityBalancedIndex();
			} else {
				__index = row.get(_columnIdentifier).intValue();
			}
		}

		return __index;
	}

	/**
	 * Each call writes two cells, the given one and its mirror with the scheme's inverted index,
	 * so the matrix stays reciprocal. When row and column are the same, the second put replaces
	 * the first, and the inverted index is what stays stored.
	 */
	public void setPriorityIndex(String _rowIdentifier, String _columnIdentifier, int _priorityIndex) {
		// if a priority matrix row has not yet been defined
		if (!this.priorityIndexMatrix.containsKey(_rowIdentifier)) {
			// create priority matrix row
			this.priorityIndexMatrix.put(_rowIdentifier, new LinkedHashMap<String, Integer>());
		}

		// set priority index and its inverted value
		HashMap<String, Integer> row = this.priorityIndexMatrix.get(_rowIdentifier);
		row.put(_columnIdentifier, _priorityIndex);

		// The mirror row is created on demand, so setting one pair is enough to register both
		// identifiers.
		if (!this.priorityIndexMatrix.containsKey(_columnIdentifier)) {
			this.priorityIndexMatrix.put(_columnIdentifier, new LinkedHashMap<String, Integer>());
		}
		row = this.priorityIndexMatrix.get(_columnIdentifier);
		row.put(_rowIdentifier, this.getInvertedPriorityIndex(_priorityIndex));

		// invalidate priority weights
		this.weights = null;
	}

	public int getInvertedPriorityIndex(int _priorityIndex) {
		return this.priorityScheme.getInvertedPriorityIndex(_priorityIndex);
	}

	/**
	 * The diagonal call comes first, so the identifier is already a key before the loop. The loop
	 * then only changes inner rows and never adds outer keys while it iterates over them.
	 */
	public void add(String _identifier) {
		this.setPriorityIndex(_identifier, _identifier, this.getPriorityScheme().getPriorityBalancedIndex());
		for (String tmpIdentifier : this.priorityIndexMatrix.keySet()) {
			this.setPriorityIndex(_identifier, tmpIdentifier, this.getPriorityScheme().getPriorityBalancedIndex());
			this.setPriorityIndex(tmpIdentifier, _identifier, this.getPriorityScheme().getPriorityBalancedIndex());
		}

		this.weights = null;
	}

	/**
	 * The row is removed first, so the loop only strips the column entry from the rows that
	 * remain.
	 */
	public void remove(String _identifier) {
		this.priorityIndexMatrix.remove(_identifier);
		for (String tmpIdentifier : this.priorityIndexMatrix.keySet()) {
			this.priorityIndexMatrix.get(tmpIdentifier).remove(_identifier);
		}

		this.weights = null;
	}

	/**
	 * The list follows insertion order, which is the same order used for matrix rows, columns and
	 * weights.
	 */
	public ArrayList<String> getIdentifiers() {
		return new ArrayList<String>(this.priorityIndexMatrix.keySet());
	}

	public double getPriority(String _rowIdentifier, String _columnIdentifier) {
		return this.priorityScheme.getPriorityValue(this.getPriorityIndex(_rowIdentifier, _columnIdentifier));
	}

	/**
	 * Rows and columns follow the insertion order of the identifiers, so index i of the matrix
	 * matches the i-th key of getIdentifiers.
	 */
	public SimpleMatrix getPriorityMatrix() {
		String uuid1;
		String uuid2;

		int row;
		int column;
		SimpleMatrix __priorityMatrix;

		// create priority matrix
		__priorityMatrix = new SimpleMatrix(this.priorityIndexMatrix.size(), this.priorityIndexMatrix.size());

		// fill priority matrix by using values from priority tables
		row = 0;
		for (Iterator<String> it_1 = this.priorityIndexMatrix.keySet().iterator(); it_1.hasNext();) {
			uuid1 = it_1.next();

			column = 0;
			for (Iterator<String> it_2 = this.priorityIndexMatrix.keySet().iterator(); it_2.hasNext();) {
				uuid2 = it_2.next();

				if (this.existsPriorityIndex(uuid1, uuid2)) {
					__priorityMatrix.set(row, column, this.priorityScheme.getPriorityValue(this.getPriorityIndex(uuid1, uuid2)));
				} else {
					// internal error
					LOG.error(Helpers.getLogLocation() + ": Priority matrix does not contain entry for " + uuid1 + " x " + uuid2);
					__priorityMatrix.set(row, column, this.priorityScheme.getPriorityValue(this.priorityScheme.getPriorityBalancedIndex()));
				}
				column++;
			}
			row++;
		}

		return __priorityMatrix;
	}

	/**
	 * This returns the live map. Changes made through it do not clear the cached weights.
	 */
	public LinkedHashMap<String, LinkedHashMap<String, Integer>> getPriorityIndexMatrix() {
		return this.priorityIndexMatrix;
	}

	public void setPriorityIndexMatrix(LinkedHashMap<String, LinkedHashMap<String, Integer>> _priorityIndexMatrix) {
		this.priorityIndexMatrix = null;
		this.priorityIndexMatrix = _priorityIndexMatrix;
		this.weights = null;
	}

	public void reset() {
		for (String uuid1 : this.priorityIndexMatrix.keySet()) {
			for (String uuid2 : this.priorityIndexMatrix.keySet()) {
				this.setPriorityIndex(uuid1, uuid2, this.getPriorityScheme().getPriorityBalancedIndex());
			}
		}

		this.weights = null;
	}

	/**
	 * Weights are cached until a setter, add, remove or reset clears them. The returned map is the
	 * cache itself.
	 */
	public LinkedHashMap<String, Double> getWeights() {
		SimpleMatrix priorityMatrix;
		SimpleEVD evd;
		SimpleBase eigenVector;
		SimpleBase normalizedEigenVector;
		int index;

		if (this.weights == null) {

			// note: weight calculation using the Eigen vector method might lead to wrong
			// weights in case of inconsistent pairwise comparison.
			boolean simple = true;
			// Each column is divided by its sum, and the normalized rows are then averaged. For
			// example, with a = {1, 3} and b = {1/3, 1}, the column sums are 4/3 and 4. Row a
			// gives (0.75 + 0.75) / 2 = 0.75 and row b gives 0.25. The weights always sum to 1
			// when the matrix is not empty.
			if (simple) {
				LinkedHashMap<String, Double> columnSums = new LinkedHashMap<String, Double>();
				for (String columnKey : this.getIdentifiers()) {
					columnSums.put(columnKey, 0.0);
					for (String rowKey : this.getIdentifiers()) {
						columnSums.put(columnKey, columnSums.get(columnKey) + this.getPriority(rowKey, columnKey));
					}
				}

				LinkedHashMap<String, Double> rowSums = new LinkedHashMap<String, Double>();
				for (String rowKey : this.getIdentifiers()) {
					rowSums.put(rowKey, 0.0);
					for (String columnKey : this.getIdentifiers()) {
						rowSums.put(rowKey, rowSums.get(rowKey) + (this.getPriority(rowKey, columnKey) / columnSums.get(columnKey)));
					}
				}

				this.weights = new LinkedHashMap<>();
				for (String rowKey : this.getIdentifiers()) {
					this.weights.put(rowKey, rowSums.get(rowKey) / this.getIdentifiers().size());
				}
			} else {
				// get priority matrix
				priorityMatrix = this.getPriorityMatrix();
				evd = priorityMatrix.eig();
				eigenVector = evd.getEigenVector(evd.getIndexMax());
				normalizedEigenVector = eigenVector.divide(eigenVector.elementSum());

				// take weight dimension (Eigen vector) and priority matrix arrangement into
				// account
				this.weights = new LinkedHashMap<String, Double>();
				index = 0;
				for (String tmpKey : this.priorityIndexMatrix.keySet()) {
					this.weights.put(tmpKey, normalizedEigenVector.get(index, 0));
					index++;
				}
			}

		}

		return this.weights;
	}

	public void printPriorityIndexMatrix() {
		for (String uuid1 : this.priorityIndexMatrix.keySet()) {
			for (String uuid2 : this.priorityIndexMatrix.keySet()) {
				if (this.existsPriorityIndex(uuid1, uuid2)) {
					System.out.print(String.format("%2d", this.getPriorityIndex(uuid1, uuid2)) + " ");
				} else {
					System.out.print(" - ");
				}
			}

			System.out.println(" ");
		}
	}

	/**
	 * Returns false if at least one entry in the priority matrix does not conform
	 * to the scheme balanced index value. This is true for balanced priority
	 * entries and the main diagonale of the pairwise matrix.
	 * 
	 * @return the result
	 */
	public boolean isDefault() {

		for (String uuid1 : this.priorityIndexMatrix.keySet()) {
			for (String uuid2 : this.priorityIndexMatrix.keySet()) {
				if (this.getPriorityIndex(uuid1, uuid2) != this.priorityScheme.getPriorityBalancedIndex()) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * For each row this computes (A*w)_i / w_i, which estimates lambda_max. A perfectly consistent
	 * matrix gives n for every row, so the index is 0. With a single identifier the divisor n - 1
	 * is 0, and an empty matrix gives 0/0.
	 */
	public double getConsistency() {
		double __consistencyIndex;

		LinkedHashMap<String, Double> bufferedWeights = this.getWeights();

		// definition to calculate the consistency index
		__consistencyIndex = 0;

		// calculate consistency according to method proposed by Saaty
		LinkedHashMap<String, Double> consistencies = new LinkedHashMap<>();
		for (String rowKey : this.getIdentifiers()) {
			consistencies.put(rowKey, 0.0);
			for (String columnKey : this.getIdentifiers()) {
				consistencies.put(rowKey, consistencies.get(rowKey) + (this.getPriority(rowKey, columnKey) * bufferedWeights.get(columnKey)));
			}
			consistencies.put(rowKey, consistencies.get(rowKey) / bufferedWeights.get(rowKey));
			__consistencyIndex += consistencies.get(rowKey);
		}

		// consistency index: (lambda_max - n) / (n - 1)
		__consistencyIndex = ((__consistencyIndex / this.getIdentifiers().size()) - this.getIdentifiers().size()) / (this.getIdentifiers().size() - 1);

		return __consistencyIndex;
	}

	/**
	 * This compares the index against the scheme's random reference for the same size. It shares
	 * the size limits of getConsistency.
	 */
	public double getConsistencyRatio() {
		return this.getConsistency() / this.getPriorityScheme().getConsistencyReference(this.getIdentifiers().size());
	}

	/**
	 * This Monte Carlo estimate builds 1E6 random reciprocal matrices, using the same
	 * column-normalization weights and the same index as getConsistency, so the ratio compares
	 * like with like. The run time grows with loops * size^2, and a size of 1 divides by zero.
	 */
	public double generateConsistencyReference(int _size) {
		int loops;
		Random random;
		int tmpPriorityIndex;
		SimpleMatrix tmpPriorityMatrix;
		double __consistencyIndex;
		double tmpConsistencyIndex;
		int columnPointerIndex;
		int rowPointerIndex;
		ArrayList<Double> consistencies;
		ArrayList<Double> tmpWeights;
		ArrayList<Double> rowSums;
		ArrayList<Double> columnSums;
		ArrayList<Double> consistencyIndices;

		// define counter
		loops = (int) 1E6;

		// create random generator
		random = new Random();

		// generate loop random matrices, and calculate RI
		consistencyIndices = new ArrayList<Double>();
		for (int loopCounter = 0; loopCounter < loops; loopCounter++) {
			// create temporary priority matrix
			tmpPriorityMatrix = new SimpleMatrix(_size, _size);

			// fill (reciprocal) temporary priority matrix by using random values from
			// priority tables
			for (rowPointerIndex = 0; rowPointerIndex < _size; rowPointerIndex++) {
				for (columnPointerIndex = rowPointerIndex + 1; columnPointerIndex < _size; columnPointerIndex++) {
					// The index is uniform over all scheme indices and is drawn only for the upper
					// triangle. The lower cell takes the inverted index, so each random matrix is
					// reciprocal.
					tmpPriorityIndex = random.nextInt(this.getPriorityScheme().getPriorityCount());
					tmpPriorityMatrix.set(rowPointerIndex, columnPointerIndex, this.getPriorityScheme().getPriorityValue(tmpPriorityIndex));
					tmpPriorityMatrix.set(columnPointerIndex, rowPointerIndex, this.getPriorityScheme()
							.getPriorityValue(this.getPriorityScheme().getInvertedPriorityIndex(tmpPriorityIndex)));
				}
			}

			// fill main diagonale of priority matrix
			for (rowPointerIndex = 0; rowPointerIndex < _size; rowPointerIndex++) {
				// The diagonal is always the balanced value, as in a real comparison matrix.
				tmpPriorityMatrix.set(rowPointerIndex, rowPointerIndex, this.getPriorityScheme().getPriorityValue(this.getPriorityScheme().getPriorityBalancedIndex()));
			}

			// calculate priority weights
			columnSums = new ArrayList<Double>();
			for (columnPointerIndex = 0; columnPointerIndex < _size; columnPointerIndex++) {
				columnSums.add(0.0);
				for (rowPointerIndex = 0; rowPointerIndex < _size; rowPointerIndex++) {
					columnSums.set(columnPointerIndex, columnSums.get(columnPointerIndex) + tmpPriorityMatrix.get(rowPointerIndex, columnPointerIndex));
				}
			}

			rowSums = new ArrayList<Double>();
			for (rowPointerIndex = 0; rowPointerIndex < _size; rowPointerIndex++) {
				rowSums.add(0.0);
				for (columnPointerIndex = 0; columnPointerIndex < _size; columnPointerIndex++) {
					rowSums.set(rowPointerIndex, rowSums.get(rowPointerIndex) + (tmpPriorityMatrix.get(rowPointerIndex, columnPointerIndex) / columnSums.get(columnPointerIndex)));
				}
			}

			tmpWeights = new ArrayList<Double>();
			for (rowPointerIndex = 0; rowPointerIndex < _size; rowPointerIndex++) {
				tmpWeights.add(rowSums.get(rowPointerIndex) / _size);
			}

			// calculate consistency index
			tmpConsistencyIndex = 0;

			// calculate consistency according to method proposed by Saaty
			consistencies = new ArrayList<Double>();
			for (rowPointerIndex = 0; rowPointerIndex < _size; rowPointerIndex++) {
				consistencies.add(0.0);
				for (columnPointerIndex = 0; columnPointerIndex < _size; columnPointerIndex++) {
					consistencies.set(rowPointerIndex,
							consistencies.get(rowPointerIndex) + (tmpPriorityMatrix.get(rowPointerIndex, columnPointerIndex) * tmpWeights.get(columnPointerIndex)));
				}
				consistencies.set(rowPointerIndex, consistencies.get(rowPointerIndex) / tmpWeights.get(rowPointerIndex));
				tmpConsistencyIndex += consistencies.get(rowPointerIndex);
			}

			// consistency index: (lambda_max - n) / (n - 1)
			tmpConsistencyIndex = ((tmpConsistencyIndex / _size) - _size) / (_size - 1);

			// add consistency index of this cycle
			consistencyIndices.add(tmpConsistencyIndex);
		}

		// calculate consistency index average
		__consistencyIndex = consistencyIndices.stream().mapToDouble(Double::doubleValue).sum() / loops;

		return __consistencyIndex;
	}

	public void importFromXML(Element _mainNode) {
		PriorityScheme importedPriorityScheme;
		String prioritySchemeClassname;
		Element normalizerNode;
		List<Element> rowNodes;
		List<Element> columnNodes;
		String rowIdentifier;
		String columnIdentifier;

		this.identifier = JaxenUtil.getAttributeValue(_mainNode, "@id");

		// reset priority index matrix
		this.priorityIndexMatrix.clear();

		rowNodes = JaxenUtil.getNodes(_mainNode, "row");
		for (Element tmpRowNode : rowNodes) {
			rowIdentifier = JaxenUtil.getAttributeValue(tmpRowNode, "@id");
			columnNodes = JaxenUtil.getNodes(tmpRowNode, "column");
			for (Element tmpColumnNode : columnNodes) {
				columnIdentifier = JaxenUtil.getAttributeValue(tmpColumnNode, "@id");
				// The matrix is read before the scheme, so each reciprocal is computed with the
				// scheme active before the import. That value is replaced whenever the XML also
				// holds the mirrored cell.
				this.setPriorityIndex(rowIdentifier, columnIdentifier, JaxenUtil.getNodeValueInteger(tmpColumnNode));
			}
		}

		// create normalizer
		normalizerNode = JaxenUtil.getNode(_mainNode, "priorityScheme");
		prioritySchemeClassname = JaxenUtil.getAttributeValue(normalizerNode, "@class");

		// map deprecated package name of priority schemes to the current one
		if (prioritySchemeClassname.startsWith("edu.kit.mcda.ahp")) {
			prioritySchemeClassname = prioritySchemeClassname.replaceAll("edu\\.kit\\.mcda\\.ahp", "edu.kit.mcda.core.ahp");
			LOG.warn("Use of deprecated priority scheme name. Save file to apply the new priority scheme name.");
		}

		try {
			@SuppressWarnings("unchecked")
			Class<PriorityScheme> prioritySchemeClass = (Class<PriorityScheme>) Class.forName(prioritySchemeClassname);

			// The scheme needs a public no-argument constructor. Any failure, including an unknown
			// class, falls back to the default scheme instead of aborting the import.
			importedPriorityScheme = prioritySchemeClass.newInstance();
			importedPriorityScheme.importFromXML(normalizerNode);
			this.priorityScheme = importedPriorityScheme;
		} catch (Exception e) {
			LOG.error("Failed to import " + prioritySchemeClassname + ", using default", e);
			this.priorityScheme = new DefaultPriorityScheme();
		}
	}

	public Element exportToXML() {
		Element __mainNode;

		String tmpRowIdentifier;
		LinkedHashMap<String, Integer> row;
		Element rowNode;
		String tmpColumnIdentifier;
		int priorityIndex;
		Element columnNode;
		Element node;

		__mainNode = JaxenUtil.createNode("ahp");
		LOG.debug("id added");

		// Rows and columns are written in insertion order, so importing the result back restores
		// the same order.
		for (Iterator<String> it_row = this.priorityIndexMatrix.keySet().iterator(); it_row.hasNext();) {
			tmpRowIdentifier = it_row.next();
			row = this.priorityIndexMatrix.get(tmpRowIdentifier);

			rowNode = JaxenUtil.addNode(__mainNode, "row");
			JaxenUtil.addAttribute(rowNode, "id", tmpRowIdentifier);
			LOG.debug("row " + tmpRowIdentifier + " added");

			for (Iterator<String> it_column = row.keySet().iterator(); it_column.hasNext();) {
				tmpColumnIdentifier = it_column.next();

				priorityIndex = row.get(tmpColumnIdentifier).intValue();

				columnNode = JaxenUtil.addNode(rowNode, "column", priorityIndex);
				JaxenUtil.addAttribute(columnNode, "id", tmpColumnIdentifier);
				LOG.debug("column " + tmpColumnIdentifier + " added");
			}
		}

		// add normalizer
		node = priorityScheme.exportToXML();
		// The class name is stored so importFromXML can instantiate the same scheme type.
		JaxenUtil.addAttribute(node, "class", this.priorityScheme.getClass().getName());
		JaxenUtil.addNode(__mainNode, node);

		return __mainNode;
	}

}
