/*
 * Stand-in for the Jena 1.x API, which no registry serves: only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.model;

import java.io.InputStream;

/** Reads RDF/XML and adds its statements to a model. */
public interface RDFReader {
    public void read(Model model, String url) throws RDFException;

    public void read(Model model, InputStream in, String base) throws RDFException;
}
