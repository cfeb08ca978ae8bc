/*
 * Stand-in for the Jena 1.x API, which no registry serves: only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.model;

/** A triple; equal to another with equal subject, predicate and object. */
public class Statement {
    Resource subject;
    Property predicate;
    RDFNode object;

    public Statement(Resource subject, Property predicate, RDFNode object) {
        this.subject = subject;
        this.predicate = predicate;
        this.object = object;
    }

    public Resource getSubject() {
        return subject;
    }

    public Property getPredicate() {
        return predicate;
    }

    public RDFNode getObject() {
        return object;
    }

    public boolean equals(Object o) {
        return o instanceof Statement && subject.equals(((Statement) o).subject)
            && predicate.equals(((Statement) o).predicate) && object.equals(((Statement) o).object);
    }

    public int hashCode() {
        return subject.hashCode() ^ predicate.hashCode() ^ object.hashCode();
    }

    public String toString() {
        return "[" + subject + ", " + predicate + ", " + object + "]";
    }
}
