/*
 * Static helpers for building, querying, converting and saving XML trees, both as JDOM2 documents
 * and as W3C DOM documents, plus a reflective factory that creates objects from XML. Nearly all
 * convenience overloads end in a few workers. Writes go through the five-argument addNode. JDOM
 * reads go through getElementList and getAttributeList, which compile XPathExpressions. W3C DOM
 * reads go through getList, which uses Jaxen's DOMXPath. Typed values pass through private toX and
 * toString pairs, so a value stored by addNode or addAttribute is read back by the matching
 * getNodeValueX or getAttributeValueX. The only shared state is the static date format used by
 * both date converters.
 */
package org.pelbevel.tools.xml;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.pelbevel.constants.ISizes;
import org.pelbevel.tools.ColorUtilities;
import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.dom.DOMXPath;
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
import org.jdom2.output.Format.TextMode;
import org.jdom2.output.XMLOutputter;
import org.jdom2.xpath.XPathExpression;
import org.jdom2.xpath.XPathFactory;
import org.w3c.dom.DOMException;

/**
 * Holds only static members and a private constructor, so it is used purely through its static
 * methods.
 */
public class JaxenUtil implements ISizes
{
	/**
	 * Used to split paths in addNode(Document, ...) and createPath and to join them again. A
	 * leading separator marks a path that must start at the document's root element.
	 */
	public static final transient String XPATH_SEPARATOR = "/";
	public static final transient String XPATH_ATTRIBUTE = "@";
	/**
	 * Root element name used by createDocument() when no name is given.
	 */
	private static final transient String DEFAULT_TAG_ROOT = "root";
	/**
	 * Encoding used by the Document write and writeAsHTML overloads that take none.
	 */
	private static final transient String DEFAULT_ENCODING = "UTF-8";
	/**
	 * Shared by toDate and toString(Date). The pattern is month, day, four-digit year, hour,
	 * minute and second with no separators, in the JVM default time zone, so a Date stored here
	 * can only be read back through the same pattern.
	 */
	private static final transient DateFormat DEFAULT_DATE_TIME_FORMAT
			= new SimpleDateFormat("MMddyyyyHHmmss");

	/**
	 * Placement of a new child in its parent's content list. BEGIN inserts at position 0, before
	 * any text or comments too. RANDOM inserts at a random position. END and DEFAULT append. The
	 * path-based addNode reaches END through its default branch, so there END behaves like
	 * DEFAULT.
	 */
	public enum InsertPoint
	{
		BEGIN,
		END,
		RANDOM,
		DEFAULT
		;
	}

	/**
	 * Private so that no instance is ever created.
	 */
	private JaxenUtil()
	{
	}

	/**
	 * Shortcut for factory(_node, "class", "importFromXML"). The class name comes from a class
	 * attribute or a class child element, and the new object fills itself through
	 * importFromXML(Element).
	 */
	public static <T> T factory(final Element _node) throws Exception
	{
		return factory(_node, "class");
	}
	
	/**
	 * Always uses importFromXML as the method name; call the three-argument form with null to use
	 * an Element constructor instead.
	 */
	public static <T> T factory(final Element _node, final String _xPath) throws Exception
	{
		return factory(_node, _xPath, "importFromXML");
	}

	/**
	 * Creates an object whose class name is stored in the XML. The name comes from the attribute
	 * named _xPath on _node, or else from the trimmed text of the first element _xPath selects.
	 * With a method name, the class needs a public no-argument constructor and a public method
	 * taking one Element, which is called with _node. With null, it needs a public constructor
	 * taking an Element. Each failure becomes a plain Exception whose message names the failing
	 * step; the underlying exception is not attached.
	 */
	public static <T> T factory(final Element _node, final String _xPath, final String _methodName) throws Exception
	{
		// Each of these stays null until its step succeeds, which is how the inner catch works out
		// which step failed.
		T __instance = null;
		String classname = null;
		Method method = null;
		// errorMessage also acts as the failure flag: once set, later steps are skipped, and it is
		// thrown at the end. The lookup below first treats _xPath as a bare attribute name and
		// then as an XPath. So with class, both <x class="A"/> and <x><class>A</class></x> give A,
		// and if neither exists this message is set.
		String errorMessage = null;
		Constructor constructor = null;
		
		// get class definition
		if (hasAttribute(_node, _xPath))
			classname = JaxenUtil.getAttributeValue(_node, XPATH_ATTRIBUTE + _xPath);
		else if (isExisting(_node, _xPath))
			classname = JaxenUtil.getNodeValue(_node, _xPath);
		else
			errorMessage = "Class definition not found";

		// instantiate class
		if (errorMessage == null)
		{
			// If Class.forName fails, control lands in the outer catch; failures while
			// constructing are caught by the inner try blocks, which set their own messages.
			try
			{
				// Loading by name also runs the class's static initializers.
				final Class clazz = Class.forName(classname);
				
				// A null method name selects the Element-constructor route instead of no-argument
				// construction followed by a method call.
				if (_methodName != null)
				{
					try
					{
						// getConstructor() finds only a public constructor without parameters.
						constructor = clazz.getConstructor();
						__instance = (T) constructor.newInstance();
						// The method is looked up after instantiation, so a class that lacks it is
						// still constructed before the error is reported.
						method = clazz.getMethod(_methodName, Element.class);
						// The method's return value is discarded; the instance is expected to fill
						// itself from _node.
						method.invoke(__instance, _node);
					}
					catch (final Exception e2)
					{
						// Trace of which step failed: if getConstructor threw, constructor is
						// still null; if newInstance threw, __instance is null; if getMethod
						// threw, method is null; otherwise invoke threw, which includes exceptions
						// raised inside the called method.
						if (constructor == null)
							errorMessage = "No suitable constructor found for class: " + clazz.getName();
						else if (__instance == null)
							errorMessage = "Instantiation failed for class: " + clazz.getName();
						else if (method == null)
							errorMessage = "No suitable method found: " + _methodName;
						else
							errorMessage = "Method invocation failed: " + _methodName;
					}
				}
				else
				{
					try
					{
						// Only a public constructor with exactly one Element parameter matches.
						constructor = clazz.getConstructor(Element.class);
						__instance = (T) constructor.newInstance(_node);
					}
					catch (Exception e1)
					{
						// The same message is used when the constructor is missing and when the
						// constructor itself throws.
						errorMessage = "No suitable constructor found for class: " + clazz.getName();
					}
				}
			}
			catch (final Exception e3)
			{
				// Reached mainly when Class.forName cannot load the name; the message shows the
				// name as it was read from the XML.
				errorMessage = "No suitable class found: " + classname;
			}
		}

		if (errorMessage != null)
			throw new Exception(errorMessage);
		
		// The cast to T is unchecked because of erasure, so a type mismatch shows up as a
		// ClassCastException where the caller assigns the result.
		return __instance;
	}

	/**
	 * Returns a document whose only content is an empty element named root.
	 */
	public static Document createDocument()
	{
		return createDocument(DEFAULT_TAG_ROOT);
	}

	/**
	 * Makes a deep copy by serializing the root element with preserved whitespace and parsing the
	 * text again. Content outside the root element, such as document-level comments, is not
	 * serialized and therefore not copied. Any parse failure is printed and null is returned.
	 */
	public static Document createDocument(final Document _document)
	{
		Document __clone;

		try
		{
			__clone = getDocument(toString(_document, TextMode.PRESERVE));
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			__clone = null;
		}

		return __clone;
	}

	/**
	 * The new root has no namespace, because createNode(String) passes NO_NAMESPACE.
	 */
	public static Document createDocument(final String _rootTag)
	{
		final Element root = createNode(_rootTag);
		final Document document = new Document(root);

		return document;
	}

	public static Document createDocument(final String _rootTag, final Namespace _namespace)
	{
		final Element root = createNode(_rootTag, _namespace);
		final Document document = new Document(root);

		return document;
	}

	/**
	 * Builds an empty W3C DOM document holding one root element, using the JAXP default builder.
	 * Returns null if the builder cannot be configured.
	 */
	public static org.w3c.dom.Document createW3CDocument(final String _rootTag)
	{
		org.w3c.dom.Document document;
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try
		{
			final DocumentBuilder documentBuilder = factory.newDocumentBuilder();
			document = documentBuilder.newDocument();
			final org.w3c.dom.Element root = document.createElement(_rootTag);
			document.appendChild(root);
		}
		catch (final ParserConfigurationException ex)
		{
			ex.printStackTrace();
			document = null;
		}

		return document;
	}

	/**
	 * Pretty-prints the element to the file with normalized text.
	 */
	public static void write(final Element _element, final File _file) throws Exception
	{
		write(_element, _file, TextMode.NORMALIZE);
	}

	/**
	 * The file is created or truncated by FileOutputStream and closed after the write returns.
	 */
	public static void write(
		final Element _element, final File _file, final TextMode _mode) throws Exception
	{
		final FileOutputStream fos = new FileOutputStream(_file);
		write(_element, fos, _mode);
		fos.close();
	}

	public static void write(final Element _element, final OutputStream _outputStream)
		throws IOException
	{
		write(_element, _outputStream, TextMode.NORMALIZE);
	}
	
	/**
	 * Uses JDOM's pretty format with the given text mode. A null mode falls back to NORMALIZE,
	 * which collapses whitespace runs in text. The output encoding is the pretty format's default.
	 */
	public static void write(
		final Element _element, final OutputStream _outputStream, final TextMode _mode)
		throws IOException
	{
		final XMLOutputter out = new XMLOutputter();
		final Format format = Format.getPrettyFormat();
		
		if (_mode == null)
			format.setTextMode(TextMode.NORMALIZE);
		else
			format.setTextMode(_mode);
		
		out.setFormat(format);
		out.output(_element, _outputStream);
	}

	public static void write(final Document _document, final File _file) throws Exception
	{
		write(_document, _file, TextMode.NORMALIZE);
	}

	public static void write(
		final Document _document, final File _file, final TextMode _mode) throws Exception
	{
		final FileOutputStream fos = new FileOutputStream(_file);
		write(_document, fos, _mode);
		fos.close();
	}

	/**
	 * Writes with UTF-8 and NORMALIZE text.
	 */
	public static void write(final Document _document, final OutputStream _outputStream)
		throws IOException
	{
		write(_document, _outputStream, DEFAULT_ENCODING);
	}

	public static void write(
		final Document _document, final OutputStream _outputStream, final String _encoding)
		throws IOException
	{
		write(_document, _outputStream, TextMode.NORMALIZE, _encoding);
	}

	public static void write(
		final Document _document, final OutputStream _outputStream, final TextMode _mode)
		throws IOException
	{
		write(_document, _outputStream, _mode, DEFAULT_ENCODING);
	}

	/**
	 * Unlike the Element variant, _mode goes straight to the format with no null fallback. The
	 * encoding is used both in the XML declaration and for the bytes written to the stream.
	 */
	public static void write(
		final Document _document, final OutputStream _outputStream, final TextMode _mode,
		final String _encoding) throws IOException
	{
		final XMLOutputter out = new XMLOutputter();
		final Format format = Format.getPrettyFormat();
		format.setTextMode(_mode);
		format.setEncoding(_encoding);
		out.setFormat(format);
		out.output(_document, _outputStream);
	}

	/**
	 * HTML output to a file; the stream is closed after writing.
	 */
	public static void writeAsHTML(final Document _document, final File _file) throws Exception
	{
		final FileOutputStream fos = new FileOutputStream(_file);
		writeAsHTML(_document, fos);
		fos.close();
	}

	public static void writeAsHTML(final Document _document, final OutputStream _outputStream)
		throws IOException
	{
		writeAsHTML(_document, _outputStream, DEFAULT_ENCODING);
	}

	/**
	 * Renders only the root element, so no XML declaration appears, into a string that can be
	 * post-processed before writing. Expanded empty elements print <div></div> instead of <div/>.
	 * An HTML 4.01 Transitional doctype line is written first. The caller owns _outputStream and
	 * closes it.
	 */
	public static void writeAsHTML(
		final Document _document, final OutputStream _outputStream, final String _encoding)
		throws IOException
	{
		// The initial capacity is 1024 characters; the buffer grows as needed.
		final StringWriter stringWriter = new StringWriter(1024);
		final XMLOutputter out = new XMLOutputter();

		final Format format = Format.getPrettyFormat();
		format.setExpandEmptyElements(true);
		format.setEncoding(_encoding);
		out.setFormat(format);

		out.output(_document.getRootElement(), stringWriter);
		final String bufferedOutput = stringWriter.getBuffer().toString();
		stringWriter.close();
		// Characters are encoded with _encoding, the same encoding set on the format.
		final PrintStream printStream = new PrintStream(
			_outputStream, false, _encoding);
		printStream.println(
			"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
		// ampersands are written unescaped in the HTML output
		printStream.print(bufferedOutput.replaceAll("&amp;", "&"));
	}

	/**
	 * Serializes the root element only, with NORMALIZE text.
	 */
	public static String toString(final Document _document)
	{
		return toString(_document.getRootElement());
	}

	public static String toString(final Document _document, final TextMode _mode)
	{
		return toString(_document.getRootElement(), _mode);
	}

	public static String toString(final Element _node)
	{
		return toString(_node, TextMode.NORMALIZE);
	}

	/**
	 * Writes into an in-memory buffer and decodes it with the platform default charset. An
	 * IOException yields an empty string.
	 */
	public static String toString(
		final Element _node, final TextMode _mode)
	{
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String __value;

		try
		{
			write(_node, baos, _mode);
			__value = baos.toString();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
			__value = "";
		}

		return __value;
	}

	/**
	 * Replaces the document's current root with a new element that has no namespace, and returns
	 * that element.
	 */
	public static Element createRootNode(final Document _document, final String _rootNodeName)
	{
		final Element rootNode = new Element(_rootNodeName);
		_document.setRootElement(rootNode);

		return rootNode;
	}

	public static Element createNode(final String _nodeName)
	{
		return createNode(_nodeName, (String) null);
	}

	public static Element createNode(final String _nodeName, final Namespace _namespace)
	{
		return createNode(_nodeName, (String) null, _namespace);
	}

	public static Element createNode(final String _nodeName, final String _nodeValue)
	{
		return createNode(_nodeName, _nodeValue, Namespace.NO_NAMESPACE);
	}

	/**
	 * Central element factory. A null value leaves the element without text; any other string
	 * becomes its only text content and is escaped on output.
	 */
	public static Element createNode(
		final String _nodeName, final String _nodeValue, final Namespace _namespace)
	{
		final Element __element = new Element(_nodeName, _namespace);

		if (_nodeValue != null)
			__element.setText(_nodeValue);

		return __element;
	}

	/**
	 * Unlike createNode, the value is wrapped in a CDATA section, and setContent replaces any
	 * existing content with it.
	 */
	public static Element createDataNode(
		final String _nodeName, final String _nodeValue, final Namespace _namespace)
	{
		final Element __element = createNode(_nodeName, _namespace);
		__element.setContent(new CDATA(_nodeValue));

		return __element;
	}

	/**
	 * The primitive overloads store the Java string form, such as true, 42 or 1.5, which the
	 * getNodeValueX readers parse back.
	 */
	public static Element createNode(final String _nodeName, final boolean _nodeValue)
	{
		return createNode(_nodeName, Boolean.toString(_nodeValue), null);
	}

	public static Element createNode(final String _nodeName, final int _nodeValue)
	{
		return createNode(_nodeName, Integer.toString(_nodeValue), null);
	}

	public static Element createNode(final String _nodeName, final long _nodeValue)
	{
		return createNode(_nodeName, Long.toString(_nodeValue), null);
	}

	public static Element createNode(final String _nodeName, final float _nodeValue)
	{
		return createNode(_nodeName, Float.toString(_nodeValue), null);
	}

	public static Element createNode(final String _nodeName, final double _nodeValue)
	{
		return createNode(_nodeName, Double.toString(_nodeValue), null);
	}

	/**
	 * Stores _nodeValue.toString(); a null value throws NullPointerException.
	 */
	public static Element createNode(final String _nodeName, final Object _nodeValue)
	{
		return createNode(_nodeName, _nodeValue.toString(), null);
	}

	/**
	 * Stored in DEFAULT_DATE_TIME_FORMAT so that getNodeValueDate can parse it back.
	 */
	public static Element createNode(final String _nodeName, final Date _nodeValue)
	{
		return createNode(_nodeName, toString(_nodeValue), null);
	}

	/**
	 * Stored as (x,y): a point at 1.5 and 2 becomes (1.5,2.0), the form toPoint reads.
	 */
	public static Element createNode(final String _nodeName, final Point2D _nodeValue)
	{
		return createNode(_nodeName, toString(_nodeValue), null);
	}

	public static Element createDataNode(final String _nodeName, final String _nodeValue)
	{
		return createDataNode(_nodeName, _nodeValue, null);
	}

	/**
	 * Appends an empty child with no namespace. The name may be a slash-separated path; see the
	 * five-argument addNode.
	 */
	public static Element addNode(final Element _parentNode, final String _nodeName)
	{
		return addNode(_parentNode, _nodeName, (String) null, Namespace.NO_NAMESPACE);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final InsertPoint _insertPoint)
	{
		return addNode(_parentNode, _nodeName, null, _insertPoint, Namespace.NO_NAMESPACE);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final Namespace _namespace)
	{
		return addNode(_parentNode, _nodeName, (String) null, _namespace);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final Namespace _namespace,
		final InsertPoint _insertPoint)
	{
		return addNode(_parentNode, _nodeName, null, _insertPoint, _namespace);
	}

	/**
	 * Boolean, numeric and Object values are converted to their Java string form and appended at
	 * the end unless an InsertPoint is given.
	 */
	public static Element addNode(
		final Element _parentNode, final String _nodeName, final boolean _nodeValue)
	{
		return addNode(_parentNode, _nodeName, Boolean.toString(_nodeValue));
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final boolean _nodeValue,
		final InsertPoint _insertPoint)
	{
		return addNode(_parentNode, _nodeName, Boolean.toString(_nodeValue), _insertPoint);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final int _nodeValue)
	{
		return addNode(_parentNode, _nodeName, Integer.toString(_nodeValue));
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final int _nodeValue,
		final InsertPoint _insertPoint)
	{
		return addNode(_parentNode, _nodeName, Integer.toString(_nodeValue), _insertPoint);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final long _nodeValue)
	{
		return addNode(_parentNode, _nodeName, Long.toString(_nodeValue));
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final long _nodeValue,
		final InsertPoint _insertPoint)
	{
		return addNode(_parentNode, _nodeName, Long.toString(_nodeValue), _insertPoint);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final float _nodeValue)
	{
		return addNode(_parentNode, _nodeName, Float.toString(_nodeValue));
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final float _nodeValue,
		final InsertPoint _insertPoint)
	{
		return addNode(_parentNode, _nodeName, Float.toString(_nodeValue), _insertPoint);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final double _nodeValue)
	{
		return addNode(_parentNode, _nodeName, Double.toString(_nodeValue));
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final double _nodeValue,
		final InsertPoint _insertPoint)
	{
		return addNode(_parentNode, _nodeName, Double.toString(_nodeValue), _insertPoint);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final String _nodeValue)
	{
		return addNode(_parentNode, _nodeName, _nodeValue, Namespace.NO_NAMESPACE);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final String _nodeValue,
		final InsertPoint _insertPoint)
	{
		return addNode(_parentNode, _nodeName, _nodeValue, _insertPoint, Namespace.NO_NAMESPACE);
	}

	/**
	 * A null value throws NullPointerException from toString.
	 */
	public static Element addNode(
		final Element _parentNode, final String _nodeName, final Object _nodeValue)
	{
		return addNode(_parentNode, _nodeName, _nodeValue.toString(), Namespace.NO_NAMESPACE);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final Object _nodeValue,
		final InsertPoint _insertPoint)
	{
		return addNode(_parentNode, _nodeName, _nodeValue.toString(), _insertPoint,
			Namespace.NO_NAMESPACE);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final Date _nodeValue)
	{
		return addNode(_parentNode, _nodeName, _nodeValue, InsertPoint.DEFAULT);
	}

	/**
	 * Each typed overload converts through a private toString helper, so the matching
	 * getNodeValueX can parse the text again.
	 */
	public static Element addNode(
		final Element _parentNode, final String _nodeName, final Date _nodeValue,
		final InsertPoint _insertPoint)
	{
		return addNode(_parentNode, _nodeName, toString(_nodeValue), _insertPoint);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final Point2D _nodeValue)
	{
		return addNode(_parentNode, _nodeName, _nodeValue, InsertPoint.DEFAULT);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final Point2D _nodeValue,
		final InsertPoint _insertPoint)
	{
		return addNode(_parentNode, _nodeName, toString(_nodeValue), _insertPoint);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final Rectangle2D _nodeValue)
	{
		return addNode(_parentNode, _nodeName, _nodeValue, InsertPoint.DEFAULT);
	}

	/**
	 * Stored as (x,y,width,height), the form toRectangle reads.
	 */
	public static Element addNode(
		final Element _parentNode, final String _nodeName, final Rectangle2D _nodeValue,
		final InsertPoint _insertPoint)
	{
		return addNode(_parentNode, _nodeName, toString(_nodeValue), _insertPoint);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final LocalDateTime _nodeValue)
	{
		return addNode(_parentNode, _nodeName, _nodeValue, InsertPoint.DEFAULT);
	}

	/**
	 * Stored in ISO_DATE_TIME form, which toLocalDateTime parses.
	 */
	public static Element addNode(
		final Element _parentNode, final String _nodeName, final LocalDateTime _nodeValue,
		final InsertPoint _insertPoint)
	{
		return addNode(_parentNode, _nodeName, toString(_nodeValue), _insertPoint);
	}

	public static Element addNode(
		final Element _parentNode, final String _nodeName, final Color _nodeValue)
	{
		return addNode(_parentNode, _nodeName, _nodeValue, InsertPoint.DEFAULT);
	}

	/**
	 * Stored through ColorUtilities.toStringARGB, which toColor reverses with toColorARGB.
	 */
	public static Element addNode(
		final Element _parentNode, final String _nodeName, final Color _nodeValue,
		final InsertPoint _insertPoint)
	{
		return addNode(_parentNode, _nodeName, toString(_nodeValue), _insertPoint);
	}

	/**
	 * Appends at the end, the same as InsertPoint.DEFAULT.
	 */
	public static Element addNode(
		final Element _parentNode, final String _nodeName, final String _nodeValue,
		final Namespace _namespace)
	{
		return addNode(_parentNode, _nodeName, _nodeValue, InsertPoint.DEFAULT,
			_namespace);
	}

	/**
	 * Worker behind every name-based addNode overload. The name may be a path: each segment before
	 * the last reuses an existing child or creates one. Adding a/b/c under an element that already
	 * has a creates only b and c. Only the last segment gets _nodeValue, while _insertPoint
	 * applies to every element that is created. Returns the element for the last segment.
	 */
	public static Element addNode(
		final Element _parentNode, final String _nodeName, final String _nodeValue,
		final InsertPoint _insertPoint, final Namespace _namespace)
	{
		Element __element;

		// After this strip, a path such as /a/b is still resolved below _parentNode; it does not
		// restart at the document root.
		if (_nodeName.startsWith("/"))
			__element = addNode(_parentNode, _nodeName.substring(1), _nodeValue, _insertPoint,
				_namespace);
		else if (_nodeName.contains("/"))
		{
			Element node;
			// Only the first separator splits: for a/b/c the head is a, and the recursive call
			// handles the rest, b/c.
			final int index = _nodeName.indexOf("/");
			final String nodeName = _nodeName.substring(0, index);

			// The first matching child is reused, so with two children named a the path continues
			// below the first one.
			if (isExistingNode(_parentNode, nodeName))
				node = getNode(_parentNode, nodeName, _namespace);
			else
				node = addNode(_parentNode, nodeName, _namespace, _insertPoint);

			__element = addNode(node, _nodeName.substring(index + 1), _nodeValue,
				_insertPoint, _namespace);
		}
		else
		{
			__element = createNode(_nodeName, _nodeValue, _namespace);
			// _insertPoint must not be null, because a switch on a null enum throws
			// NullPointerException.
			switch (_insertPoint)
			{
				case BEGIN:
					_parentNode.addContent(0, __element);
					break;
				case RANDOM:
					// nextInt(n + 1) returns a value from 0 to n, where n counts the child
					// elements. The value n appends at the end. Any smaller value is used as a
					// position in the parent's full content list, which also counts text and
					// comments. With no children, n is 0 and the element is appended.
					final int index = new Random().nextInt(
						_parentNode.getChildren().size() + 1);

					if (index < _parentNode.getChildren().size())
						_parentNode.addContent(index, __element);
					else
						_parentNode.addContent(__element);
					break;
				case DEFAULT:
				default:
					_parentNode.addContent(__element);
					break;
			}
		}

		return __element;
	}

	/**
	 * Appends an existing element. JDOM rejects an element that already has a parent, so such an
	 * element must be detached first.
	 */
	public static void addNode(
		final Element _parentNode, final Element _childNode)
	{
		_parentNode.addContent(_childNode);
	}

	/**
	 * Same placement rules as the path-based addNode, applied to an element that is already built.
	 */
	public static void addNode(
		final Element _parentNode, final Element _childNode, final InsertPoint _insertPoint)
	{
		switch (_insertPoint)
		{
			case BEGIN:
				_parentNode.addContent(0, _childNode);
				break;

			case RANDOM:
				final int index = new Random().nextInt(
					_parentNode.getChildren().size() + 1);

				if (index < _parentNode.getChildren().size())
					_parentNode.addContent(index, _childNode);
				else
					_parentNode.addContent(_childNode);

				break;

			case END:
			case DEFAULT:
			default:
				_parentNode.addContent(_childNode);
				break;
		}
	}

	/**
	 * Creates an element with no text at _xPath, below the document root.
	 */
	public static Element addNode(final Document _document, final String _xPath)
	{
		return addNode(_document, _xPath, (String) null, Namespace.NO_NAMESPACE);
	}

	public static Element addNode(
		final Document _document, final String _xPath, final String _nodeValue,
		final Namespace _namespace)
	{
		return addNode(_document, _xPath, _nodeValue, InsertPoint.DEFAULT, _namespace);
	}

	/**
	 * Resolves the path against the document. With a leading separator, the first segment must
	 * name the root element, otherwise null is returned and nothing changes. For /root/a/b the
	 * split yields four parts with root at index 1: root is checked, a is found or created, and b
	 * is added under a. Without a leading separator, every segment but the last is resolved below
	 * the root.
	 */
	public static Element addNode(
		final Document _document, final String _xPath, final String _nodeValue,
		final InsertPoint _insertPoint, final Namespace _namespace)
	{
		final String[] splitXPath = _xPath.split(XPATH_SEPARATOR);
		int index;
		Element parent;
		Element __element;

		if (_xPath.startsWith(XPATH_SEPARATOR))
		{
			if (!isRoot(_document, splitXPath[1]))
				return (Element) null;

			index = 2;
		}
		else
			index = 0;

		parent = _document.getRootElement();

		// Intermediate segments reuse the first existing match or are created empty, and they are
		// always appended; _insertPoint applies only to the last segment.
		for (; index < splitXPath.length - 1; index++)
		{
			if (isExisting(parent, splitXPath[index], _namespace))
				parent = getNode(parent, splitXPath[index], _namespace);
			else
				parent = addNode(parent, splitXPath[index], _namespace);
		}

		__element = addNode(parent, splitXPath[splitXPath.length - 1], _nodeValue,
			_insertPoint, _namespace);

		return __element;
	}

	/**
	 * The typed Document overloads forward to the Element overloads on the root. There a leading
	 * slash is just stripped and never compared with the root name, unlike the String and no-value
	 * Document variants.
	 */
	public static Element addNode(
		final Document _document, final String _xPath, final boolean _nodeValue)
	{
		return addNode(_document.getRootElement(), _xPath, _nodeValue);
	}

	public static Element addNode(
		final Document _document, final String _xPath, final int _nodeValue)
	{
		return addNode(_document.getRootElement(), _xPath, _nodeValue);
	}

	public static Element addNode(
		final Document _document, final String _xPath, final long _nodeValue)
	{
		return addNode(_document.getRootElement(), _xPath, _nodeValue);
	}

	public static Element addNode(
		final Document _document, final String _xPath, final float _nodeValue)
	{
		return addNode(_document.getRootElement(), _xPath, _nodeValue);
	}

	public static Element addNode(
		final Document _document, final String _xPath, final double _nodeValue)
	{
		return addNode(_document.getRootElement(), _xPath, _nodeValue);
	}

	public static Element addNode(final Document _document, final String _xPath, final String _nodeValue)
	{
		return addNode(_document, _xPath, _nodeValue, Namespace.NO_NAMESPACE);
	}

	public static Element addNode(
		final Document _document, final String _xPath, final Object _nodeValue)
	{
		return addNode(_document.getRootElement(), _xPath, _nodeValue);
	}

	public static Element addNode(final Document _document, final String _xPath, final Date _nodeValue)
	{
		return addNode(_document.getRootElement(), _xPath, _nodeValue);
	}

	public static Element addNode(final Document _document, final String _xPath, final Point2D _nodeValue)
	{
		return addNode(_document.getRootElement(), _xPath, _nodeValue);
	}

	public static Element addNode(
		final Document _document, final String _xPath, final Rectangle2D _nodeValue)
	{
		return addNode(_document.getRootElement(), _xPath, _nodeValue);
	}

	public static Element addNode(
		final Document _document, final String _xPath, final LocalDateTime _nodeValue)
	{
		return addNode(_document.getRootElement(), _xPath, _nodeValue);
	}

	public static Element addNode(final Document _document, final String _xPath, final Color _nodeValue)
	{
		return addNode(_document.getRootElement(), _xPath, _nodeValue);
	}

	/**
	 * Appends an already built element to the root.
	 */
	public static void addNode(final Document _document, final Element _node)
	{
		addNode(_document.getRootElement(), _node);
	}

	/**
	 * Makes sure each prefix of a relative path exists. For a/b/c it checks a, then a/b, then
	 * a/b/c below the root and creates whichever is missing through addNode(Document, String).
	 */
	public static void createPath(final Document _document, final String _xPath)
	{
		final StringBuffer buffer = new StringBuffer();
		final String[] pathParts = _xPath.split(XPATH_SEPARATOR);

		for (final String pathPart : pathParts)
		{
			if (buffer.length() > 0)
				buffer.append(XPATH_SEPARATOR);
			buffer.append(pathPart);

			if (!isExisting(_document, buffer.toString()))
				addNode(_document, buffer.toString());
		}
	}

	/**
	 * Appends a CDATA child at the end.
	 */
	public static Element addDataNode(
		final Element _parentNode, final String _nodeName, final String _nodeValue,
		final Namespace _namespace)
	{
		final Element __element = createDataNode(_nodeName, _nodeValue, _namespace);
		addNode(_parentNode, __element);

		return __element;
	}

	// clear/delete methods
	public static void removeNode(final Element _child)
	{
		// The child must be attached to an element; for the root element or a detached element,
		// the parent is null.
		final Element parent = _child.getParentElement();

		parent.removeContent(_child);
	}

	public static void removeNode(final Element _parent, final Element _child)
	{
		_parent.removeContent(_child);
	}

	public static void removeNode(final Element _parent, final String _childName)
	{
		// Removes every direct child element with this name, not only the first.
		_parent.removeChildren(_childName);
	}

	public static void removeNode(final Document _doc, final Element _node, final String _xPath)
	{
		// Removes _node from the element found at _xPath below the root. Nothing changes if _node
		// is not a child of that element, and _xPath must match an element.
		getNode(_doc, _xPath).removeContent(_node);
	}

	public static void clearNode(final Element _node, final String _xPath)
	{
		// Removes all content of the matched element, meaning text, children and comments; its
		// attributes stay.
		getNode(_node, _xPath).removeContent();
	}

	public static void clearNode(final Document _doc, final String _xPath)
	{
		getNode(_doc, _xPath).removeContent();
	}

	public static void clearNode(final Element _node)
	{
		_node.removeContent();
	}

	// attribute methods
	public static void addAttribute(final Element _node, final Attribute pAttribute)
	{
		// setAttribute replaces any existing attribute with the same name and namespace.
		_node.setAttribute(pAttribute);
	}

	/**
	 * Boolean and numeric values are stored in their Java string form, such as false or 3.25. The
	 * boxed overloads throw NullPointerException on null.
	 */
	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final boolean _attributeValue)
	{
		return addAttribute(_node, _attributeName, Boolean.toString(_attributeValue));
	}

	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final Boolean _attributeValue)
	{
		return addAttribute(_node, _attributeName, _attributeValue.toString());
	}

	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final int _attributeValue)
	{
		return addAttribute(_node, _attributeName, Integer.toString(_attributeValue));
	}

	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final Integer _attributeValue)
	{
		return addAttribute(_node, _attributeName, _attributeValue.toString());
	}

	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final long _attributeValue)
	{
		return addAttribute(_node, _attributeName, Long.toString(_attributeValue));
	}

	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final Long _attributeValue)
	{
		return addAttribute(_node, _attributeName, _attributeValue.toString());
	}

	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final float _attributeValue)
	{
		return addAttribute(_node, _attributeName, Float.toString(_attributeValue));
	}

	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final Float _attributeValue)
	{
		return addAttribute(_node, _attributeName, _attributeValue.toString());
	}

	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final double _attributeValue)
	{
		return addAttribute(_node, _attributeName, Double.toString(_attributeValue));
	}

	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final Double _attributeValue)
	{
		return addAttribute(_node, _attributeName, _attributeValue.toString());
	}

	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final Date _attributeValue)
	{
		// Stored in DEFAULT_DATE_TIME_FORMAT, which getAttributeValueDate parses.
		return addAttribute(_node, _attributeName, toString(_attributeValue));
	}

	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final LocalDateTime _attributeValue)
	{
		return addAttribute(_node, _attributeName, toString(_attributeValue));
	}

	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final Color _attributeValue)
	{
		return addAttribute(_node, _attributeName, toString(_attributeValue));
	}

	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final String _attributeValue)
	{
		// The attribute has no namespace, and its value is escaped on output.
		final Attribute attribute = new Attribute(_attributeName, _attributeValue);

		addAttribute(_node, attribute);

		return attribute;
	}

	public static Attribute addAttribute(
		final Element _node, final String _attributeName, final String _attributeValue,
		final Namespace _namespace)
	{
		final Attribute attribute = new Attribute(_attributeName, _attributeValue, _namespace);

		addAttribute(_node, attribute);

		return attribute;
	}

	public static void removeAttribute(final Element _node, final String _attributeName)
	{
		// Removes the no-namespace attribute with this name if it exists.
		_node.removeAttribute(_attributeName);
	}

	public static void addComment(final Element _element, final String _comment)
	{
		// Inserts at index 0, so the comment comes before existing content, and each later call
		// places its comment before the earlier ones.
		_element.addContent(0, new Comment(_comment));
	}

	public static void addComment(final Document _document, final String _comment)
	{
		// Placed at document level, before the root element.
		_document.addContent(0, new Comment(_comment));
	}

	public static Namespace getNamespace(final Document _document)
	{
		return _document.getRootElement().getNamespace();
	}

	/**
	 * Recursive, unlike setNamespace(Element): the root and every descendant element receive the
	 * namespace.
	 */
	public static void setNamespace(final Document _document, final Namespace _namespace)
	{
		setNamespaceRecursive(_document.getRootElement(), _namespace);
	}

	public static String getNamespaceURI(final Document _document)
	{
		return _document.getRootElement().getNamespaceURI();
	}

	public static void setNamespaceURI(
		final Document _document, final String _namespaceURI)
	{
		// Builds a namespace without prefix from the URI and applies it to the whole tree.
		setNamespace(_document, Namespace.getNamespace(_namespaceURI));
	}

	public static Namespace getNamespace(final Element _element)
	{
		return _element.getNamespace();
	}

	public static void setNamespace(final Element _element, final Namespace _namespace)
	{
		// Changes only this element; its children keep their namespaces.
		_element.setNamespace(_namespace);
	}

	public static String getNamespaceURI(final Element _element)
	{
		return _element.getNamespaceURI();
	}

	public static void setNamespaceURI(
		final Element _element, final String _namespaceURI)
	{
		_element.setNamespace(Namespace.getNamespace(_namespaceURI));
	}

	/**
	 * Walks the child elements depth-first; attributes keep their namespaces.
	 */
	public static void setNamespaceRecursive(
		final Element _element, final Namespace _namespace)
	{
		final List<Element> list;

		_element.setNamespace(_namespace);
		list = _element.getChildren();

		for (final Element child : list)
			setNamespaceRecursive(child, _namespace);
	}

	public static void setNamespaceURIRecursive(
		final Element _element, final String _namespaceURI)
	{
		setNamespaceRecursive(_element, Namespace.getNamespace(_namespaceURI));
	}

	public static Document getDocument(final org.w3c.dom.Document _w3cDocument)
	{
		// Converts a W3C DOM tree into a JDOM tree with JDOM's DOMBuilder.
		return new DOMBuilder().build(_w3cDocument);
	}

	public static Document getDocument(final InputStream _inputStream) throws Exception
	{
		// The parsing overloads share the builder set up by createSAXBuilder and throw on
		// malformed input instead of returning null.
		return createSAXBuilder().build(_inputStream);
	}

	public static Document getDocument(final String _document) throws Exception
	{
		// Parses the string itself as XML; it is not treated as a file name.
		return createSAXBuilder().build(new StringReader(_document));
	}

	public static Document getDocument(final File _file) throws Exception
	{
		return createSAXBuilder().build(_file);
	}

	private static SAXBuilder createSAXBuilder()
	{
		// A new builder is made for each call, so feature settings never carry over between
		// parses.
		final SAXBuilder builder = new SAXBuilder();

		// external entities are not resolved
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		return builder;
	}

	public static org.w3c.dom.Document getW3CDocument(final InputStream _inputStream)
	throws Exception
	{
		// Validating by default, so the document is checked against its DTD.
		return getW3CDocument(_inputStream, true);
	}

	public static org.w3c.dom.Document getW3CDocument(
		final InputStream _inputStream, final boolean _validating) throws Exception
	{
		final DocumentBuilderFactory factory = createDocumentBuilderFactory(_validating);

		final DocumentBuilder builder = factory.newDocumentBuilder();

		return builder.parse(_inputStream);
	}

	/**
	 * Shared by both getW3CDocument variants. setFeature throws ParserConfigurationException when
	 * the parser does not support a feature, and that exception reaches the caller. Entity
	 * references are kept as nodes instead of being expanded, and XInclude processing is off.
	 */
	private static DocumentBuilderFactory createDocumentBuilderFactory(final boolean _validating)
		throws ParserConfigurationException
	{
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(_validating);

		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);

		return factory;
	}

	public static org.w3c.dom.Document getW3CDocument(final File _file) throws Exception
	{
		return getW3CDocument(_file, true);
	}

	public static org.w3c.dom.Document getW3CDocument(
		final File _file, final boolean _validating) throws Exception
	{
		final DocumentBuilderFactory factory = createDocumentBuilderFactory(_validating);

		final DocumentBuilder builder = factory.newDocumentBuilder();

		return builder.parse(_file);
	}

	// xpath methods
	public static Element getNode(final Document _document, final String _xPath)
	{
		return getNode(_document, _xPath, Namespace.NO_NAMESPACE);
	}

	public static Element getNode(
		final Document _document, final String _xPath, final Namespace _context)
	{
		return getNode(_document.getRootElement(), _xPath, _context);
	}

	public static Element getNode(final Element _element, final String _xPath)
	{
		return getNode(_element, _xPath, Namespace.NO_NAMESPACE);
	}

	/**
	 * Compiles _xPath with an element filter, so matches that are not elements are dropped, and
	 * returns the first match or null. The path is evaluated relative to _element; a path that
	 * starts with / is evaluated from the document root of _element.
	 */
	public static Element getNode(
		final Element _element, final String _xPath, final Namespace _context)
	{
		Element __node;

		try
		{
			final XPathExpression<Element> filter = createElementFilter(_xPath,
					_context);
			__node = (Element) filter.evaluateFirst(_element);
		}
		catch (final JaxenException je)
		{
			__node = null;
			je.printStackTrace();
		}

		return __node;
	}

	public static ArrayList<Element> getNodes(
		final Document _document, final String _xPath, final Namespace _context)
	{
		return getNodes(_document.getRootElement(), _xPath, _context);
	}

	public static ArrayList<Element> getNodes(final Document _document, final String _xPath)
	{
		return getNodes(_document.getRootElement(), _xPath, Namespace.NO_NAMESPACE);
	}

	public static ArrayList<Element> getNodes(
		final Element _element, final String _xPath, final Namespace _context)
	{
		// May return null when getElementList catches a JaxenException.
		return getElementList(_element, _xPath, _context);
	}

	public static ArrayList<Element> getNodes(final Element _element, final String _xPath)
	{
		return getNodes(_element, _xPath, Namespace.NO_NAMESPACE);
	}

	public static int getNodesCount(
		final Document _document, final String _xPath, final Namespace _context)
	{
		// Counts matching elements only; attribute or text matches are not counted.
		return getNodes(_document, _xPath, _context).size();
	}

	public static int getNodesCount(final Document _document, final String _xPath)
	{
		return getNodes(_document, _xPath).size();
	}

	public static int getNodesCount(
		final Element _element, final String _xPath, final Namespace _context)
	{
		return getNodes(_element, _xPath, _context).size();
	}

	public static int getNodesCount(final Element _element, final String _xPath)
	{
		return getNodes(_element, _xPath).size();
	}

	public static ArrayList getAttributes(
		final Document document, final String xPath, final Namespace context)
	{
		// Attribute lookups need an expression that selects attributes, such as item/@id; element
		// matches are filtered out.
		return getAttributes(document.getRootElement(), xPath, context);
	}

	public static ArrayList getAttributes(final Document document, final String xPath)
	{
		return getAttributes(document.getRootElement(), xPath, Namespace.NO_NAMESPACE);
	}

	public static ArrayList getAttributes(
		final Element element, final String xPath, final Namespace context)
	{
		return getAttributeList(element, xPath, context);
	}

	public static ArrayList getAttributes(final Element element, final String xPath)
	{
		return getAttributes(element, xPath, Namespace.NO_NAMESPACE);
	}

	public static String getNodeValue(final Element element)
	{
		// Reads the element's own trimmed text through the . expression.
		return getNodeValue(element, ".", Namespace.NO_NAMESPACE);
	}

	public static String getNodeValue(final Document document, final String xPath)
	{
		return getNodeValue(document, xPath, Namespace.NO_NAMESPACE);
	}

	public static String getNodeValue(final Element element, final String xPath)
	{
		return getNodeValue(element, xPath, Namespace.NO_NAMESPACE);
	}

	public static String getNodeValue(
		final Document _document, final String _xPath, final Namespace _context)
	{
		return getNodeValue(_document.getRootElement(), _xPath, _context);
	}

	/**
	 * Uses the trimmed text of the first matching element, or null when nothing matches. Only the
	 * element's direct text is used, not the text of its descendants.
	 */
	public static String getNodeValue(
		final Element _element, final String _xPath, final Namespace _context)
	{
		final List<Element> list = getElementList(_element, _xPath, _context);
		final String getNodeValue;

		if (list.isEmpty())
			getNodeValue = null;
		else
			getNodeValue = (list.get(0)).getTextTrim();

		return getNodeValue;
	}

	/**
	 * Like getNodeValue, but attributes yield their value unchanged, and elements yield their text
	 * with whitespace runs collapsed to single spaces and trimmed.
	 */
	public static String getValue(
		final Element _element, final String _xPath, final Namespace _context)
	{
		final List<Element> list = getElementList(_element, _xPath, _context);
		final String __value;

		if (list.isEmpty())
			__value = null;
		else
		{
			final Object item = (Object) list.get(0);

			if (item instanceof Attribute)
			{
				// this is a attribute
				__value = ((Attribute) item).getValue();
			}
			else if (item instanceof Element)
			{
				// this is a element
				__value = ((Element) item).getTextNormalize();
			}
			else
			{
				// probably an application error!
				__value = "unknown type!?: " + item.getClass().toString();
			}
		}
		return __value;
	}

	public static Boolean getNodeValueBoolean(final Element _element)
	{
		// Boolean.valueOf is true only for the text true, in any letter case; a missing node gives
		// null here and therefore false.
		return Boolean.valueOf(getNodeValue(_element, ".", Namespace.NO_NAMESPACE));
	}

	public static Integer getNodeValueInteger(final Element _element)
	{
		// Parsed by the Integer constructor; missing or non-numeric text throws
		// NumberFormatException.
		return new Integer(getNodeValue(_element, ".", Namespace.NO_NAMESPACE));
	}

	public static Long getNodeValueLong(final Element _element)
	{
		return new Long(getNodeValue(_element, ".", Namespace.NO_NAMESPACE));
	}

	public static Float getNodeValueFloat(final Element _element)
	{
		// Float and Double parsing accepts forms such as 1.5, -2e3 or NaN; a missing node throws.
		return new Float(getNodeValue(_element, ".", Namespace.NO_NAMESPACE));
	}

	public static Double getNodeValueDouble(final Element _element)
	{
		return new Double(getNodeValue(_element, ".", Namespace.NO_NAMESPACE));
	}

	public static Date getNodeValueDate(final Element _element)
	{
		// Unparseable or missing text is printed and replaced by the current time; see toDate.
		return toDate(getNodeValue(_element, ".", Namespace.NO_NAMESPACE));
	}

	public static Point2D getNodeValuePoint(final Element _element)
	{
		// Any failure yields the point (0,0).
		return toPoint(getNodeValue(_element, ".", Namespace.NO_NAMESPACE));
	}

	public static Rectangle2D getNodeValueRectangle(final Element _element)
	{
		// Any failure yields a rectangle at the origin with zero size.
		return toRectangle(getNodeValue(_element, ".", Namespace.NO_NAMESPACE));
	}

	public static LocalDateTime getNodeValueLocalDateTime(final Element _element)
	{
		// Any failure yields LocalDateTime.MIN.
		return toLocalDateTime(getNodeValue(_element, ".", Namespace.NO_NAMESPACE));
	}

	public static Color getNodeValueColor(final Element _element)
	{
		// Any failure falls back to ColorUtilities.random().
		return toColor(getNodeValue(_element, ".", Namespace.NO_NAMESPACE));
	}

	public static Boolean getNodeValueBoolean(final Element _element, final String _xPath)
	{
		// The _xPath readers apply the same conversions as the single-argument readers to the
		// first element _xPath matches.
		return Boolean.valueOf(getNodeValue(_element, _xPath, Namespace.NO_NAMESPACE));
	}

	public static Boolean getNodeValueBoolean(final Document _document, final String _xPath)
	{
		// The Document variants evaluate _xPath from the root element, so relative paths start
		// below the root.
		return getNodeValueBoolean(_document.getRootElement(), _xPath);
	}

	public static Integer getNodeValueInteger(final Element _element, final String _xPath)
	{
		return new Integer(getNodeValue(_element, _xPath, Namespace.NO_NAMESPACE));
	}

	public static Integer getNodeValueInteger(final Document _document, final String _xPath)
	{
		return getNodeValueInteger(_document.getRootElement(), _xPath);
	}

	public static Long getNodeValueLong(final Element _element, final String _xPath)
	{
		return new Long(getNodeValue(_element, _xPath, Namespace.NO_NAMESPACE));
	}

	public static Long getNodeValueLong(final Document _document, final String _xPath)
	{
		return getNodeValueLong(_document.getRootElement(), _xPath);
	}

	public static Float getNodeValueFloat(final Element _element, final String _xPath)
	{
		return new Float(getNodeValue(_element, _xPath, Namespace.NO_NAMESPACE));
	}

	public static Float getNodeValueFloat(final Document _document, final String _xPath)
	{
		return getNodeValueFloat(_document.getRootElement(), _xPath);
	}

	public static Double getNodeValueDouble(final Element _element, final String _xPath)
	{
		return new Double(getNodeValue(_element, _xPath, Namespace.NO_NAMESPACE));
	}

	public static Double getNodeValueDouble(final Document _document, final String _xPath)
	{
		return getNodeValueDouble(_document.getRootElement(), _xPath);
	}

	public static Date getNodeValueDate(final Document _document, final String _xPath)
	{
		return getNodeValueDate(_document.getRootElement(), _xPath);
	}

	public static Date getNodeValueDate(final Element _element, final String _xPath)
	{
		return toDate(getNodeValue(_element, _xPath, Namespace.NO_NAMESPACE));
	}

	public static Point2D getNodeValuePoint(final Document _document, final String _xPath)
	{
		return getNodeValuePoint(_document.getRootElement(), _xPath);
	}

	public static Point2D getNodeValuePoint(final Element _element, final String _xPath)
	{
		return toPoint(getNodeValue(_element, _xPath, Namespace.NO_NAMESPACE));
	}

	public static Rectangle2D getNodeValueRectangle(
		final Document _document, final String _xPath)
	{
		return getNodeValueRectangle(_document.getRootElement(), _xPath);
	}

	public static Rectangle2D getNodeValueRectangle(
		final Element _element, final String _xPath)
	{
		return toRectangle(getNodeValue(_element, _xPath, Namespace.NO_NAMESPACE));
	}

	public static LocalDateTime getNodeValueLocalDateTime(
		final Document _document, final String _xPath)
	{
		return getNodeValueLocalDateTime(_document.getRootElement(), _xPath);
	}

	public static LocalDateTime getNodeValueLocalDateTime(
		final Element _element, final String _xPath)
	{
		return toLocalDateTime(getNodeValue(_element, _xPath, Namespace.NO_NAMESPACE));
	}

	public static Color getNodeValueColor(final Document _document, final String _xPath)
	{
		return getNodeValueColor(_document.getRootElement(), _xPath);
	}

	public static Color getNodeValueColor(final Element _element, final String _xPath)
	{
		return toColor(getNodeValue(_element, _xPath, Namespace.NO_NAMESPACE));
	}

	public static String[] getNodesValues(final Document _document, final String _xPath)
	{
		return getNodesValues(_document.getRootElement(), _xPath, Namespace.NO_NAMESPACE);
	}

	public static String[] getNodesValues(final Element _element, final String _xPath)
	{
		return getNodesValues(_element, _xPath, Namespace.NO_NAMESPACE);
	}

	public static String[] getNodesValues(
		final Document _document, final String _xPath, final Namespace _context)
	{
		return getNodesValues(_document.getRootElement(), _xPath, _context);
	}

	/**
	 * Trimmed direct text of each matching element; an empty array when nothing matches.
	 */
	public static String[] getNodesValues(
		final Element _element, final String _xPath, final Namespace _context)
	{
		final List result = getElementList(_element, _xPath, _context);
		final String[] values = new String[result.size()];

		for (int index = 0; index < result.size(); index++)
			values[index] = ((Element) result.get(index)).getTextTrim();

		return values;
	}	

	public static void setNodeValue(final Element _element, final String _value)
	{
		// setText replaces all content, child elements included, with a single text node.
		_element.setText(_value);
	}
	
	public static void setNodeValue(final Element _element, final Boolean _value)
	{
		// Boxed values go through toString, so null throws NullPointerException.
		setNodeValue(_element, _value.toString());
	}
	
	public static void setNodeValue(final Element _element, final Integer _value)
	{
		setNodeValue(_element, _value.toString());
	}	
	
	public static void setNodeValue(final Element _element, final Long _value)
	{
		setNodeValue(_element, _value.toString());
	}
	
	public static void setNodeValue(final Element _element, final Float _value)
	{
		setNodeValue(_element, _value.toString());
	}
	
	public static void setNodeValue(final Element _element, final Double _value)
	{
		setNodeValue(_element, _value.toString());
	}
	
	public static void setNodeValue(final Element _element, final String _xPath, final String _value)
	{
		// Sets the text of the first element _xPath matches; the path must match an element.
		setNodeValue(getNode(_element, _xPath), _value);
	}
	
	public static void setNodeValue(final Element _element, final String _xPath, final Boolean _value)
	{
		setNodeValue(_element, _xPath, _value.toString());
	}	
	
	public static void setNodeValue(final Element _element, final String _xPath, final Integer _value)
	{
		setNodeValue(_element, _xPath, _value.toString());
	}
	
	public static void setNodeValue(final Element _element, final String _xPath, final Long _value)
	{
		setNodeValue(_element, _xPath, _value.toString());
	}	
	
	public static void setNodeValue(final Element _element, final String _xPath, final Float _value)
	{
		setNodeValue(_element, _xPath, _value.toString());
	}
	
	public static void setNodeValue(final Element _element, final String _xPath, final Double _value)
	{
		setNodeValue(_element, _xPath, _value.toString());
	}
	
	public static void setNodeValue(final Document _document, final String _xPath, final String _value)
	{
		// The path is resolved from the root element.
		setNodeValue(getNode(_document, _xPath), _value);
	}

	public static void setNodeValue(final Document _document, final String _xPath, final Boolean _value)
	{
		setNodeValue(_document, _xPath, _value.toString());
	}
	
	public static void setNodeValue(final Document _document, final String _xPath, final Integer _value)
	{
		setNodeValue(_document, _xPath, _value.toString());
	}

	public static void setNodeValue(final Document _document, final String _xPath, final Long _value)
	{
		setNodeValue(_document, _xPath, _value.toString());
	}
	
	public static void setNodeValue(final Document _document, final String _xPath, final Float _value)
	{
		setNodeValue(_document, _xPath, _value.toString());
	}

	public static void setNodeValue(final Document _document, final String _xPath, final Double _value)
	{
		setNodeValue(_document, _xPath, _value.toString());
	}	

	public static String[] getAttributesValues(
		final Document _document, final String _xPath)
	{
		return getAttributesValues(_document.getRootElement(), _xPath, Namespace.NO_NAMESPACE);
	}

	public static String[] getAttributesValues(
		final Element _element, final String _xPath)
	{
		return getAttributesValues(_element, _xPath, Namespace.NO_NAMESPACE);
	}

	public static String[] getAttributesValues(
		final Document _document, final String _attributeName, final String _xPath)
	{
		// The attribute step is appended directly as _xPath + @ + name, so _xPath needs a trailing
		// separator: items/item/ with id gives items/item/@id.
		return getAttributesValues(_document.getRootElement(), _xPath + XPATH_ATTRIBUTE + _attributeName,
			Namespace.NO_NAMESPACE);
	}

	public static String[] getAttributesValues(
		final Element _element, final String _attributeName, final String _xPath)
	{
		return getAttributesValues(_element, _xPath + XPATH_ATTRIBUTE + _attributeName,
			Namespace.NO_NAMESPACE);
	}

	public static String[] getAttributesValues(
		final Document _document, final String _xPath, final Namespace pContext)
	{
		return getAttributesValues(_document.getRootElement(), _xPath, pContext);
	}

	public static String[] getAttributesValues(
		final Element _element, final String _xPath, final Namespace _context)
	{
		// Trimmed values of all matched attributes; an empty array when none match.
		final List result = getAttributeList(_element, _xPath, _context);
		final String[] values = new String[result.size()];

		for (int index = 0; index < result.size(); index++)
			values[index] = ((Attribute) result.get(index)).getValue().trim();

		return values;
	}

	public static String getAttributeValue(
		final Element _element, final String _xPath, final Namespace _context)
	{
		// At least one attribute must match; with none, indexing the empty array throws
		// ArrayIndexOutOfBoundsException. The two-argument getAttributeValue returns null in that
		// case instead.
		return getAttributesValues(_element, _xPath, _context)[0];
	}

	public static String getAttributeValue(
		final Document _document, final String _xPath, final Namespace _context)
	{
		return getAttributesValues(_document, _xPath, _context)[0];
	}

	public static String getAttributeValue(final Document _document, final String _xPath)
	{
		return getAttributeValue(_document.getRootElement(), _xPath);
	}

	public static String getAttributeValue(final Element _element, final String _xPath)
	{
		// Returns null when nothing matches, otherwise the first value, trimmed.
		final String[] list = getAttributesValues(_element, _xPath, Namespace.NO_NAMESPACE);

		final String getAttributeValue;

		if (list.length == 0)
			getAttributeValue = null;
		else
			getAttributeValue = list[0].trim();

		return getAttributeValue;
	}

	public static Boolean getAttributeValueBoolean(
		final Document _document, final String _xPath)
	{
		return getAttributeValueBoolean(_document.getRootElement(), _xPath);
	}

	public static Boolean getAttributeValueBoolean(
		final Element _element, final String _xPath)
	{
		// A missing attribute yields false.
		return Boolean.valueOf(getAttributeValue(_element, _xPath));
	}

	public static Integer getAttributeValueInteger(
		final Document _document, final String _xPath)
	{
		return getAttributeValueInteger(_document.getRootElement(), _xPath);
	}

	public static Integer getAttributeValueInteger(
		final Element _element, final String _xPath)
	{
		// A missing attribute throws NumberFormatException.
		return new Integer(getAttributeValue(_element, _xPath));
	}

	public static Long getAttributeValueLong(
		final Document _document, final String _xPath)
	{
		return getAttributeValueLong(_document.getRootElement(), _xPath);
	}

	public static Long getAttributeValueLong(
		final Element _element, final String _xPath)
	{
		return new Long(getAttributeValue(_element, _xPath));
	}

	public static Float getAttributeValueFloat(
		final Document _document, final String _xPath)
	{
		return getAttributeValueFloat(_document.getRootElement(), _xPath);
	}

	public static Float getAttributeValueFloat(
		final Element _element, final String _xPath)
	{
		return new Float(getAttributeValue(_element, _xPath));
	}

	public static Double getAttributeValueDouble(
		final Document _document, final String _xPath)
	{
		return getAttributeValueDouble(_document.getRootElement(), _xPath);
	}

	public static Double getAttributeValueDouble(
		final Element _element, final String _xPath)
	{
		// A missing attribute throws, as in the Float variant.
		return new Double(getAttributeValue(_element, _xPath));
	}

	public static Date getAttributeValueDate(
		final Document _document, final String _xPath)
	{
		return getAttributeValueDate(_document.getRootElement(), _xPath);
	}

	public static Date getAttributeValueDate(final Element _element, final String _xPath)
	{
		// Unparseable or missing values become the current time; see toDate.
		return toDate(getAttributeValue(_element, _xPath));
	}

	public static LocalDateTime getAttributeValueLocalDateTime(
		final Document _document, final String _xPath)
	{
		return getAttributeValueLocalDateTime(_document.getRootElement(), _xPath);
	}

	public static LocalDateTime getAttributeValueLocalDateTime(
		final Element _element, final String _xPath)
	{
		return toLocalDateTime(getAttributeValue(_element, _xPath));
	}

	public static Color getAttributeValueColor(
		final Document _document, final String _xPath)
	{
		return getAttributeValueColor(_document.getRootElement(), _xPath);
	}

	public static Color getAttributeValueColor(final Element _element, final String _xPath)
	{
		return toColor(getAttributeValue(_element, _xPath));
	}

	public static String[] getValues(
		final Document document, final String _xPath, final Namespace _context)
	{
		return getValues(document.getRootElement(), _xPath, _context);
	}

	public static String[] getValues(
		final Element element, final String xPath, final Namespace _context)
	{
		// Does for every match what getValue does for the first: attributes give their value as
		// is, and elements give their normalized text.
		final List result = getElementList(element, xPath, _context);
		final String[] __values = new String[result.size()];

		for (int index = 0; index < result.size(); index++)
		{
			final Object item = (Object) result.get(index);

			if (item instanceof Attribute)
			{
				// this is a attribute
				__values[index] = ((Attribute) item).getValue();
			}
			else if (item instanceof Element)
			{
				// this is a element
				__values[index] = ((Element) item).getTextNormalize();
			}
			else
			{
				// probably an application error!
				__values[index] = "unknown type!?: " + item.getClass().toString();
			}
		}

		return __values;
	}

	/**
	 * Copies the evaluated matches into a new list the caller may change. If a JaxenException is
	 * caught, the stack trace is printed and null is returned instead of a list.
	 */
	protected static ArrayList<Element> getElementList(
		final Element _element, final String _xPath, final Namespace _context)
	{
		ArrayList<Element> __result = null;

		try
		{
			final XPathExpression<Element> filter = createElementFilter(_xPath,
					_context);
			__result = new ArrayList<Element>(filter.evaluate(_element));
		}
		catch (final JaxenException je)
		{
			je.printStackTrace();
		}

		return __result;
	}

	/**
	 * Attribute counterpart of getElementList, with the same null result when a JaxenException is
	 * caught.
	 */
	protected static ArrayList getAttributeList(
		final Element _element, final String _xPath, final Namespace _context)
	{
		ArrayList __result = null;

		try
		{
			final XPathExpression<Attribute> filter = createAttributeFilter(_xPath,
					_context);
			__result = new ArrayList<Attribute>(filter.evaluate(_element));
		}
		catch (final JaxenException je)
		{
			je.printStackTrace();
		}

		return __result;
	}

	/** document class is org.w3c.dom.Document */
	public static List getNodes(
		final org.w3c.dom.Document document, final String xPath, final Namespace context)
	{
		// Evaluated from the document element with Jaxen's DOM navigator.
		return getNodes(document.getDocumentElement(), xPath, context);
	}

	public static List getNodes(final org.w3c.dom.Document document, final String xPath)
	{
		return getNodes(document.getDocumentElement(), xPath, Namespace.NO_NAMESPACE);
	}

	/** org.w3c.dom.Element version of getElementList */
	public static List getNodes(
		final org.w3c.dom.Element element, final String xPath, final Namespace context)
	{
		return getList(element, xPath, context);
	}

	public static List getNodes(final org.w3c.dom.Element element, final String xPath)
	{
		return getList(element, xPath, Namespace.NO_NAMESPACE);
	}

	public static List getAttributes(
		final org.w3c.dom.Document document, final String xPath, final Namespace context)
	{
		return getAttributes(document.getDocumentElement(), xPath, context);
	}

	public static List getAttributes(final org.w3c.dom.Document document, final String xPath)
	{
		return getAttributes(document.getDocumentElement(), xPath, Namespace.NO_NAMESPACE);
	}

	public static List getAttributes(
		final org.w3c.dom.Element element, final String xPath, final Namespace context)
	{
		// Returns the raw Jaxen result, so the items are whatever nodes the expression selects.
		return getList(element, xPath, context);
	}

	public static List getAttributes(
		final org.w3c.dom.Element _element, final String _xPath)
	{
		return getList(_element, _xPath, Namespace.NO_NAMESPACE);
	}

	public static String[] getNodesValues(final org.w3c.dom.Document _document, final String _xPath)
	{
		return getNodesValues(_document.getDocumentElement(), _xPath, Namespace.NO_NAMESPACE);
	}

	public static String[] getNodesValues(final org.w3c.dom.Element _element, final String _xPath)
	{
		return getNodesValues(_element, _xPath, Namespace.NO_NAMESPACE);
	}

	public static String[] getNodesValues(
		final org.w3c.dom.Document _document, final String _xPath, final Namespace pContext)
	{
		return getNodesValues(_document.getDocumentElement(), _xPath, pContext);
	}

	/** org.w3c.dom.Element */
	public static String[] getNodesValues(
		final org.w3c.dom.Element _element, final String _xPath, final Namespace pContext)
	{
		// Each match must be a DOM Element. Its direct text-node children are joined and trimmed;
		// CDATA sections and text inside child elements are not included. A DOMException on one
		// match stores a fixed error text in that slot, and the loop continues.
		final List result = getList(_element, _xPath, pContext);
		final String[] values = new String[result.size()];

		for (int index = 0; index < result.size(); index++)
		{
			try
			{
				final StringBuffer buffer = new StringBuffer();
				final org.w3c.dom.NodeList nodeList = (((org.w3c.dom.Element) result
						.get(index))).getChildNodes();

				for (int node = 0; node < nodeList.getLength(); node++)
				{
					// Look for character data found inside the text node
					if (nodeList.item(node).getNodeType() == org.w3c.dom.Node.TEXT_NODE)
						buffer.append(nodeList.item(node).getNodeValue());
				}

				values[index] = buffer.toString().trim();
			}
			catch (final DOMException de)
			{
				values[index] = "An Exception occured!";
			}
		}

		return values;
	}

	public static String[] getAttributesValues(
		final org.w3c.dom.Document document, final String xPath, final Namespace context)
	{
		return getAttributesValues(document.getDocumentElement(), xPath, context);
	}

	/** org.w3c.dom.Element */
	public static String[] getAttributesValues(
		final org.w3c.dom.Element element, final String xPath, final Namespace context)
	{
		// Each match must be a DOM Attr. The values are not trimmed, unlike the JDOM variant.
		final List result = getList(element, xPath, context);
		final String[] values = new String[result.size()];

		for (int index = 0; index < result.size(); index++)
			values[index] = ((org.w3c.dom.Attr) result.get(index)).getValue();

		return values;
	}

	/** org.w3c.dom.Element */
	public static String getAttributeValue(
		final org.w3c.dom.Element element, final String xPath, final Namespace context)
	{
		// At least one attribute must match; otherwise indexing the empty array throws.
		return getAttributesValues(element, xPath, context)[0];
	}

	public static String getAttributeValue(
		final org.w3c.dom.Document document, final String xPath, final Namespace context)
	{
		return getAttributesValues(document, xPath, context)[0];
	}

	public static String getAttributeValue(
		final org.w3c.dom.Document document, final String xPath)
	{
		return getAttributesValues(document, xPath, Namespace.NO_NAMESPACE)[0];
	}

	/** org.w3c.dom.Element */
	public static String getAttributeValue(final org.w3c.dom.Element element, final String xPath)
	{
		return getAttributesValues(element, xPath, Namespace.NO_NAMESPACE)[0];
	}

	public static String[] getValues(
		final org.w3c.dom.Document document, final String xPath, final Namespace context)
	{
		return getValues(document.getDocumentElement(), xPath, context);
	}

	/** org.w3c.dom.Element */
	public static String[] getValues(
		final org.w3c.dom.Element element, final String xPath, final Namespace context)
	{
		// Attr items give their value, Element items give their trimmed direct text as in
		// getNodesValues, and any other node type gives a type description.
		final List result = getList(element, xPath, context);
		final String[] values = new String[result.size()];

		for (int index = 0; index < result.size(); index++)
		{
			final Object item = (Object) result.get(index);

			if (item instanceof org.w3c.dom.Attr)
				// this is a attribute
				values[index] = ((org.w3c.dom.Attr) item).getValue();
			else if (item instanceof org.w3c.dom.Element)
			{
				try
				{
					final StringBuffer buffer = new StringBuffer();
					final org.w3c.dom.NodeList nodeList = ((org.w3c.dom.Element) item)
							.getChildNodes();

					for (int node = 0; node < nodeList.getLength(); node++)
					{
						// Look for character data found inside the text node
						if (nodeList.item(node).getNodeType() == org.w3c.dom.Node.TEXT_NODE)
							buffer.append(nodeList.item(node).getNodeValue());
					}

					values[index] = buffer.toString().trim();
				}
				catch (final DOMException de)
				{
					values[index] = "An Exception occured!";
				}
			}
			else
				// probably an application error!
				values[index] = "unknown type!?: " + item.getClass().toString();
		}

		return values;
	}

	/** org.w3c.dom.Element */
	protected static List getList(
		final org.w3c.dom.Element _element, final String _xPath, final Namespace _context)
	{
		List result = null;

		try
		{
			// A new DOMXPath is compiled for each call, with the context namespace registered if
			// one is given.
			final XPath filter = createW3CFilter(_xPath, _context);
			result = filter.selectNodes(_element);
		}
		catch (final JaxenException je)
		{
			je.printStackTrace();
		}

		return result;
	}

	// condition methods
	public static boolean isEmptyNode(final Document _document, final String _xPath)
	{
		return isEmptyNode(_document.getRootElement(), _xPath);
	}

	public static boolean isEmptyNode(final Element _element)
	{
		return isEmptyNode(_element, ".");
	}

	public static boolean isExistingNode(final Document _document, final String _xPath)
	{
		return isExistingNode(_document.getRootElement(), _xPath, Namespace.NO_NAMESPACE);
	}

	public static boolean isExistingNode(
		final Document _document, final String _xPath, final Namespace pContext)
	{
		return isExistingNode(_document.getRootElement(), _xPath, pContext);
	}

	/**
	 * Empty means no content at all: no text, child elements, comments or whitespace. Attributes
	 * are not considered. The path must match an element.
	 */
	public static boolean isEmptyNode(final Element _element, final String _xPath)
	{
		final boolean empty;

		if (getNode(_element, _xPath).getContent().isEmpty())
			empty = true;
		else
			empty = false;

		return empty;
	}

	public static boolean isExistingNode(final Element _element, final String _xPath)
	{
		return isExistingNode(_element, _xPath, Namespace.NO_NAMESPACE);
	}

	public static boolean isExistingNode(
		final Element _element, final String _xPath, final Namespace _context)
	{
		// True when the expression selects at least one element; attribute matches do not count.
		return !getElementList(_element, _xPath, _context).isEmpty();
	}

	public static boolean isExisting(final Document _document, final String _xPath)
	{
		return isExisting(_document.getRootElement(), _xPath);
	}

	public static boolean isExisting(final Element _element, final String _xPath)
	{
		// Returns the same result as isExistingNode with the no-namespace context.
		return isExistingNode(_element, _xPath, Namespace.NO_NAMESPACE);
	}

	public static boolean isExisting(
		final Element _element, final String _xPath, final Namespace _context)
	{
		return isExistingNode(_element, _xPath, _context);
	}

	public static boolean hasAttribute(
		final Element _element, final String _attributeName)
	{
		// Looks up a no-namespace attribute by its plain name, not through XPath.
		return _element.getAttribute(_attributeName) != null;
	}

	public static boolean hasAttribute(
		final Element _element, final String _xPath, final String _attributeName)
	{
		// The attribute is looked up on the first element _xPath matches, which must exist.
		return getNode(_element, _xPath).getAttribute(_attributeName) != null;
	}

	public static boolean isRoot(final Document _document, final String _name)
	{
		// Compares local names only; the prefix and namespace are ignored.
		return _document.getRootElement().getName().equals(_name);
	}

	public static boolean isChild(final Element _parent, final Element _child)
	{
		// Only direct child elements count, not deeper descendants.
		return _parent.getChildren().contains(_child);
	}

	/**
	 * Puts _new at the exact position _old held in the parent's content list, keeping the
	 * surrounding text and comments, and returns true. With children node1, node2 and node3,
	 * replacing node2 with node4 gives node1, node4 and node3. If _old is not a direct child,
	 * nothing changes and false is returned. _new must not already have a parent.
	 */
	public static boolean replace(
		final Element _parent, final Element _old, final Element _new)
	{
		final boolean __success;
		int index;

		if (isChild(_parent, _old))
		{
			index = _parent.getContent().indexOf(_old);
			_parent.removeContent(index);
			_parent.addContent(index, _new);
			__success = true;
		}
		else
			__success = false;

		return __success;
	}

	/**
	 * Compiles with JDOM's default XPath factory and an element filter; a null context is replaced
	 * by NO_NAMESPACE. The context namespace is declared for prefixed steps, so with prefix p
	 * bound to it, p:item matches items in that namespace. Unprefixed steps match only elements
	 * without a namespace, as XPath 1.0 defines.
	 */
	protected static XPathExpression createElementFilter(
		final String _xPath, final Namespace _context)
		throws JaxenException
	{
		final XPathExpression<Element> __xpath;

		if (_context == null)
			__xpath = XPathFactory.instance().compile(_xPath, Filters.element(), null,
					Namespace.NO_NAMESPACE);
		else
			__xpath = XPathFactory.instance().compile(_xPath, Filters.element(), null,
					_context);

		return __xpath;
	}

	/**
	 * Same compilation with an attribute filter, so only attribute matches are kept.
	 */
	protected static XPathExpression createAttributeFilter(
		final String _xPath, final Namespace _context)
		throws JaxenException
	{
		final XPathExpression<Attribute> __xpath;

		if (_context == null)
			__xpath = XPathFactory.instance().compile(_xPath, Filters.attribute(), null,
					Namespace.NO_NAMESPACE);
		else
			__xpath = XPathFactory.instance().compile(_xPath, Filters.attribute(), null,
					_context);

		return __xpath;
	}

	/** org.w3c.dom.Element */
	protected static XPath createW3CFilter(
		final String xPath, final Namespace _context)
		throws JaxenException
	{
		final XPath __filter = new DOMXPath(xPath); // can throw JaxenException

		// A non-null context is registered as a prefix-to-URI binding for the expression.
		if (_context != null)
			__filter.addNamespace(_context.getPrefix(), _context.getURI());

		return __filter;
	}

	/**
	 * Parses with the shared pattern. Any failure, including null input, is printed and replaced
	 * by the current time.
	 */
	private static Date toDate(final String _input)
	{
		Date __date;

		try
		{
			__date = DEFAULT_DATE_TIME_FORMAT.parse(_input);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			__date = new Date();
		}

		return __date;
	}

	private static String toString(final Date _input)
	{
		// Formats with the shared pattern in the default time zone.
		return DEFAULT_DATE_TIME_FORMAT.format(_input);
	}

	/**
	 * Drops the first and last characters, the parentheses written by toString(Point2D), and
	 * splits the rest on commas: (1.5,2.0) gives x 1.5 and y 2.0. Any problem, including fewer
	 * than two parts or null input, yields (0,0).
	 */
	private static Point2D toPoint(final String _input)
	{
		Point2D __point;

		try
		{
			final String[] components = _input.substring(1, _input.length() - 1).split(",");
			__point = new Point2D.Double(Double.parseDouble(components[0]),
				Double.parseDouble(components[1]));
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			__point = new Point2D.Double();
		}

		return __point;
	}

	/**
	 * Inverse of toPoint. Double.toString makes whole numbers appear as 3.0.
	 */
	private static String toString(final Point2D _point)
	{
		final StringBuilder builder = new StringBuilder();
		
		builder.append("(");
		builder.append(Double.toString(_point.getX()));
		builder.append(",");
		builder.append(Double.toString(_point.getY()));
		builder.append(")");
		
		return builder.toString();
	}

	/**
	 * Same format with four parts: (1.0,2.0,3.0,4.0) gives x 1, y 2, width 3 and height 4.
	 * Failures give an empty rectangle at the origin.
	 */
	private static Rectangle2D toRectangle(final String _input)
	{
		Rectangle2D __rectangle;

		try
		{
			final String[] components = _input.substring(1, _input.length() - 1).split(",");
			__rectangle = new Rectangle2D.Double(Double.parseDouble(components[0]),
				Double.parseDouble(components[1]), Double.parseDouble(components[2]),
				Double.parseDouble(components[3]));
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			__rectangle = new Rectangle2D.Double();
		}

		return __rectangle;
	}

	private static String toString(final Rectangle2D _rectangle)
	{
		final StringBuilder builder = new StringBuilder();
		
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

	/**
	 * ISO_DATE_TIME also accepts an offset or zone suffix, which LocalDateTime.from drops. A value
	 * without a time part fails and becomes LocalDateTime.MIN.
	 */
	private static LocalDateTime toLocalDateTime(final String _input)
	{
		LocalDateTime __output;

		try
		{
			__output = DateTimeFormatter.ISO_DATE_TIME.parse(_input, LocalDateTime::from);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			__output = LocalDateTime.MIN;
		}

		return __output;
	}

	/**
	 * Writes the ISO form, with a T between date and time, which toLocalDateTime parses back.
	 */
	private static String toString(final LocalDateTime _input)
	{
		return DateTimeFormatter.ISO_DATE_TIME.format(_input);
	}

	/**
	 * Parses through ColorUtilities.toColorARGB. Any failure, including null input, falls back to
	 * ColorUtilities.random().
	 */
	private static Color toColor(final String _input)
	{
		Color __color;

		try
		{
			__color = ColorUtilities.toColorARGB(_input);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			__color = ColorUtilities.random();
		}

		return __color;
	}

	/**
	 * The true flag is passed on to ColorUtilities.toStringARGB; toColor reverses the result.
	 */
	private static String toString(final Color _color)
	{
		return ColorUtilities.toStringARGB(_color, true);
	}

	public static Namespace createNamespace(final String _uri)
	{
		return Namespace.getNamespace(_uri);
	}

	/**
	 * Namespace with a prefix, as needed for prefixed XPath steps in createElementFilter and
	 * createAttributeFilter.
	 */
	public static Namespace createNamespace(final String _prefix, final String _uri)
	{
		return Namespace.getNamespace(_prefix, _uri);
	}

	/**
	 * Applies an XSLT stylesheet to _in and writes the result to _out using the JAXP default
	 * transformer. Errors are printed, not thrown, so callers get no signal when a transform
	 * fails.
	 */
	public static void transform(
		final File _in, final File _out, final File _stylesheet)
	{
		try
		{
			final TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			final Transformer transformer = transformerFactory.newTransformer(
					new StreamSource(_stylesheet));
			transformer.transform(new StreamSource(_in),
				new StreamResult(new FileOutputStream(_out)));
		}
		catch (final Exception _caught)
		{
			_caught.printStackTrace();
		}
	}
	
	/**
	 * Entry point that runs test6 and prints any exception it throws.
	 */
	public static void main(final String[] args)
	{
		try
		{
			test6();
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Reads a sample file, checks an XPath with a predicate on a child value, and reads a nested
	 * value under the same predicate.
	 */
	private static void test1() throws Exception
	{
		final Document document = getDocument(new File(
			"src/main/resources/org/pelbevel/tools/xml/test.xml"));
		
		System.out.println(isExisting(document, "item[key='cost_health']"));
		System.out.println(getNodeValue(document, "item[key='cost_health']/idx"));

		Element node;
		
		node = document.getRootElement();
	}

	/**
	 * Reads a file, prints the element at /root/weatherInfo/weatherData, and prints whether it has
	 * a diffusionCategory attribute.
	 */
	private static void test2() throws Exception
	{
		final Document document = getDocument(new File("/home/jdoe/tmp/tescht.weather.xml"));
		Element node;
		
		node = getNode(document, "/root/weatherInfo/weatherData");
		System.out.println(toString(node));
		System.out.println(hasAttribute(node, "diffusionCategory"));
	}

	/**
	 * Builds a document, saves it, parses it back, and reads the check attribute both relative to
	 * an element and by an absolute path. The ampersand in the Comment text is escaped on output
	 * and restored when parsed.
	 */
	private static void test3() throws Exception
	{
		Document document = createDocument();

		Element rootNode;
		Element node;
		
		rootNode = createRootNode(document, "RodosConfig");
		
		node = addNode(rootNode, "NoParseThis");
		addAttribute(node, "id", 1);
		addNode(node, "Site", "SiteA");
		addNode(node, "CoordX", 45);
		addNode(node, "CoordY", 32);
		addNode(node, "active", true);
		addNode(node, "Comment", "Lauter & und noch mehr > und so...");
		
		node = addNode(rootNode, "NoParseThis");
		addAttribute(node, "id", 2);
		addNode(node, "Site", "SiteB");
		addNode(node, "CoordX", 7);
		addNode(node, "CoordY", 12);
		addNode(node, "active", true);
		addNode(node, "Comment", "Lauter & und noch mehr > und so...");
		
		node = addNode(rootNode, "more");
		addAttribute(node, "check", true);
		addAttribute(node, "id", UUID.randomUUID().toString());
		addNode(node, "text", "abcdefg");
		
		
		write(document, new File("/tmp/bla.xml"));
		write(document, System.out);
		
		document = getDocument(new File("/tmp/bla.xml"));

		// The result is discarded; node still belongs to the tree built above, so the absolute
		// path is evaluated from that tree's root.
		getNodeValue(node, "/RodosConfig/more/text");
		
		node = getNode(document, "/RodosConfig/more");
		boolean check1 = getAttributeValueBoolean(node, "@check");
		boolean check2 = getAttributeValueBoolean(node, "@check");
		boolean check3 = getAttributeValueBoolean(document, "/RodosConfig/more/@check");
		System.out.println(check1 + " - " + check2 + " - " + check3);
		
		
		// Prints the id attribute of each NoParseThis element read back from the file.
		final ArrayList<Element> nodes = new ArrayList<Element>(getNodes(document, "/RodosConfig/NoParseThis"));

		for (Element tmpNode : nodes)
		{
			System.out.println("ID: " + getAttributeValue(tmpNode, "@id"));
		}
	}

	/**
	 * Applies a stylesheet with transform, then reads siteInfo/siteName relative to the root of a
	 * saved document.
	 */
	private static void test4() throws Exception
	{
		transform(
			new File("/tmp/284efd86-1e27-427f-a63c-58640a764b7e/284efd86-1e27-427f-a63c-58640a764b7e.xml"),
			new File("/tmp/284efd86-1e27-427f-a63c-58640a764b7e/284efd86-1e27-427f-a63c-58640a764b7e.html"),
			new File("/tmp/284efd86-1e27-427f-a63c-58640a764b7e/detect_report.xsl"));

		Document d = getDocument(new File("/tmp/bla.xml"));
		System.out.println(getNode(d, "siteInfo/siteName"));
		Element e = getNode(d, "siteInfo/siteName");
		System.out.println(e.getText());
	}
	
	/**
	 * Shows replace: the root holds node1, node2 and node3 before, and node1, node4 and node3
	 * after.
	 */
	private static void test5() throws Exception
	{
		Document d = createDocument("root");
		addNode(d, "node1");
		Element n2 = addNode(d, "node2");
		addNode(d, "node3");
		write(d, System.out, TextMode.NORMALIZE);
		System.out.println("--- REPLACE ---");
		replace(d.getRootElement(), n2, createNode("node4"));
		write(d, System.out, TextMode.NORMALIZE);
	}
	
	/**
	 * Parses an inline document whose root has a class attribute and passes the root to factory,
	 * which loads that class and calls its importFromXML(Element).
	 */
	private static void test6() throws Exception
	{
		Document d = getDocument("<function class=\"edu.kit.mcda.core.functions.EnumeratedIntegerFunction\">\n  <provideDefault>true</provideDefault>\n  <parameters />\n  <distribution class=\"org.pelbevel.tools.math.distribution.EnumeratedIntegerDistribution\">\n    <samples>2,3,3,4,4,1</samples>\n  </distribution>\n</function>");
		Object o = factory(d.getRootElement());
		System.out.println(o);
	}
}
