package org.galnenex.validator;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import org.galnenex.validator.indications.Indication;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An XML file detailing outdated URIs and mapping them to a new location, as
 * well as setting up a list of cached files and their locations.
 * 
 */
public class Preferences extends DefaultHandler {

  boolean verbose = false;

  /**
   * The list of outdated URIs, mapping them to replacements.
   */
  public URISubstitution outdatedURIs;

  public HashSet subList;

  /**
   * The cache of the pre-loaded libraries.
   */
  public HashMap cache;

  /**
   * Copy of keys to the cache.
   */
  public HashSet cacheList;

  /**
   * List of props
   */
  public Hashtable propertyList;

  /**
   * The name of the SAX parser class used to read the preferences file.
   */
  String defaultParser = "org.apache.xerces.parsers.SAXParser";

  /**
   * The namespace URI used when looking up attributes.
   */
  String dtdURI = "";

  /**
   * Constructor
   *  
   */
  public Preferences() {
    outdatedURIs = new URISubstitution();
    cache = new HashMap();
    cacheList = new HashSet();
    subList = new HashSet();
    propertyList = new Hashtable();
  }

  /**
   * Load a prefs file.
   */
  public static Preferences parse(String fileName) throws Exception {
    Preferences p = new Preferences();

    try {
      System.out
          .println("Loading Validator Preferences file: " + fileName);

      // The parser class is loaded by name at run time, so it must be on the classpath or parse
      // fails.
      XMLReader r = (XMLReader) Class.forName(p.defaultParser)
          .newInstance();

      r.setContentHandler(p); // Set content handler
      r.setErrorHandler(p); // Set error handler
      r.setFeature("http://xml.org/sax/features/validation", true); // Turn on validation
      r.setFeature("http://xml.org/sax/features/namespaces", true);

      // All features are set before parse, since a SAX reader takes them only before parsing
      // starts.
      r.setFeature("http://apache.org/xml/features/validation/schema",
          true);

      // Do not resolve external general entities
      r.setFeature("http://xml.org/sax/features/external-general-entities",
          false);

      r.parse(fileName); // Parse document

      return p;
    } catch (SAXException e) {
      throw e;
    }
  }

  /**
   * Stores the file under both the original and the normalized URI so a lookup by either form
   * hits. Only the original goes into cacheList, so save writes one entry per call.
   */
  public void addToCache(String original, String file) {
    cache.put(original, file);
    cache.put(normalizeURI(original), file);
    cacheList.add(original);
  }

  /**
   * Registers the original and the normalized form, as addToCache does. Only the original is
   * recorded in subList, so save writes it once.
   */
  public void addSubstitution(String original, String replacement,
      boolean warn, boolean load) {
    outdatedURIs.put(original, replacement, warn, load);
    outdatedURIs.put(normalizeURI(original), replacement, warn,
        load);

    subList.add(original);
  }

  public void setProperty(String name, String value) {
    propertyList.put(name, value);
  }

  public String getProperty(String name, String def) {
    String v = (String) propertyList.get(name);
    if (v == null)
      return def;
    else
      return v;
  }

  public String getProperty(String name) {
    return (String) propertyList.get(name);
  }

  /**
   * Only the exact lowercase "true" gives true here, while the warn and load attributes are
   * compared ignoring case.
   */
  public boolean getBooleanProperty(String name, boolean def) {
    String v = (String) propertyList.get(name);
    if (v == null)
      return def;
    else
      return v.equals("true");
  }

  /**
   * A value that is not a decimal integer throws NumberFormatException instead of returning def.
   */
  public int getIntProperty(String name, int def) {
    String v = (String) propertyList.get(name);
    if (v == null)
      return def;
    else
      return Integer.parseInt(v);
  }

  /**
   * Mirrors addToCache: drops both keys from the cache, and the original from cacheList.
   */
  public void removeFromCache(String original) {
    cache.remove(original);
    cache.remove(normalizeURI(original));
    cacheList.remove(original);
  }

  //
  // ============ SAX Event Handlers ===========
  //
  public void startElement(String namespaceURI, String sName, // simple name
      String qName, // qualified name
      Attributes attrs) throws SAXException {
    if (sName.equals("cache")) {
      String original = attrs.getValue(dtdURI, "original");

      String file = attrs.getValue(dtdURI, "file");

      if (verbose) {
        System.out.println("Adding cache: " + original);
        System.out.println("              " + file);
      }

      addToCache(original, file);
    } else if (sName.equals("outdatedURI")) {
      String original = attrs.getValue(dtdURI, "original");

      String replacement = attrs.getValue(dtdURI, "replacement");

      boolean warn = attrs.getValue(dtdURI, "warn").equalsIgnoreCase(
          "true");
      boolean load = attrs.getValue(dtdURI, "load").equalsIgnoreCase(
          "true");

      if (verbose) {
        System.out.println("Adding outdated: " + original);
        System.out.println("              -> " + replacement);
      }

      addSubstitution(original, replacement, warn, load);
    } else if (sName.equals("property")) {
      String name = attrs.getValue(dtdURI, "name");

      String value = attrs.getValue(dtdURI, "value");

      if (verbose) {
        System.out.println("Setting property: " + name + " = "
            + value);
      }

      setProperty(name, value);
    }

  }

  /**
   * A file that breaks its DTD fails the parse.
   */
  public void error(SAXParseException e) throws SAXException {
    throw e;
  }

  public String normalizeURI(String s) {
    int i1 = s.lastIndexOf('.');
    int i2 = s.lastIndexOf('/');
    int i3 = s.lastIndexOf('#');

    // The dot counts only if it comes after the last slash, so a dot in the host name, as in
    // "a.org/onto", does not cut the URI.
    if ((i1 != -1) && (i1 >= i2)) {
      // In case of .daml .owl
      return s.substring(0, i1) + "#";
    }

    if (s.endsWith("#")) {
      // In case of base#
      return s;
    }

    if (i3 > i2) {
      // In case of dir#child
      return s.substring(0, i3 + 1);
    }

    return s + "#";
  }

  /**
   * Write the prefs to an XML file.
   */
  public void save(String fileName) throws IOException {
    PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(
        fileName)));

    pw.println("<?xml version=\"1.0\" standalone=\"no\"?>");
    pw
        .println("<!DOCTYPE daml-validator-preferences SYSTEM \"validator.dtd\">");
    pw.println("<daml-validator-preferences>");
    pw.println("");

    Iterator iter = subList.iterator();

    while (iter.hasNext()) {
      String uri = (String) iter.next();

      if (verbose)
        System.out.println("Substitute Item: " + uri);

      pw.println("<outdatedURI");
      pw.println("  original=\"" + escape(uri) + "\"");

      String repl = outdatedURIs.getSubstitution(uri);

      pw.println("  replacement=\"" + escape(repl) + "\"");

      if (outdatedURIs.getWarn(uri)) {
        pw.println("  warn=\"true\"");
      } else {
        pw.println("  warn=\"false\"");
      }

      if (outdatedURIs.getLoad(uri)) {
        pw.println("  load=\"true\"");
      } else {
        pw.println("  load=\"false\"");
      }

      pw.println("/>");
      pw.println("");
    }

    iter = cacheList.iterator();
    while (iter.hasNext()) {
      String uri = (String) iter.next();

      if (verbose)
        System.out.println("Cache Item: " + uri);

      String file = (String) cache.get(uri);

      pw.println("<cache");
      pw.println("  original=\"" + escape(uri) + "\"");
      pw.println("  file=\"" + escape(file) + "\"");
      pw.println("/>");
      pw.println("");
    }

    pw.println("</daml-validator-preferences>");
    pw.close();
    if (pw.checkError())
      throw new IOException("Could not write " + fileName);
  }

  /**
   * A value as the text of a double-quoted attribute.
   */
  static String escape(String value) {
    return Indication.escape(String.valueOf(value)).replace("\"", "&quot;");
  }

  /**
   * Find the cache or original.
   * 
   * @param uri the URI to look up
   * @return the cached file, or the URI itself if it is not cached
   */
  public String cacheURI(String uri) {
    String file = uri;
    if (cache.containsKey(uri))
      file = (String) cache.get(uri);
    return file;
  }

  public boolean hasCache(String uri) {
    return cache.containsKey(uri);
  }
}
