/*
 * Records a validation finding about one RDF resource and the statements that mention it, with the
 * caller supplying message and type and the inherited helpers building both location forms from
 * the statements.
 */
package org.galnenex.validator.indications;

import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.Resource;

import java.util.Collection;

public class ResourceIndication extends Indication {

    /**
     * Each constructor call copies this static value into level, so changing it affects only
     * indications created afterwards.
     */
    public static int defaultLevel = 0;
    Resource resource = null;
    Collection statements = null;

    public ResourceIndication(Resource resource, Collection statements, String message, String type) {
        super(message);
        this.resource = resource;
        this.statements = statements;
        this.type = type;
        this.level = defaultLevel;
    }

    public String getLocation() {
        return getLocation(statements);
    }

    public String getLocationXML() throws RDFException {
        return getLocationXML(statements);
    }
}
