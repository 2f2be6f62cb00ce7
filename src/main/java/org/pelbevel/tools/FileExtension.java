/*
 * Describes file types by a bare extension string and a readable label, and offers helpers that
 * test, add, remove or swap the trailing extension of a path. A fixed set of shared instances is
 * built at class load through the factory methods, and a static block then fills lookup maps, of
 * which the image map drives isImage. Static helpers work on plain strings, and their File
 * overloads convert through getAbsolutePath first. The instance methods forward to those static
 * helpers with their own extension. Matching looks only at the text of the path; list is the one
 * method that asks the file system for entries.
 */
package org.pelbevel.tools;

import java.io.File;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.fileFilter.ExtensionFileFilter;

public class FileExtension {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * Bare extension strings, without the leading dot; accept, append, remove and getSuffix add
     * the dot themselves, while isType matches the bare text.
     */
    public static final String EXTENSION_JAVA = "java";
    public static final String EXTENSION_FORM = "form";
    public static final String EXTENSION_CLASS = "class";
    public static final String EXTENSION_PROPERTIES = "properties";
    public static final String EXTENSION_MAPPINGS = "mappings";
    public static final String EXTENSION_XML = "xml";
    public static final String EXTENSION_KML = "kml";
    public static final String EXTENSION_KMZ = "kmz";
    public static final String EXTENSION_HTML = "html";
    public static final String EXTENSION_HTM = "htm";
    public static final String EXTENSION_WSDL = "wsdl";
    public static final String EXTENSION_PNG = "png";
    public static final String EXTENSION_JPG = "jpg";
    public static final String EXTENSION_GIF = "gif";
    public static final String EXTENSION_TIF = "tif";
    public static final String EXTENSION_BMP = "bmp";
    public static final String EXTENSION_CSV = "csv";
    public static final String EXTENSION_BAK = "bak";
    public static final String EXTENSION_ZIP = "zip";
    public static final String EXTENSION_SHP = "shp";
    public static final String EXTENSION_EXE = "exe";
    public static final String EXTENSION_AVI = "avi";
    public static final String EXTENSION_MKV = "mkv";
    public static final String EXTENSION_MPG = "mpg";
    public static final String EXTENSION_MP4 = "mp4";
    public static final String EXTENSION_MP3 = "mp3";
    public static final String EXTENSION_AC3 = "ac3";
    public static final String EXTENSION_WAV = "wav";
    public static final String EXTENSION_SNG = "sng";
    public static final String EXTENSION_TXT = "txt";
    public static final String EXTENSION_DOC = "doc";
    public static final String EXTENSION_DOCX = "docx";
    public static final String EXTENSION_DOTX = "dotx";
    public static final String EXTENSION_XLS = "xls";
    public static final String EXTENSION_XLSX = "xlsx";
    public static final String EXTENSION_PDF = "pdf";

    /**
     * Labels paired one to one with the extension strings above; toString returns these, so they
     * are what a printed instance shows.
     */
    public static final String DESCRIPTION_JAVA = "Java source files (*.java)";
    public static final String DESCRIPTION_FORM = "Netbeans GUI forms (*.form)";
    public static final String DESCRIPTION_CLASS = "Java class files (*.class)";
    public static final String DESCRIPTION_PROPERTIES = "Properties files (*.properties)";
    public static final String DESCRIPTION_MAPPINGS = "Mappings files (*.mappings)";
    public static final String DESCRIPTION_XML = "Extended markup language files (*.xml)";
    public static final String DESCRIPTION_KML = "Keyhole markup language files (*.kml)";
    public static final String DESCRIPTION_KMZ = "Zipped keyhole markup language files (*.kmz)";
    public static final String DESCRIPTION_HTML = "Hypertext markup language files (*.html)";
    public static final String DESCRIPTION_HTM = "Hypertext markup language files (*.htm)";
    public static final String DESCRIPTION_WSDL = "Web service description language files (*.wsdl)";
    public static final String DESCRIPTION_PNG = "Portable network graphics files (*.png)";
    public static final String DESCRIPTION_JPG = "Joint picture experts group files (*.jpg)";
    public static final String DESCRIPTION_GIF = "Graphics interchange format files (*.gif)";
    public static final String DESCRIPTION_TIF = "Tagged image files (*.tif)";
    public static final String DESCRIPTION_BMP = "Bitmap files (*.bmp)";
    public static final String DESCRIPTION_CSV = "Comma separated values files (*.csv)";
    public static final String DESCRIPTION_BAK = "Backup files (*.bak)";
    public static final String DESCRIPTION_ZIP = "Zipped files (*.zip)";
    public static final String DESCRIPTION_SHP = "Shape files (*.shp)";
    public static final String DESCRIPTION_EXE = "Windows executables (*.exe)";
    public static final String DESCRIPTION_AVI = "Media container (*.avi)";
    public static final String DESCRIPTION_MKV = "Matroska media container (*.mkv)";
    public static final String DESCRIPTION_MPG = "Media files (*.mpg)";
    public static final String DESCRIPTION_MP4 = "Media files (*.mp4)";
    public static final String DESCRIPTION_MP3 = "Audio files (*.mp3)";
    public static final String DESCRIPTION_AC3 = "Audio files (*.ac3)";
    public static final String DESCRIPTION_WAV = "Audio files (*.wav)";
    public static final String DESCRIPTION_SNG = "Songbeamer files (*.sng)";
    public static final String DESCRIPTION_TXT = "Text files (*.txt)";
    public static final String DESCRIPTION_DOC = "Legacy word (*.doc)";
    public static final String DESCRIPTION_DOCX = "OOXML word (*.docx)";
    public static final String DESCRIPTION_DOTX = "OOXML word template (*.dotx)";
    public static final String DESCRIPTION_XLS = "Legacy excel (*.xls)";
    public static final String DESCRIPTION_XLSX = "OOXML excel(*.xlsx)";
    public static final String DESCRIPTION_PDF = "Portable Document Format (*.pdf)";

    /**
     * Shared instances, created during static initialization in this textual order, before IMAGES
     * and ALL are assigned; the constructor therefore must not read either map, since both are
     * still null while these lines run.
     */
    public static final FileExtension JAVA = create(EXTENSION_JAVA, DESCRIPTION_JAVA);
    public static final FileExtension FORM = create(EXTENSION_FORM, DESCRIPTION_FORM);
    public static final FileExtension CLASS = create(EXTENSION_CLASS, DESCRIPTION_CLASS);
    public static final FileExtension PROPERTIES = create(EXTENSION_PROPERTIES, DESCRIPTION_PROPERTIES);
    public static final FileExtension MAPPINGS = create(EXTENSION_MAPPINGS, DESCRIPTION_MAPPINGS);
    public static final FileExtension XML = create(EXTENSION_XML, DESCRIPTION_XML);
    public static final FileExtension KML = create(EXTENSION_KML, DESCRIPTION_KML);
    public static final FileExtension KMZ = create(EXTENSION_KMZ, DESCRIPTION_KMZ);
    public static final FileExtension HTML = create(EXTENSION_HTML, DESCRIPTION_HTML);
    public static final FileExtension HTM = create(EXTENSION_HTM, DESCRIPTION_HTM);
    public static final FileExtension WSDL = create(EXTENSION_WSDL, DESCRIPTION_WSDL);
    public static final FileExtension PNG = create(EXTENSION_PNG, DESCRIPTION_PNG);
    public static final FileExtension JPG = create(EXTENSION_JPG, DESCRIPTION_JPG);
    public static final FileExtension GIF = create(EXTENSION_GIF, DESCRIPTION_GIF);
    public static final FileExtension TIF = create(EXTENSION_TIF, DESCRIPTION_TIF);
    public static final FileExtension BMP = create(EXTENSION_BMP, DESCRIPTION_BMP);
    public static final FileExtension CSV = create(EXTENSION_CSV, DESCRIPTION_CSV);
    public static final FileExtension BAK = create(EXTENSION_BAK, DESCRIPTION_BAK);
    public static final FileExtension ZIP = create(EXTENSION_ZIP, DESCRIPTION_ZIP);
    public static final FileExtension SHP = create(EXTENSION_SHP, DESCRIPTION_SHP);
    public static final FileExtension EXE = create(EXTENSION_EXE, DESCRIPTION_EXE);
    public static final FileExtension AVI = create(EXTENSION_AVI, DESCRIPTION_AVI);
    public static final FileExtension MKV = create(EXTENSION_MKV, DESCRIPTION_MKV);
    public static final FileExtension MPG = create(EXTENSION_MPG, DESCRIPTION_MPG);
    public static final FileExtension MP4 = create(EXTENSION_MP4, DESCRIPTION_MP4);
    public static final FileExtension MP3 = create(EXTENSION_MP3, DESCRIPTION_MP3);
    public static final FileExtension AC3 = create(EXTENSION_AC3, DESCRIPTION_AC3);
    public static final FileExtension WAV = create(EXTENSION_WAV, DESCRIPTION_WAV);
    public static final FileExtension SNG = create(EXTENSION_SNG, DESCRIPTION_SNG);
    public static final FileExtension TXT = create(EXTENSION_TXT, DESCRIPTION_TXT);
    public static final FileExtension DOC = create(EXTENSION_DOC, DESCRIPTION_DOC);
    public static final FileExtension DOCX = create(EXTENSION_DOCX, DESCRIPTION_DOCX);
    public static final FileExtension DOTX = create(EXTENSION_DOTX, DESCRIPTION_DOTX);
    public static final FileExtension XLS = create(EXTENSION_XLS, DESCRIPTION_XLS);
    public static final FileExtension XLSX = create(EXTENSION_XLSX, DESCRIPTION_XLSX);
    public static final FileExtension PDF = create(EXTENSION_PDF, DESCRIPTION_PDF);

    /**
     * Image types consulted by isImage, keyed by extension string; because isImage iterates the
     * values, an entry added here is recognised there with no other change.
     */
    private static final HashMap<String, FileExtension> IMAGES = new HashMap<>();

    private static final HashMap<String, FileExtension> ALL;

    static {
        // Runs after every field initializer above it, so each instance referenced here is already
        // built.
        IMAGES.put(EXTENSION_PNG, PNG);
        IMAGES.put(EXTENSION_JPG, JPG);
        IMAGES.put(EXTENSION_GIF, GIF);
        IMAGES.put(EXTENSION_TIF, TIF);
        IMAGES.put(EXTENSION_BMP, BMP);
        ALL = new HashMap<>();
        ALL.put(EXTENSION_JAVA, JAVA);
        ALL.put(EXTENSION_FORM, FORM);
        ALL.put(EXTENSION_CLASS, CLASS);
        ALL.put(EXTENSION_PROPERTIES, PROPERTIES);
        ALL.put(EXTENSION_MAPPINGS, MAPPINGS);
        ALL.put(EXTENSION_XML, XML);
        ALL.put(EXTENSION_KML, KML);
        ALL.put(EXTENSION_KMZ, KMZ);
        ALL.put(EXTENSION_HTML, HTML);
        ALL.put(EXTENSION_HTM, HTM);
        ALL.put(EXTENSION_WSDL, WSDL);
        ALL.put(EXTENSION_PNG, PNG);
        ALL.put(EXTENSION_JPG, JPG);
        ALL.put(EXTENSION_GIF, GIF);
        ALL.put(EXTENSION_TIF, TIF);
        ALL.put(EXTENSION_BMP, BMP);
        ALL.put(EXTENSION_CSV, CSV);
        ALL.put(EXTENSION_BAK, BAK);
        ALL.put(EXTENSION_ZIP, ZIP);
        ALL.put(EXTENSION_SHP, SHP);
        ALL.put(EXTENSION_EXE, EXE);
        ALL.put(EXTENSION_AVI, AVI);
        ALL.put(EXTENSION_MKV, MKV);
        ALL.put(EXTENSION_MPG, MPG);
        ALL.put(EXTENSION_MP4, MP4);
        ALL.put(EXTENSION_MP3, MP3);
        ALL.put(EXTENSION_AC3, AC3);
        ALL.put(EXTENSION_WAV, WAV);
        ALL.put(EXTENSION_SNG, SNG);
        ALL.put(EXTENSION_TXT, TXT);
        ALL.put(EXTENSION_DOC, DOC);
        ALL.put(EXTENSION_DOCX, DOCX);
        ALL.put(EXTENSION_XLS, XLS);
        ALL.put(EXTENSION_XLSX, XLSX);
        ALL.put(EXTENSION_PDF, PDF);
    }

    /**
     * Extension without dot, e.g. "txt"; mutable through setExtension, so a change to a shared
     * constant is seen by every holder of it.
     */
    private String extension;

    /**
     * Label returned by toString; generated from the extension when create(String) is used.
     */
    private String description;

    /**
     * Private, so instances come only from create and concatenate; the fields are set before the
     * hook calls so the hooks can read them.
     */
    private FileExtension(
        String _extension,
        String _description
    ) {
        extension = _extension;
        description = _description;
        preInit();
        init();
        postInit();
    }

    /**
     * Generates the label from the extension: create("log") yields "Files ending with (.log)".
     */
    public static FileExtension create(
        String _extension
    ) {
        return new FileExtension(_extension, "Files ending with (." + _extension + ")");
    }

    /**
     * Takes both values as given; neither is checked for null or format.
     */
    public static FileExtension create(
        String _extension,
        String _description
    ) {
        return new FileExtension(_extension, _description);
    }

    /**
     * Delegates with a null description, so the label is generated from the combined extension.
     */
    public static FileExtension concatenate(
        FileExtension _extension,
        FileExtension...
        _extensions
    ) {
        return concatenate(null, _extension, _extensions);
    }

    /**
     * Builds a multi-part extension from the first part's bare extension followed by each further
     * part's dotted suffix. For example concatenate(TXT, ZIP) gives extension "txt.zip" and,
     * without a description, the label "Files ending with (.txt.zip)". With no further parts the
     * result is a new instance carrying the first part's extension. A null first part fails on
     * getExtension.
     */
    public static FileExtension concatenate(
        String _description,
        FileExtension _extension,
        FileExtension...
        _extensions
    ) {
        FileExtension __extension;
        StringBuilder builder = new StringBuilder(_extension.getExtension());
        for(FileExtension tmpExtension : _extensions) {
            builder.append(tmpExtension.getSuffix());
        }
        // A null description selects create(String), whose generated label reflects the combined
        // extension rather than any single part.
        if(_description == null) {
            __extension = create(builder.toString());
        } else {
            __extension = create(builder.toString(), _description);
        }
        return __extension;
    }

    private void preInit() {}

    private void init() {}

    private void postInit() {}

    /**
     * Returns this; the instance methods pass it to the static overloads that take a
     * FileExtension.
     */
    private FileExtension getThis() {
        return this;
    }

    /**
     * Prints the sample path with its .avi ending swapped for .mkv through replace without
     * appending; where backslash paths are not absolute, getAbsolutePath prefixes the working
     * directory first.
     */
    public static final void main(
        String[] _args
    ) {
        System.out.println(replace(new File("c:\\bla\\blubber.golg\\pater.avi"), MKV));
    }

    //########### Static.

    public static boolean accept(
        File _file,
        FileExtension _extension
    ) {
        // Compares against the absolute path, case-sensitively and with the dot required.
        return accept(_file.getAbsolutePath(), _extension.getExtension());
    }

    public static boolean accept(
        String _filename,
        String _extension
    ) {
        // The dot is required, so "notes.txt" matches "txt" but "notestxt" does not; "NOTES.TXT"
        // does not match either, since endsWith is case-sensitive.
        return _filename.endsWith("." + _extension);
    }

    public static String getExtension(
        File _file
    ) {
        String filename = _file.getAbsolutePath();
        // Takes everything after the last dot of the absolute path, so "/data/archive.tar.gz"
        // gives "gz"; a path with no dot gives an empty string rather than null.
        int index = filename.lastIndexOf(".");
        String __extension;
        if(index != -1) {
            __extension = filename.substring(index + 1);
        } else {
            __extension = "";
        }
        return __extension;
    }

    public static String getSuffix(
        String _extension
    ) {
        // Used by the instance getSuffix: "pdf" becomes ".pdf".
        return "." + _extension;
    }

    /**
     * Append file extension.
     */
    public static File append(
        File _file,
        FileExtension _extension
    ) {
        // The result is built from the absolute path, so a relative input comes back as an
        // absolute File; the other File overloads behave the same way.
        return new File(append(_file.getAbsolutePath(), _extension.getExtension()));
    }

    /**
     * Append file extension.
     */
    public static String append(
        String _filename,
        String _extension
    ) {
        String __updatedFilename;
        // Always adds the extension, even when the name already ends with it: "report" and
        // "report." both become "report.txt", while "report.txt" becomes "report.txt.txt". The
        // trailing-dot check keeps the dot from being doubled.
        if(!_filename.endsWith(".")) {
            __updatedFilename = _filename + "." + _extension;
        } else {
            __updatedFilename = _filename + _extension;
        }
        return __updatedFilename;
    }

    /**
     * Remove file extension if present.
     */
    public static File remove(
        File _file,
        FileExtension _extension
    ) {
        return new File(remove(_file.getAbsolutePath(), _extension.getExtension()));
    }

    /**
     * Remove file extension if present.
     */
    public static String remove(
        String _filename,
        String _extension
    ) {
        String __updatedFilename;
        // The cut length is the extension plus its dot: for "notes.txt" (9 chars) and "txt" (3)
        // the index is 9 - 3 - 1 = 5, leaving "notes". The match is case-sensitive, so "notes.TXT"
        // is returned unchanged.
        if(_filename.endsWith("." + _extension)) {
            int index = _filename.length() - _extension.length() - 1;
            __updatedFilename = _filename.substring(0, index);
        } else {
            __updatedFilename = _filename;
        }
        return __updatedFilename;
    }

    public static File replace(
        File _file,
        FileExtension _extension
    ) {
        // Defaults to leaving extension-less paths unchanged.
        return replace(_file, _extension, false);
    }

    public static File replace(
        File _file,
        FileExtension _extension,
        boolean _appendIfMissing
    ) {
        return new File(replace(_file.getAbsolutePath(), _extension.getExtension(), _appendIfMissing));
    }

    public static String replace(
        String _filename,
        String _extension
    ) {
        return replace(_filename, _extension, false);
    }

    public static String replace(
        String _filename,
        String _extension,
        boolean _appendIfMissing
    ) {
        String __updatedFilename;
        // Swaps only the last extension: "movie.avi" with "mkv" truncates to "movie" and appends
        // to give "movie.mkv", and "archive.tar.gz" keeps "tar". Without an extension the name is
        // kept, or with _appendIfMissing "README" becomes "README.mkv". hasExtension and truncate
        // share one separator rule, so they agree on what counts as an extension.
        if(hasExtension(_filename)) {
            __updatedFilename = append(truncate(_filename), _extension);
        } else {
            if(_appendIfMissing) {
                __updatedFilename = append(_filename, _extension);
            } else {
                __updatedFilename = _filename;
            }
        }
        return __updatedFilename;
    }

    public static File truncate(
        File _file
    ) {
        return new File(truncate(_file.getAbsolutePath()));
    }

    public static String truncate(
        String _filename
    ) {
        // A dot counts only if it lies after the last backslash and after the last slash; both
        // separators are checked on every platform. For "/home/a.b/readme" the dot at index 7
        // precedes the slash at 9, so nothing is cut. With no dot at all, -1 is below any found
        // separator and equal to a missing one, so it stays -1.
        int index = _filename.lastIndexOf(".");
        if(
            (index < _filename.lastIndexOf("\\")) ||
            (index < _filename.lastIndexOf("/"))
        ) {
            index = -1;
        }
        String __updatedFilename;
        if(index != -1) {
            // Cuts from the dot itself, so "a/b.tar.gz" becomes "a/b.tar" and "/home/.bashrc"
            // becomes "/home/".
            __updatedFilename = _filename.substring(0, index);
        } else {
            __updatedFilename = _filename;
        }
        return __updatedFilename;
    }

    public static boolean hasExtension(
        File _file
    ) {
        return hasExtension(_file.getAbsolutePath());
    }

    public static boolean hasExtension(
        String _filename
    ) {
        // Same separator rule as truncate; a name that starts with a dot, such as "/home/.bashrc",
        // counts as having an extension.
        int index = _filename.lastIndexOf(".");
        if(
            (index < _filename.lastIndexOf("\\")) ||
            (index < _filename.lastIndexOf("/"))
        ) {
            index = -1;
        }
        boolean __hasExtension;
        if(index != - 1) {
            __hasExtension = true;
        } else {
            __hasExtension = false;
        }
        return __hasExtension;
    }

    public static boolean isType(
        File _file,
        FileExtension _extension
    ) {
        return isType(_file.getAbsolutePath(), _extension.getExtension());
    }

    public static boolean isType(
        String _filename,
        String _extension
    ) {
        // Defaults to case-insensitive matching, unlike accept.
        return isType(_filename, _extension, true);
    }

    public static boolean isType(
        File _file,
        FileExtension _extension,
        boolean _ignoreCase
    ) {
        return isType(_file.getAbsolutePath(), _extension.getExtension(), _ignoreCase);
    }

    public static boolean isType(
        String _filename,
        String _extension,
        boolean _ignoreCase
    ) {
        boolean __isType;
        // A null extension gives false instead of failing; a null filename still throws.
        if(_extension != null) {
            if(_ignoreCase) {
                // No dot is added, so "mytxt" counts as type "txt"; lower-casing uses the default
                // locale. "PHOTO.PNG" matches "png" here but not through accept.
                __isType = _filename.toLowerCase().endsWith(_extension.toLowerCase());
            } else {
                __isType = _filename.endsWith(_extension);
            }
        } else {
            __isType = false;
        }
        return __isType;
    }

    public static boolean isImage(
        File _file
    ) {
        return isImage(_file, true);
    }

    public static boolean isImage(
        File _file,
        boolean _ignoreCase
    ) {
        boolean __isImage = false;
        // Stops at the first matching image type; HashMap iteration order is unspecified but
        // cannot change the result, which is true if any entry matches. BMP is covered here
        // through IMAGES.
        for(FileExtension tmpExtension : IMAGES.values()) {
            __isImage = isType(_file, tmpExtension, _ignoreCase);
            if(__isImage) {
                break;
            }
        }
        return __isImage;
    }

    public static boolean isClass(
        File _file
    ) {
        // The single-argument type checks from here on default to case-insensitive matching
        // through isType(String, String); the two-argument forms pass the flag through.
        return isType(_file, CLASS);
    }

    public static boolean isClass(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, CLASS, _ignoreCase);
    }

    public static boolean isXML(
        File _file
    ) {
        return isType(_file, XML);
    }

    public static boolean isXML(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, XML, _ignoreCase);
    }

    public static boolean isKML(
        File _file
    ) {
        return isType(_file, KML);
    }

    public static boolean isKML(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, KML, _ignoreCase);
    }

    public static boolean isKMZ(
        File _file
    ) {
        return isType(_file, KMZ);
    }

    public static boolean isKMZ(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, KMZ, _ignoreCase);
    }

    public static boolean isGIF(
        File _file
    ) {
        return isType(_file, GIF);
    }

    public static boolean isGIF(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, GIF, _ignoreCase);
    }

    public static boolean isPNG(
        File _file
    ) {
        return isType(_file, PNG);
    }

    public static boolean isPNG(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, PNG, _ignoreCase);
    }

    public static boolean isJPG(
        File _file
    ) {
        return isType(_file, JPG);
    }

    public static boolean isJPG(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, JPG, _ignoreCase);
    }

    public static boolean isTIF(
        File _file
    ) {
        return isType(_file, TIF);
    }

    public static boolean isTIF(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, TIF, _ignoreCase);
    }

    public static boolean isCSV(
        File _file
    ) {
        return isType(_file, CSV);
    }

    public static boolean isCSV(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, CSV, _ignoreCase);
    }

    public static boolean isHTML(
        File _file
    ) {
        // Matches the "html" text only; "page.htm" is not accepted here and needs isHTM.
        return isType(_file, HTML);
    }

    public static boolean isHTML(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, HTML, _ignoreCase);
    }

    public static boolean isWSDL(
        File _file
    ) {
        return isType(_file, WSDL);
    }

    public static boolean isWSDL(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, WSDL, _ignoreCase);
    }

    public static boolean isHTM(
        File _file
    ) {
        return isType(_file, HTM);
    }

    public static boolean isHTM(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, HTM, _ignoreCase);
    }

    public static boolean isBAK(
        File _file
    ) {
        return isType(_file, BAK);
    }

    public static boolean isBAK(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, BAK, _ignoreCase);
    }

    public static boolean isZIP(
        File _file
    ) {
        return isType(_file, ZIP);
    }

    public static boolean isZIP(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, ZIP, _ignoreCase);
    }

    public static boolean isSHP(
        File _file
    ) {
        return isType(_file, SHP);
    }

    public static boolean isSHP(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, SHP, _ignoreCase);
    }

    public static boolean isEXE(
        File _file
    ) {
        return isType(_file, EXE);
    }

    public static boolean isEXE(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, EXE, _ignoreCase);
    }

    public static boolean isAVI(
        File _file
    ) {
        return isType(_file, AVI);
    }

    public static boolean isAVI(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, AVI, _ignoreCase);
    }

    public static boolean isMKV(
        File _file
    ) {
        return isType(_file, MKV);
    }

    public static boolean isMKV(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, MKV, _ignoreCase);
    }

    public static boolean isMPG(
        File _file
    ) {
        return isType(_file, MPG);
    }

    public static boolean isMPG(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, MPG, _ignoreCase);
    }

    public static boolean isMP4(
        File _file
    ) {
        return isType(_file, MP4);
    }

    public static boolean isMP4(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, MP4, _ignoreCase);
    }

    public static boolean isMP3(
        File _file
    ) {
        return isType(_file, MP3);
    }

    public static boolean isMP3(
        File _file, boolean _ignoreCase
    ) {
        return isType(_file, MP3, _ignoreCase);
    }

    public static boolean isAC3(
        File _file
    ) {
        return isType(_file, AC3);
    }

    public static boolean isAC3(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, AC3, _ignoreCase);
    }

    public static boolean isWAV(
        File _file
    ) {
        return isType(_file, WAV);
    }

    public static boolean isWAV(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, WAV, _ignoreCase);
    }

    public static boolean isSNG(
        File _file
    ) {
        return isType(_file, SNG);
    }

    public static boolean isSNG(
        File _file,
        boolean _ignoreCase
    ) {
        return isType(_file, SNG, _ignoreCase);
    }

    //########### Local.

    public boolean accept(
        File _file
    ) {
        // Uses the case-sensitive, dot-requiring check, whereas the instance isType ignores case.
        return accept(_file, getThis());
    }

    public boolean accept(
        String _filename
    ) {
        return accept(_filename, getExtension());
    }

    public String getExtension(
    ) {
        return extension;
    }

    public void setExtension(
        String _extension
    ) {
        // Changes this instance in place; for a shared constant such as PNG the change is seen by
        // every user, while IMAGES keeps its old key.
        extension = _extension;
    }

    public String getDescription(
    ) {
        return description;
    }

    public void setDescription(
        String _description
    ) {
        description = _description;
    }

    public String getSuffix(
    ) {
        // Recomputed on each call, so it follows setExtension.
        return getSuffix(getExtension());
    }

    /**
     * Append file extension if missing.
     */
    public File append(
        File _file
    ) {
        return new File(append(_file.getAbsolutePath()));
    }

    /**
     * Append file extension if missing.
     */
    public String append(
        String _filename
    ) {
        // Unlike the static append, this adds the suffix only when missing: "report" becomes
        // "report.txt" and "report.txt" stays. The check is case-sensitive, so "report.TXT"
        // becomes "report.TXT.txt".
        if(!_filename.endsWith(getSuffix())) {
            _filename += getSuffix();
        }
        return _filename;
    }

    /**
     * Remove file extension if present.
     */
    public File remove(
        File _file
    ) {
        return remove(_file, getThis());
    }

    /**
     * Remove file extension if present.
     */
    public String remove(
        String _filename
    ) {
        return remove(_filename, getExtension());
    }

    public File replace(
        File _file
    ) {
        // Keeps extension-less names unchanged; the form with _appendIfMissing can append instead.
        return replace(_file, getThis());
    }

    public File replace(
        File _file,
        boolean _appendIfMissing
    ) {
        return replace(_file, getThis(), _appendIfMissing);
    }

    public String replace(
        String _filename
    ) {
        return replace(_filename, getExtension());
    }

    public String replace(
        String _filename,
        boolean _appendIfMissing
    ) {
        return replace(_filename, getExtension(), _appendIfMissing);
    }

    public boolean isType(
        File _file
    ) {
        return isType(_file.getAbsolutePath());
    }

    public boolean isType(
        String _filename
    ) {
        // Always case-insensitive, and the check uses the bare extension text without the dot.
        return isType(_filename, getExtension(), true);
    }

    public File[] list(
        File _directory
    ) {
        // File.listFiles returns null when the path is not a directory or cannot be read, so
        // callers must handle null as well as an empty array.
        return _directory.listFiles(ExtensionFileFilter.create(getThis()));
    }

    @Override
    public String toString(
    ) {
        // Returns the label, not the extension, so TXT prints as "Text files (*.txt)".
        return description;
    }
}
