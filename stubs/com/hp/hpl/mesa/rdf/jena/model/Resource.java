/*
 * Stand-in for the Jena 1.x API, which no registry serves: only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.model;

/** A URI resource or a blank node; equal, and hashing alike, by URI or blank-node id. */
public interface Resource extends RDFNode {
    /** null for a blank node. */
    public String getURI();

    /** The URI up to and including its last '#', '/' or ':'; null for a blank node. */
    public String getNameSpace();

    public String getLocalName();
}
