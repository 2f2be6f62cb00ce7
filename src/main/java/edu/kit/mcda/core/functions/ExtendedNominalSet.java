/*
 * Maps nominal keys, the words a user sees, to numeric values that the calculation uses, and keeps
 * display labels for those keys per language. The list constructors number the keys in list order
 * starting at 1.0, and a static registry, built on first use, offers three predefined sets looked
 * up by their label. Export and import to XML carry the label, description, default key and
 * key/value pairs, but not the translations. clone makes its copy through that XML, so a clone has
 * no translations. getMinimum and getMaximum read the first and last values in insertion order.
 */
package edu.kit.mcda.core.functions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * <p>
 * A <code>ExtendedNominalSet</code> is a map of external and internal (numerical) value pairs. The
 * corresponding MCDA method calculates with the internal (numerical) values whilst all user
 * interaction requires the user to refer to the external (nominal) values.
 * </p>
 * <p>
 * This class holds a meta node {@link #TAG_MASTER_NODE}, a <i>label</i>, a <i>description</i>, the
 * external-internal-value map and an map of key maps for translations.
 * </p>
 *
 */
public class ExtendedNominalSet
{

        private static final Logger LOG = LogManager.getLogger();

        public static final String TAG_MASTER_NODE = "qualitativeValueSet";

        /**
         * The first key gets this value and each later distinct key gets one more, giving 1.0,
         * 2.0, 3.0 for three keys.
         */
        private static final double          AUTO_NUMBERING_START       = 1.0;

        private static final String          DEFAULT_DESCRIPTION        = "No description";

        /**
         * Stays null until getPredefinedMap or getPredefinedMapLabels first calls
         * initPredefinedSets.
         */
        private static LinkedHashMap<String, ExtendedNominalSet> predefinedSets;

        /**
         * Builds three sets. The first two have no explicit label, so they are stored under their
         * generated labels "list of (bad,good)" and "list of (low,medium,high)". The third is
         * stored under "LowHigh5".
         */
        private static void initPredefinedSets ()
        {
                predefinedSets = new LinkedHashMap<String, ExtendedNominalSet>();

                List<String> list;
                ExtendedNominalSet   nominal;

                // Bad good

                list = List.of("bad", "good");
                nominal = new ExtendedNominalSet(list);
                // The English labels equal the keys, so English display text matches what
                // getKeyLabel would return with no translation at all.
                nominal.setKeyLabels(Locale.ENGLISH.getLanguage(),
                                     Map.of("bad",  "bad",
                                            "good", "good"));
                nominal.setKeyLabels(Locale.GERMAN.getLanguage(),
                                    Map.of("bad",  "schlecht",
                                             "good", "gut"));
                // The registry key is the generated label "list of (bad,good)", and
                // getPredefinedMap must be called with exactly that label.
                predefinedSets.put(nominal.getLabel(), nominal);

                // Low medium high

                list = List.of("low", "medium", "high");
                nominal = new ExtendedNominalSet(list);
                nominal.setKeyLabels(Locale.ENGLISH.getLanguage(),
                                     Map.of("low",    "low",
                                            "medium", "medium",
                                            "high",   "high"));
                nominal.setKeyLabels(Locale.GERMAN.getLanguage(),
                                     Map.of("low",    "niedrig",
                                            "medium", "mittel",
                                            "high",   "hoch"));
                predefinedSets.put(nominal.getLabel(), nominal);

                // Very low to very high

                list = List.of("very low", "low", "medium", "high", "very high");
                // An explicit label replaces the long generated label "list of (very
                // low,low,medium,high,very high)".
                nominal = new ExtendedNominalSet("LowHigh5", list);
                nominal.setKeyLabels(Locale.ENGLISH.getLanguage(),
                                     Map.of("very low",  "very low",
                                             "low",       "low",
                                             "medium",    "medium",
                                             "high",      "high",
                                             "very high", "very high"));
                nominal.setKeyLabels(Locale.GERMAN.getLanguage(),
                                     Map.of("very low",  "sehr niedrig",
                                            "low",       "niedrig",
                                            "medium",    "mittel",
                                            "high",      "hoch",
                                            "very high", "sehr hoch"));
                predefinedSets.put(nominal.getLabel(), nominal);
        }

        /**
         * Returns the shared registry instance, not a copy, so changes made to it are seen by
         * every later caller. An unknown label gives null.
         */
        public static ExtendedNominalSet getPredefinedMap (String _label)
        {
                if (predefinedSets == null)
                        initPredefinedSets();

                return predefinedSets.get(_label);
        }

        public static ArrayList<String> getPredefinedMapLabels ()
        {
                if (predefinedSets == null)
                        initPredefinedSets();

                // The labels come back in insertion order: the two generated labels first, then
                // "LowHigh5".
                return new ArrayList<String>(predefinedSets.keySet());
        }

        /*
         * Begin class.
         */

        private String                            label;
        private String                            description;
        private String                            defaultKey;

        /**
         * A LinkedHashMap keeps keys in insertion order, and getKeys, getValues, getMinimum and
         * getMaximum all depend on that order.
         */
        private LinkedHashMap<String, Double>     nominalMap;
        /**
         * Language code to a map from nominal key to display label.
         */
        private Map<String, Map<String, String>>  keyTranslationMaps;

        /**
         * Used only by create and clone. label, description and defaultKey stay null until
         * importFromXML fills them.
         */
        private ExtendedNominalSet ()
        {
                nominalMap          = new LinkedHashMap<String, Double>();
                keyTranslationMaps  = new LinkedHashMap<String, Map<String, String>>();
        }

        /**
         * Constructs a nominal map with autonumbering starting with {@value #AUTO_NUMBERING_START}
         * and a default label.
         *
         * @param _list the keys
         */
        public ExtendedNominalSet (List<String> _list)
        {
                // Collects the generated label while the keys are added.
                StringBuilder  builder = new StringBuilder();
                        builder.append("list of (");

                double  value;

                nominalMap = new LinkedHashMap<String, Double>();
                keyTranslationMaps = new LinkedHashMap<String, Map<String, String>>();

                value = AUTO_NUMBERING_START;

                for (String tmpKey : _list)
                {
                        // A duplicate key does not use up a number. For example, ["a","b","a","c"]
                        // gives a=1.0, b=2.0, c=3.0 and the label "list of (a,b,c)".
                        if (nominalMap.containsKey(tmpKey))
                        {
                                LOG.warn("Skipping duplicate entry for Nominal: " + tmpKey);
                                continue;
                        }

                        // A comma goes before every key except the first one accepted.
                        if (nominalMap.size() > 0)
                                builder.append(",");

                        nominalMap.put(tmpKey,
                                       value);

                        value++;

                        builder.append(tmpKey);
                }

                // Having fewer than two distinct keys is only logged; construction still finishes.
                if (nominalMap.size() < 2)
                        LOG.error("Less than 2 entries for Nominal list");

                builder.append(")");
                label           = builder.toString();
                description     = DEFAULT_DESCRIPTION;
                // The first list element becomes the default. An empty list makes get(0) throw
                // IndexOutOfBoundsException.
                defaultKey      = _list.get(0);
        }

        /**
         * Constructs a discrete  <i>Nominal</i> with autonumbering and given the <i>label</i>.
         *
         * @param _label the <i>label</i> of the nominal
         * @param _list  the list of keys
         */
        public ExtendedNominalSet (String _label, List<String> _list)
        {
                this(_list);

                // Replaces the label that the delegated constructor generated.
                this.label = _label;
        }

        /**
         * Constructs a discrete  <i>Nominal</i> with autonumbering and given the <i>label</i> and a
         * <i>description</i>
         *
         * @param _label       the <i>label</i> of the nominal
         * @param _description the <i>description</i> of the nominal
         * @param _list        the list of keys
         */
        public ExtendedNominalSet (String _label, String _description, List<String> _list)
        {
                this(_label, _list);

                this.description = _description;
        }

        /**
         * Exports the first predefined set, imports that XML back into the same instance, then
         * prints the set's XML.
         */
        public static void main (String[] _args)
        {
                ExtendedNominalSet nominal;

                nominal = getPredefinedMap(getPredefinedMapLabels().get(0));

                try
                {
                        // Because getPredefinedMap returns the shared instance, this import
                        // overwrites the registry entry itself.
                        nominal.importFromXML(nominal.exportToXML());

                        JaxenUtil.write(nominal.exportToXML(),
                                        System.out,
                                        Format.TextMode.NORMALIZE);
                        System.out.flush();
                }
                catch (Exception _ex)
                {
                        _ex.printStackTrace();
                }
        }

        /**
         * Creates a <code>ExtendedNominalSet</code> with the values from a XML-node specified by
         * {@link #TAG_MASTER_NODE}.
         *
         * @param _masterNode the master node
         * @return the <code>ExtendedNominalSet</code> given by the XML-node
         */
        public static final ExtendedNominalSet create (Element _masterNode)
        {
                ExtendedNominalSet __nominalSet = new ExtendedNominalSet();

                                   __nominalSet.importFromXML(_masterNode);

                return __nominalSet;
        }

        @Override
        public ExtendedNominalSet clone ()
        {
                ExtendedNominalSet __clone = new ExtendedNominalSet();
                                   // Translations are not written by exportToXML, so the clone
                                   // starts with an empty translation map.
                                   __clone.importFromXML(exportToXML());

                return __clone;
        }

        /**
         * Imports the values from a XML-node specified by {@link #TAG_MASTER_NODE}.
         *
         * @param _masterNode the master node
         */
        public void importFromXML (Element _masterNode)
        {
                label = JaxenUtil.getNodeValue(_masterNode, "label");
                description = JaxenUtil.getNodeValue(_masterNode, "description");
                defaultKey = JaxenUtil.getNodeValue(_masterNode, "default");

                ArrayList<Element>  nominalNodes = JaxenUtil.getNodes(_masterNode, "qualitativeValues/qualitativeValue");
                String              key;
                Double              value;

                // Clearing makes the imported entries replace the old ones instead of merging with
                // them. The translation maps are left as they were, and the imported default key
                // is not checked against the keys.
                nominalMap.clear();

                for (Element tmpNode : nominalNodes)
                {
                        key = JaxenUtil.getAttributeValue(tmpNode, "@key");
                        value = JaxenUtil.getAttributeValueDouble(tmpNode, "@value");

                        // Values are stored as read, with no renumbering. If a key repeats, it
                        // keeps its first position but takes the last value read.
                        nominalMap.put(key, value);
                } // for
        } // void importFromXML()

        /**
         * Exports the values to a XML-node labeled with {@link #TAG_MASTER_NODE}.
         *
          * @return the master node
         */
        public Element exportToXML ()
        {
                Element  __masterNode = JaxenUtil.createNode(TAG_MASTER_NODE);
                JaxenUtil.addNode(__masterNode, "label", label);
                JaxenUtil.addNode(__masterNode, "description", description);
                JaxenUtil.addNode(__masterNode, "default", defaultKey);

                // data as attributes
                Element  nominalsNode = JaxenUtil.addNode(__masterNode, "qualitativeValues");
                // Writes one qualitativeValue element with key and value attributes per entry, in
                // insertion order.
                for (Map.Entry<String, Double> entry : nominalMap.entrySet())
                {
                        Element entryNode = JaxenUtil.addNode(nominalsNode, "qualitativeValue");
                                JaxenUtil.addAttribute(entryNode, "key", entry.getKey());
                                JaxenUtil.addAttribute(entryNode, "value", entry.getValue());
                }

                LOG.debug("qualitativeValueSet added");

                return __masterNode;
        } // Element exportToXML()

        public String getLabel ()
        {
                return this.label;
        }

        public String getDescription ()
        {
                return this.description;
        }

        public String getDefaultKey()
        {
                return this.defaultKey;
        }

        public void setDefaultKey(String _key)
        {
                // An unknown key is logged and leaves the current default unchanged.
                if (nominalMap.containsKey(_key))
                        defaultKey = _key;
                else
                        LOG.error("Invalid nominal key: " + _key);
        }


        public double getMaximum ()
        {
                // Takes the last value in insertion order. That value is the largest only when
                // values rise in order, as auto-numbering ensures. On an empty map, get(-1)
                // throws.
                return getValues().get(getSize() - 1);
        }

        public double getMinimum ()
        {
                // Takes the first value in insertion order; on an empty map this throws
                // IndexOutOfBoundsException.
                return getValues().get(0);
        }

        public ArrayList<String> getKeys ()
        {
                // Returns a copy, so callers cannot change the map through it.
                return new ArrayList<String>(nominalMap.keySet());
        }

        public ArrayList<Double> getValues ()
        {
                return new ArrayList<Double>(nominalMap.values());
        }

        public int getSize ()
        {
                return nominalMap.size();
        }

        public double getValue (String _key)
        {
                double  __value;

                // For the set low/medium/high, "medium" gives 2.0. An unknown key such as "x" is
                // logged and falls back to the minimum, 1.0.
                if (nominalMap.containsKey(_key))
                        __value = nominalMap.get(_key);
                else
                {
                        __value = getMinimum();

                        LOG.error("Invalid nominal key: " + _key);
                }

                return __value;
        }

        public double getDefaultValue ()
        {
                // A default key loaded from XML is not checked, so this can hit the minimum
                // fallback in getValue.
                return getValue(defaultKey);
        }

        public Set<Map.Entry<String, Double>> getEntries ()
        {
                // Returns the map's live entry view, so calling setValue on an entry changes this
                // set.
                return nominalMap.entrySet();
        }

        public String getKeyLabel (String _key, String _language)
        {
                String __label;

                // Falls back to the key itself when the language or the key has no entry. For
                // example, ("low","de") gives "niedrig" in the predefined set, while ("low","fr")
                // gives "low".
                if (keyTranslationMaps.containsKey(_language))
                {
                        Map<String, String> keyLabelMap = keyTranslationMaps.get(_language);
                        if (keyLabelMap.containsKey(_key))
                                __label = keyLabelMap.get(_key);
                        else
                                __label = _key;

                }
                else
                        __label = _key;

                return __label;
        }

        /**
         * Sets the translated label of a single key for the given language.
         *
         * @param _language the language code
         * @param _key      the nominal key
         * @param _label    the translated label
         */
        public void setKeyLabels (String _language, String _key, String _label)
        {
                Map<String, String> keyLabelMap;

                // Creates a language's map on first use; later calls add to that same map.
                if (keyTranslationMaps.containsKey(_language))
                        keyLabelMap = keyTranslationMaps.get(_language);
                else
                {
                        keyLabelMap = new LinkedHashMap<String, String>();
                        keyTranslationMaps.put(_language, keyLabelMap);
                }

                keyLabelMap.put(_key, _label);
        }

        public void setKeyLabels (String _language, Map<String, String> _keyLabelMap)
        {
                // Stores the caller's map itself, not a copy. With the Map.of maps used in
                // initPredefinedSets, a later single-key setKeyLabels call for that language
                // throws UnsupportedOperationException.
                keyTranslationMaps.put(_language, _keyLabelMap);
        }

        private LinkedHashMap<String, Double> getSortedByValue ()
        {
                // Returns a new map ordered by ascending value. The merge function only matters
                // for duplicate keys, and the source map's keys are unique.
                return nominalMap.entrySet()
                                 .stream()
                                 .sorted(Map.Entry.comparingByValue())
                                 .collect(Collectors.toMap(Map.Entry::getKey,
                                                           Map.Entry::getValue,
                                                           (e1, e2) -> e1,
                                                           LinkedHashMap::new));
        }

        public String verbose ()
        {
                return StringTools.toString(nominalMap);
        }

}
