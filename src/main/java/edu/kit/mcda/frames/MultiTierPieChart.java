/*
 * Shows the goal's group and criterion hierarchy as a multi-tier pie chart with a legend beside
 * it, plus three option checkboxes. Construction builds the checkboxes before the chart because
 * building the node tree reads their state. createTree turns every non-root group and every
 * criterion into a segment whose sweep is its absolute weight times 360 degrees and links children
 * to parents by identifier; updateAngleStarts then places siblings side by side. Canvas and legend
 * share one root, and any colour or content change rebuilds it through updateChart. Checkbox
 * states are buffered on commit, restored on discard, and stored as preferences.
 */
package edu.kit.mcda.frames;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.helper.ColorManager;
import edu.kit.tools.chart.MultiTierPieChartCanvas;
import edu.kit.tools.chart.MultiTierPieChartLegend;
import edu.kit.tools.chart.MultiTierPieNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;

public class MultiTierPieChart extends MCDA_Template {
    private static Logger LOG = LogManager.getLogger();

    /**
     * Key and default pairs read by loadPreference in initOptions and written by
     * commitOptionsChanges; labels default to off, sizes and tier colours to on.
     */
    private static final String PREFERENCES_KEY_SHOW_LABELS = "showLabels";
    private static final boolean PREFERENCES_VALUE_SHOW_LABELS = false;

    private static final String PREFERENCES_KEY_SHOW_SIZES = "showSizes";
    private static final boolean PREFERENCES_VALUE_SHOW_SIZE = true;

    private static final String PREFERENCES_KEY_TIER_COLORS = "tierColors";
    private static final boolean PREFERENCES_VALUE_TIER_COLORS = true;


    /**
     * Checkbox states at the last commit, restored by discardOptionsChanges.
     */
    private boolean showLabelsBuffer;
    private boolean showSizesBuffer;
    private boolean tierColorsBuffer;

    /**
     * Both are built from the same root node; updateChart hands a fresh root to each.
     */
    private MultiTierPieChartCanvas canvas;
    private MultiTierPieChartLegend legend;

    private JCheckBox cbShowLabels;
    private JCheckBox cbShowSizes;
    private JCheckBox cbTierColors;

    public MultiTierPieChart( MCDA_GUI _main ) {
        super( _main );
        preInit();
        init();
        postInit();
    }

    private void preInit() {
    }

    private void init() {
        initDefaults();
        initComponent();
    }

    private void postInit() {
    }

    private void initDefaults() {
    }

    /**
     * initOptions must run first: createTree, called from initChart, reads cbTierColors through
     * getFill and getLabelColor, and initChart reads the other two checkboxes, so reversing the
     * calls would dereference null checkboxes.
     */
    private void initComponent() {
        setFrameIcon( Customization.REPORT_X16 );
        setTitle( getTemplateTitle() );
        initOptions();
        initChart();
    }


    private void initOptions() {
        JPanel optionsContainer = new JPanel();
        optionsContainer.setBorder( BorderFactory.createEmptyBorder( 10, 10, 5, 10 ) );
        optionsContainer.setLayout( new BoxLayout( optionsContainer, BoxLayout.Y_AXIS ) );
        optionsContainer.setOpaque( false );

        /* ShowLabels */
        cbShowLabels = new JCheckBox( getTranslator().getTranslation( "general_show_labels" ) );
        cbShowLabels.setMargin( new Insets( 5, 0, 5, 0 ) );
        cbShowLabels.setSelected( loadPreference( PREFERENCES_KEY_SHOW_LABELS, PREFERENCES_VALUE_SHOW_LABELS ) );
        // Label and size toggles only change how the canvas draws, so they call its setter rather
        // than rebuilding the tree.
        cbShowLabels.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent e ) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        canvas.setShowLabels( cbShowLabels.isSelected() );
                    }
                };
                // Deferring to the event queue applies the change after the current event has
                // finished dispatching.
                EventQueue.invokeLater( runnable );
            }
        } );
        cbShowLabels.setAlignmentX( Component.LEFT_ALIGNMENT );

        /* ShowSizes */
        cbShowSizes = new JCheckBox( getTranslator().getTranslation( "general_show_sizes" ) );
        cbShowSizes.setMargin( new Insets( 5, 0, 5, 0 ) );
        cbShowSizes.setSelected( loadPreference( PREFERENCES_KEY_SHOW_SIZES, PREFERENCES_VALUE_SHOW_SIZE ) );
        cbShowSizes.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent e ) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        canvas.setShowSizes( cbShowSizes.isSelected() );
                    }
                };
                EventQueue.invokeLater( runnable );
            }
        } );
        cbShowSizes.setAlignmentX( Component.LEFT_ALIGNMENT );

        /* Use Tier Colors */
        cbTierColors = new JCheckBox( getTranslator().getTranslation( "general_use_tier_colors" ) );
        cbTierColors.setMargin( new Insets( 5, 0, 5, 0 ) );
        cbTierColors.setSelected( loadPreference( PREFERENCES_KEY_TIER_COLORS, PREFERENCES_VALUE_TIER_COLORS ) );
        // Tier colouring changes the paint and label colour stored in every node when the tree is
        // built, so a full rebuild is needed here instead of a canvas setter.
        cbTierColors.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent e ) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        updateChart();
                    }
                };
                EventQueue.invokeLater( runnable );
            }
        } );
        cbTierColors.setAlignmentX( Component.LEFT_ALIGNMENT );

        /* organise, configure, finish */
        optionsContainer.add( cbShowLabels );
        optionsContainer.add( cbShowSizes );
        optionsContainer.add( cbTierColors );
        setOptions( optionsContainer );
        // Committing straight away fills the buffers with the loaded values; without it a discard
        // before any commit would reset all three boxes to false.
        commitOptionsChanges();
    }

    private MultiTierPieNode createTree() {
        // (250, 250) is the centre of the 500 by 500 preferred canvas size; internalFrameOpened
        // later resets origin and radius from the real canvas size.
        return createTree( 250F, 250F, 80 );
    }

    private MultiTierPieNode createTree( float _x, float _y, int _radius ) {
        // Nodes are looked up by identifier when parents are linked, so the goal node must be put
        // first for top-level groups to find their parent.
        LinkedHashMap<String, MultiTierPieNode> nodeMap = new LinkedHashMap<String, MultiTierPieNode>();
        Color labelBackground;
        // In black-and-white mode labels get a white background; otherwise null is passed for the
        // background.
        if( getColorMode().equals( ColorManager.ColorMode.BLACK_WHITE ) ) {
            labelBackground = Color.WHITE;
        } else {
            labelBackground = null;
        }
        /* root/goal */
        MultiTierPieNode __root = new MultiTierPieNode( _x, _y, _radius, 0f, 360f,
                                                        getGoal().getLabel( getTranslator().getLanguage() ),
                                                        getGoal().getIdentifier()
        );
        __root.setPaint( getFill( getGoal().getIdentifier() ) );
        __root.setLabelColor( getLabelColor( getGoal().getIdentifier() ) );
        __root.setLabelBackground( labelBackground );
        nodeMap.put( __root.getIdentifier(), __root );

        /*
         * instantiate groups
         */
        for( CriterionGroup tmpGroup : getGoal().groupsGetGroups() ) {
            // Only the goal node and non-root groups go into the map, so a top-level group's
            // parent lookup succeeds only if its parent identifier matches the goal's identifier.
            if( !tmpGroup.isRoot() ) {
                float absoluteWeight = getAbsoluteWeight( getGoal().getNormalisedRelativeWeight( tmpGroup ),
                                                          tmpGroup.getParents().values()
                );
                // The start angle is left at 0 here and set later by updateAngleStarts once all
                // children are attached.
                MultiTierPieNode node = new MultiTierPieNode( _x, _y, _radius, 0F, absoluteWeight * 360F,
                                                              tmpGroup.getLabel( getTranslator().getLanguage() ),
                                                              tmpGroup.getIdentifier()
                );
                node.setPaint( getFill( tmpGroup.getIdentifier() ) );
                node.setLabelColor( getLabelColor( tmpGroup.getIdentifier() ) );
                node.setLabelBackground( labelBackground );
                nodeMap.put( node.getIdentifier(), node );
            }
        }

        /*
         * assign parent-child relationship for groups
         */
        for( CriterionGroup tmpGroup : getGoal().groupsGetGroups() ) {
            if( !tmpGroup.isRoot() ) {
                MultiTierPieNode node = nodeMap.get( tmpGroup.getIdentifier() );
                MultiTierPieNode parent = nodeMap.get( tmpGroup.getGroup().getIdentifier() );
                parent.addChild( node );
            }
        }

        /*
         * instantiate criteria
         */
        for( Criterion tmpCriterion : getGoal().getCriteria() ) {
            float absoluteWeight = getAbsoluteWeight( getGoal().getNormalisedRelativeWeight( tmpCriterion ),
                                                      tmpCriterion.getParents().values()
            );
            MultiTierPieNode node = new MultiTierPieNode( _x, _y, _radius, 0F, absoluteWeight * 360F,
                                                          tmpCriterion.getLabel( getTranslator().getLanguage() ),
                                                          tmpCriterion.getIdentifier()
            );
            node.setPaint( getFill( tmpCriterion.getIdentifier() ) );
            node.setLabelColor( getLabelColor( tmpCriterion.getIdentifier() ) );
            node.setLabelBackground( labelBackground );
            nodeMap.put( node.getIdentifier(), node );

            /*
             * assign parent-child relationship for criteria
             */
            MultiTierPieNode parent = nodeMap.get( tmpCriterion.getGroup().getIdentifier() );
            parent.addChild( node );
        }

        /*
         * adjust angle of each node
         */
        updateAngleStarts( __root, 0f );

        return __root;
    }

    /**
     * Multiplies the element's own normalised weight by the normalised weight of every group in
     * _parents. For example, a criterion at 0.25 whose parents weigh 0.5 and 0.8 gets 0.25 × 0.5 ×
     * 0.8 = 0.1, which is a 36 degree sweep.
     */
    private float getAbsoluteWeight( double _relativeWeight, Collection<CriterionGroup> _parents ) {
        double __absoluteWeight = _relativeWeight;

        for( CriterionGroup tmpGroup : _parents ) {
            __absoluteWeight *= getGoal().getNormalisedRelativeWeight( tmpGroup );
        }
        return ( float ) __absoluteWeight;
    }

    /**
     * Recursively sets each child's start to the parent's start plus the sweeps of the siblings
     * before it, in map order. For example, children of 90 and 180 degrees under a node starting
     * at 40 start at 40 and 130, and their own children start from those angles.
     */
    private void updateAngleStarts( MultiTierPieNode _node, float _offsetAngle ) {
        float deltaOffset = 0f;
        for( MultiTierPieNode tmpNode : _node.getChildren().values() ) {
            tmpNode.getSegment().setAngleStart( _offsetAngle + deltaOffset );
            updateAngleStarts( tmpNode, _offsetAngle + deltaOffset );
            deltaOffset += tmpNode.getSegment().getAngleExtend();
        }
    }

    private void initChart() {
        JPanel mainPanel = new JPanel();
        mainPanel.setFocusable( false );
        mainPanel.setOpaque( false );
        mainPanel.setLayout( new BorderLayout() );
        mainPanel.setBorder( BorderFactory.createLineBorder( Color.gray ) );
        // The same root instance goes to the canvas and the legend so both show the same segments
        // and colours.
        MultiTierPieNode root = createTree();
        canvas = new MultiTierPieChartCanvas( root );
        canvas.setBackground( Color.WHITE );
        canvas.setMinimumSize( new Dimension( 100, 100 ) );
        canvas.setPreferredSize( new Dimension( 500, 500 ) );
        canvas.setShowLabels( cbShowLabels.isSelected() );
        canvas.setShowSizes( cbShowSizes.isSelected() );
        mainPanel.add( canvas, BorderLayout.CENTER );
        Box box = Box.createVerticalBox();
        box.add( Box.createGlue() );
        legend = new MultiTierPieChartLegend( root );
        legend.setBackground( Color.WHITE );
        box.add( legend );
        box.add( Box.createGlue() );
        mainPanel.add( box, BorderLayout.EAST );
        setContent( mainPanel, false );
    }

    /**
     * With tier colours on, the paint is looked up by the element's tier, so every node on one
     * tier shares a paint; otherwise each identifier gets its own. Black-and-white mode uses
     * textures instead of colours.
     */
    private Paint getFill( String _identifier ) {
        Paint __paint;
        if( getColorMode().equals( ColorManager.ColorMode.BLACK_WHITE ) ) {
            if( cbTierColors.isSelected() ) {
                __paint = getTexture( getGoal().groupsGetTier( _identifier ) );
            } else {
                __paint = getTexture( _identifier );
            }
        } else {
            if( cbTierColors.isSelected() ) {
                __paint = getColor( getGoal().groupsGetTier( _identifier ) );
            } else {
                __paint = getColor( _identifier );
            }
        }
        return __paint;
    }

    private Color getLabelColor( String _identifier ) {
        Color __color;
        // Textured fills in black-and-white mode get a fixed gray label, not one derived from the
        // fill.
        if( getColorMode().equals( ColorManager.ColorMode.BLACK_WHITE ) ) {
            __color = Color.GRAY;
        } else {
            Color background;
            if( cbTierColors.isSelected() ) {
                background = getColor( getGoal().groupsGetTier( _identifier ) );
            } else {
                background = getColor( _identifier );
            }
            // Chooses text contrast from the fill's perceived lightness: a fill above 0.5 gets
            // black text, a darker one white.
            if( ColorUtilities.getLightnessPerceived( background ) > 0.5f ) {
                __color = Color.BLACK;
            } else {
                __color = Color.WHITE;
            }
        }
        return __color;
    }

    public void updateLanguageLocally() {
        setTitle( getTemplateTitle() );
        updateChart();
    }

    public void updateFrame( Set<String> _changed ) {
        updateChart();
    }

    /**
     * Reusing the canvas's current origin and base radius keeps a rebuild from resetting the
     * layout that internalFrameOpened computed.
     */
    private void updateChart() {
        MultiTierPieNode root = createTree( ( float ) canvas.getOrigin().getX(), ( float ) canvas.getOrigin().getY(),
                                            canvas.getBaseRadius()
        );
        canvas.updateTree( root );
        canvas.setShowLabels( cbShowLabels.isSelected() );
        canvas.setShowSizes( cbShowSizes.isSelected() );
        legend.updateTree( root );
    }

    /**
     * A full rebuild is needed because the restored tier-colour state changes the paints stored in
     * the nodes.
     */
    public void discardOptionsChanges() {
        cbShowLabels.setSelected( showLabelsBuffer );
        cbShowSizes.setSelected( showSizesBuffer );
        cbTierColors.setSelected( tierColorsBuffer );
        updateChart();
    }

    public void commitOptionsChanges() {
        showLabelsBuffer = cbShowLabels.isSelected();
        storePreference( MultiTierPieChart.PREFERENCES_KEY_SHOW_LABELS, cbShowLabels.isSelected() );

        showSizesBuffer = cbShowSizes.isSelected();
        storePreference( MultiTierPieChart.PREFERENCES_KEY_SHOW_SIZES, cbShowSizes.isSelected() );

        tierColorsBuffer = cbTierColors.isSelected();
        storePreference( MultiTierPieChart.PREFERENCES_KEY_TIER_COLORS, cbTierColors.isSelected() );
    }

    @Override
    public void internalFrameOpened( InternalFrameEvent _event ) {
        super.internalFrameOpened( _event );

        // The base radius is sized so the whole ring stack fits the shorter side. For example, a
        // 500 by 400 canvas with a maximum tier of 3 gets (400 − 20) / 2 / (3 + 2) = 38 pixels,
        // keeping 10 pixels of margin on each side.
        int baseSize = Math.min( canvas.getWidth(), canvas.getHeight() );
        canvas.setOrigin( new Point2D.Double( canvas.getWidth() / 2d,
                                              canvas.getHeight() / 2d
        ) );
        canvas.setBaseRadius( ( int ) ( ( baseSize - 20d ) / 2d / ( getGoal().groupsGetMaxTier() + 2 ) ) );
    }
}
