/*
 * Finds the locales that have translation property files under a resource path. It asks the class
 * loader for every resource with that path and scans each one. A jar resource is read entry by
 * entry from the jar file named in its URL, and any other URL is listed as a local directory. The
 * text between the prefix and ".properties" of each match is turned into a Locale. Failures are
 * logged and skipped, so the returned list may be partial or empty but is never null.
 */
package edu.kit.mcda.resources;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ResourcesUtil {

    private static final Logger log = LogManager.getLogger();

    /**
     * get available locales from a given path
     * @param _path resource path, searched in jar files or on the local file system
     * @param _prefix file prefix (e.g., messagesBundle)
     * @return list with available locales.
     * Each locale should be part of the file name (e.g., messagesBundle_de.properties)
     */
    public static ArrayList<Locale> getAvailableLocales(String _path, String _prefix) {
        ArrayList<Locale> __availableLocales = new ArrayList<>();
        ArrayList<String> localeEncodings = new ArrayList<>();
        try {
            Enumeration enumeration = ResourcesUtil.class.getClassLoader().getResources(_path);
            while (enumeration.hasMoreElements()) {
                try {
                    // Only this resource's matches are kept here; the result list grows across all
                    // resources, so a bundle found in two jars yields its locale twice.
                    localeEncodings.clear();
                    URL i18nDirectory = (URL) enumeration.nextElement();
                    if (i18nDirectory.getProtocol().equals("jar")) {
                        // A jar URL's file part has the form "file:/opt/app.jar!/i18n", so
                        // substring(5, indexOf("!")) strips "file:" and gives "/opt/app.jar", and
                        // decoding turns escapes such as %20 back into characters. Without a "!"
                        // the substring throws, and the inner catch logs it.
                        String fileName = URLDecoder.decode(i18nDirectory.getFile().substring(5, i18nDirectory.getFile().indexOf("!")), "UTF-8");
                        log.debug("Checking jar for i18n translations: " + fileName);
                        ZipInputStream zis = new ZipInputStream(new FileInputStream(new File(fileName)));
                        for (ZipEntry entry; (entry = zis.getNextEntry()) != null;) {
                            // Entry names are full paths inside the jar, so the prefix is matched
                            // together with the path and a slash, which means _path should not end
                            // with a slash.
                            if (entry.getName().startsWith(_path + "/"+ _prefix)
                                    && entry.getName().endsWith(".properties")) {
                                // With path "i18n" and prefix "messagesBundle", the entry
                                // "i18n/messagesBundle_de.properties" gives "_de", and the base
                                // bundle gives an empty string.
                                String localeEncoding = entry.getName().substring((_path + "/"+ _prefix).length(), entry.getName().lastIndexOf(".properties"));
                                localeEncodings.add(localeEncoding);
                                log.debug("Found i18n translation for: " + localeEncoding);
                            }
                        }
                        zis.close();
                    } else {
                        String fileName = URLDecoder.decode(i18nDirectory.getFile(), "UTF-8");
                        log.debug("Checking file system for i18n translations: " + fileName);
                        // Here only the bare file name is matched against the prefix. If the URL
                        // does not name a directory, listFiles returns null and the loop below
                        // throws into the inner catch.
                        File[] files = new File(fileName).listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File pFile) {
                                if (pFile.getName().startsWith(_prefix)
                                        && pFile.getName().endsWith(".properties")) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        for (int i = 0; i < files.length; ++i) {
                            File file = files[i];
                            String localeEncoding = file.getName().substring(_prefix.length(), file.getName().lastIndexOf(".properties"));
                            localeEncodings.add(localeEncoding);
                            log.debug("Found i18n translation for: " + localeEncoding);
                        }
                    }
                    Locale locale;
                    for (int i = 0; i < localeEncodings.size(); ++i) {
                        String localeEncoding = localeEncodings.get(i);
                        // The leading underscore is dropped before splitting, so "_de_DE" splits
                        // into "de", "DE" and takes the two-part case.
                        String[] localeEncodingSplit = (localeEncoding.startsWith("_") ? localeEncoding.substring(1) : localeEncoding).split("_");
                        // The part count picks the constructor: "de" gives a language-only locale,
                        // "de_DE" gives language and country, and "de_DE_x" adds a variant. An
                        // empty encoding splits into one empty part and takes the default case.
                        switch (localeEncodingSplit.length) {
                            case 2:
                                locale = new Locale(localeEncodingSplit[0], localeEncodingSplit[1]);
                                break;
                            case 3:
                                locale = new Locale(localeEncodingSplit[0], localeEncodingSplit[1], localeEncodingSplit[2]);
                                break;
                            default:
                                locale = new Locale(localeEncodingSplit[0]);
                                break;
                        }

                        __availableLocales.add(locale);
                    }
                } catch (Exception e) {
                    log.error("Error checking for i18n translations", e);
                }
            }
        } catch (IOException ioe) {
            // Only the initial getResources lookup fails here, and it returns the list still
            // empty.
            log.error("Error checking for i18n translations", ioe);
        }
        return __availableLocales;
    }

}
