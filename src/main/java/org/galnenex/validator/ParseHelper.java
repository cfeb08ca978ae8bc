package org.galnenex.validator;

import com.hp.hpl.mesa.rdf.jena.model.Model;
import com.hp.hpl.mesa.rdf.jena.model.RDFError;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.model.Statement;
import com.hp.hpl.mesa.rdf.jena.model.StmtIterator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import org.galnenex.validator.indications.URIIndication;

/**
 * Loads documents into a model as the preferences say: an outdated URI is read from its
 * replacement, or not at all, a cached one from its local copy, and on request the documents that
 * each one imports are loaded too.
 */
public class ParseHelper {

  /**
   * The URIIndications of every ParseHelper, kept until the Validator takes them.
   */
  static Vector indications = new Vector();

  Preferences preferences;

  Vector importsPredicates;

  DAMLDatatypeValidator datatypeValidator;

  public ParseHelper(Preferences preferences, Vector importsPredicates,
      DAMLDatatypeValidator datatypeValidator) {
    this.preferences = preferences;
    this.importsPredicates = importsPredicates;
    this.datatypeValidator = datatypeValidator;
  }

  /**
   * Adds the statements of the document at uri to model. An import that can't be read gives a
   * URIIndication and loading goes on; uri itself that can't be read throws RDFException.
   */
  public void parseURI(String uri, Model model, boolean importsToo)
      throws RDFException {
    parseURI(uri, model, importsToo, new Stack(), new HashSet());
  }

  /**
   * stack holds the chain of documents that import uri; read, the URIs already asked for.
   */
  void parseURI(String uri, Model model, boolean importsToo, Stack stack,
      Set read) throws RDFException {
    read.add(uri);
    URISubstitution outdated = preferences.outdatedURIs;
    String source = uri;
    if (outdated.hasSubstitution(uri)) {
      if (outdated.getWarn(uri))
        indications.add(new URIIndication(uri, stack));
      if (!outdated.getLoad(uri))
        return;
      source = outdated.getSubstitution(uri);
    }

    ValidatorModelMem m = new ValidatorModelMem(false);
    try {
      if (preferences.hasCache(source)) {
        // The local copy is read with the original as its base, so its resources keep their URIs
        try (InputStream in = new URL(preferences.cacheURI(source)).openStream()) {
          m.read(in, source);
        }
      } else {
        m.read(source);
      }
    } catch (IOException e) {
      throw new RDFException(e);
    } catch (RDFError e) {
      throw new RDFException(e);
    }

    stack.push(uri);
    for (StmtIterator i = m.listStatements(); i.hasNext();) {
      Statement s = i.next();
      model.add(s);
      if (importsToo && importsPredicates.contains(s.getPredicate())
          && s.getObject() instanceof Resource) {
        String imported = ((Resource) s.getObject()).getURI();
        if (imported != null && !read.contains(imported)
            && !datatypeValidator.hasNamespace(preferences.normalizeURI(imported))) {
          try {
            parseURI(imported, model, true, stack, read);
          } catch (RDFException e) {
            indications.add(new URIIndication(imported, stack));
          }
        }
      }
    }
    stack.pop();
  }
}
