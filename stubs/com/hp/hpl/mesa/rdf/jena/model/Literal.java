/*
 * Stand-in for the Jena 1.x API, which no registry serves: only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.model;

/** A literal; its toString() is its lexical form. */
public interface Literal extends RDFNode {
}
