/*
 * Reports a literal whose value does not match its declared datatype. The message names both, and
 * the location comes from the statements given at construction.
 */
package org.galnenex.validator.indications;

import com.hp.hpl.mesa.rdf.jena.model.Literal;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.Resource;

import java.util.Collection;
import java.util.Set;

public class TypedLiteralMismatchIndication extends Indication {

    Resource datatype;
    Literal value;
    Collection statements;
    public static int defaultLevel = 0;

    /**
     * The Set is stored as a plain reference in the Collection field, not copied, so later changes
     * by the caller show up in the location output.
     */
    public TypedLiteralMismatchIndication(Resource datatype, Literal value, Set statements) {
        this.datatype = datatype;
        this.value = value;
        this.statements = statements;
        this.type = "Typed Literal Mismatch";
        this.level = defaultLevel;
    }

    /**
     * Joins the string forms of value and datatype into one sentence ending with a period.
     */
    public String getMessage() {
        return "Datatype value " + value + " is not of type " + datatype + ".";
    }

    public String getLocation() {
        return getLocation(statements);
    }

    public String getLocationXML() throws RDFException {
        return getLocationXML(statements);
    }
}
