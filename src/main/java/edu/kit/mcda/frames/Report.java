/*
 * Shows an HTML report built from sections the user picks, in a frame whose option check boxes are
 * saved as preferences. The constructor runs preInit, init and postInit; init creates the report
 * generator and then builds the options panel, the open-in-browser action and the report pane, in
 * that order. Each section check box calls updateReport, which gathers the ticked sections and
 * replaces the pane's text with the generator's output. The buffer fields hold the last committed
 * state of every box: commit copies the boxes into them and stores preferences, and discard copies
 * them back and regenerates the report.
 */
package edu.kit.mcda.frames;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.helper.AbstractReportGenerator.Section;
import edu.kit.mcda.helper.ReportGeneratorHTML;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.DefaultCaret;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.FileExtension;

/**
 * Fills the template's option, external-action and content slots, and loads and stores its check
 * box states through the template's preference calls.
 */
public class Report extends MCDA_Template {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * Preference keys paired with defaults: every section box starts ticked when no preference is
     * stored yet.
     */
    public static final String KEY_DISPLAY_TITLE = "displayTitle";

    public static final boolean DEFAULT_DISPLAY_TITLE = true;

    public static final String KEY_DISPLAY_TOC = "displayTOC";

    public static final boolean DEFAULT_DISPLAY_TOC = true;

    public static final String KEY_DISPLAY_OVERVIEW = "displayOverview";

    public static final boolean DEFAULT_DISPLAY_OVERVIEW = true;

    public static final String KEY_DISPLAY_SUMMARY = "displaySummary";

    public static final boolean DEFAULT_DISPLAY_SUMMARY = true;

    public static final String KEY_DISPLAY_STABILTIY = "displayStability";

    public static final boolean DEFAULT_DISPLAY_STABILTIY = true;

    public static final String KEY_DISPLAY_CORRELATION = "displayCorrelation";

    public static final boolean DEFAULT_DISPLAY_CORRELATION = true;

    public static final String KEY_DISPLAY_DISTRIBUTION = "displayDistribution";

    public static final boolean DEFAULT_DISPLAY_DISTRIBUTION = true;

    public static final String KEY_DISPLAY_ENSEMBLE = "displayEnsemble";

    public static final boolean DEFAULT_DISPLAY_ENSEMBLE = true;

    /**
     * The three chart export keys default to unticked; their states are stored and restored like
     * the section boxes but are not read by updateReport.
     */
    public static final String KEY_EXPORT_PIE_CHART = "exportPieChart";

    public static final boolean DEFAULT_EXPORT_PIE_CHART = false;

    public static final String KEY_EXPORT_BAR_CHART = "exportBarChart";

    public static final boolean DEFAULT_EXPORT_BAR_CHART = false;

    public static final String KEY_EXPORT_STABILITY_CHART = "exportStabilityChart";

    public static final boolean DEFAULT_EXPORT_STABILITY_CHART = false;

    /**
     * Created once in initDefaults and reused for every regeneration, including after a language
     * change.
     */
    private ReportGeneratorHTML reportGenerator;

    /**
     * Read-only HTML view of the current report; the external action writes its document to a temp
     * file.
     */
    private JTextPane tpReport;

    private JCheckBox cbTitle;

    /**
     * Each buffer field holds the state its check box had at the last commit, so
     * discardOptionsChanges can roll the box back.
     */
    private boolean bufferTitle;

    private JCheckBox cbTOC;

    private boolean bufferTOC;

    private JCheckBox cbOverview;

    private boolean bufferOverview;

    private JCheckBox cbSummary;

    private boolean bufferSummary;

    private JCheckBox cbStability;

    private boolean bufferStability;

    private JCheckBox cbCorrelation;

    private boolean bufferCorrelation;

    private JCheckBox cbDistribution;

    private boolean bufferDistribution;

    private JCheckBox cbEnsemble;

    private boolean bufferEnsemble;

    private JCheckBox cbPieChart;

    private boolean bufferPieChart;

    private JCheckBox cbBarChart;

    private boolean bufferBarChart;

    private JCheckBox cbStabilityChart;

    private boolean bufferStabilityChart;

    /**
     * All setup happens here, so the frame is ready to display as soon as construction returns.
     */
    public Report(MCDA_GUI _main) {
        super(_main);
        preInit();
        init();
        postInit();
    }

    private void preInit() {}

    private void init() {
        initDefaults();
        initComponent();
    }

    private void postInit() {}

    private void initDefaults() {
        // The cast assumes the template's owner is an MCDA_GUI; any other owner type would throw
        // ClassCastException here.
        this.reportGenerator = new ReportGeneratorHTML((MCDA_GUI) this.getUUIF());
    }

    private void initComponent() {
        // initOptions must come before initReport, because initReport calls updateReport, which
        // reads every section check box; swapping them would throw NullPointerException on the
        // first box.
        this.setFrameIcon(Customization.REPORT_X16);
        this.setTitle(this.getTemplateTitle());
        this.initOptions();
        this.initExternal();
        this.initReport();
    }

    private void initOptions() {
        JPanel optionsContainer, container;

        optionsContainer = new JPanel();
        optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
        optionsContainer.setOpaque(false);

        container = new JPanel();
        container.setBorder(BorderFactory.createTitledBorder(this.getTranslation("option_report_sections")));
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
        container.setOpaque(false);

        this.cbTitle = new JCheckBox(this.getTranslation("option_report_title"));
        // The stored preference, or the default when none exists, sets the box's initial state
        // before any listener is attached.
        this.cbTitle.setSelected(this.loadPreference(Report.KEY_DISPLAY_TITLE, Report.DEFAULT_DISPLAY_TITLE));
        // Toggling a section regenerates the report at once, so the preview changes even before
        // the options are committed or discarded.
        this.cbTitle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Report.this.updateReport();
            }
        });
        container.add(this.cbTitle);
        this.cbTOC = new JCheckBox(this.getTranslation("option_report_toc"));
        this.cbTOC.setSelected(this.loadPreference(Report.KEY_DISPLAY_TOC, Report.DEFAULT_DISPLAY_TOC));
        this.cbTOC.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Report.this.updateReport();
            }
        });
        container.add(this.cbTOC);
        this.cbOverview = new JCheckBox(this.getTranslation("option_report_overview"));
        this.cbOverview.setSelected(this.loadPreference(Report.KEY_DISPLAY_OVERVIEW, Report.DEFAULT_DISPLAY_OVERVIEW));
        this.cbOverview.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Report.this.updateReport();
            }
        });
        container.add(this.cbOverview);
        this.cbSummary = new JCheckBox(this.getTranslation("option_report_summary"));
        this.cbSummary.setSelected(this.loadPreference(Report.KEY_DISPLAY_SUMMARY, Report.DEFAULT_DISPLAY_SUMMARY));
        this.cbSummary.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Report.this.updateReport();
            }
        });
        container.add(this.cbSummary);
        this.cbStability = new JCheckBox(this.getTranslation("option_report_stability"));
        this.cbStability.setSelected(this.loadPreference(Report.KEY_DISPLAY_STABILTIY, Report.DEFAULT_DISPLAY_STABILTIY));
        this.cbStability.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Report.this.updateReport();
            }
        });
        container.add(this.cbStability);
        this.cbCorrelation = new JCheckBox(this.getTranslation("option_report_correlation"));
        this.cbCorrelation.setSelected(this.loadPreference(Report.KEY_DISPLAY_CORRELATION, Report.DEFAULT_DISPLAY_CORRELATION));
        this.cbCorrelation.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Report.this.updateReport();
            }
        });
        container.add(this.cbCorrelation);
        this.cbDistribution = new JCheckBox(this.getTranslation("option_report_distribution"));
        this.cbDistribution.setSelected(this.loadPreference(Report.KEY_DISPLAY_DISTRIBUTION, Report.DEFAULT_DISPLAY_DISTRIBUTION));
        this.cbDistribution.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Report.this.updateReport();
            }
        });
        container.add(this.cbDistribution);
        this.cbEnsemble = new JCheckBox(this.getTranslation("option_report_ensemble"));
        this.cbEnsemble.setSelected(this.loadPreference(Report.KEY_DISPLAY_ENSEMBLE, Report.DEFAULT_DISPLAY_ENSEMBLE));
        this.cbEnsemble.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Report.this.updateReport();
            }
        });
        container.add(this.cbEnsemble);
        optionsContainer.add(container);
        optionsContainer.add(this.getSeparator());

        container = new JPanel();
        container.setBorder(BorderFactory.createTitledBorder(this.getTranslation("option_report_processing")));
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
        container.setOpaque(false);
        // The chart boxes have no listener, so ticking them leaves the displayed report unchanged.
        this.cbPieChart = new JCheckBox(this.getTranslation("option_report_piechart"));
        this.cbPieChart.setSelected(this.loadPreference(Report.KEY_EXPORT_PIE_CHART, Report.DEFAULT_EXPORT_PIE_CHART));
        container.add(this.cbPieChart);
        this.cbBarChart = new JCheckBox(this.getTranslation("option_report_barchart"));
        this.cbBarChart.setSelected(this.loadPreference(Report.KEY_EXPORT_BAR_CHART, Report.DEFAULT_EXPORT_BAR_CHART));
        container.add(this.cbBarChart);
        this.cbStabilityChart = new JCheckBox(this.getTranslation("option_report_stabilitychart"));
        this.cbStabilityChart.setSelected(this.loadPreference(Report.KEY_EXPORT_STABILITY_CHART, Report.DEFAULT_EXPORT_STABILITY_CHART));
        container.add(this.cbStabilityChart);
        optionsContainer.add(container);

        this.setOptions(optionsContainer);
        // Committing right after building seeds the buffer fields, so a discard before the first
        // user commit goes back to the loaded states; it also writes those states back as
        // preferences.
        this.commitOptionsChanges();
    }

    /**
     * Registers the open-in-browser action; it is called again on a language change so the
     * action's label is translated anew.
     */
    private void initExternal() {
        Runnable runnable;

        runnable = new Runnable() {
            @Override
            public void run() {
                // The runnable reads tpReport only when it runs, so it may be registered before
                // initReport creates the pane.
                File tmpFile;

                // Without desktop support the action silently does nothing.
                if (Desktop.isDesktopSupported()) {
                    try {
                        // Each run creates a new temp file with the "MCDA-" prefix and the HTML
                        // suffix, so an earlier report file is never overwritten.
                        tmpFile = File.createTempFile("MCDA-", FileExtension.HTML.getSuffix());
                    } catch (IOException e) {
                        LOG.error("Failed to create tmp file", e);
                        // A null file marks the failure, so the write and browse steps below are
                        // skipped.
                        tmpFile = null;
                    }

                    if (tmpFile != null) {
                        // Try-with-resources closes and flushes the writer before browse runs, so
                        // the browser reads the complete document; a failed write is only logged
                        // and the browser is still pointed at the file, which may then be partial.
                        try (BufferedWriter bw = new BufferedWriter(new FileWriter(tmpFile))) {
                            Report.this.tpReport.write(bw);
                        } catch (IOException e) {
                            LOG.error("Failed to write report to tmp file", e);
                        }

                        try {
                            // Catches Exception broadly, since browse can fail with checked and
                            // unchecked exceptions alike; any failure is logged and the frame
                            // carries on.
                            Desktop.getDesktop().browse(tmpFile.toURI());
                        } catch (Exception e) {
                            LOG.error("Failed to open tmp file in default browser", e);
                        }
                    }
                }
            }
        };
        this.setExternal(this.getTranslation("frame_report_external"), runnable);
    }

    private void initReport() {
        JPanel mainPanel;
        Font font;

        mainPanel = new JPanel();
        // Created before updateReport runs below, which writes its first text into it.
        this.tpReport = new JTextPane();

        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.setFocusable(false);
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new BorderLayout());

        this.tpReport.setContentType("text/html");
        this.tpReport.setEditable(false);
        this.tpReport.setFocusable(false);
        // Only the size of the configured font is taken; the pane keeps its own family and style,
        // and a null font property leaves the default font unchanged.
        if ((font = ((MCDA_GUI) this.getUUIF()).getFontProperty()) != null) {
            this.tpReport.setFont(new Font(this.tpReport.getFont().getName(), this.tpReport.getFont().getStyle(), font.getSize()));
        }
        // White background; next, the caret update policy NEVER_UPDATE stops setText from moving
        // the caret, so a regenerated report does not scroll the view.
        this.tpReport.setBackground(Color.WHITE);

        ((DefaultCaret) this.tpReport.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);

        // In the NORTH slot of a BorderLayout the pane gets its preferred height instead of being
        // stretched to fill the panel.
        mainPanel.add(this.tpReport, BorderLayout.NORTH);

        // First render, using the states the check boxes loaded in initOptions.
        this.updateReport();

        this.setContent(mainPanel);
    }

    /**
     * Rebuilds the whole report from scratch. Sections are added in the fixed order of the checks
     * below, not in the order the boxes were clicked: with only Summary and Title ticked the list
     * is [TITLE, SUMMARY]. With nothing ticked, an empty list goes to the generator.
     */
    private void updateReport() {
        ArrayList<Section> sectionList;

        sectionList = new ArrayList<>();

        if (this.cbTitle.isSelected()) sectionList.add(Section.TITLE);
        if (this.cbTOC.isSelected()) sectionList.add(Section.TOC);
        if (this.cbOverview.isSelected()) sectionList.add(Section.OVERVIEW);
        if (this.cbSummary.isSelected()) sectionList.add(Section.SUMMARY);
        if (this.cbStability.isSelected()) sectionList.add(Section.STABILITY);
        if (this.cbCorrelation.isSelected()) sectionList.add(Section.CORRELATION);
        if (this.cbDistribution.isSelected()) sectionList.add(Section.DISTRIBUTION);
        if (this.cbEnsemble.isSelected()) sectionList.add(Section.ENSEMBLE);

        // setText replaces the entire document, so no earlier content survives a regeneration.
        this.tpReport.setText(this.reportGenerator.createReport(sectionList));
    }

    @Override
    public void updateLanguageLocally() {
        this.setTitle(this.getTemplateTitle());
        this.initExternal();
        this.cbTitle.setText(this.getTranslator().getTranslation("option_report_title"));
        this.cbTOC.setText(this.getTranslator().getTranslation("option_report_toc"));
        this.cbOverview.setText(this.getTranslator().getTranslation("option_report_overview"));
        this.cbSummary.setText(this.getTranslator().getTranslation("option_report_summary"));
        this.cbStability.setText(this.getTranslator().getTranslation("option_report_stability"));
        this.cbCorrelation.setText(this.getTranslator().getTranslation("option_report_correlation"));
        this.cbDistribution.setText(this.getTranslator().getTranslation("option_report_distribution"));
        this.cbEnsemble.setText(this.getTranslator().getTranslation("option_report_ensemble"));
        // Must come before updateReport, or the report would be rebuilt with the old language.
        this.reportGenerator.updateLanguage();
        this.updateReport();
    }

    @Override
    public void updateFrame(Set<String> _changed) {
        this.updateReport();
    }

    @Override
    public void discardOptionsChanges() {
        this.cbTitle.setSelected(this.bufferTitle);
        this.cbTOC.setSelected(this.bufferTOC);
        this.cbOverview.setSelected(this.bufferOverview);
        this.cbSummary.setSelected(this.bufferSummary);
        this.cbStability.setSelected(this.bufferStability);
        this.cbCorrelation.setSelected(this.bufferCorrelation);
        this.cbDistribution.setSelected(this.bufferDistribution);
        this.cbEnsemble.setSelected(this.bufferEnsemble);
        this.cbPieChart.setSelected(this.bufferPieChart);
        this.cbBarChart.setSelected(this.bufferBarChart);
        this.cbStabilityChart.setSelected(this.bufferStabilityChart);
        this.updateReport();
    }

    @Override
    public void commitOptionsChanges() {
        this.bufferTitle = this.cbTitle.isSelected();
        this.storePreference(Report.KEY_DISPLAY_TITLE, this.cbTitle.isSelected());
        this.bufferTOC = this.cbTOC.isSelected();
        this.storePreference(Report.KEY_DISPLAY_TOC, this.cbTOC.isSelected());
        this.bufferOverview = this.cbOverview.isSelected();
        this.storePreference(Report.KEY_DISPLAY_OVERVIEW, this.cbOverview.isSelected());
        this.bufferSummary = this.cbSummary.isSelected();
        this.storePreference(Report.KEY_DISPLAY_SUMMARY, this.cbSummary.isSelected());
        this.bufferStability = this.cbStability.isSelected();
        this.storePreference(Report.KEY_DISPLAY_STABILTIY, this.cbStability.isSelected());
        this.bufferCorrelation = this.cbCorrelation.isSelected();
        this.storePreference(Report.KEY_DISPLAY_CORRELATION, this.cbCorrelation.isSelected());
        this.bufferDistribution = this.cbDistribution.isSelected();
        this.storePreference(Report.KEY_DISPLAY_DISTRIBUTION, this.cbDistribution.isSelected());
        this.bufferEnsemble = this.cbEnsemble.isSelected();
        this.storePreference(Report.KEY_DISPLAY_ENSEMBLE, this.cbEnsemble.isSelected());
        this.bufferPieChart = this.cbPieChart.isSelected();
        this.storePreference(Report.KEY_EXPORT_PIE_CHART, this.cbPieChart.isSelected());
        this.bufferBarChart = this.cbBarChart.isSelected();
        this.storePreference(Report.KEY_EXPORT_BAR_CHART, this.cbBarChart.isSelected());
        this.bufferStabilityChart = this.cbStabilityChart.isSelected();
        this.storePreference(Report.KEY_EXPORT_STABILITY_CHART, this.cbStabilityChart.isSelected());
    }

}
