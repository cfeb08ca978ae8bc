/*
 * Stand-in for the Jena 1.x API, which no registry serves: only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.model;

/** Extends the handler that the parser's JenaReader takes. */
public interface RDFErrorHandler extends com.hp.hpl.jena.rdf.model.RDFErrorHandler {
}
