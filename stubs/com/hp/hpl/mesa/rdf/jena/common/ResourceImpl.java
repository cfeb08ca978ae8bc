/*
 * Stand-in for the Jena 1.x API, which no registry serves: only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.common;

import com.hp.hpl.mesa.rdf.jena.model.Resource;

public class ResourceImpl implements Resource {
    String uri;
    String id;

    public ResourceImpl(String uri) {
        this.uri = uri;
    }

    /** A blank node with the given id. */
    ResourceImpl(String uri, String id) {
        this.uri = uri;
        this.id = id;
    }

    public String getURI() {
        return uri;
    }

    int split() {
        return Math.max(uri.lastIndexOf('#'), Math.max(uri.lastIndexOf('/'), uri.lastIndexOf(':'))) + 1;
    }

    public String getNameSpace() {
        return uri == null ? null : uri.substring(0, split());
    }

    public String getLocalName() {
        return uri == null ? null : uri.substring(split());
    }

    public boolean equals(Object o) {
        return o instanceof ResourceImpl && toString().equals(o.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    /** The URI, or "_:" and the id of a blank node. */
    public String toString() {
        return uri != null ? uri : "_:" + id;
    }
}
