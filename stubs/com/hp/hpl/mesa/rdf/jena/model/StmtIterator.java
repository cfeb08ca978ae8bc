/*
 * Stand-in for the Jena 1.x API, which no registry serves: only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.model;

import java.util.Iterator;

public class StmtIterator {
    Iterator iterator;

    public StmtIterator(Iterator iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Statement next() {
        return (Statement) iterator.next();
    }
}
