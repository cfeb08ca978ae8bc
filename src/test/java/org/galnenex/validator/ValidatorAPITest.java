package org.galnenex.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.galnenex.validator.indications.Indication;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ValidatorAPITest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  static String resource(String name) {
    return ValidatorAPITest.class.getResource("/" + name).toString();
  }

  /**
   * A preferences file that caches the people ontology and the ontology it imports, and replaces
   * http://example.org/oldpeople by the one imported, with a warning.
   */
  String preferencesFile() throws Exception {
    Preferences p = new Preferences();
    p.addToCache("http://example.org/people", resource("people.daml"));
    p.addToCache("http://example.org/base", resource("base.daml"));
    p.addSubstitution("http://example.org/oldpeople", "http://example.org/base", true, true);
    Files.copy(new File("validator.dtd").toPath(), folder.getRoot().toPath().resolve("validator.dtd"));
    String file = new File(folder.getRoot(), "preferences.xml").getPath();
    p.save(file);
    return file;
  }

  /**
   * The types of the indications, in alphabetical order.
   */
  static String types(Vector indications) {
    TreeSet types = new TreeSet();
    for (int i = 0; i < indications.size(); i++)
      types.add(((Indication) indications.get(i)).type + " " + i);
    return types.toString().replaceAll(" \\d+", "");
  }

  ValidatorAPI api() throws Exception {
    ValidatorAPI api = new ValidatorAPI(preferencesFile());
    api.addURL("http://example.org/people", true);
    return api;
  }

  @Test
  public void validatesADocumentAgainstACachedOntology() throws Exception {
    ValidatorAPI api = api();

    Vector indications = api.validateURL(resource("staff.daml"));
    assertEquals("[Domain Violation" // rex owns tom
        + ", Implicit Property" // nickname
        + ", Indication" // the syntax error at the end
        + ", Missing Value" // tom's age
        + ", Range Violation" // bob owns ann
        + ", Restriction Violation" // bob has no employer
        + ", Typed Literal Mismatch" // bob's age
        + ", URI Indication, URI Indication" // oldpeople, outdated; file:/nonexistent, unreadable
        + ", Undefined Resource, Undefined Resource, Undefined Resource]", // Robot, old Person, Alien
        types(indications));

    api.setMaxIndications(2);
    assertEquals(2, api.validateURL(resource("staff.daml")).size());
    assertEquals("[]", types(api.validateURL(resource("clean.daml"))));
  }

  @Test
  public void locationsInXMLAreWellFormed() throws Exception {
    String xml = "<locations>";
    Vector indications = api().validateURL(resource("staff.daml"));
    for (Iterator i = indications.iterator(); i.hasNext();)
      xml += ((Indication) i.next()).getLocationXML();
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(xml + "</locations>")));

    // the nickname, and the instance and restriction of the Restriction Violation
    assertTrue(d.getDocumentElement().getTextContent().contains("C<&"));
    assertEquals(2, d.getElementsByTagName("resource").getLength());
  }
}
