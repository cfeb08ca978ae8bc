/*
 * Reports a resource that is referenced but not defined, gathering the statements that mention it
 * into one indication. The static factory keeps one instance per resource in a shared table. reset
 * empties that table so that later calls start fresh.
 */
package org.galnenex.validator.indications;

import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.model.Statement;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class UndefinedResourceIndication extends Indication {

    public static int defaultLevel = 1;
    Resource resource;
    Collection statements;

    public UndefinedResourceIndication(Resource resource, Collection statements) {
        this.type = "Undefined Resource";
        this.level = defaultLevel;
        this.resource = resource;
        this.statements = statements;
    }

    public UndefinedResourceIndication(Resource resource, Statement statement) {
        this.type = "Undefined Resource";
        this.level = defaultLevel;
        this.resource = resource;
        Set s = new HashSet();
        s.add(statement);
        this.statements = s;
    }

    /**
     * Maps each resource to the single indication created for it. Being static, it is shared by
     * all callers until reset is called.
     */
    static Hashtable ht = new Hashtable();

    public static void reset() {
        ht.clear();
    }

    /**
     * The first call for a resource returns a new indication. Each later call adds the statement
     * to that existing indication, increments the inherited totalIndications counter and returns
     * null, so callers must skip null results. For example, three calls for the same resource give
     * one indication holding three statements, plus two null returns.
     */
    public static UndefinedResourceIndication create(Resource resource, Statement statement) {
        UndefinedResourceIndication instance = null;
        if (ht.containsKey(resource)) {
            instance = (UndefinedResourceIndication) ht.get(resource);
            instance.addStatement(statement);
            totalIndications++;
            return null;
        } else {
            instance = new UndefinedResourceIndication(resource, statement);
            ht.put(resource, instance);
        }
        return instance;
    }

    /**
     * Needs a mutable statements collection. Factory-built instances use a HashSet, so a statement
     * equal to one already held is not added again.
     */
    public void addStatement(Statement statement) {
        statements.add(statement);
    }

    public String getMessage() {
        return "Resource " + resource + " is not defined at the specified namespace URI.";
    }

    public String getLocation() {
        return getLocation(statements);
    }

    public String getLocationXML() throws RDFException {
        return getLocationXML(statements);
    }
}
