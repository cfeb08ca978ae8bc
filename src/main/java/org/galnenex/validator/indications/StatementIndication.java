/*
 * Reports a finding tied to a single RDF statement, with both location forms derived from that one
 * statement.
 */
package org.galnenex.validator.indications;

import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.Statement;

public class StatementIndication extends Indication {

    Statement statement;
    public static int defaultLevel = 0;

    /**
     * Uses the fixed type label "Statement Indication", while the three-argument constructor lets
     * the caller choose the label instead. Both take the level from the static default at the
     * moment of construction.
     */
    public StatementIndication(Statement statement, String message) {
        this.statement = statement;
        this.message = message;
        this.type = "Statement Indication";
        this.level = defaultLevel;
    }

    public StatementIndication(Statement statement, String message,String type) {
        this.statement = statement;
        this.message = message;
        this.type = type;
        this.level = defaultLevel;
    }

    public String getMessage() {
        return message;
    }

    public String getLocation() {
        return getLocation(statement);
    }

    public String getLocationXML() throws RDFException {
        return getLocationXML(statement);
    }
}
