/*
 * Tree node for the multi-tier pie chart. Each node holds one segment that stores its drawing
 * state, a parent link, and children keyed by identifier in insertion order. Appearance getters
 * and setters delegate to the segment. Recursive methods spread settings through the subtree: show
 * flags, the shared center, and ring radii derived from the node's depth. Drawing walks the
 * children before the node itself, while paintSegments visits the node first.
 */
package edu.kit.tools.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.util.LinkedHashMap;

/**
 * This chart class is able to construct a multi-tier pie chart from the provided data having a tree-like structure.
 */
public class MultiTierPieNode {
  private String identifier;
  private MultiTierPieSegment segment;

  private MultiTierPieNode parent;
  private LinkedHashMap<String, MultiTierPieNode> children;

  /**
   * The node starts as a root with no children; parent links are set only through addChild.
   */
  public MultiTierPieNode(float _x, float _y, int _baseRadius, float _start, float _extend, String _label,
      String _identifier) {
    this.identifier = _identifier;
    this.parent = null;
    this.children = new LinkedHashMap<String, MultiTierPieNode>();
    this.segment = new MultiTierPieSegment(_x, _y, _baseRadius, 0, _start, _extend, 0, _label);
  }

  public String getIdentifier() {
    return this.identifier;
  }

  public void setIdentifier(String _identifier) {
    this.identifier = _identifier;
  }

  public MultiTierPieNode getParent() {
    return this.parent;
  }

  public void setParent(MultiTierPieNode parent) {
    this.parent = parent;
  }

  public void removeParent() {
    this.parent = null;
  }

  /**
   * Adding a child whose identifier is already present replaces the earlier entry in the map.
   */
  public void addChild(MultiTierPieNode _child) {
    this.children.put(_child.getIdentifier(), _child);
    _child.setParent(this);
  }

  public void removeChild(MultiTierPieNode _child) {
    this.children.remove(_child.getIdentifier()).removeParent();
  }

  public void removeChild(String _identifier) {
    this.children.remove(_identifier).removeParent();
  }

  public MultiTierPieNode getChild(String _identifier) {
    return this.children.get(_identifier);
  }

  /**
   * Returns a copy, so changing the result does not add or remove children.
   */
  public LinkedHashMap<String, MultiTierPieNode> getChildren() {
    return new LinkedHashMap<String, MultiTierPieNode>(this.children);
  }

  public MultiTierPieSegment getSegment() {
    return this.segment;
  }

  public void setSegment(MultiTierPieSegment _segment) {
    this.segment = _segment;
  }

  public int getIndex() {
    return this.segment.getIndex();
  }

  public void setIndex(int _index) {
    this.segment.setIndex(_index);
  }

  public Paint getPaint() {
    return this.segment.getPaint();
  }

  public void setPaint(Paint _paint) {
    this.segment.setPaint(_paint);
  }

  public Color getBorderColor() {
    return this.segment.getBorderColor();
  }

  public void setBorderColor(Color _borderColor) {
    this.segment.setBorderColor(_borderColor);
  }

  public Color getLabelColor() {
    return this.segment.getLabelColor();
  }

  public void setLabelColor(Color _labelColor) {
    this.segment.setLabelColor(_labelColor);
  }

  public Color getLabelBackground() {
    return this.segment.getLabelBackground();
  }

  public void setLabelBackground(Color _labelBackground) {
    this.segment.setLabelBackground(_labelBackground);
  }

  public boolean isRoot() {
    return this.parent == null;
  }

  public boolean hasChildren() {
    return !this.children.isEmpty();
  }

  /**
   * Collects this node and all descendants in pre-order, keyed by identifier. Equal identifiers in
   * different branches collapse to one entry: the later node replaces the value, while the key
   * keeps its first position.
   */
  public LinkedHashMap<String, MultiTierPieNode> getNodes() {
    LinkedHashMap<String, MultiTierPieNode> __descendants;

    __descendants = new LinkedHashMap<String, MultiTierPieNode>();
    __descendants.put(this.identifier, this);
    for (MultiTierPieNode tmpNode : this.children.values()) {
      __descendants.putAll(tmpNode.getNodes());
    }
    return __descendants;
  }
  
  /**
   * Returns only nodes without children, in left-to-right order; called on a leaf, it returns that
   * leaf alone.
   */
  public LinkedHashMap<String, MultiTierPieNode> getLeafes(){
    LinkedHashMap<String, MultiTierPieNode> __leafes;

    __leafes = new LinkedHashMap<String, MultiTierPieNode>();
    if (!this.hasChildren()) {
      __leafes.put(this.identifier, this);
    } else {
      for (MultiTierPieNode tmpNode : this.children.values()) {
        __leafes.putAll(tmpNode.getLeafes());
      }
    }
    return __leafes;
  }
  
  /**
   * Counts up the parent chain, so the root is tier 1 and its children are tier 2.
   */
  public int getTier() {
    int __tier;

    if (this.isRoot()) {
      __tier = 1;
    } else {
      __tier = this.getParent().getTier() + 1;
    }
    return __tier;
  }
  
  /**
   * Children are set before this node's own segment, and the same order holds for the other show
   * toggles.
   */
  public void setShowIndex(boolean _showIndex) {
    for (MultiTierPieNode tmpNode : this.children.values()) {
      tmpNode.setShowIndex(_showIndex);
    }
    this.segment.setShowIndex(_showIndex);
  }
  
  public void setShowLabel(boolean _showLabel) {
    for (MultiTierPieNode tmpNode : this.children.values()) {
      tmpNode.setShowLabel(_showLabel);
    }
    this.segment.setShowLabel(_showLabel);
  }
  
  public void setShowSize(boolean _showSize) {
    for (MultiTierPieNode tmpNode : this.children.values()) {
      tmpNode.setShowSize(_showSize);
    }
    this.segment.setShowSize(_showSize);
  }
  
  public void updateOrigin(Point2D _origin) {
    this.segment.setOrigin(_origin);
    for (MultiTierPieNode tmpNode : this.children.values()) {
      tmpNode.updateOrigin(_origin);
    }
  }
  
  /**
   * Inner radius is (tier-1) times the ring width. Outer radius is tier times the width for inner
   * nodes, while leaves stretch to the outermost ring. Example with width 80 and 3 tiers: root 0
   * to 80, a tier-2 parent 80 to 160, a tier-2 leaf 80 to 240.
   */
  public void updateBaseRadius(int _baseRadius, int _numberOfTiers) {
    this.segment.setInnerRadius((this.getTier() - 1) * _baseRadius);
    if (this.hasChildren()) {
      this.segment.setOuterRadius(this.getTier() * _baseRadius);
    } else {
      this.segment.setOuterRadius(_numberOfTiers * _baseRadius);
    }
    for (MultiTierPieNode tmpNode : this.children.values()) {
      tmpNode.updateBaseRadius(_baseRadius, _numberOfTiers);
    }
  }
  
  public void paintSegment(Graphics2D _g2) {
    this.segment.paint(_g2);
  }
  
  public void paintSegments(Graphics2D _g2) {
    this.paintSegment(_g2);
    for (MultiTierPieNode tmpNode : this.children.values()) {
      tmpNode.paintSegments(_g2);
    }
  }
  
  public void drawShape(Graphics2D _g2) {
    this.segment.drawShape(_g2);
  }
  
  /**
   * Post-order: descendants are drawn first and this node's shape last, on top of them.
   */
  public void drawShapes(Graphics2D _g2) {
    for (MultiTierPieNode tmpNode : this.children.values()) {
      tmpNode.drawShapes(_g2);
    }
    this.drawShape(_g2);
  }
  
  public void drawLabel(Graphics2D _g2) {
    this.segment.drawLabel(_g2);
  }

  /**
   * Same post-order as drawShapes, so the root's label is drawn last.
   */
  public void drawLabels(Graphics2D _g2) {
    for (MultiTierPieNode tmpNode : this.children.values()) {
      tmpNode.drawLabels(_g2);
    }
    this.drawLabel(_g2);
  }
}
