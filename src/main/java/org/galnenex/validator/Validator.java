/*
 * Validates RDF models against the DAML+OIL terms they use and collects indications of what is
 * wrong. A static table of RDF, RDF Schema and DAML+OIL terms, built once when the class loads,
 * seeds a fresh overallModel on each reset. The validate method merges a model into overallModel
 * and loads the namespaces of terms nothing defines through a ParseHelper. It then checks
 * undefined terms, domain and range, typed literals and restrictions, adding each finding through
 * indicate. Run initialize before reset or validate: reset reads datatypeValidator, and validate
 * needs the overallModel and parser that reset builds.
 */
package org.galnenex.validator;

import com.hp.hpl.mesa.rdf.jena.common.PropertyImpl;
import com.hp.hpl.mesa.rdf.jena.common.ResourceImpl;
import com.hp.hpl.mesa.rdf.jena.mem.ModelMem;
import com.hp.hpl.mesa.rdf.jena.model.Literal;
import com.hp.hpl.mesa.rdf.jena.model.Model;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.RDFError;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.RDFNode;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.model.Statement;
import com.hp.hpl.mesa.rdf.jena.model.StmtIterator;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.galnenex.rdf.vocabulary.daml_oil_20010327.DAML_OIL;
import org.galnenex.validator.indications.Indication;
import org.galnenex.validator.indications.RestrictionIndication;
import org.galnenex.validator.indications.StatementIndication;
import org.galnenex.validator.indications.TypedLiteralMismatchIndication;
import org.galnenex.validator.indications.TypedLiteralValueIndication;
import org.galnenex.validator.indications.URIIndication;
import org.galnenex.validator.indications.UndefinedPropertyIndication;
import org.galnenex.validator.indications.UndefinedResourceIndication;
import org.galnenex.validator.model.DAMLModelImpl;

/**
 * Validates RDF models against the DAML+OIL ontologies they use, collecting indications.
 * 
 */
public class Validator {

  /**
   * Set by the constructor, either as defaults or parsed from a file; the ParseHelper reads
   * outdated URIs and cache locations from it.
   */
  public Preferences preferences;

  /**
   * Replaced on each reset, so anything holding the old model keeps a graph that later validations
   * don't touch.
   */
  public DAMLModelImpl overallModel;

  /**
   * Created by initialize; until then it is null and reset fails when it asks it for the known
   * types.
   */
  public DAMLDatatypeValidator datatypeValidator;

  /**
   * Findings past this many are counted in Indication.totalIndications but not kept.
   */
  public int maxIndications = Integer.MAX_VALUE;

  /**
   * Replaced, not cleared, on reset, so a reference taken earlier keeps the earlier findings.
   */
  public Vector indications = new Vector();

  /**
   * Loads the namespaces that validated documents use.
   */
  ParseHelper parser;

  /**
   * Namespaces already asked for in this validation.
   */
  Set namespaces = new HashSet();

  /**
   * Combined with names in addTerms, so "type" becomes the rdf:type property under this namespace.
   */
  static final String RDF_NS = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

  static final String RDFS_NS = "http://www.w3.org/2000/01/rdf-schema#";

  /**
   * The terms of both DAML+OIL vocabularies and of RDF and RDF Schema, by local name. Capitalised
   * RDF names are classes.
   */
  static Hashtable vocabulary = new Hashtable();

  /**
   * Each set of DAMLModelImpl and the local names of the terms that fill it.
   */
  static final String[][] TERMS = {
      { "equivalentPredicates", "equivalentTo sameClassAs samePropertyAs sameIndividualAs" },
      { "subClassOfPredicates", "subClassOf" },
      { "domainPredicates", "domain" },
      { "rangePredicates", "range" },
      { "importsPredicates", "imports" },
      { "restrictionClasses", "Restriction" },
      { "classClasses", "Class" },
      { "propertyClasses", "Property" },
      { "datatypePropertyClasses", "DatatypeProperty" },
      { "objectPropertyClasses", "ObjectProperty TransitiveProperty UnambiguousProperty" },
      { "allPropertyClasses",
          "Property DatatypeProperty ObjectProperty TransitiveProperty UniqueProperty UnambiguousProperty" },
      { "cardinalityPredicates", "cardinality" },
      { "cardinalityQPredicates", "cardinalityQ" },
      { "hasClassPredicates", "hasClass" },
      { "hasClassQPredicates", "hasClassQ" },
      { "hasValuePredicates", "hasValue" },
      { "maxCardinalityPredicates", "maxCardinality" },
      { "maxCardinalityQPredicates", "maxCardinalityQ" },
      { "minCardinalityPredicates", "minCardinality" },
      { "minCardinalityQPredicates", "minCardinalityQ" },
      { "onPropertyPredicates", "onProperty" },
      { "toClassPredicates", "toClass" },
      { "typePredicates", "type" },
      { "oneOfPredicates", "oneOf" },
      { "complementOfPredicates", "complementOf" },
      { "unionOfPredicates", "unionOf" },
      { "intersectionOfPredicates", "intersectionOf" },
      { "valuePredicates", "value" },
      { "subPropertyOfPredicates", "subPropertyOf" },
      { "ancestorPredicates", "subClassOf subPropertyOf" },
      { "samePropertyAsPredicates", "samePropertyAs" },
      { "equivalentToPredicates", "equivalentTo" },
      { "literalClasses", "Literal" },
      { "datatypeClasses", "Datatype" },
      { "resourceClasses", "Resource" },
      { "thingClasses", "Thing" },
      { "listClasses", "List" } };

  static {
    // Names starting with a capital become plain resources and the others properties, so Property
    // here is a resource and type and value are properties.
    addTerms(RDF_NS, "type Property value");
    addTerms(RDFS_NS,
        "Resource Class Literal subClassOf subPropertyOf domain range label comment seeAlso isDefinedBy");
    // Every public field whose value is a Resource is added under the field's name, so one local
    // name such as Class gathers terms from several namespaces in one Vector. String fields and
    // fields left null fail the instanceof test and are skipped.
    Class[] vocabularies = { DAML_OIL.class,
        org.galnenex.rdf.vocabulary.daml_oil_200110.DAML_OIL.class };
    try {
      for (int v = 0; v < vocabularies.length; v++) {
        // getFields returns only public fields, which is why the vocabulary classes declare their
        // terms public.
        Field[] fields = vocabularies[v].getFields();
        for (int f = 0; f < fields.length; f++)
          if (fields[f].get(null) instanceof Resource)
            addTerm(fields[f].getName(), (Resource) fields[f].get(null));
      }
    } catch (IllegalAccessException e) {
      // The failure is only printed, so fields not yet visited never reach the table.
      System.err.println("Error in Validator:\n" + e);
    }
  }

  /**
   * Example: "Resource" with RDFS_NS gives a ResourceImpl for the rdf-schema namespace plus
   * Resource, while "domain" gives a PropertyImpl. StringTokenizer never returns an empty token,
   * so charAt(0) always has a character.
   */
  static void addTerms(String namespace, String names) {
    for (StringTokenizer t = new StringTokenizer(names); t.hasMoreTokens();) {
      String name = t.nextToken();
      addTerm(name, Character.isUpperCase(name.charAt(0)) ? new ResourceImpl(
          namespace + name) : new PropertyImpl(namespace + name));
    }
  }

  /**
   * Terms are appended, never merged, so a name defined in several namespaces keeps one entry per
   * namespace.
   */
  static void addTerm(String name, Resource term) {
    if (!vocabulary.containsKey(name))
      vocabulary.put(name, new Vector());
    ((Vector) vocabulary.get(name)).add(term);
  }

  public Validator() {
    preferences = new Preferences();
  }

  /**
   * Any failure of Preferences.parse propagates and no Validator is made.
   */
  public Validator(String preferencesFile) throws Exception {
    preferences = Preferences.parse(preferencesFile);
  }

  /**
   * initialize declares no exceptions, so an RDFException from reset is rethrown wrapped in
   * RDFError.
   */
  public void initialize() {
    datatypeValidator = new DAMLDatatypeValidator();
    try {
      reset();
    } catch (RDFException e) {
      throw new RDFError(e);
    }
  }

  /**
   * Starts a fresh validation, with an overallModel that knows the vocabularies and nothing else.
   */
  public void reset() throws RDFException {
    indications = new Vector();
    // totalIndications is static, so resetting here also restarts the count seen by every other
    // Validator.
    Indication.totalIndications = 0;
    UndefinedResourceIndication.reset();
    // Emptied so that a namespace that failed to load is tried again in the next validation.
    namespaces.clear();

    // Fields of the old model carry nothing over; the loop below fills the new one's sets again.
    overallModel = new DAMLModelImpl(datatypeValidator, preferences);
    try {
      for (int i = 0; i < TERMS.length; i++) {
        // Each row names a public Vector field of DAMLModelImpl, found by reflection. Example:
        // objectPropertyClasses receives every term named ObjectProperty, TransitiveProperty or
        // UnambiguousProperty, from each namespace that defines them.
        Vector set = (Vector) DAMLModelImpl.class.getField(TERMS[i][0]).get(overallModel);
        for (StringTokenizer t = new StringTokenizer(TERMS[i][1]); t.hasMoreTokens();)
          set.addAll((Vector) vocabulary.get(t.nextToken()));
      }
    } catch (Exception e) {
      // A row naming a missing field, or a token not in the vocabulary, where addAll gets null,
      // ends the whole loop here and leaves the remaining rows empty.
      System.err.println("Error in Validator.reset:\n" + e);
    }

    // The vocabularies' own terms and the known datatypes count as defined
    Model classes = new ModelMem();
    // Properties are defined as generic properties, and every other term is typed as a DAML+OIL
    // Class so that using it as an object isn't reported as undefined.
    for (Enumeration e = vocabulary.elements(); e.hasMoreElements();)
      for (Iterator i = ((Vector) e.nextElement()).iterator(); i.hasNext();) {
        Resource term = (Resource) i.next();
        if (term instanceof Property)
          overallModel.defineGenericProperty(term);
        else
          classes.add(term, DAML_OIL.type, DAML_OIL.Class);
      }
    overallModel.addModel(classes);
    overallModel.addDatatypes(datatypeValidator.getKnownTypes());

    // The parser shares this model's importsPredicates Vector, so it must be rebuilt whenever
    // overallModel is replaced.
    parser = new ParseHelper(preferences, overallModel.importsPredicates,
        datatypeValidator);
  }

  /**
   * Merges without checking anything or reporting indications.
   */
  public void addModel(Model m) throws RDFException {
    overallModel.addModel(m);
  }

  /**
   * Keeps the indication unless maxIndications are kept already; null is skipped.
   */
  void indicate(Indication i) {
    // The cap compares with the number kept, so findings past maxIndications are dropped silently.
    if (i != null && indications.size() < maxIndications)
      indications.add(i);
  }

  /**
   * Adds m to the overallModel and indicates what is wrong with its statements.
   */
  public void validate(Model m, String modelName) throws RDFException {
    // The model is merged first so that terms it defines for itself count as defined in the checks
    // below.
    overallModel.addModel(m);
    if (m instanceof ValidatorModelMem)
      for (Iterator i = ((ValidatorModelMem) m).getIndications().iterator(); i.hasNext();)
        indicate((Indication) i.next());

    // Statements are copied once, so loading namespaces into overallModel later doesn't change
    // what is iterated, and the statements are read only once.
    Vector statements = new Vector();
    // A LinkedHashSet keeps each subject node once, in first-seen order, so restrictions are
    // checked once per subject.
    Set subjects = new LinkedHashSet();
    for (StmtIterator i = m.listStatements(); i.hasNext();) {
      Statement s = i.next();
      statements.add(s);
      subjects.add(overallModel.getNode(s.getSubject()));
    }

    // Namespaces of the terms used that nothing loaded defines
    for (Iterator i = statements.iterator(); i.hasNext();) {
      Statement s = (Statement) i.next();
      loadNamespace(s.getPredicate());
      if (s.getObject() instanceof Resource && !isImport(s))
        loadNamespace((Resource) s.getObject());
    }
    // ParseHelper.indications is static and shared, so it is emptied after it is read, and each
    // validation reports only findings raised since the last one.
    for (Iterator i = ParseHelper.indications.iterator(); i.hasNext();)
      indicate((Indication) i.next());
    ParseHelper.indications.clear();

    // Undefined terms
    Map properties = new LinkedHashMap();
    // Statements are grouped by predicate in first-seen order, giving one
    // UndefinedPropertyIndication per predicate that lists all its statements.
    for (Iterator i = statements.iterator(); i.hasNext();) {
      Statement s = (Statement) i.next();
      DAMLModelImpl.Node p = overallModel.getNode(s.getPredicate());
      if (p == null || !p.isType(overallModel.allPropertyClasses)) {
        if (!properties.containsKey(s.getPredicate()))
          properties.put(s.getPredicate(), new Vector());
        ((Vector) properties.get(s.getPredicate())).add(s);
      }
      // Blank objects count as defined, and objects of imports are documents rather than terms, so
      // both are skipped.
      if (s.getObject() instanceof Resource && !isImport(s)
          && !isDefined((Resource) s.getObject()))
        indicate(UndefinedResourceIndication.create((Resource) s.getObject(), s));
    }
    for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
      Resource p = (Resource) i.next();
      indicate(new UndefinedPropertyIndication(p, (Collection) properties.get(p)));
    }

    // Domain and range
    for (Iterator i = statements.iterator(); i.hasNext();)
      checkDomainAndRange((Statement) i.next());

    // Typed literals and restrictions
    for (Iterator i = subjects.iterator(); i.hasNext();) {
      DAMLModelImpl.Node instance = (DAMLModelImpl.Node) i.next();
      checkTypedLiteral(instance);
      checkRestrictions(instance);
    }
  }

  /**
   * The object of an import names a document, not a term, so it is neither read as a namespace
   * nor checked as a resource.
   */
  boolean isImport(Statement s) {
    return overallModel.importsPredicates.contains(s.getPredicate());
  }

  /**
   * A resource is defined when some statement loaded describes it. Blank nodes count as defined.
   */
  boolean isDefined(Resource r) throws RDFException {
    // getNode can return null for a resource no statement mentions; the null test keeps that case
    // undefined rather than failing.
    DAMLModelImpl.Node n = overallModel.getNode(r);
    return r.getURI() == null
        || (n != null && n.outgoing.listStatements().hasNext());
  }

  /**
   * Reads, once, the namespace of a term that nothing loaded defines, unless it is a datatype
   * namespace or one that some loaded resource is defined in.
   */
  void loadNamespace(Resource term) throws RDFException {
    // namespaces.add returns false for a namespace already tried, so each namespace is read at
    // most once per reset, even if that read failed.
    String ns = term.getNameSpace();
    if (ns == null || isDefined(term) || datatypeValidator.hasNamespace(ns)
        || !namespaces.add(ns))
      return;
    // A namespace where any loaded resource is already defined is taken as loaded and not fetched;
    // this scans every node in overallModel.
    for (Enumeration e = overallModel.getNodes(); e.hasMoreElements();) {
      DAMLModelImpl.Node n = (DAMLModelImpl.Node) e.nextElement();
      if (ns.equals(n.resource.getNameSpace()) && isDefined(n.resource))
        return;
    }
    String uri = ns.endsWith("#") ? ns.substring(0, ns.length() - 1) : ns;
    Model model = new ModelMem();
    try {
      parser.parseURI(uri, model, true);
    } catch (RDFException e) {
      // The stack is null because this namespace came from a term, not from an import chain.
      indicate(new URIIndication(uri, null));
    }
    overallModel.addModel(model);
  }

  void checkDomainAndRange(Statement s) throws RDFException {
    DAMLModelImpl.Node property = overallModel.getNode(s.getPredicate());
    // Predicates with no node have no domain or range to check; they are already reported as
    // undefined.
    if (property == null)
      return;
    DAMLModelImpl.Node subject = overallModel.getNode(s.getSubject());
    // Subjects with no types are not checked against the domain. The break reports only the first
    // domain the subject fails, so each statement gives at most one domain indication.
    if (!subject.getTypes().isEmpty())
      for (Iterator i = property.getDomain().iterator(); i.hasNext();) {
        DAMLModelImpl.Node domain = (DAMLModelImpl.Node) i.next();
        if (!subject.isInstanceOf(domain)) {
          indicate(new StatementIndication(s, "Resource " + subject
              + " is not an instance of " + domain + ", the domain of "
              + property + ".", "Domain Violation"));
          break;
        }
      }
    RDFNode object = s.getObject();
    // The range is checked whether or not the object has types, and only the first failing range
    // is reported.
    for (Iterator i = property.getRange().iterator(); i.hasNext();) {
      DAMLModelImpl.Node range = (DAMLModelImpl.Node) i.next();
      if (!overallModel.isInstanceOf(object, range)) {
        // A literal against an XML Schema datatype range is reported as a datatype mismatch
        // instead of a general range violation.
        if (object instanceof Literal
            && datatypeValidator.hasNamespace(range.resource.getNameSpace())) {
          Set statements = new HashSet();
          statements.add(s);
          indicate(new TypedLiteralMismatchIndication(range.resource, (Literal) object, statements));
        } else
          indicate(new StatementIndication(s, "Value " + object
              + " is not an instance of " + range + ", the range of " + property
              + ".", "Range Violation"));
        break;
      }
    }
  }

  /**
   * An instance of a datatype has one value, valid for its type.
   */
  void checkTypedLiteral(DAMLModelImpl.Node instance) throws RDFException {
    if (!instance.isDatatypeInstance())
      return;
    DAMLModelImpl.Node type = instance.getDatatypeInstanceType();
    Set values = instance.getValues();
    Set statements = new LinkedHashSet(instance.getTypeStatements());
    statements.addAll(instance.getValueStatements());
    // Zero values or several distinct values both give a TypedLiteralValueIndication carrying
    // every value found.
    if (values.size() != 1)
      indicate(new TypedLiteralValueIndication(type.resource, values, statements));
    else {
      RDFNode value = (RDFNode) values.iterator().next();
      // Only a literal value is checked against the type; a resource value gives no indication
      // here.
      if (value instanceof Literal && !overallModel.isInstanceOf(value, type))
        indicate(new TypedLiteralMismatchIndication(type.resource, (Literal) value, statements));
    }
  }

  /**
   * Each restriction among the ancestors of the instance's types, once, with the type it came
   * from.
   */
  void checkRestrictions(DAMLModelImpl.Node instance) throws RDFException {
    // The LinkedHashMap keeps, for each restriction, the first type of the instance that brought
    // it, so a restriction shared by several types is checked and reported once.
    Map restrictions = new LinkedHashMap();
    for (Iterator t = instance.getTypes().iterator(); t.hasNext();) {
      DAMLModelImpl.Node type = (DAMLModelImpl.Node) t.next();
      for (Iterator r = type.getRestrictions(true).iterator(); r.hasNext();) {
        Object restriction = r.next();
        if (!restrictions.containsKey(restriction))
          restrictions.put(restriction, type);
      }
    }
    for (Iterator i = restrictions.keySet().iterator(); i.hasNext();) {
      DAMLModelImpl.Node node = (DAMLModelImpl.Node) i.next();
      DAMLModelImpl.Restriction r = overallModel.getRestriction(node);
      // A restriction with no onProperty has nothing to count and is skipped.
      if (r.onProperty == null)
        continue;
      Vector values = instance.getOutgoingStatements(r.onProperty, false, false);
      if (violates(r, values)) {
        Set statements = new LinkedHashSet(instance.getTypeStatements());
        statements.addAll(values);
        indicate(new RestrictionIndication(instance,
            (DAMLModelImpl.Node) restrictions.get(node), r, statements));
      }
    }
  }

  /**
   * Checks the distinct values of the restricted property, equivalent resources counting once.
   */
  boolean violates(DAMLModelImpl.Restriction r, Collection statements)
      throws RDFException {
    Set values = overallModel.getDistinctValues(statements);
    // toClass starts true because every value must match, so no values pass. hasValue and hasClass
    // start true only when that condition is absent; otherwise one matching value must set them.
    boolean toClass = true, hasValue = r.hasValue == null, hasClass = r.hasClass == null;
    int qualified = 0;
    for (Iterator i = values.iterator(); i.hasNext();) {
      Object v = i.next();
      // Values that are nodes are unwrapped to their resource for isInstanceOf, while the hasValue
      // test below still compares nodes.
      RDFNode value = v instanceof DAMLModelImpl.Node ? ((DAMLModelImpl.Node) v).resource
          : (RDFNode) v;
      if (r.toClass != null && !overallModel.isInstanceOf(value, r.toClass))
        toClass = false;
      if (r.hasClass != null && overallModel.isInstanceOf(value, r.hasClass))
        hasClass = true;
      if (r.hasClassQ != null && overallModel.isInstanceOf(value, r.hasClassQ))
        qualified++;
      // && binds tighter than ?:, so equivalentTo is used only when both sides are nodes and
      // equals otherwise.
      if (r.hasValue instanceof DAMLModelImpl.Node && v instanceof DAMLModelImpl.Node
          ? ((DAMLModelImpl.Node) v).equivalentTo((DAMLModelImpl.Node) r.hasValue)
          : v.equals(r.hasValue))
        hasValue = true;
    }
    int n = values.size();
    // A negative maxCardinality means no upper bound. Example: minCardinality 1 and maxCardinality
    // 2 with three distinct values gives n = 3 > 2, a violation. With hasClassQ set and
    // minCardinalityQ 1, no value in that class leaves qualified at 0 < 1, also a violation.
    return n < r.minCardinality || (r.maxCardinality >= 0 && n > r.maxCardinality)
        || !toClass || !hasClass || !hasValue
        || (r.hasClassQ != null && (qualified < r.minCardinalityQ
            || (r.maxCardinalityQ >= 0 && qualified > r.maxCardinalityQ)));
  }
}
