/*
 * Loads rules.daml into a fresh Validator before each test and checks the merged DAMLModelImpl
 * directly. The tests cover subclass walks, membership in unions, enumerations and intersections,
 * cardinality counts, how bounds combine, and literals checked against XML Schema types.
 */
package org.galnenex.validator;

import static org.galnenex.validator.ValidatorAPITest.resource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.mesa.rdf.jena.common.LiteralImpl;
import com.hp.hpl.mesa.rdf.jena.common.ResourceImpl;
import com.hp.hpl.mesa.rdf.jena.mem.ModelMem;
import com.hp.hpl.mesa.rdf.jena.model.Model;

import org.galnenex.validator.model.DAMLModelImpl;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of DAMLModelImpl that the validator's findings rest on, on the terms of rules.daml.
 */
public class ValidatorRulesTest {

  static final String XSD = "http://www.w3.org/2000/10/XMLSchema#";

  Validator validator = new Validator();

  DAMLModelImpl model;

  @Before
  public void load() throws Exception {
    // initialize is called before the rules are added, and model is taken from overallModel only
    // once addModel has merged them.
    validator.initialize();
    Model m = new ModelMem();
    m.read(resource("rules.daml"));
    validator.addModel(m);
    model = validator.overallModel;
  }

  DAMLModelImpl.Node node(String uri) {
    return model.getNode(new ResourceImpl(uri.indexOf(':') < 0 ? "http://example.org/rules#" + uri : uri), true);
  }

  boolean isInstanceOf(String instance, String c) throws Exception {
    return model.isInstanceOf(node(instance).resource, node(c));
  }

  boolean violates(String instance, String restriction) throws Exception {
    // Only the instance's statements on property p are checked against the restriction.
    return validator.violates(model.getRestriction(node(restriction)),
        node(instance).getOutgoingStatements(node("p"), false, false));
  }

  @Test
  public void subclassWalkEndsOnACycle() {
    // A and B are subclasses of each other, so these calls return only if the walk stops at a
    // class it has already seen.
    assertTrue(node("A").subClassOf(node("B")));
    assertTrue(node("B").subClassOf(node("A")));
    assertFalse(node("A").subClassOf(node("C")));
  }

  /**
   * The timeout turns an endless walk through a class expression into a failure instead of a hang.
   */
  @Test(timeout = 10000)
  public void membershipOfUnionOneOfAndIntersection() throws Exception {
    assertTrue(isInstanceOf("a", "AorC"));
    assertTrue(isInstanceOf("c", "AorC"));
    assertFalse(isInstanceOf("z", "AorC"));
    // oneOf walks the daml:List that rdf:parseType="daml:collection" gives
    assertTrue(isInstanceOf("red", "Primary"));
    assertTrue(isInstanceOf("blue", "Primary"));
    assertFalse(isInstanceOf("z", "Primary"));
    assertTrue(isInstanceOf("ac", "AandC"));
    // a is an A but not a C, so it is not in the intersection.
    assertFalse(isInstanceOf("a", "AandC"));
    // the walk ends at a cell with no rest
    assertFalse(isInstanceOf("z", "AorNothing"));
  }

  @Test
  public void cardinalityCountsEquivalentValuesOnce() throws Exception {
    // Both values of twoEquivalent count as one, so they stay within a cardinality of at most one;
    // twoDistinct's two values count as two.
    assertFalse(violates("twoEquivalent", "atMostOne"));
    assertTrue(violates("twoDistinct", "atMostOne"));
  }

  @Test
  public void minOrMaxCardinalityOverridesCardinality() {
    // As the test's name states, both restrictions also give a cardinality; the bounds kept are
    // min and max, 2 to 5 and 1 to 3.
    DAMLModelImpl.Restriction r = model.getRestriction(node("twoToFive"));
    assertEquals(2, r.minCardinality);
    assertEquals(5, r.maxCardinality);
    r = model.getRestriction(node("oneToThree"));
    assertEquals(1, r.minCardinality);
    assertEquals(3, r.maxCardinality);
  }

  @Test
  public void valuesOfValidInvalidAndUnknownTypes() throws Exception {
    DAMLModelImpl.Node nonNegativeInteger = node(XSD + "nonNegativeInteger");
    // Literals are checked by their lexical form: 30 fits nonNegativeInteger, -3 is below its
    // range, and old does not parse as a number.
    assertTrue(model.isInstanceOf(new LiteralImpl("30"), nonNegativeInteger));
    assertFalse(model.isInstanceOf(new LiteralImpl("-3"), nonNegativeInteger));
    assertFalse(model.isInstanceOf(new LiteralImpl("old"), nonNegativeInteger));
    // A type that is not a known built-in one accepts any literal instead of failing.
    assertTrue(model.isInstanceOf(new LiteralImpl("old"), node(XSD + "noSuchType")));
    // a decimal where an integer is expected
    assertTrue(isInstanceOf("five", XSD + "integer"));
    assertFalse(isInstanceOf("fiveAndAHalf", XSD + "integer"));
  }
}
