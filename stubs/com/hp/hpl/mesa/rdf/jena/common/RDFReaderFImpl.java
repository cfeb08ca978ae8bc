/*
 * Stand-in for the Jena 1.x API, which no registry serves: only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.common;

import com.hp.hpl.jena.rdf.arp.JenaReader;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.shared.JenaException;
import com.hp.hpl.mesa.rdf.jena.model.Model;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.RDFNode;
import com.hp.hpl.mesa.rdf.jena.model.RDFReader;
import com.hp.hpl.mesa.rdf.jena.model.Statement;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Hands out readers that parse with ARP, Jena 2's RDF/XML parser. */
public class RDFReaderFImpl {
    public RDFReaderFImpl() {
    }

    public RDFReader getReader() throws RDFException {
        return new Reader();
    }

    /** ARP parses into a Jena 2 model, whose triples are then copied into the model read into. */
    static class Reader extends JenaReader implements RDFReader {
        public void read(Model model, String url) throws RDFException {
            try (InputStream in = new URL(url).openStream()) {
                read(model, in, url);
            } catch (IOException e) {
                throw new RDFException(e);
            }
        }

        /** The triples parsed before an error are kept. */
        public void read(Model model, InputStream in, String base) throws RDFException {
            com.hp.hpl.jena.rdf.model.Model parsed = ModelFactory.createDefaultModel();
            try {
                read(parsed, in, base);
            } catch (JenaException e) {
                throw new RDFException(e);
            } finally {
                for (com.hp.hpl.jena.rdf.model.StmtIterator i = parsed.listStatements(); i.hasNext();) {
                    com.hp.hpl.jena.rdf.model.Statement s = i.nextStatement();
                    model.add(new Statement((ResourceImpl) convert(s.getSubject()),
                        new PropertyImpl(s.getPredicate().getURI()), convert(s.getObject())));
                }
            }
        }

        static RDFNode convert(com.hp.hpl.jena.rdf.model.RDFNode n) {
            if (n.isLiteral())
                return new LiteralImpl(n.asLiteral().getLexicalForm());
            if (n.isAnon())
                return new ResourceImpl(null, n.asResource().getId().toString());
            return new ResourceImpl(n.asResource().getURI());
        }
    }
}
