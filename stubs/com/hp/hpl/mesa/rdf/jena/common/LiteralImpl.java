/*
 * Stand-in for the Jena 1.x API, which no registry serves: only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.common;

import com.hp.hpl.mesa.rdf.jena.model.Literal;

/** A literal, equal to another of the same lexical form. */
public class LiteralImpl implements Literal {
    String lexical;

    public LiteralImpl(String lexical) {
        this.lexical = lexical;
    }

    public boolean equals(Object o) {
        return o instanceof LiteralImpl && lexical.equals(((LiteralImpl) o).lexical);
    }

    public int hashCode() {
        return lexical.hashCode();
    }

    public String toString() {
        return lexical;
    }
}
