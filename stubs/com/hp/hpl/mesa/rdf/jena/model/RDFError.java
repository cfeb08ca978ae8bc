/*
 * Stand-in for the Jena 1.x API, which no registry serves: only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.model;

public class RDFError extends RuntimeException {
    public RDFError(Exception e) {
        super(e);
    }
}
