package edu.kit.tools;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jaxen.JaxenException;
import org.jdom2.Attribute;
import org.jdom2.CDATA;
import org.jdom2.Comment;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.filter.Filters;
import org.jdom2.input.DOMBuilder;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.jdom2.xpath.XPathExpression;
import org.jdom2.xpath.XPathFactory;

/**
 * This class provides a simplified access to XML.
 * The implementation is based on a specific usage. This means, simple operations are easily callable
 * but more specific operations are NOT covered. For a better understanding here is a short suppening, how
 * to struct this class:
 *
 * When working with static operations, the first parameter is a document or element. Dependent to that and the rest of the
 * parameters, calling creates an operation that will be invoked on the input or at some element of the document or element,
 * respectively. For the latter one, the second parameter can consists of a set of hashs (without a '/'-separator or leading '/'!).
 *
 * @see #createDocument
 * @see Location
 * @see #createNode
 * @see #addNode
 * @see #removeNode
 */
public class JaxenUtil {

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                                           //
    //                                         P U B L I C                                                       //
    //                                                                                                           //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////


    // --- CONSTANTS -------------------------------------------------------------------------------------------

    public static final String XPATH_SEPARATOR = "/";

    public static final String XPATH_ATTRIBUTE = "@";

    // --- ENUMERATOR ---------

    public enum Location {
        BEGIN,
        END,
        RANDOM,
        DEFAULT
    }


    // --- CONSTRUCTOR -----------------------------------------------------------------------------------------

    private JaxenUtil() {

    }

    // --- STATIC OPERATIONS -----------------------------------------------------------------------------------

    /**
     * Creates a new document with the root name 'root'.
     * @return The new document
     */
    public static Document createDocument() {
        return createDocument(DEFAULT_TAG_ROOT);
    }

    /**
     * Creates a new document with the name of the root element.
     * @param _rootTag              Name of the root node name
     * @return The new document
     */
    public static Document createDocument(String _rootTag) {
        return createDocument(_rootTag, Namespace.NO_NAMESPACE);
    }

    public static Document createDocument(String _rootTag, Namespace _namespace) {
        Element root = createNode(_rootTag, _namespace);
        Document document = new Document(root);
        return document;
    }

    /**
     * Copies a document.
     *
     * @param _document Document which should be copied.
     * @return                      Copied document
     */
    public static Document createDocument(Document _document) {
        Document __clone;
        try(StringReader reader = new StringReader(toString(_document))) {
            __clone = createDocument(reader);
        } catch(Exception e) {
            e.printStackTrace();
            __clone = null;
        }
        return __clone;
    }

    /**
     * Creates a document of a XML stream.
     * @param _inputStream          A stream with a XML file
     * @return                      A document
     */
    public static Document createDocument(InputStream _inputStream) throws Exception {
        return createBuilder().build(_inputStream);
    }

    /**
     * Creates a document of a XML file.
     * @param _file                 A XML file
     * @return                      A document
     */
    public static Document createDocument(File _file) throws Exception {
        return createBuilder().build(_file);
    }

    /**
     * Creates a document from a reader.
     *
     * @param _reader               A reader
     * @return                      A document
     */
    public static Document createDocument(Reader _reader) throws Exception {
        return createBuilder().build(_reader);
    }

    /**
     * Creates a document from a W3C DOM document
     *
     * @param _w3cDocument          A W3C DOM document
     * @return                      A document
     */
    public static Document createDocument(org.w3c.dom.Document _w3cDocument) {
        return new DOMBuilder().build(_w3cDocument);
    }

    /**
     * Creates a SAX builder which neither resolves external entities nor loads external DTDs.
     * @return                      A builder
     */
    private static SAXBuilder createBuilder() {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return builder;
    }

    /**
     * Writes the complete XML document into a file.
     * @param _document             The document
     * @param _file                 A file
     */
    public static void write(Document _document, File _file) throws Exception {
        write(_document, _file, DEFAULT_TEXT_MODE);
    }

    /**
     * Writes the complete XML document into a file.
     * @param _document             The document
     * @param _file                 A file
     */
    public static void write(Document _document, File _file, Format.TextMode _mode) throws Exception {
        FileOutputStream fos = new FileOutputStream(_file);
        write(_document, fos, _mode);
        fos.close();
    }

    /**
     * Writes the complete XML document into a stream.
     * @param _document             The document
     * @param _outputStream         A stream
     */
    public static void write(Document _document, OutputStream _outputStream) throws IOException {
        write(_document, _outputStream, DEFAULT_TEXT_MODE, DEFAULT_ENCODING);
    }

    /**
     * Writes the complete XML document into a stream with a specific encoding.
     * @param _document             The document
     * @param _outputStream         A stream
     * @param _encoding             The encoding
     */
    public static void write(Document _document, OutputStream _outputStream, String _encoding) throws IOException {
        write(_document, _outputStream, DEFAULT_TEXT_MODE, _encoding);
    }

    /**
     * Writes the complete XML document into a stream.
     * @param _document             The document
     * @param _outputStream         A stream
     * @param _mode                 Mode of exporting (text mode)
     */
    public static void write(Document _document, OutputStream _outputStream, Format.TextMode _mode) throws IOException {
        write(_document, _outputStream, _mode, DEFAULT_ENCODING);
    }


    /**
     * Writes the complete XML document into a stream.
     * @param _document             The document
     * @param _outputStream         A stream
     * @param _mode                 Mode of exporting (text mode)
     * @param _encoding             The encoding
     */
    public static void write(Document _document, OutputStream _outputStream, Format.TextMode _mode, String _encoding) throws IOException {
        XMLOutputter out = new XMLOutputter();
        Format format = Format.getPrettyFormat();
        if(_mode == null) {
            format.setTextMode(DEFAULT_TEXT_MODE);
        } else {
            format.setTextMode(_mode);
        }
        if(_encoding == null) {
            format.setEncoding(DEFAULT_ENCODING);
        } else {
            format.setEncoding(_encoding);
        }
        out.setFormat(format);
        out.output(_document, _outputStream);
    }

    /**
     * Writes a XML node (including children) into a file.
     * @param _element              A node
     * @param _file                 A file
     */
    public static void write(Element _element, File _file) throws Exception {
        write(_element, _file, DEFAULT_TEXT_MODE);
    }

    /**
     * Writes a XML node (including children) into a file.
     * @param _element              A node
     * @param _file                 A file
     * @param _mode                 Mode of exporting (text mode)
     */
    public static void write(Element _element, File _file, Format.TextMode _mode) throws Exception {
        FileOutputStream fos = new FileOutputStream(_file);
        write(_element, fos, _mode);
        fos.close();
    }

    /**
     * Writes a XML node (including children) into a stream.
     * @param _element              A node
     * @param _outputStream         A stream
     */
    public static void write(Element _element, OutputStream _outputStream) throws IOException {
        write(_element, _outputStream, DEFAULT_TEXT_MODE);
    }

    /**
     * Writes a XML node (including children) into a stream.
     * @param _element              A node
     * @param _outputStream         A stream
     * @param _mode                 Mode of exporting (text mode)
     */
    public static void write(Element _element, OutputStream _outputStream, Format.TextMode _mode) throws IOException {
        XMLOutputter out = new XMLOutputter();
        Format format = Format.getPrettyFormat();
        if(_mode == null) {
            format.setTextMode(DEFAULT_TEXT_MODE);
        } else {
            format.setTextMode(_mode);
        }
        out.setFormat(format);
        out.output(_element, _outputStream);
    }

    /**
     * Writes a XML document into a HTML file.
     * @param _document             The document
     * @param _file                 A file
     */
    public static void writeAsHTML(Document _document, File _file) throws Exception {
        FileOutputStream fos = new FileOutputStream(_file);
        writeAsHTML(_document, fos);
        fos.close();
    }

    /**
     * Writes the complete XML document into a stream as HTML stream.
     *
     * @param _document             The document
     * @param _outputStream         A stream
     */
    public static void writeAsHTML(Document _document, OutputStream _outputStream) throws IOException {
        writeAsHTML(_document, _outputStream, DEFAULT_ENCODING);
    }


    /**
     * Writes the complete XML document into a stream as HTML stream with a specific encoding.
     *
     * @param _document             The document
     * @param _outputStream         A stream
     * @param _encoding             The encoding
     */
    public static void writeAsHTML(Document _document, OutputStream _outputStream, String _encoding) throws IOException {
        StringWriter stringWriter = new StringWriter(BUFFER_CAPACITY);
        XMLOutputter out = new XMLOutputter();
        Format format = Format.getPrettyFormat();
        format.setExpandEmptyElements(true);
        format.setEncoding(_encoding);
        out.setFormat(format);
        out.output(_document.getRootElement(), stringWriter);
        String bufferedOutput = stringWriter.getBuffer().toString();
        stringWriter.close();
        PrintStream printStream = new PrintStream(_outputStream, false, _encoding);
        printStream.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
        printStream.print(bufferedOutput.replaceAll("&amp;", "&"));
    }



    /**
     * Returns the XML representation of a document without TAB (for better cleaner output string) as String.
     * @param _document             The document
     * @return                      The XML representation
     */
    public static String toString(Document _document) {
        return toString(_document.getRootElement());
    }

    /**
     * Returns the XML representation of a document as String.
     * @param _document             The document
     * @param _mode                 The output format
     * @return                      The XML representation
     */
    public static String toString(Document _document, Format.TextMode _mode) {
        return toString(_document.getRootElement(), _mode);
    }

    /**
     * Returns the XML representation of a document as String.
     * @param _node                 The node to convert
     * @return                      The XML representation without TAB
     */
    public static String toString(Element _node) {
        return toString(_node, DEFAULT_TEXT_MODE);
    }

    /**
     * Returns the XML representation of a document as String.
     * @param _node                 The node to convert
     * @param _mode                 The output format
     * @return                      The XML representation
     */
    public static String toString(Element _node, Format.TextMode _mode) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String __value;
        try {
            write(_node, baos, _mode);
            __value = baos.toString(DEFAULT_ENCODING);
        } catch(IOException e) {
            e.printStackTrace();
            __value = "";
        }
        return __value;
    }


    /**
     * Gets the root node of a document.
     *
     * @param _document             The document
     * @return                      The root node
     */
    public static Element getRootNode(Document _document) {
        return _document.getRootElement();
    }

    /**
     * Sets the root node of a document.
     * @param _document             The document
     * @param _node                 The new root node
     */
    public static void setRootNode(Document _document, Element _node) {
        _document.setRootElement(_node);
    }

    /**
     * Sets the name of a root node of a document.
     * @param _document             The document
     * @param _name                 The node name
     */
    public static void setRootName(Document _document, String _name) {
        _document.getRootElement().setName(_name);
    }

    /**
     * Sets the text of a root node of a document.
     * @param _document             The document
     * @param _text                 The node text
     */
    public static void setRootText(Document _document, String _text) {
        _document.getRootElement().setText(_text);
    }


    // --- NODE OPERATIONS -------------------------------------------------------------------------------------

    // --- CREATION -----------

    /**
     * Creates a new node with a name.
     * @param _name                 The node name
     * @return                      The node
     */
    public static Element createNode(String _name) {
        return createNode(_name, (String) null);
    }

    /**
     * Creates a new node with a name.
     * @param _name                 The node name
     * @param _namespace            The namespace
     * @return                      The node
     */
    public static Element createNode(String _name, Namespace _namespace) {
        return createNode(_name, (String) null, _namespace);
    }

    /**
     * Creates a new node with a name.
     *
     * @param _name                 The node name
     * @param _value                The value
     * @param _namespace            The namespace
     * @return                      The node
     */
    public static Element createNode(String _name, String _value, Namespace _namespace) {
        Element __element = new Element(_name, _namespace);
        if(_value != null) {
            __element.setText(_value);
        }
        return __element;
    }

    /**
     * Creates a new node with a specific name and the value as character data.
     *
     * @param _name                 The node name
     * @param _value                The node value
     * @param _namespace            The namespace
     * @return                      The node with the value
     */
    public static Element createDataNode(String _name, String _value, Namespace _namespace) {
        Element __element = createNode(_name, _namespace);
        __element.setContent(new CDATA(_value));
        return __element;
    }

    /**
     * Creates a new node with a name.
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The node with the value
     */
    public static Element createNode(String _name, boolean _value) {
        return createNode(_name, Boolean.toString(_value), null);
    }

    /**
     * Creates a new node with a name.
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The node with the value
     */
    public static Element createNode(String _name, int _value) {
        return createNode(_name, Integer.toString(_value), null);
    }

    /**
     * Creates a new node with a name.
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The node with the value
     */
    public static Element createNode(String _name, long _value) {
        return createNode(_name, Long.toString(_value), null);
    }

    /**
     * Creates a new node with a name.
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The node with the value
     */
    public static Element createNode(String _name, float _value) {
        return createNode(_name, Float.toString(_value), null);
    }

    /**
     * Creates a new node with a name.
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The node with the value
     */
    public static Element createNode(String _name, double _value) {
        return createNode(_name, Double.toString(_value), null);
    }

    /**
     * Creates a new node with a name.
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The node with the value
     */
    public static Element createNode(String _name, String _value) {
        return createNode(_name, _value, Namespace.NO_NAMESPACE);
    }

    /**
     * Creates a new node with a name.
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The node with the value
     */
    public static Element createNode(String _name, Object _value) {
        return createNode(_name, _value.toString(), null);
    }

    /**
     * Creates a new node with a name.
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The node with the value
     */
    public static Element createNode(String _name, Date _value) {
        return createNode(_name, toString(_value), null);
    }

    /**
     * Creates a new node with a name.
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The node with the value
     */
    public static Element createNode(String _name, Point2D _value) {
        return createNode(_name, toString(_value), null);
    }

    /**
     * Creates a new node with a name.
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The node with the value
     */
    public static Element createNode(String _name, Rectangle2D _value) {
        return createNode(_name, toString(_value), null);
    }

    public static Element createNode(String pNodeName, LocalDateTime pNodeValue) {
        return createNode(pNodeName, toString(pNodeValue),null);
    }

    /**
     * Creates a new node with a specific name and the value as character data.
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The node with the value
     */
    public static Element createDataNode(String _name, String _value) {
        return createDataNode(_name, _value, null);
    }


    // --- INSERTING, DELETING --------

    // --- inserting

    /**
     * Adds a new node to a node in a document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @return                      The inserted node
     */
    public static Element addNode(Element _parent, String _name) {
        return addNode(_parent, _name, (String) null, Namespace.NO_NAMESPACE);
    }

    /**
     * Adds a new node to a node at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _location             The location of the new node
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, Location _location) {
        return addNode(_parent, _name, null, _location, Namespace.NO_NAMESPACE);
    }

    /**
     * Adds a new node to a node.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _namespace            The namespace
     * @return                      The inserted node
     */
    public static Element addNode(Element _parent, String _name, Namespace _namespace) {
        return addNode(_parent, _name, Location.DEFAULT, _namespace);
    }

    /**
     * Adds a new node to a node at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _location             The location of the new node
     * @param _namespace            The namespace
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, Location _location, Namespace _namespace) {
        return addNode(_parent, _name, null, _location, _namespace);
    }

    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, boolean _value) {
        return addNode(_parent, _name, Boolean.toString(_value));
    }


    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @param _location             The location of the new node
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, boolean _value, Location _location) {
        return addNode(_parent, _name, Boolean.toString(_value), _location);
    }

    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, int _value) {
        return addNode(_parent, _name, Integer.toString(_value));
    }


    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @param _location             The location of the new node
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, int _value, Location _location) {
        return addNode(_parent, _name, Integer.toString(_value), _location);
    }

    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, long _value) {
        return addNode(_parent, _name, Long.toString(_value));
    }

    /**
     * Adds a new node to a node at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @param _location             The location of the new node
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, long _value, Location _location) {
        return addNode(_parent, _name, Long.toString(_value), _location);
    }

    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, float _value) {
        return addNode(_parent, _name, Float.toString(_value));
    }


    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @param _location             The location of the new node
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, float _value, Location _location) {
        return addNode(_parent, _name, Float.toString(_value), _location);
    }

    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, double _value) {
        return addNode(_parent, _name, Double.toString(_value));
    }


    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @param _location             The location of the new node
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, double _value, Location _location) {
        return addNode(_parent, _name, Double.toString(_value), _location);
    }

    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, String _value) {
        return addNode(_parent, _name, _value, Namespace.NO_NAMESPACE);
    }


    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @param _location             The location of the new node
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, String _value, Location _location) {
        return addNode(_parent, _name, _value, _location, Namespace.NO_NAMESPACE);
    }

    /**
     * Adds a new node to a node with a value.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, Object _value) {
        return addNode(_parent, _name, _value.toString(), Namespace.NO_NAMESPACE);
    }

    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @param _location             The location of the new node
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, Object _value, Location _location) {
        return addNode(_parent, _name, _value.toString(), _location, Namespace.NO_NAMESPACE);
    }

    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, Date _value) {
        return addNode(_parent, _name, _value, Location.DEFAULT);
    }


    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @param _location             The location of the new node
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, Date _value, Location _location) {
        return addNode(_parent, _name, toString(_value), _location);
    }

    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, Point2D _value) {
        return addNode(_parent, _name, _value, Location.DEFAULT);
    }


    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @param _location             The location of the new node
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, Point2D _value, Location _location) {
        return addNode(_parent, _name, toString(_value), _location);
    }

    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, Rectangle2D _value) {
        return addNode(_parent, _name, _value, Location.DEFAULT);
    }


    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @param _location             The location of the new node
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, Rectangle2D _value, Location _location) {
        return addNode(_parent, _name, toString(_value), _location);
    }

    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, LocalDateTime _value) {
        return addNode(_parent, _name, _value, Location.DEFAULT);
    }

    /**
     * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
     * @param _parent               Void nodes will be added to the document
     * @param _name                 The node name
     * @param _value                The node value
     * @param _location             The location of the new node
     * @return                      The inserted element
     */
    public static Element addNode(Element _parent, String _name, LocalDateTime _value, Location _location) {
        return addNode(_parent, _name, toString(_value), _location);
    }


    public static Element addNode(Element _parent, String _nodeName, String _nodeValue, Namespace _namespace) {
        return addNode(_parent, _nodeName, _nodeValue, Location.DEFAULT, _namespace);
    }

        /**
         * Adds a new node to a node with a value at the beginning, the end or somewhere in the document.
         * @param _parent               Void nodes will be added to the document
         * @param _name                 The node name
         * @param _value                The node value
         * @param _location             The location of the new node
         * @param _namespace            The namespace
         * @return                      The inserted element
         */
    public static Element addNode(Element _parent, String _name, String _value, Location _location, Namespace _namespace) {
        Element __element = createNode(_name, _value, _namespace);
        addNode(_parent, __element, _location);
        return __element;
    }

    /**
     * Adds a new child node to a given parent node.
     *
     * @param _parent The child will attached here
     * @param _child The node which will attached
     */
    public static void addNode(Element _parent, Element _child) {
        addNode(_parent, _child, Location.DEFAULT);
    }

    /**
     * Adds a new child node to a given parent node on a specific location.
     *
     * @param _parent               The child will attached here
     * @param _child                The node which will attached
     * @param _location             The location of the new node
     */
    public static void addNode(Element _parent, Element _child, Location _location) {

        switch(_location) {
            case BEGIN :
                _parent.addContent(0, _child);
                break;

            case RANDOM :
                int index = (new Random()).nextInt(_parent.getChildren().size() + 1);
                if(index < _parent.getChildren().size()) {
                    _parent.addContent(index, _child);
                } else {
                    _parent.addContent(_child);
                }
                break;

            default :
                _parent.addContent(_child);
        }
    }


    // --- removing

    /**
     * Removes a node and its content from a document.
     * @param _node                 Child of any node or the document
     */
    public static void removeNode(Element _node) {
        _node.getParentElement().removeContent(_node);
    }

    /**
     * Removes a node and its content from a document.
     * @param _parent               The absolute parent
     * @param _node                 Child of any node or the document
     */
    public static void removeNode(Element _parent, Element _node) {
        _parent.removeContent(_node);
    }

    /**
     * Removes all children of an element, which contains a specific name.
     * @param _parent               The parent node
     * @param _nodeName             The children name
     */
    public static void removeNodes(Element _parent, String _nodeName) {   
        removeNodes(_parent, _nodeName, Namespace.NO_NAMESPACE);
    }

    /**
     * Removes all children of an element, which contains a specific name.
     * @param _parent               The parent node
     * @param _nodeName             The children name
     * @param _nodeNamespace        The namespace of the children    
     */
    public static void removeNodes(Element _parent, String _nodeName, Namespace _nodeNamespace) {
        _parent.removeChildren(_nodeName, _nodeNamespace);
    }



    // --- INFO -----------------

    /**
     * Checks, if an element contains a node under the name pName.
     * @param _node                 The node which contains the node name pName
     * @param _name                 The node name that will be checked
     * @return                      A boolean information about existence pName
     */
    public static boolean hasNode(Element _node, String _name) {
        return hasNode(_node, _name, Namespace.NO_NAMESPACE);
    }

    /**
     * Checks, if an element contains a node under the name pName.
     * @param _node                 The node which contains the node name pName
     * @param _name                 The node name pName that will be checked
     * @param _namespace            The namespace of the attribute name
     * @return                      A boolean information about existence pName
     */
    public static boolean hasNode(Element _node, String _name, Namespace _namespace) {
        return getNode(_node, _name, _namespace) != null;
    }


    /**
     * Get a specific node from a node.
     * @param _node                 The node which contains the node name pName
     * @param _name                 The node name that will be selected
     * @return                      The child node
     */
    public static Element getNode(Element _node, String _name) {
        return getNode(_node, _name, Namespace.NO_NAMESPACE);
    }

    /**
     * Get a specific node from a node.
     * @param _node                 The node which contains the node name pName
     * @param _name                 The node name that will be selected
     * @param _namespace            The namespace of the element name
     * @return                      The child node
     */
    public static Element getNode(Element _node, String _name, Namespace _namespace) {
        return _node.getChild(_name, _namespace);
    }


    /**
     * Get all nodes from a node, which have a specific name.
     * @param _node                 The node which contains the node name pName
     * @param _name                 The node name that will be selected
     * @return list of filtered nodes
     */
    public static ArrayList<Element> getNodes(Element _node, String _name) {
        return getNodes(_node, _name, Namespace.NO_NAMESPACE);
    }

    /**
     * Get all nodes from a node, which have a specific name.
     * @param _node                 The node which contains the node name pName
     * @param _name                 The node name that will be selected
     * @param _namespace            The namespace of the element name
     * @return list of filtered nodes
     */
    public static ArrayList<Element> getNodes(Element _node, String _name, Namespace _namespace) {
        return new ArrayList<>(_node.getChildren(_name, _namespace));
    }

    /**
     * Counts the number of child nodes with a specific name.
     * @param _node                 The node which contains the node name pName
     * @param _name                 The node name that will be selected
     * @return                      The number
     */
    public static int getNodesCount(Element _node, String _name) {
        return getNodesCount(_node, _name, Namespace.NO_NAMESPACE);
    }

    /**
     * Counts the number of child nodes with a specific name.
     * @param _node                 The node which contains the node name pName
     * @param _name                 The node name that will be selected
     * @param _namespace            The namespace of the element name
     * @return                      The number
     */
    public static int getNodesCount(Element _node, String _name, Namespace _namespace) {
        return getNodes(_node, _name, _namespace).size();
    }

    /**
     * Verifies if a node has a value.
     * @param _element              An element
     * @return                      True if have a value
     */
    public boolean hasValue(Element _element) {
        return !getValue(_element).isEmpty();
    }

    /**
     * Verifies if a node has a value.
     *
     * @param _element              An element
     * @param _name                 Name of value
     * @return                      True if have a value
     */
    public boolean hasValues(Element _element, String _name) {
        return !getValue(_element).isEmpty();
    }

    // --- GETTERS --------------

    /**
     * Returns the value of a specific node.
     * @param _element              The element which contains a value
     * @return                      The original value as a string
     */
    public static String getValue(Element _element) {
        return _element.getText();
    }

    /**
     * Returns the value of a specific node.
     * @param _element              The element which contains a value
     * @return                      The original value as boolean
    */
    public static Boolean getValueBoolean(Element _element) {
        return Boolean.valueOf(getValue(_element));
    }

    /** Returns the value of a specific node.
     * @param _element              The element which contains a value
     * @return                      The original value as integer
     */
    public static Integer getValueInteger(Element _element) {
        return Integer.valueOf(getValue(_element));
    }

    /**
     * Returns the value of a specific node.
     * @param _element              The element which contains a value
     * @return                      The original value as long
     */
    public static Long getValueLong(Element _element) {
        return Long.valueOf(getValue(_element));
    }

    /**
     * Returns the value of a specific node.
     * @param _element              The element which contains a value
     * @return                      The original value as float
     */
    public static Float getValueFloat(Element _element) {
        return Float.valueOf(getValue(_element));
    }

    /**
     * Returns the value of a specific node.
     * @param _element              The element which contains a value
     * @return                      The original value as double
     */
    public static Double getValueDouble(Element _element) {
        return Double.valueOf(getValue(_element));
    }

    /**
     * Returns the value of a specific node.
     * @param _element              The element which contains a value
     * @return                      The original value as date
     */
    public static Date getValueDate(Element _element) {
        return toDate(getValue(_element));
    }

    public static Point2D getValuePoint(Element _element) {
        return toPoint(getValue(_element));
    }

    public static Rectangle2D getValueRectangle(Element _element) {
        return toRectangle(getValue(_element));
    }

    public static LocalDateTime getValueLocalDateTime(Element _element) {
        return toLocalDateTime(getValue(_element));
    }

    
    // --- GETTERS LISTS ------

    /**
     * Returns an array list of the value of a several nodes.
     * @param _element              The element which contains a value
     * @param _name                 The childred nodes
     * @return                      List of all values
     */
    public static ArrayList<String> getValues(Element _element, String _name) {
        return getValues(_element, _name, Namespace.NO_NAMESPACE);
    }

    /**
     * Returns an array list of the value of a several nodes.
     * @param _element              The element which contains a value
     * @param _name                 The childred nodes
     * @param _namespace            The namespace of the nodes
     * @return                      List of all values
     */
    public static ArrayList<String> getValues(Element _element, String _name, Namespace _namespace) {
        ArrayList<String> __values = new ArrayList<>();
        ArrayList<Element> nodes = getNodes(_element, _name, _namespace);
        for(Element node : nodes) {
            __values.add(getValue(node));
        }
        return __values;
    }


    // --- ATTRIBUTES --------------------------
    // --- INFO --------

    /**
     * Verifies, if an attribute exist in the node.
     * @param _element              The contain element
     * @param _name                 The attribute name
     * @return                      A boolean value
     */
    public static boolean hasAttribute(Element _element, String _name) {
        return hasAttribute(_element, _name, Namespace.NO_NAMESPACE);
    }

    /**
     * Verifies, if an attribute exist in the node.
     * @param _element              The contain element
     * @param _name                 The attribute name
     * @param _namespace            The namespace of the attribute name
     * @return                      A boolean value
     */
    public static boolean hasAttribute(Element _element, String _name, Namespace _namespace) {
        return getAttribute(_element, _name, _namespace) != null;
    }

    // --- GETTERS ------

    /**
     * Returns the value of a specific attribute.
     *
     * @param _element              The contain element
     * @param _name                 The attribute name
     * @return                      The value of the attribute
     */
    public static String getAttribute(Element _element, String _name) {
        return getAttribute(_element, _name, Namespace.NO_NAMESPACE);
    }

    /**
     * Returns the value of a specific attribute.
     * @param _element              The contain element
     * @param _name                 The attribute name
     * @param _namespace            The namespace of the attribute name
     * @return                      The value of the attribute
     */
    public static String getAttribute(Element _element, String _name, Namespace _namespace) {
        return _element.getAttributeValue(_name, _namespace);
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Boolean
     */
    public static Boolean getAttributeBoolean(Element _element, String _name) {
        return Boolean.valueOf(getAttribute(_element, _name));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _namespace            The namespace of the attribute name
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Boolean
     */
    public static Boolean getAttributeBoolean(Element _element, String _name, Namespace _namespace) {
        return Boolean.valueOf(getAttribute(_element, _name, _namespace));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Integer
     */
    public static Integer getAttributeInteger(Element _element, String _name) {
        return Integer.valueOf(getAttribute(_element, _name));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _namespace            The namespace of the attribute name
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Integer
     */
    public static Integer getAttributeInteger(Element _element, String _name, Namespace _namespace) {
        return Integer.valueOf(getAttribute(_element, _name, _namespace));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Long
     */
    public static Long getAttributeLong(Element _element, String _name) {
        return Long.valueOf(getAttribute(_element, _name));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _namespace            The namespace of the attribute name
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Long
     */
    public static Long getAttributeLong(Element _element, String _name, Namespace _namespace) {
        return Long.valueOf(getAttribute(_element, _name, _namespace));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Float
     */
    public static Float getAttributeFloat(Element _element, String _name) {
        return Float.valueOf(getAttribute(_element, _name));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _namespace            The namespace of the attribute name
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Float
     */
    public static Float getAttributeFloat(Element _element, String _name, Namespace _namespace) {
        return Float.valueOf(getAttribute(_element, _name, _namespace));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Double
     */
    public static Double getAttributeDouble(Element _element, String _name) {
        return Double.valueOf(getAttribute(_element, _name));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _namespace            The namespace of the attribute name
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Double
     */
    public static Double getAttributeDouble(Element _element, String _name, Namespace _namespace) {
        return Double.valueOf(getAttribute(_element, _name, _namespace));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Date
     */
    public static Date getAttributeDate(Element _element, String _name) {
        return toDate(getAttribute(_element, _name));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _namespace            The namespace of the attribute name
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Date
     */
    public static Date getAttributeDate(Element _element, String _name, Namespace _namespace) {
        return toDate(getAttribute(_element, _name, _namespace));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Point
     */
    public static Point2D getAttributePoint(Element _element, String _name) {
        return toPoint(getAttribute(_element, _name));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _namespace            The namespace of the attribute name
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Point
     */
    public static Point2D getAttributePoint(Element _element, String _name, Namespace _namespace) {
        return toPoint(getAttribute(_element, _name, _namespace));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Rectangle
     */
    public static Rectangle2D getAttributeRectangle(Element _element, String _name) {
        return toRectangle(getAttribute(_element, _name));
    }

    /**
     * Returns the value of a specific attribute as a specific type.
     * @param _element              The contain element
     * @param _namespace            The namespace of the attribute name
     * @param _name                 The attribute name
     * @return                      The value of the attribute as Rectangle
     */
    public static Rectangle2D getAttributeRectangle(Element _element, String _name, Namespace _namespace) {
        return toRectangle(getAttribute(_element, _name, _namespace));
    }

    public static LocalDateTime getAttributeLocalDateTime(Element _element, String _name) {
        return toLocalDateTime(getAttribute(_element, _name));
    }

    public static LocalDateTime getAttributeLocalDateTime(Element _element, String _name, Namespace _namespace) {
        return toLocalDateTime(getAttribute(_element, _name, _namespace));
    }


    // --- Operations ---------------------------------------------------------------------------------------------

    /**
     * Checks, if a path exists in the XML document and creates path if necessary.
     *
     * @param _document             The document
     * @param _xPath                A node name or a XPath expression
     */
    public static void createPath(Document _document, String _xPath) throws Exception {
        createPath(_document, _xPath, Namespace.NO_NAMESPACE);
    }


    /**
     * Checks, if a path exists in the XML document and creates path if necessary.
     *
     * @param _document             The document
     * @param _xPath                A node name or a XPath expression
     * @param _namespace            The namespace of the xPath
     */
    public static void createPath(Document _document, String _xPath, Namespace _namespace) throws Exception {


        // Preperation
        Element parentNode = _document.getRootElement();
        if(!_xPath.startsWith(XPATH_SEPARATOR)) {
            _xPath = parentNode.getName()+XPATH_SEPARATOR+_xPath;
        } else {
            _xPath = _xPath.substring(XPATH_SEPARATOR.length());
        }
        String[] pathParts = _xPath.split(XPATH_SEPARATOR);
        if(parentNode.getName().equals(pathParts[0])) {
            for(int index = 1; index < pathParts.length; index++) {
                if(!hasNode(parentNode, pathParts[index], _namespace)) {
                    parentNode = addNode(parentNode, pathParts[index], _namespace);
                } else {
                    parentNode = getNode(parentNode, pathParts[index], _namespace);
                }
            }
        }   else {
            throw new Exception("Path '"+_xPath+"' not starting with root '"+pathParts[0]+"'");
        }
    }


    // --- HELPERS --------------------------------------------------------------------------------------------------

    /**
     * A missing or unreadable value gives null, not a time that could pass for the stored one.
     */
    private static Date toDate(String _input) {
        Date __date;
        try {
            __date = DEFAULT_DATE_TIME_FORMAT.parse(_input);
        } catch(Exception e) {
            e.printStackTrace();
            __date = null;
        }
        return __date;
    }


    private static String toString(Date _input) {
        return DEFAULT_DATE_TIME_FORMAT.format(_input);
    }

    private static Point2D toPoint(String _input) {
        Point2D __point;
        try {
            String[] components = _input.substring(1, _input.length()-1).split(",");
            __point = new Point2D.Double(Double.parseDouble(components[0]), Double.parseDouble(components[1]));
        } catch(Exception e) {
            e.printStackTrace();
            __point = new Point2D.Double();
        }
        return  __point;
    }

    private static String toString(Point2D _point) {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append(Double.toString(_point.getX()));
        builder.append(",");
        builder.append(Double.toString(_point.getY()));
        builder.append(")");
        return builder.toString();
    }

    private static Rectangle2D toRectangle(String _input) {
        Rectangle2D __rectangle;
        try {
            String[] components = _input.substring(1, _input.length()-1).split(",");
            __rectangle = new Rectangle2D.Double(Double.parseDouble(components[0]), Double.parseDouble(components[1]), Double.parseDouble(components[2]), Double.parseDouble(components[3]));
        } catch(Exception e) {
            e.printStackTrace();
            __rectangle = new Rectangle2D.Double();
        }
        return  __rectangle;
    }

    private static String toString(Rectangle2D _rectangle) {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append(Double.toString(_rectangle.getX()));
        builder.append(",");
        builder.append(Double.toString(_rectangle.getY()));
        builder.append(",");
        builder.append(Double.toString(_rectangle.getWidth()));
        builder.append(",");
        builder.append(Double.toString(_rectangle.getHeight()));
        builder.append(")");
        return builder.toString();
    }


    private static LocalDateTime toLocalDateTime(String _input) {
        LocalDateTime __output;
        try {
            __output = DateTimeFormatter.ISO_DATE_TIME.parse(_input, LocalDateTime::from);
        } catch (Exception e) {
            e.printStackTrace();
            __output = LocalDateTime.MIN;
        }
        return __output;
    }

    private static String toString(LocalDateTime _input) {
        return DateTimeFormatter.ISO_DATE_TIME.format(_input);
    }

    // --- NAMESPACE ------------------------------------------------------------------------------------------------

    public static Namespace createNamespace(String pNamespaceURI) {
        return Namespace.getNamespace(pNamespaceURI);
    }

    public static Namespace createNamespace(String pNamespacePrefix, String pNamespaceURI) {
        return Namespace.getNamespace(pNamespacePrefix, pNamespaceURI);
    }

    public static void transform(File pIn, File pOut, File pXSL) {
        try {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer(new StreamSource(pXSL));
            transformer.transform(new StreamSource(pIn), new StreamResult(new FileOutputStream(pOut)));
        } catch (Exception _caught) {
            _caught.printStackTrace();
        }
    }


    // --- FABRIC -----------------------------------------------------------------------------------------------------

    /**
     * Creates a class, which is identified by a node aligned with a specific tag class.
     *
     * @param _node                 The node cantaining an values or attributes for identifying the class and values
     * @return                      The class as Object
     * @throws Exception            Identifier without class or optional method
     */
    public static <T> T factory(Element _node) throws Exception {
        return factory(_node, "class");
    }

    /**
     * Creates a class, which is identified by a XPath aligned with a specific tag class.
     *
     * @param _node                 The node cantaining an values or attributes for identifying the class and values
     * @param _xPath                Tag parh to the class identifier
     * @return                      The class as Object
     * @throws Exception            Identifier without class or optional method
     */
    public static <T> T factory(Element _node, String _xPath) throws Exception {
        return factory(_node, _xPath, "importFromXML");
    }

    /**
     * Creates a class, which is identified by a XPath aligned with a specific tag class.
     *
     * @param _node                 The node cantaining an values or attributes for identifying the class and values
     * @param _name                 Tag path to the class identifier
     * @param _methodName           Method name
     * @return                      The class as Object
     * @throws Exception            Identifier without class or optional method
     */
    public static <T> T factory(Element _node, String _name, String _methodName) throws Exception {
        T __instance = null;
        String errorMessage = null;
        String classname = null;
        Constructor constructor = null;
        Method method = null;

        // Get Classname
        if(hasAttribute(_node,_name)) {
            classname= getAttribute(_node,_name);
        } else if(hasNode(_node,_name)) {
            classname = getValue(getNode(_node,_name));
        } else {
            errorMessage = "Class definition not found";
        }

        // Analyse classname
        if(errorMessage == null) {
            try {
                Class clazz = Class.forName(classname, false, JaxenUtil.class.getClassLoader());

                // FIRST: method configured?
                if(_methodName != null) {
                    // Instantiate with default constructor and call method
                    try {
                        constructor = clazz.getConstructor();
                        method = clazz.getMethod(_methodName, new Class[] { Element.class });
                        __instance = (T) constructor.newInstance();
                        method.invoke(__instance, _node);
                    } catch(Exception e) {
                        // Evaluate error code
                        if(constructor == null) {
                            errorMessage = "No suitable constructor found for class: "+clazz.getName();
                        } else if(method == null) {
                            errorMessage = "No suitable method found: " + _methodName;
                        } else if(__instance == null) {
                            errorMessage = "Instantiation failed for class: "+clazz.getName();
                        } else {
                            errorMessage = "Method invocation failed: " + _methodName;
                        }
                    }
                } else {
                    try {
                        // Instantiate with the constructor taking the element
                        constructor = clazz.getConstructor(Element.class);
                        __instance = (T) constructor.newInstance(_node);
                    } catch(Exception e) {
                        // Evaluate error code
                        errorMessage = "No suitable constructor found for class: "+clazz.getName();
                    }
                }
            } catch(Exception e) {
                // Evaluate error code
                errorMessage = "No suitable class found: "+classname;
            }
        }

        // Throw exception on failure
        if(errorMessage != null) {
            throw new Exception(errorMessage);
        }

        // Return object
        return __instance;
    }




    // --- INSTANCE OPERATIONS FOR DOCUMENTS --------------------------------------------------------------------------
    // --- INSERTING, DELETING --------

    // --- inserting

    /**
     * Adds a new node (incl. nodes in the XPath path, which not exist).
     * With "/a/b", if many nodes 'a' exist, the first node with the single child node 'b' will be searched.
     * @param _document             A document
     * @param _xPath                XPath to a node
     * @return                      The element(s)
     */
    public static Element addNode(Document _document, String _xPath) {
        return addNode(_document, _xPath, (String) null, Location.DEFAULT, Namespace.NO_NAMESPACE);
    }


    /**
     * Adds a new node (incl. nodes in the XPath path, which not exist).
     * With "/a/b", if many nodes 'a' exist, the first node with the single child node 'b' will be searched.
     * @param _document             A document
     * @param _xPath                XPath to a node
     * @param _nodeValue            The value of the node, which should be inserted
     * @param _insertPoint          The node insert point
     * @return                      The element(s)
     */
    public static Element addNode(Document _document,
                                  String _xPath,
                                  String _nodeValue,
                                  Location _insertPoint) {

        return addNode(_document, _xPath, _nodeValue, _insertPoint, Namespace.NO_NAMESPACE);
    }


    /**
     * Adds a new node (incl. nodes in the XPath path, which not exist).
     * With "/a/b", if many nodes 'a' exist, the first node with the single child node 'b' will be searched.
     * @param _document             A document
     * @param _xPath                XPath to a node
     * @param _nodeValue            The value of the node, which should be inserted
     * @param _namespace            The namespace of the xPath
     * @return                      The element(s)
     */
    public static Element addNode(Document _document,
                                  String _xPath,
                                  String _nodeValue,
                                  Namespace _namespace) {

        return addNode(_document, _xPath, _nodeValue, Location.DEFAULT, _namespace);
    }

    /**
     * Adds a new node (incl. nodes in the XPath path, which not exist).
     * With "/a/b", if many nodes 'a' exist, the first node with the single child node 'b' will be searched.
     * @param _document             A document
     * @param _xPath                XPath to a node
     * @param _nodeValue            The value of the node, which should be inserted
     * @param _insertPoint          The node insert point
     * @param _namespace            The namespace of the xPath
     * @return                      The element(s)
     */
    public static Element addNode(Document _document,
                                  String _xPath,
                                  String _nodeValue,
                                  Location _insertPoint,
                                  Namespace _namespace) {
        
        // Preperation
        String[] splitXPath = _xPath.split(XPATH_SEPARATOR);
        int index = 0;
        if(_xPath.startsWith(XPATH_SEPARATOR)) {
            if(isRoot(_document, splitXPath[1])) {
                index = 2;
            } else {
                return (Element) null;
            }
        }

        // Look for the path
        Element parent = _document.getRootElement();
        for(; index < splitXPath.length-1; index++) {
            if(isExisting(parent, splitXPath[index], _namespace)) {
                // node exists
                parent = getNode(parent, splitXPath[index], _namespace);
            } else {
                // create this node
                parent = addNode(parent, splitXPath[index], _namespace);
            }
        }

        // Add node
        Element __element = addNode(parent, splitXPath[splitXPath.length-1], _nodeValue, _insertPoint, _namespace);
        return __element;
    }


    // --- Add Node with value

    /**
     * Inserts a new node with a boolean value below the root node.
     * @param _document             A document
     * @param _xPath                XPath to a node
     * @param _nodeValue            The value of the node, which should be inserted
     * @return                      New node
     */
    public static Element addNode(Document _document, String _xPath, boolean _nodeValue) {
        return addNode(_document.getRootElement(), _xPath, _nodeValue);
    }

    /**
     * Inserts a new node with a integer value below the root node.
     * @param _document             A document
     * @param _xPath                XPath to a node
     * @param _nodeValue            The value of the node, which should be inserted
     * @return                      New node
     */
    public static Element addNode(Document _document, String _xPath, int _nodeValue) {
        return addNode(_document.getRootElement(), _xPath, _nodeValue);
    }

    /**
     * Inserts a new node with a long value below the root node.
     * @param _document             A document
     * @param _xPath                XPath to a node
     * @param _nodeValue            The value of the node, which should be inserted
     * @return                      New node
     */
    public static Element addNode(Document _document, String _xPath, long _nodeValue) {
        return addNode(_document.getRootElement(), _xPath, _nodeValue);
    }

    /**
     * Inserts a new node with a float value below the root node.
     * @param _document             A document
     * @param _xPath                XPath to a node
     * @param _nodeValue            The value of the node, which should be inserted
     * @return                      New node
     */
    public static Element addNode(Document _document, String _xPath, float _nodeValue) {
        return addNode(_document.getRootElement(), _xPath, _nodeValue);
    }

    /**
     * Inserts a new node with a double value below the root node.
     * @param _document             A document
     * @param _xPath                XPath to a node
     * @param _nodeValue            The value of the node, which should be inserted
     * @return                      New node
     */
    public static Element addNode(Document _document, String _xPath, double _nodeValue) {
        return addNode(_document.getRootElement(), _xPath, _nodeValue);
    }

    /**
     * Inserts a new node with a date value below the root node.
     * @param _document             A document
     * @param _xPath                XPath to a node
     * @param _nodeValue            The value of the node, which should be inserted
     * @return                      New node
     */
    public static Element addNode(Document _document, String _xPath, Date _nodeValue) {
        return addNode(_document.getRootElement(), _xPath, toString(_nodeValue));
    }

    /**
     * Inserts a new node with a string value below the root node.
     * @param _document             A document
     * @param _xPath                XPath to a node
     * @param _nodeValue            The value of the node, which should be inserted
     * @return                      New node
     */
    public static Element addNode(Document _document, String _xPath, String _nodeValue) {
        return addNode(_document.getRootElement(), _xPath, _nodeValue, Namespace.NO_NAMESPACE);
    }

    /**
     * Inserts a new node with a string value below the root node.
     * @param _document             A document
     * @param _xPath                XPath to a node
     * @param _nodeValue            The value of the node, which should be inserted
     * @return                      New node
     */
    public static Element addNode(Document _document, String _xPath, Object _nodeValue) {
        return addNode(_document.getRootElement(), _xPath, _nodeValue.toString(), Namespace.NO_NAMESPACE);
    }


    // --- Add Node Element

    /**
     * Adds a new child node to the root node of a document.
     *
     * @param _document              The document containing the node
     * @param _child                The node which will attached
     */
    public static void addNode(Document _document, Element _child) {
        addNode(_document.getRootElement(), _child);
    }

    /**
     * Adds a new node with its value.
     *
     * @param _parent A noder where to attach the new data node
     * @param _nodeName Name of the new node
     * @param _nodeValue Data of the new node
     * @return The reference to the new node
     */
    public static Element addDataNode(Element _parent, String _nodeName, String _nodeValue, Namespace _namespace) {
        Element __element = createDataNode(_nodeName, _nodeValue, _namespace);
        addNode(_parent, __element);
        return __element;
    }

    // --- removing


    /**
     * Removes a child from a node (not absolute!).
     * @param _doc                  A document
     * @param _node                 A child
     * @param _xPath                XPath to parent node
     */
    public static void removeNode(Document _doc, Element _node, String _xPath) {
        getNode(_doc, _xPath).removeContent(_node);
    }

    /**
     * Purges children from a node (not absolute!).
     * @param _node                 A parent node
     * @param _xPath                XPath to parent node
     */
    public static void clearNode(Element _node, String _xPath) {
        getNode(_node, _xPath).removeContent();
    }

    /**
     * Purges children from a node (not absolute!).
     * @param _doc                  A document
     * @param _xPath                XPath to parent node
     */
    public static void clearNode(Document _doc, String _xPath) {
        getNode(_doc, _xPath).removeContent();
    }

    /**
     * Purges children from a node (not absolute!).
     * @param _node                 A parent node
     */
    public static void clearNode(Element _node) {
        _node.removeContent();
    }


    // --- INFO -----------------


    /**
     * Counts the number of child nodes of the root node with a specific name.
     * @param _document             A document
     * @param _xPath                XPath to a node
     * @param _namespace            The namespace of the xPath
     * @return                      The number
     */
    public static int getNodesCount(Document _document, String _xPath, Namespace _namespace) {
        return getNodes(_document, _xPath, _namespace).size();
    }

    /**
     * Counts the number of child nodes of the root node with a specific name.
     * @param _document             A document
     * @param _xPath                XPath to a node
     * @return                      The number
     */
    public static int getNodesCount(Document _document, String _xPath) {
        return getNodes(_document, _xPath).size();
    }


    // --- Attributes operations ------------------

    /**
     * Adds a new attribute to an element.
     *
     * @param _node                 An element
     * @param pAttribute               Attribute will be added
     */
    public static void addAttribute(Element _node, Attribute pAttribute) {
        _node.setAttribute(pAttribute);
    }

    /**
     * Adds a new attribute to an element.
     *
     * @param _node                 An element
     * @param _attributeName                 Name of the new attribute
     * @param _attributeValue                Value of the new attribute
     */
    public static Attribute addAttribute(Element _node, String _attributeName, boolean _attributeValue) {
        return addAttribute(_node, _attributeName, Boolean.toString(_attributeValue));
    }

    /**
     * Adds a new attribute to an element.
     *
     * @param _node                 An element
     * @param _attributeName                 Name of the new attribute
     * @param _attributeValue                Value of the new attribute
     */
    public static Attribute addAttribute(Element _node, String _attributeName, Boolean _attributeValue) {
        return addAttribute(_node, _attributeName, _attributeValue.toString());
    }

    /**
     * Adds a new attribute to an element.
     *
     * @param _node                 An element
     * @param _attributeName                 Name of the new attribute
     * @param _attributeValue                Value of the new attribute
     */
    public static Attribute addAttribute(Element _node, String _attributeName, int _attributeValue) {
        return addAttribute(_node, _attributeName, Integer.toString(_attributeValue));
    }

    /**
     * Adds a new attribute to an element.
     *
     * @param _node                 An element
     * @param _attributeName                 Name of the new attribute
     * @param _attributeValue                Value of the new attribute
     */
    public static Attribute addAttribute(Element _node, String _attributeName, Integer _attributeValue) {
        return addAttribute(_node, _attributeName, _attributeValue.toString());
    }

    /**
     * Adds a new attribute to an element.
     *
     * @param _node                 An element
     * @param _attributeName                 Name of the new attribute
     * @param _attributeValue                Value of the new attribute
     */
    public static Attribute addAttribute(Element _node, String _attributeName, long _attributeValue) {
        return addAttribute(_node, _attributeName, Long.toString(_attributeValue));
    }

    /**
     * Adds a new attribute to an element.
     *
     * @param _node                 An element
     * @param _attributeName                 Name of the new attribute
     * @param _attributeValue                Value of the new attribute
     */
    public static Attribute addAttribute(Element _node, String _attributeName, Long _attributeValue) {
        return addAttribute(_node, _attributeName, _attributeValue.toString());
    }

    /**
     * Adds a new attribute to an element.
     *
     * @param _node                 An element
     * @param _attributeName                 Name of the new attribute
     * @param _attributeValue                Value of the new attribute
     */
    public static Attribute addAttribute(Element _node, String _attributeName, float _attributeValue) {
        return addAttribute(_node, _attributeName, Float.toString(_attributeValue));
    }

    /**
     * Adds a new attribute to an element.
     *
     * @param _node                 An element
     * @param _attributeName                 Name of the new attribute
     * @param _attributeValue                Value of the new attribute
     */
    public static Attribute addAttribute(Element _node, String _attributeName, Float _attributeValue) {
        return addAttribute(_node, _attributeName, _attributeValue.toString());
    }

    /**
     * Adds a new attribute to an element.
     *
     * @param _node                 An element
     * @param _attributeName                 Name of the new attribute
     * @param _attributeValue                Value of the new attribute
     */
    public static Attribute addAttribute(Element _node, String _attributeName, double _attributeValue) {
        return addAttribute(_node, _attributeName, Double.toString(_attributeValue));
    }

    /**
     * Adds a new attribute to an element.
     *
     * @param _node                 An element
     * @param _attributeName                 Name of the new attribute
     * @param _attributeValue                Value of the new attribute
     */
    public static Attribute addAttribute(Element _node, String _attributeName, Double _attributeValue) {
        return addAttribute(_node, _attributeName, _attributeValue.toString());
    }

    /**
     * Adds a new attribute to an element.
     *
     * @param _node                 An element
     * @param _attributeName                 Name of the new attribute
     * @param _attributeValue                Value of the new attribute
     */
    public static Attribute addAttribute(Element _node, String _attributeName, Date _attributeValue) {
        return addAttribute(_node, _attributeName, toString(_attributeValue));
    }

    /**
     * Adds a new attribute to an element.
     *
     * @param _node                 An element
     * @param _attributeName                 Name of the new attribute
     * @param _attributeValue                Value of the new attribute
     */
    public static Attribute addAttribute(Element _node, String _attributeName, LocalDateTime _attributeValue) {
        return addAttribute(_node, _attributeName, toString(_attributeValue));
    }

    /**
     * Adds a new attribute to an element.
     *
     * @param _node                 An element
     * @param _attributeName                 Name of the new attribute
     * @param _attributeValue                Value of the new attribute
     */
    public static Attribute addAttribute(Element _node, String _attributeName, String _attributeValue) {
        Attribute attribute = new Attribute(_attributeName, _attributeValue);
        addAttribute(_node, attribute);
        return attribute;
    }


    /**
     * Adds a new attribute to an element.
     *
     * @param _node                  An element
     * @param _attributeName                 Name of the new attribute
     * @param _attributeValue                Value of the new attribute
     * @param _namespace                Namespace of the attribut
     */
    public static Attribute addAttribute(Element _node, String _attributeName, String _attributeValue, Namespace _namespace) {
        Attribute attribute = new Attribute(_attributeName, _attributeValue, _namespace);
        addAttribute(_node, attribute);
        return attribute;
    }

    /**
     * Removes the attribute from the element.
     *
     * @param _node                 An element
     * @param _attributeName                 Name of the attribute that should be removed
     */
    public static void removeAttribute(Element _node, String _attributeName) {
        _node.removeAttribute(_attributeName);
    }


    // --- Comments -------------------------------------

    public static void addComment(Element _element, String _comment) {
        _element.addContent(0, new Comment(_comment));
    }

    public static void addComment(Document _document, String _comment) {
        _document.addContent(0, new Comment(_comment));
    }


    // --- Namespace operations -----
    
    public static Namespace getNamespace(Document _document) {
        return _document.getRootElement().getNamespace();
    }

    public static void setNamespace(Document _document, Namespace _namespace) {
        setNamespaceRecursive(_document.getRootElement(), _namespace);
    }

    public static String getNamespaceURI(Document _document) {
        return _document.getRootElement().getNamespaceURI();
    }

    public static void setNamespaceURI(Document _document, String _namespaceURI) {
        setNamespace(_document, Namespace.getNamespace(_namespaceURI));
    }


    public static Namespace getNamespace(Element _element) {
        return _element.getNamespace();
    }

    public static void setNamespace(Element _element, Namespace _namespace) {
        _element.setNamespace(_namespace);
    }

    public static String getNamespaceURI(Element _element) {
        return _element.getNamespaceURI();
    }

    public static void setNamespaceURI(Element _element, String _namespaceURI) {
        _element.setNamespace(Namespace.getNamespace(_namespaceURI));
    }


    public static void setNamespaceRecursive(Element _element, Namespace pNamespace) {
        _element.setNamespace(pNamespace);
        List<Element> list = _element.getChildren();
        for(Element child : list) {
            setNamespaceRecursive(child, pNamespace);
        }
    }

    public static void setNamespaceURIRecursive(Element _element, String pNamespaceURI) {
        setNamespaceRecursive(_element, Namespace.getNamespace(pNamespaceURI));
    }

    // --- GETTERS --------------

    /**
     * Selects a child node of the root node by its name.
     * @param _document             A document
     * @param _xPath                A node name
     * @return                      The element
     */
    public static Element getNode(Document _document, String _xPath) {
        return getNode(_document, _xPath, Namespace.NO_NAMESPACE);
    }

    /**
     * Selects a child node of the root node by its name.
     * @param _document             A document
     * @param _xPath                A node name
     * @param _namespace            The namespace of the node
     * @return                      The first matching element
     */
    public static Element getNode(Document _document, String _xPath, Namespace _namespace) {
        return getNode(_document.getRootElement(), _xPath, _namespace);
    }


    /**
     * Selects the child nodes of the root node with a specific name.
     * @param _document             A document
     * @param _xPath                A node name
     * @param _namespace            The namespace of the nodes
     * @return                      ArrayList of matching Elements
     */
    public static ArrayList<Element> getNodes(Document _document, String _xPath, Namespace _namespace) {
        return getNodes(_document.getRootElement(), _xPath, _namespace);
    }

    /**
     * Selects the child nodes of the root node with a specific name.
     * @param _document             A document
     * @param _xPath                A node name
     * @return                      ArrayList of matching Elements
     */
    public static ArrayList<Element> getNodes(Document _document, String _xPath) {
        return getNodes(_document.getRootElement(), _xPath, Namespace.NO_NAMESPACE);
    }

    // --- Getter Attributes --------------

    /**
     * Segects attributes by a XPath filter expression. Attributes can also be used
     * in filters.
     * @param _document           A XML document
     * @param _xPath                Corresponding XPath expression
     * @param pContext              Corresponding namespace
     * @return List of all matching Attribute objects
     */
    public static ArrayList getAttributes(Document _document, String _xPath, Namespace pContext) {
        return getAttributes(_document.getRootElement(), _xPath, pContext);
    }

    /**
     * Segects attributes by a XPath filter expression. Attributes can also be used
     * in filters.
     * @param _document           A XML document
     * @param _xPath                Corresponding XPath expression
     * @return List of all matching Attribute objects
     */
    public static ArrayList getAttributes(Document _document, String _xPath) {
        return getAttributes(_document.getRootElement(), _xPath, Namespace.NO_NAMESPACE);
    }


    /**
     * Segects attributes by a XPath filter expression. Attributes can also be used
     * in filters.
     *
     * @param _element            Context element
     * @param _xPath                Corresponding XPath expression
     * @param pContext              Corresponding namespace
     * @return List of all matching Attribute objects
     */
    public static ArrayList getAttributes(Element _element, String _xPath, Namespace pContext) {
        return getAttributeList(_element, _xPath, pContext);
    }


    /**
     * Segects attributes by a XPath filter expression. Attributes can also be used
     * in filters.
     *
     * @param _element            Context element
     * @param _xPath                Corresponding XPath expression
     * @return List of all matching Attribute objects
     */
    public static ArrayList getAttributes(Element _element, String _xPath) {
        return getAttributes(_element, _xPath, Namespace.NO_NAMESPACE);
    }


    // --- SETTERS --------------

    /**
     * Sets the value of an XML element object.
     * @param _element            XML element
     * @param _value                Corresponding value.
     */
    public static void setNodeValue(Element _element, String _value) {
        _element.setText(_value);
    }

    /**
     * Sets the value of an XML element object.
     * @param _element            XML element
     * @param _value                Corresponding value.
     */
    public static void setNodeValue(Element _element, Boolean _value) {
        setNodeValue(_element, _value.toString());
    }


    /**
     * Sets the value of an XML element object.
     *
     * @param _element            XML element
     * @param _value                Corresponding value.
     */
    public static void setNodeValue(Element _element, Integer _value) {
        setNodeValue(_element, _value.toString());
    }

    /**
     * Sets the value of an XML element object.
     *
     * @param _element            XML element
     * @param _value                Corresponding value.
     */
    public static void setNodeValue(Element _element, Long _value) {
        setNodeValue(_element, _value.toString());
    }


    /**
     *
     * Sets the value of an XML element object.
     *
     * @param _element            XML element
     * @param _value                Corresponding value.
     */
    public static void setNodeValue(Element _element, Float _value) {
        setNodeValue(_element, _value.toString());
    }

    /**
     * Sets the value of an XML element object.
     *
     * @param _element            XML element
     * @param _value                Corresponding value.
     */
    public static void setNodeValue(Element _element, Double _value) {
        setNodeValue(_element, _value.toString());
    }


    /**
     * Sets the value of the child element with the given name.
     *
     * @param _element            XML element
     * @param _xPath                Name of the child element
     * @param _value                New value of a child element
     */
    public static void setNodeValue(Element _element, String _xPath, String _value) {
        setNodeValue(getNode(_element, _xPath), _value);
    }

    /**
     * Sets the value of the child element with the given name.
     *
     * @param _element            XML element
     * @param _xPath                Name of the child element
     * @param _value                New value of a child element
     */
    public static void setNodeValue(Element _element, String _xPath, Boolean _value) {
        setNodeValue(_element, _xPath, _value.toString());
    }


    /**
     * Sets the value of the child element with the given name.
     *
     * @param _element            XML element
     * @param _xPath                Name of the child element
     * @param _value                New value of a child element
     */
    public static void setNodeValue(Element _element, String _xPath, Integer _value) {
        setNodeValue(_element, _xPath, _value.toString());
    }


    /**
     * Sets the value of the child element with the given name.
     *
     * @param _element            XML element
     * @param _xPath                Name of the child element
     * @param _value                New value of a child element
     */
    public static void setNodeValue(Element _element, String _xPath, Long _value) {
        setNodeValue(_element, _xPath, _value.toString());
    }

    /**
     * Sets the value of the child element with the given name.
     *
     * @param _element            XML element
     * @param _xPath                Name of the child element
     * @param _value                New value of a child element
     */
    public static void setNodeValue(Element _element, String _xPath, Float _value) {
        setNodeValue(_element, _xPath, _value.toString());
    }

    /**
     * Sets the value of the child element with the given name.
     *
     * @param _element            XML element
     * @param _xPath                Name of the child element
     * @param _value                New value of a child element
     */
    public static void setNodeValue(Element _element, String _xPath, Double _value) {
        setNodeValue(_element, _xPath, _value.toString());
    }


    /**
     * Sets the value of the child of the root node with the given name.
     *
     * @param _document            XML document
     * @param _xPath                Name of the child element
     * @param _value                New value of a child element
     */
    public static void setNodeValue(Document _document, String _xPath, String _value) {
        setNodeValue(getNode(_document, _xPath), _value);
    }

    /**
     * Sets the value of the child of the root node with the given name.
     *
     * @param _document            XML document
     * @param _xPath                Name of the child element
     * @param _value                New value of a child element
     */
    public static void setNodeValue(Document _document, String _xPath, Boolean _value) {
        setNodeValue(_document, _xPath, _value.toString());
    }

    /**
     * Sets the value of the child of the root node with the given name.
     *
     * @param _document            XML document
     * @param _xPath                Name of the child element
     * @param _value                New value of a child element
     */
    public static void setNodeValue(Document _document, String _xPath, Integer _value) {
        setNodeValue(_document, _xPath, _value.toString());
    }


    /**
     * Sets the value of the child of the root node with the given name.
     *
     * @param _document            XML document
     * @param _xPath                Name of the child element
     * @param _value                New value of a child element
     */
    public static void setNodeValue(Document _document, String _xPath, Long _value) {
        setNodeValue(_document, _xPath, _value.toString());
    }


    /**
     * Sets the value of the child of the root node with the given name.
     *
     * @param _document            XML document
     * @param _xPath                Name of the child element
     * @param _value                New value of a child element
     */
    public static void setNodeValue(Document _document, String _xPath, Float _value) {
        setNodeValue(_document, _xPath, _value.toString());
    }

    /**
     * Sets the value of the child of the root node with the given name.
     *
     * @param _document            XML document
     * @param _xPath                Name of the child element
     * @param _value                New value of a child element
     */
    public static void setNodeValue(Document _document, String _xPath, Double _value) {
        setNodeValue(_document, _xPath, _value.toString());
    }

    // --- Attributes getters --------------

    /**
     * Returns an array of all attribute values related to a XPath expression.
     * @param _document            A XML document
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute values
     */
    public static String[] getAttributesValues(Document _document, String _xPath) {
        return getAttributesValues(_document.getRootElement(), _xPath, Namespace.NO_NAMESPACE);
    }


    /**
     * Returns an array of all attribute values related to a XPath expression.
     * @param _element            Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute values
     */
    public static String[] getAttributesValues(Element _element, String _xPath) {
        return getAttributesValues(_element, _xPath, Namespace.NO_NAMESPACE);
    }


    /**
     * Returns an array of all attribute values related to a XPath expression.
     * @param _document            A XML element
     * @param _attributeName                Corresponding attribute name
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute values
     */
    public static String[] getAttributesValues(Document _document, String _attributeName, String _xPath) {
        return getAttributesValues(_document.getRootElement(), _xPath+XPATH_ATTRIBUTE+_attributeName, Namespace.NO_NAMESPACE);
    }


    /**
     * Returns an array of all attribute values related to a XPath expression.
     * @param _element            Context element
     * @param _attributeName                Corresponding attribute name
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute values
     */
    public static String[] getAttributesValues(Element _element, String _attributeName, String _xPath) {
        return getAttributesValues(_element, _xPath+XPATH_ATTRIBUTE+_attributeName, Namespace.NO_NAMESPACE);
    }


    /**
     * Returns an array of all attribute values related to a XPath expression.
     * @param _document             Context document
     * @param _xPath                Corresponding XPath expression
     * @param pContext              Corresponding namespace
     * @return Corresponding attribute values
     */
    public static String[] getAttributesValues(Document _document, String _xPath, Namespace pContext) {
        return getAttributesValues(_document.getRootElement(), _xPath, pContext);
    }


    /**
     * Returns an array of all attribute values related to a XPath expression.
     * @param _element            Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute values
     */
    public static String[] getAttributesValues(Element _element, String _xPath, Namespace _namespace) {
        List result = getAttributeList(_element, _xPath, _namespace);
        String[] values = new String[result.size()];
        for(int index = 0; index < result.size(); index++) {
            values[index] = ( (Attribute) result.get(index) ).getValue().trim(); // delete possible \n chars
        }
        return values;
    }


    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     * @param _element            Context element
     * @param _xPath                Corresponding XPath expression
     * @param _namespace                Corresponding namespace
     * @return Corresponding attribute value
     */
    public static String getAttributeValue(Element _element, String _xPath, Namespace _namespace) {
        return getAttributesValues(_element, _xPath, _namespace)[0];
    }


    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     * @param _document             Context document
     * @param _xPath                Corresponding XPath expression
     * @param _namespace                Corresponding namespace
     * @return Corresponding attribute value
     */
    public static String getAttributeValue(Document _document, String _xPath, Namespace _namespace) {
        return getAttributesValues(_document, _xPath, _namespace)[0];
    }


    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     * @param _document             Context document
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute value
     */
    public static String getAttributeValue(Document _document, String _xPath) {
        return getAttributesValues(_document, _xPath, Namespace.NO_NAMESPACE)[0];
    }



    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     * @param _element            Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute value or null
     */
    public static String getAttributeValue(Element _element, String _xPath) {
        // relies on the knowledge about the XML structure, that the end of
        // the XPath must point to an attibute.
        String[] list = getAttributesValues(_element, _xPath, Namespace.NO_NAMESPACE);
        return list.length == 0 ? null : list[0].trim();
    }


    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     * @param _document             Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute value as Boolean
     */
    public static Boolean getAttributeValueBoolean(Document _document, String _xPath) {
        return getAttributeValueBoolean(_document.getRootElement(), _xPath);
    }


    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     * @param _element            Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute value as Boolean
     */
    public static Boolean getAttributeValueBoolean(Element _element, String _xPath) {
        return Boolean.valueOf(getAttributeValue(_element, _xPath));
    }


    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     * @param _document             Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute value as Integer
     */
    public static Integer getAttributeValueInteger(Document _document, String _xPath) {
        return getAttributeValueInteger(_document.getRootElement(), _xPath);
    }


    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     *
     * @param _element            Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute value as Integer
     */
    public static Integer getAttributeValueInteger(Element _element, String _xPath) {
        return new Integer(getAttributeValue(_element, _xPath));
    }


    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     *
     * @param _document            Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute value as Long
     */
    public static Long getAttributeValueLong(Document _document, String _xPath) {
        return getAttributeValueLong(_document.getRootElement(), _xPath);
    }


    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     *
     * @param _element            Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute value as Long
     */
    public static Long getAttributeValueLong(Element _element, String _xPath) {
        return new Long(getAttributeValue(_element, _xPath));
    }

    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     *
     * @param _document            Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute value as Float
     */
    public static Float getAttributeValueFloat(Document _document, String _xPath) {
        return getAttributeValueFloat(_document.getRootElement(), _xPath);
    }


    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     *
     * @param _element            Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute value as Float
     */
    public static Float getAttributeValueFloat(Element _element, String _xPath) {
        return new Float(getAttributeValue(_element, _xPath));
    }


    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     *
     * @param _document            Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute value as Double
     */
    public static Double getAttributeValueDouble(Document _document, String _xPath) {
        return getAttributeValueDouble(_document.getRootElement(), _xPath);
    }

    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     *
     * @param _element            Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute value as Double
     */
    public static Double getAttributeValueDouble(Element _element, String _xPath) {
        return new Double(getAttributeValue(_element, _xPath));
    }

    
    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     *
     * @param _document            Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute value as Date
     */
    public static Date getAttributeValueDate(Document _document, String _xPath) {
        return getAttributeValueDate(_document.getRootElement(), _xPath);
    }


    /**
     * Returns the value of an attribute related to a XPath expression.
     * The method returns only the value of the first corresponding attribute.
     *
     * @param _element            Context element
     * @param _xPath                Corresponding XPath expression
     * @return Corresponding attribute value as Date
     */
    public static Date getAttributeValueDate(Element _element, String _xPath) {
        return toDate(getAttributeValue(_element, _xPath));
    }

    public static LocalDateTime getAttributeValueLocalDateTime(Document _document, String _xPath) {
        return getAttributeValueLocalDateTime(_document.getRootElement(), _xPath);
    }

    public static LocalDateTime getAttributeValueLocalDateTime(Element _element, String _xPath) {
        return toLocalDateTime(getAttributeValue(_element, _xPath));
    }


    // --- GETTERS LISTS --------------

    /**
     * Returns an array list of the value of a several nodes.
     * @param document              A document
     * @param _xPath                Name of the child nodes of the root node
     * @param _namespace            The namespace of the nodes
     * @return                      List of all values
     */
    public static ArrayList<String> getValues(Document document, String _xPath, Namespace _namespace) {
        return getValues(document.getRootElement(), _xPath, _namespace);
    }



    // --- Protected Operations ------------------------

    /**
     * Returns a list of XML elements.
     * @param _element            Context element
     * @param _xPath                Corresponding XPath expression
     * @return List of elements
     */
    protected static ArrayList<Element> getElementList(Element _element, String _xPath, Namespace _namespace) {
        ArrayList<Element> __result = null;
        try {
            XPathExpression<Element> filter = createElementFilter(_xPath, _namespace);
            __result = new ArrayList<>(filter.evaluate(_element));
        } catch(JaxenException je) {
            je.printStackTrace();
        }
        return __result;
    }


    /**
     * Returns a list of XML attributes.
     * @param _element             Context element
     * @param _xPath                Corresponding XPath expression
     * @param _namespace                Corresponding namespace
     * @return List of attributes
     */
    protected static ArrayList getAttributeList(Element _element, String _xPath, Namespace _namespace) {
        ArrayList __result = null;
        try {
            XPathExpression<Attribute> filter = createAttributeFilter(_xPath, _namespace);
            __result = new ArrayList<>(filter.evaluate(_element));
        } catch (JaxenException je) {
            je.printStackTrace();
        }
        return __result;
    }


    // --- Special Operations ----------------------------------

    /**
     * Verifies, if a node is an empty node.
     *
     * @param _document             A document
     * @param _xPath                Name of a child node of the root node
     * @return                      A boolean informations
     */
    public static boolean isEmptyNode(Document _document, String _xPath) {
        return isEmptyNode(_document.getRootElement(), _xPath);
    }

    /**
     * Verifies, if this node is an empty node.
     *
     * @param _element              A contain element
     * @return                      A boolean informations
     */
    public static boolean isEmptyNode(Element _element) {
        return _element.getContent().isEmpty();
    }

    /**
     * Verifies if the node exists
     *
     * @param _document            A document
     * @param _xPath                XPath expression
     * @return                      A boolean value of existence of the XPath filtered node
     */
    public static boolean isExistingNode(Document _document, String _xPath) {
        return isExistingNode(_document.getRootElement(), _xPath, Namespace.NO_NAMESPACE);
    }


    /**
     * Verifies if the node exists
     *
     * @param _document            A document
     * @param _xPath                XPath expression
     * @param pContext              Namespace for XPath filter
     * @return                      A boolean value of existence of the XPath filtered node
     */
    public static boolean isExistingNode(Document _document, String _xPath, Namespace pContext) {
        return isExistingNode(_document.getRootElement(), _xPath, pContext);
    }

    /**
     * Verifies, if a node is an empty node.
     *
     * @param _element              A contain element
     * @param _xPath                Name of a child node
     * @return                      A boolean informations
     */
    public static boolean isEmptyNode(Element _element, String _xPath) {
        return getNode(_element, _xPath).getContent().isEmpty();
    }

    /**
     * Verifies if a node exists.
     *
     * @param _element             A contain element
     * @param _xPath                XPath expression
     * @return                      A boolean value of existence of the XPath filtered node
     */
    public static boolean isExistingNode(Element _element, String _xPath) {
        return isExistingNode(_element, _xPath, Namespace.NO_NAMESPACE);
    }


    /**
     * Verifies if a node exists.
     *
     * @param _element             A contain element
     * @param _xPath                XPath expression
     * @param _namespace                Corresponding namespace
     * @return                      A boolean value of existence of the XPath filtered node
     */
    public static boolean isExistingNode(Element _element, String _xPath, Namespace _namespace) {
        return !getElementList(_element , _xPath, _namespace).isEmpty();
    }


    /**
     * Verifies, if a pNodeName has path XPath.
     *
     * @param _document             A document
     * @param _xPath                A XPath
     * @return                      A boolean information
     */
    public static boolean isExisting(Document _document, String _xPath) {
        return isExisting(_document.getRootElement(), _xPath);
    }

    /**
     * Verifies, if a pNodeName has path XPath.
     * @param _element              A contain element
     * @param _xPath                A XPath
     * @return                      A boolean information
     */
    public static boolean isExisting(Element _element, String _xPath) {
        return isExistingNode(_element, _xPath, Namespace.NO_NAMESPACE);
    }

    /**
     * Verifies, if a pNodeName has path XPath.
     * @param _element              A contain element
     * @param _xPath                A XPath
     * @param _namespace                Namespace of the nodes (lap over parsing)
     * @return                      A boolean information
     */
    public static boolean isExisting(Element _element, String _xPath, Namespace _namespace) {
        return isExistingNode(_element, _xPath, _namespace);
    }

    /**
     * Verifies, if an element in  a contain node contains an attribute.
     *
     * @param _element             A contain node
     * @param _xPath                Name of the child node
     * @param _attributeName                 The attribute name
     * @return                      A boolean information
     */
    public static boolean hasAttribute(Element _element, String _xPath, String _attributeName) {
        return getNode(_element, _xPath).getAttribute(_attributeName) != null;
    }

    /**
     * Verifies, if this node is the root node.
     *
     * @param _document             A document
     * @param _name                 Node name
     * @return                      A boolean information (true, if the document root is named like the parameter
     */
    public static boolean isRoot(Document _document, String _name) {
        return _document.getRootElement().getName().equals(_name);
    }

    /**
     * Verifies, if an element is a child of a node.
     *
     * @param _parent              A contain element
     * @param _child                The child node
     * @return                      A boolean information (true, if the parent is really a parent of a diffrent childs)
     */
    public static boolean isChild(Element _parent, Element _child) {
        return _parent.getChildren().contains(_child);
    }


    // --- Special Operations ----------------------------------

    /**
     * Replaces a part of the tree with antoher element
     * @param _parent               The absolute parent of the old part in the tree
     * @param _old                  The old part in the absolut parents tree
     * @param _new                  The new part, which replaces _old
     * @return                      boolean information about the success
     */
    public static boolean replace(Element _parent, Element _old, Element _new) {
        boolean __success;
        // Does 'parent' contain this element?'
        if(isChild(_parent, _old)) {
            // Path A: yes, replace the elements
            int index = _parent.getContent().indexOf(_old);
            _parent.removeContent(index);
            _parent.addContent(index, _new);
            __success = true;
        } else {
            // Path B: no
            __success = false;
        }
        return __success;
    }


    // --- Protected methods --------------------------------------------------------------------------------------

    protected static XPathExpression createElementFilter(String _xPath, Namespace _namespace) throws JaxenException {
        XPathExpression<Element> __xpath;
        if(_namespace == null) {
            __xpath = XPathFactory.instance().compile(_xPath, Filters.element(), null, Namespace.NO_NAMESPACE);
        } else {
            __xpath = XPathFactory.instance().compile(_xPath, Filters.element(), null, _namespace);
        }
        return __xpath;
    }

    protected static XPathExpression createAttributeFilter(String xpath, Namespace context) throws JaxenException {
        XPathExpression<Attribute> __xpath;
        if(context == null) {
            __xpath = XPathFactory.instance().compile(xpath, Filters.attribute(), null, Namespace.NO_NAMESPACE);
        } else {
            __xpath = XPathFactory.instance().compile(xpath, Filters.attribute(), null, context);
        }
        return __xpath;
    }


    // --- TEST METHODS ---------------------------------------------------------------------------------------------

    public static void main(String[] args) {
        try {test6();} catch (Exception ex) { ex.printStackTrace(); }
    }


    // --- TEST METHODS ---------------------------------------------------------------------------------------------

    private static void test1() throws Exception {
        Document document = JaxenUtil.createDocument(new File("src/org/pelbevel/tools/xml/test.xml"));
        System.out.println(JaxenUtil.isExisting(document, "item[key='cost_health']"));
        System.out.println(JaxenUtil.getValue(JaxenUtil.getNode(document,"item[key='cost_health']/idx")));

        Element root = JaxenUtil.getRootNode(document);
    }


    private static void test2() throws Exception {
        Document document = JaxenUtil.createDocument(new File(("/home/user/tmp/tescht.weather.xml")));
        Element node = JaxenUtil.getNode(document, "/root/weatherInfo/weatherData");
        System.out.println( JaxenUtil.toString(node));
        System.out.println(JaxenUtil.hasAttribute(node, "diffusionCategory"));
    }

    private static void test3() throws Exception {
        Element node;
        Document document = JaxenUtil.createDocument();
        JaxenUtil.setRootName(document, "RodosConfig");

        Element rootNode = JaxenUtil.getRootNode(document);
        node = JaxenUtil.addNode(rootNode, "NoParseThis");
        JaxenUtil.addAttribute(node, "id", 1);
        JaxenUtil.addNode(node, "Site", "FZK");
        JaxenUtil.addNode(node, "CoordX", 45);
        JaxenUtil.addNode(node, "CoordY", 32);
        JaxenUtil.addNode(node, "active", true);
        JaxenUtil.addNode(node, "Comment", "Lauter & und noch mehr > und so...");

        node = JaxenUtil.addNode(rootNode, "NoParseThis");
        JaxenUtil.addAttribute(node, "id", 2);
        JaxenUtil.addNode(node, "Site", "KIT");
        JaxenUtil.addNode(node, "CoordX", 7);
        JaxenUtil.addNode(node, "CoordY", 12);
        JaxenUtil.addNode(node, "active", true);
        JaxenUtil.addNode(node, "Comment", "Lauter & und noch mehr > und so...");

        // Test string
        node = JaxenUtil.addNode(rootNode, "more");
        JaxenUtil.addAttribute(node, "check", true);
        JaxenUtil.addAttribute(node, "id", UUID.randomUUID().toString());
        JaxenUtil.addNode(node, "text", "abcdefg");

        JaxenUtil.write(document, new File("/tmp/bla.xml"));
        JaxenUtil.write(document, System.out);
        document = JaxenUtil.createDocument(new File("/tmp/bla.xml"));

        // -- CHECK ----------
        JaxenUtil.getValue(JaxenUtil.getNode(node, "/RodosConfig/more/text"));
        node = JaxenUtil.getNode(document, "/RodosConfig/more");
        boolean check1 = JaxenUtil.getAttributeValueBoolean(node, "@check");
        boolean check2 = JaxenUtil.getAttributeValueBoolean(node, "@check");
        boolean check3 = JaxenUtil.getAttributeValueBoolean(document, "/RodosConfig/more/@check");
        System.out.println(""+check1+" - "+check2+" - "+check3);

        // getter
        ArrayList<Element> nodes = new ArrayList<Element>(JaxenUtil.getNodes(document, "/RodosConfig/NoParseThis"));
        for(Element tmpNode : nodes) {
            System.out.println("ID: "+JaxenUtil.getAttributeValue(tmpNode, "@id"));
        }
    }

    private static void test4() throws Exception {
        JaxenUtil.transform(new File("/tmp/284efd86-1e27-427f-a63c-58640a764b7e/284efd86-1e27-427f-a63c-58640a764b7e.xml"), new File("/tmp/284efd86-1e27-427f-a63c-58640a764b7e/284efd86-1e27-427f-a63c-58640a764b7e.html"), new File("/tmp/284efd86-1e27-427f-a63c-58640a764b7e/detect_report.xsl"));

        Document d = JaxenUtil.createDocument(new File("/tmp/bla.xml"));
        System.out.println(JaxenUtil.getNode(d, "siteInfo/siteName"));
        Element e = JaxenUtil.getNode(d, "siteInfo/siteName");
        System.out.println(e.getText());
    }

    private static void test5() throws Exception {

        // --- Körper --------------------

        Document d = JaxenUtil.createDocument("root");
        JaxenUtil.addNode(d, "node1");
        Element n2 = JaxenUtil.addNode(d, "node2");
        JaxenUtil.addNode(d, "node3");
        JaxenUtil.write(d, System.out, DEFAULT_TEXT_MODE);

        // --- replace -------------------

        System.out.println("--- REPLACE ---");
        JaxenUtil.replace(d.getRootElement(), n2, JaxenUtil.createNode("node4"));
        JaxenUtil.write(d, System.out, DEFAULT_TEXT_MODE);
    }

    private static void test6() throws Exception {
        Document d = JaxenUtil.createDocument("<function class=\"edu.kit.mcda.core.functions.EnumeratedIntegerFunction\">\n" +
                "  <provideDefault>true</provideDefault>\n" +
                "  <parameters />\n" +
                "  <distribution class=\"org.pelbevel.tools.math.distribution.EnumeratedIntegerDistribution\">\n" +
                "    <samples>2,3,3,4,4,1</samples>\n" +
                "  </distribution>\n" +
                "</function>");
        Object o = JaxenUtil.factory(d.getRootElement());
        System.out.println(o);
    }


    // --- CONSTANTS ------------------------------------------------------------------------------------------------

    private static final String DEFAULT_TAG_ROOT = "root";
    private static final Format.TextMode DEFAULT_TEXT_MODE = Format.TextMode.NORMALIZE;
    private static final String DEFAULT_ENCODING = "UTF-8";

    private static final DateFormat DEFAULT_DATE_TIME_FORMAT = new SimpleDateFormat("MMddyyyyHHmmss");

    public static final int BUFFER_CAPACITY = 10000;
}
