/*
 * Reports a property used in the data that is not explicitly defined, and carries the statements
 * where it appears. Its level defaults to 2.
 */
package org.galnenex.validator.indications;

import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.model.Statement;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class UndefinedPropertyIndication extends Indication {

    /**
     * Each constructor copies this into level, so changing it affects only instances built
     * afterwards.
     */
    public static int defaultLevel = 2;
    Resource resource;
    Collection statements;

    public UndefinedPropertyIndication(Resource resource, Collection statements) {
        this.type = "Implicit Property";
        this.level = defaultLevel;
        this.resource = resource;
        this.statements = statements;
    }

    /**
     * Wraps the single statement in a new HashSet, so the location helpers always receive a
     * collection.
     */
    public UndefinedPropertyIndication(Resource resource, Statement statement) {
        this.type = "Implicit Property";
        this.level = defaultLevel;
        this.resource = resource;
        Set s = new HashSet();
        s.add(statement);
        this.statements = s;
    }

    public String getMessage() {
        return "Property " + resource + " is not explicitly defined at the specified namespace URI.";
    }

    public String getLocation() {
        return getLocation(statements);
    }

    public String getLocationXML() throws RDFException {
        return getLocationXML(statements);
    }
}
