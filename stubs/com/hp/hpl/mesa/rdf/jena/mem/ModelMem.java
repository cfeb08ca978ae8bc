/*
 * Stand-in for the Jena 1.x API, which no registry serves: only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.mem;

import com.hp.hpl.mesa.rdf.jena.common.LiteralImpl;
import com.hp.hpl.mesa.rdf.jena.common.PropertyImpl;
import com.hp.hpl.mesa.rdf.jena.common.RDFReaderFImpl;
import com.hp.hpl.mesa.rdf.jena.common.ResourceImpl;
import com.hp.hpl.mesa.rdf.jena.model.Model;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.RDFNode;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.model.Statement;
import com.hp.hpl.mesa.rdf.jena.model.StmtIterator;

import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

/** A model in memory; statements keep the order in which they were first added. */
public class ModelMem implements Model {
    /** Every read goes through a reader from this factory. */
    protected RDFReaderFImpl readerFactory = new RDFReaderFImpl();

    /**
     * In this stub, listing returns statements in insertion order, and an equal statement added
     * twice is kept once. Jena's own in-memory model makes no promise about the order of listed
     * statements.
     */
    Set statements = new LinkedHashSet();

    public ModelMem() {
    }

    public Model read(String url) throws RDFException {
        readerFactory.getReader().read(this, url);
        return this;
    }

    public Model read(InputStream in, String base) throws RDFException {
        readerFactory.getReader().read(this, in, base);
        return this;
    }

    public StmtIterator listStatements() throws RDFException {
        return new StmtIterator(statements.iterator());
    }

    public Model add(Statement s) throws RDFException {
        statements.add(s);
        return this;
    }

    public Model add(Resource s, Property p, RDFNode o) throws RDFException {
        return add(createStatement(s, p, o));
    }

    public Model add(Resource s, Property p, Object o) throws RDFException {
        return add(s, p, o instanceof RDFNode ? (RDFNode) o : new LiteralImpl(String.valueOf(o)));
    }

    public Property getProperty(String uri) throws RDFException {
        return new PropertyImpl(uri);
    }

    public Resource createResource(String uri) throws RDFException {
        return new ResourceImpl(uri);
    }

    public Statement createStatement(Resource s, Property p, RDFNode o) throws RDFException {
        return new Statement(s, p, o);
    }
}
