/*
 * Reports a typed literal that has either no value or more than one. The same emptiness test on
 * values picks both the type label and the message, so the two agree as long as values is not
 * changed after construction.
 */
package org.galnenex.validator.indications;

import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.Resource;

import java.util.Collection;
import java.util.Set;

public class TypedLiteralValueIndication extends Indication {

    Resource datatype;
    Collection values;
    Collection statements;
    public static int defaultLevel = 0;

    /**
     * values must be non-null because isEmpty is called on it. An empty collection gives "Missing
     * Value", and any non-empty one gives "Extra Values", even when it holds a single value.
     */
    public TypedLiteralValueIndication(Resource datatype, Collection values, Set statements) {
        this.datatype = datatype;
        this.values = values;
        this.statements = statements;
        if (values.isEmpty())
            this.type = "Missing Value";
        else
            this.type = "Extra Values";
        this.level = defaultLevel;
    }

    /**
     * With two values the message lists them after the colon, using the collection's own string
     * form.
     */
    public String getMessage() {
        String message = "";
        if (values.isEmpty())
            message = "Typed Literal (" + datatype + ") has no value.";
        else
            message = "Typed Literal (" + datatype + ") has more than one value: " + values;
        return message;
    }

    public String getLocation() {
        return getLocation(statements);
    }

    public String getLocationXML() throws RDFException {
        return getLocationXML(statements);
    }
}
