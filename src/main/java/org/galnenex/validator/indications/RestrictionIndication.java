/*
 * Describes an instance that breaks a restriction on a class for a given property. The message is
 * assembled on demand from the stored instance, restriction and class, and the XML location joins
 * three separate location parts.
 */
package org.galnenex.validator.indications;

import com.hp.hpl.mesa.rdf.jena.model.RDFException;

import java.util.Collection;

import org.galnenex.validator.model.DAMLModelImpl;

public class RestrictionIndication extends Indication {

    public DAMLModelImpl.Restriction restriction = null;
    public DAMLModelImpl.Node instance = null;
    public DAMLModelImpl.Node onClass = null;
    public Collection statements = null;
    public static int defaultLevel = 0;

    public RestrictionIndication(DAMLModelImpl.Node instance, DAMLModelImpl.Node onClass,
            DAMLModelImpl.Restriction restriction, Collection statements) {
        this.level = defaultLevel;
        this.type = "Restriction Violation";
        this.instance = instance;
        this.onClass = onClass;
        this.restriction = restriction;
        this.statements = statements;
    }

    /**
     * Builds the text from the string forms of the stored objects. restriction must be non-null,
     * since its node and onProperty fields are read here. The two trailing spaces are part of the
     * returned text.
     */
    public String getMessage() {
        String message = "";
        message += "Resource " + instance + " violates the restriction " + restriction.node;
        message += " on class " + onClass + " for property " + restriction.onProperty + ".";
        message += "  ";
        return message;
    }

    public String getLocation() {
        return getLocation(statements);
    }

    /**
     * Concatenates the location of the instance, then of the restriction node, then of the
     * statements, so the XML shows them in that order.
     */
    public String getLocationXML() throws RDFException {
        String message = "";
        message += getLocationXML(instance);
        message += getLocationXML(restriction.node);
        message += getLocationXML(statements);
        return message;
    }
}
