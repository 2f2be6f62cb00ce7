/*
 * Rewrites MCDA XML files written with older class names so they match current class names, and
 * stamps them with the current build version. The file-based updateXML walks a directory tree and,
 * for each XML file it finds, reads the file, passes the parsed document to the document-based
 * updateXML, and writes the result back to the same file. The document-based updateXML finds every
 * class attribute, renames it through a fixed lookup table or a few package and suffix rules, and
 * then adds the version.
 */
package edu.kit.mcda.core;

import edu.kit.mcda.core.constants.Resources;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.pelbevel.tools.fileFilter.ExtensionFileFilter;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Attribute;
import org.jdom2.Document;

/**
 * Utilities for MCDA XML files.
 *
 */
public class Utils {

  /**
   * Maps old fully qualified class names to new ones. The entries are sorted by key into a
   * LinkedHashMap, so iteration is alphabetical. Lookups are exact string matches, so a value is
   * never looked up again as a key.
   */
  private static final LinkedHashMap<String, String> CLASS_NAME_MAP = Map.ofEntries(
      Map.entry("edu.kit.mcda.core.functions.BetaProbabilityFunction", "edu.kit.mcda.core.functions.BetaFunction"),
      Map.entry("edu.kit.mcda.core.functions.DiscreteProbabilityFunction", "edu.kit.mcda.core.functions.DiscreteFunction"),
      Map.entry("edu.kit.mcda.core.functions.EnumeratedProbabilityFunction",
          "edu.kit.mcda.core.functions.EnumeratedDistributionFunction"),
      Map.entry("edu.kit.mcda.core.functions.EnumeratedIntegerProbabilityFunction",
          "edu.kit.mcda.core.functions.EnumeratedIntegerFunction"),
      Map.entry("edu.kit.mcda.core.functions.GammaProbabilityFunction", "edu.kit.mcda.core.functions.GammaFunction"),
      Map.entry("edu.kit.mcda.core.functions.LaplaceProbabilityFunction", "edu.kit.mcda.core.functions.LaplaceFunction"),
      Map.entry("edu.kit.mcda.core.functions.LevyProbabilityFunction", "edu.kit.mcda.core.functions.LevyFunction"),
      Map.entry("edu.kit.mcda.core.functions.LogNormalProbabilityFunction",
          "edu.kit.mcda.core.functions.LogNormalFunction"),
      Map.entry("edu.kit.mcda.core.functions.NormalProbabilityFunction", "edu.kit.mcda.core.functions.NormalFunction"),
      Map.entry("edu.kit.mcda.core.functions.ProbabilityFunction", "edu.kit.mcda.core.functions.DistributionFunction"),
      Map.entry("edu.kit.mcda.core.functions.TProbabilityFunction", "edu.kit.mcda.core.functions.TFunction"),
      Map.entry("edu.kit.mcda.core.functions.TriangularProbabilityFunction",
          "edu.kit.mcda.core.functions.TriangularFunction"),
      Map.entry("edu.kit.mcda.core.functions.UniformProbabilityFunction", "edu.kit.mcda.core.functions.UniformFunction"),
      Map.entry("org.pelbevel.tools.math.distribution.BetaFunction", "org.pelbevel.tools.math.distribution.BetaDistribution"),
      Map.entry("org.pelbevel.tools.math.distribution.EnumeratedFunction",
          "org.pelbevel.tools.math.distribution.EnumeratedDistribution"),
      Map.entry("org.pelbevel.tools.math.distribution.EnumeratedIntegerFunction",
          "org.pelbevel.tools.math.distribution.EnumeratedIntegerDistribution"),
      Map.entry("org.pelbevel.tools.math.distribution.GammaFunction", "org.pelbevel.tools.math.distribution.GammaDistribution"),
      Map.entry("org.pelbevel.tools.math.distribution.LaplaceFunction", "org.pelbevel.tools.math.distribution.LaplaceDistribution"),
      Map.entry("org.pelbevel.tools.math.distribution.LevyFunction", "org.pelbevel.tools.math.distribution.LevyDistribution"),
      Map.entry("org.pelbevel.tools.math.distribution.LogNormalFunction",
          "org.pelbevel.tools.math.distribution.LogNormalDistribution"),
      Map.entry("org.pelbevel.tools.math.distribution.NormalFunction", "org.pelbevel.tools.math.distribution.NormalDistribution"),
      Map.entry("org.pelbevel.tools.math.distribution.PoissonFunction", "org.pelbevel.tools.math.distribution.PoissonDistribution"),
      Map.entry("org.pelbevel.tools.math.distribution.TFunction", "org.pelbevel.tools.math.distribution.TDistribution"),
      Map.entry("org.pelbevel.tools.math.distribution.TriangularFunction",
          "org.pelbevel.tools.math.distribution.TriangularDistribution"),
      Map.entry("org.pelbevel.tools.math.distribution.UniformFunction", "org.pelbevel.tools.math.distribution.UniformDistribution"))
      .entrySet().stream().sorted(Map.Entry.comparingByKey())
      .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));

  private Utils() {
    // avoid instantiation of this class
  }

  public static void main(String[] args) {
    updateXML(new File("/home/user/projects/MCDA/MCDA-GUI/examples"));
  }

  public static void updateXML(File _file) {
    if (_file.isDirectory()) {

      // Only entries the XML extension filter accepts are visited. Each one recurses, so
      // subdirectories are handled by the same branch if the filter lets them through.
      for (File tmpFile : _file.listFiles(ExtensionFileFilter.XML)) {
        updateXML(tmpFile);
      }

    } else {

      // Errors are caught per file. A failing file is reported and skipped, and the other files in
      // the directory are still processed.
      try {
        System.out.println("Updating " + _file.getName());
        Document document = JaxenUtil.getDocument(_file);

        if (document != null) {
          // The updated document overwrites the file it was read from.
          JaxenUtil.write(updateXML(document), _file);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

  }

  public static Document updateXML(Document _document) {
    Document __updatedDocument = JaxenUtil.createDocument(_document);

    // The XPath "//@class" selects class attributes on elements at any depth, not only at the
    // root.
    ArrayList<Attribute> attributes = JaxenUtil.getAttributes(__updatedDocument, "//@class");

    for (Attribute attribute : attributes) {
      String className = attribute.getValue();

      // The lookup table takes precedence. A name found there gets only its mapped value, and the
      // package and suffix rules below are not applied to it.
      if (CLASS_NAME_MAP.containsKey(className)) {
        attribute.setValue(CLASS_NAME_MAP.get(className));
      } else {
        if (className.startsWith("edu.kit.mcda.normalize.")) {
          attribute.setValue(className.replaceAll("edu\\.kit\\.mcda\\.normalize\\.", "edu.kit.mcda.core.normalize."));
        }

        // This test uses the original name, so it also overrides the package rename above. For
        // example, edu.kit.mcda.normalize.Sum is first set to edu.kit.mcda.core.normalize.Sum and
        // then to edu.kit.mcda.core.normalize.Proportional. Any package ending in .Sum or
        // .AdjustedSum matches.
        if (className.endsWith(".AdjustedSum") || className.endsWith(".Sum")) {
          attribute.setValue("edu.kit.mcda.core.normalize.Proportional");
        }
      }
    }

    // The version attribute is added after all class renames, and it carries the running build's
    // version, not the version the file had.
    JaxenUtil.addAttribute(__updatedDocument.getRootElement(), "version", Resources.BUILD.getVersion());

    return __updatedDocument;
  }

}
