/*
 * Swing panel that lists each node of a pie tree as one label, stacked vertically, showing the
 * segment's tag and a square icon in the node's paint. Entries are built from the tree in its
 * traversal order at construction and rebuilt by updateTree. The show toggles are forwarded to the
 * shared nodes and trigger a repaint, but they leave the existing labels as they are.
 */
package edu.kit.tools.chart;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.ColorIcon;

/**
 * This legend is able to construct legend entries from the provided data having a tree-like structure.
 * 
 * @see MultiTierPieNode
 * @see MultiTierPieSegment
 * @see MultiTierPieChartCanvas
 */
@SuppressWarnings("serial")
public class MultiTierPieChartLegend extends JPanel {
  private static Logger LOG = LogManager.getLogger(MultiTierPieChartLegend.class);

  private boolean showIndices;
  private boolean showLabels;
  private boolean showSizes;

  private MultiTierPieNode root;
  
  /**
   * A new panel is created, setting its root node.
   * 
   * @param _root
   *          must not be {@code null}
   */
  public MultiTierPieChartLegend(MultiTierPieNode _root) {
    this.root = _root;
    this.preInit();
    this.init();
    this.postInit();
  }

  private void preInit() {
  }

  private void init() {
    this.initDefaults();
    this.initComponents();
  }

  private void postInit() {

  }

  private void initDefaults() {
    this.showIndices = true;
    this.showLabels = true;
    this.showSizes = true;
  }

  private void initComponents() {
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.updateEntries();
  }
  
  /**
   * Clears all earlier labels before adding, so rebuilding never duplicates entries. Tags are
   * requested with three true arguments regardless of this panel's flags, and each icon is a
   * square whose side equals the label's font size.
   */
  private void updateEntries() {
    JLabel label;
    this.removeAll();
    for (MultiTierPieNode tmpNode : this.root.getNodes().values()) {
      label = new JLabel(tmpNode.getSegment().getTag(true, true, true), SwingConstants.LEFT);
      label.setIcon(new ColorIcon(label.getFont().getSize(), label.getFont().getSize(), tmpNode.getPaint()));
      label.setBorder(BorderFactory.createEmptyBorder(4, 5, 4, 5));
      this.add(label);
    }
  }

  public boolean isShowIndices() {
    return this.showIndices;
  }

  public void setShowIndices(boolean _showIndices) {
    this.showIndices = _showIndices;
    this.root.setShowIndex(_showIndices);
    this.repaint();
  }

  public boolean isShowLabels() {
    return this.showLabels;
  }

  public void setShowLabels(boolean _showLabels) {
    this.showLabels = _showLabels;
    this.root.setShowLabel(_showLabels);
    this.repaint();
  }

  public boolean isShowSizes() {
    return this.showSizes;
  }

  public void setShowSizes(boolean _showSizes) {
    this.showSizes = _showSizes;
    this.root.setShowSize(_showSizes);
    this.repaint();
  }

  /**
   * revalidate is needed because the child components were replaced, not only repainted.
   */
  public void updateTree(MultiTierPieNode _root) {
    this.root = _root;
    this.updateEntries();
    this.revalidate();
    this.repaint();
  }
}
