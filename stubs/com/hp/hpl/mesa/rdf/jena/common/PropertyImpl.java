/*
 * Stand-in for the Jena 1.x API, which no registry serves: only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.common;

import com.hp.hpl.mesa.rdf.jena.model.Property;

public class PropertyImpl extends ResourceImpl implements Property {
    public PropertyImpl(String uri) {
        super(uri);
    }
}
