/*
 * Stand-in for the Jena 1.x API, which no registry serves: only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.vocabulary;

import com.hp.hpl.mesa.rdf.jena.common.PropertyImpl;
import com.hp.hpl.mesa.rdf.jena.model.Property;

public class RDF {
    public static final Property type = new PropertyImpl("http://www.w3.org/1999/02/22-rdf-syntax-ns#type");
}
