/*
 * Stand-in for the Jena 1.x API, which no registry serves: only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.model;

import java.io.InputStream;

/** A set of statements. */
public interface Model {
    public Model read(String url) throws RDFException;

    /** Reads RDF/XML from in, resolving relative URIs against base. */
    public Model read(InputStream in, String base) throws RDFException;

    public StmtIterator listStatements() throws RDFException;

    public Model add(Statement s) throws RDFException;

    public Model add(Resource s, Property p, RDFNode o) throws RDFException;

    /** o, unless it is an RDFNode, becomes a literal of its toString(). */
    public Model add(Resource s, Property p, Object o) throws RDFException;

    public Property getProperty(String uri) throws RDFException;

    public Resource createResource(String uri) throws RDFException;

    public Statement createStatement(Resource s, Property p, RDFNode o) throws RDFException;
}
