/*
 * Runs ParseHelper.parseURI on cached ontologies, where people.daml imports base.daml. Parsing
 * people loads both into one model, and their statements carry the web URIs, not the file
 * locations. When the cached import cannot be read, the parse still keeps people's statements. The
 * failure is left in the static ParseHelper.indications as a URIIndication whose location lists
 * the chain of imports.
 */
package org.galnenex.validator;

import static org.galnenex.validator.ValidatorAPITest.resource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.mesa.rdf.jena.common.ResourceImpl;
import com.hp.hpl.mesa.rdf.jena.mem.ModelMem;
import com.hp.hpl.mesa.rdf.jena.model.Model;
import com.hp.hpl.mesa.rdf.jena.model.StmtIterator;

import java.util.Vector;

import org.galnenex.validator.indications.URIIndication;
import org.junit.Test;

public class ParseHelperTest {

  static ParseHelper parser(Preferences p) {
    Vector imports = new Vector();
    // The import property that parseURI follows; through it, parsing people also loads base.
    imports.add(new ResourceImpl("http://www.daml.org/2001/03/daml+oil#imports"));
    return new ParseHelper(p, imports, new DAMLDatatypeValidator());
  }

  /**
   * One subject per line, so a contains check with a trailing newline matches a whole URI and not
   * a prefix of a longer one.
   */
  static String subjects(Model m) throws Exception {
    String subjects = "";
    for (StmtIterator i = m.listStatements(); i.hasNext();)
      subjects += i.next().getSubject() + "\n";
    return subjects;
  }

  @Test
  public void loadsACachedOntologyAndItsImportUnderTheirOwnURIs() throws Exception {
    Preferences p = new Preferences();
    p.addToCache("http://example.org/people", resource("people.daml"));
    p.addToCache("http://example.org/base", resource("base.daml"));
    Model m = new ModelMem();

    // Asked for with a trailing '#' while the cache key has none; the cache entry is still found.
    parser(p).parseURI("http://example.org/people#", m, true);

    String subjects = subjects(m);
    assertTrue(subjects, subjects.contains("http://example.org/people#Employee\n"));
    assertTrue(subjects, subjects.contains("http://example.org/base#Agent\n"));
    // indications is static, so this count also covers anything an earlier parse left there; the
    // other test removes the one entry it checks.
    assertEquals(0, ParseHelper.indications.size());
  }

  @Test
  public void anImportThatCannotBeReadGivesAURIIndicationWithTheImportChain() throws Exception {
    Preferences p = new Preferences();
    p.addToCache("http://example.org/people", resource("people.daml"));
    p.addToCache("http://example.org/base", "file:/nonexistent/base.daml");
    Model m = new ModelMem();

    parser(p).parseURI("http://example.org/people", m, true);

    assertTrue(subjects(m).contains("http://example.org/people#Employee\n"));
    assertEquals(1, ParseHelper.indications.size());
    URIIndication i = (URIIndication) ParseHelper.indications.remove(0);
    // The importing URI comes first, then the unreadable import on the next line, indented by two
    // spaces.
    assertEquals("http://example.org/people\n  http://example.org/base\n", i.getLocation());
  }
}
