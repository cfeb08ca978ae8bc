package org.galnenex.validator.indications;

import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.Statement;

import java.util.Collection;
import java.util.Iterator;

import org.galnenex.validator.model.DAMLModelImpl;

/**
 * A finding of the validator. The plain class holds a parse message, whose line and column are in
 * its text, and has no location; the subclasses locate theirs in the model.
 */
public class Indication {

    /**
     * Counts every indication made, once each, in the constructors. The validator sets it to 0 for
     * each validation.
     */
    public static int totalIndications = 0;

    public String message = "";
    public String type = "Indication";
    /**
     * 0 error, 1 warning, 2 notice.
     */
    public int level = 0;

    public Indication() {
        totalIndications++;
    }

    public Indication(String message) {
        this();
        this.message = message;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public String getLocation() {
        return "";
    }

    public String getLocationXML() throws RDFException {
        return "";
    }

    /**
     * Type, level and message on the first line, then the location, indented.
     */
    public String toString() {
        String s = type + " (" + (level == 0 ? "error" : level == 1 ? "warning" : "notice") + ", level "
                + level + "): " + getMessage();
        String location = getLocation();
        if (location != null && location.trim().length() > 0)
            s += "\n    " + location.trim().replace("\n", "\n    ");
        return s;
    }

    /**
     * One statement a line.
     */
    public String getLocation(Collection statements) {
        String location = "";
        for (Iterator i = statements.iterator(); i.hasNext();)
            location += getLocation((Statement) i.next()) + "\n";
        return location;
    }

    public String getLocation(Statement statement) {
        return statement.toString();
    }

    public String getLocationXML(Collection statements) {
        String message = "<location>\n";
        for (Iterator i = statements.iterator(); i.hasNext();)
            message += statementXML((Statement) i.next());
        return message + "</location>\n";
    }

    public String getLocationXML(Statement statement) {
        return "<location>\n" + statementXML(statement) + "</location>\n";
    }

    public String getLocationXML(String uri) {
        return "<location>\n<uri>" + escape(uri) + "</uri>\n</location>\n";
    }

    public String getLocationXML(DAMLModelImpl.Node node) {
        return "<location>\n<resource>" + escape(node.resource.toString()) + "</resource>\n</location>\n";
    }

    String statementXML(Statement s) {
        return "<statement>\n<subject>" + escape(s.getSubject().toString()) + "</subject>\n<predicate>"
                + escape(s.getPredicate().toString()) + "</predicate>\n<object>"
                + escape(s.getObject().toString()) + "</object>\n</statement>\n";
    }

    /**
     * Text from documents may hold markup characters.
     */
    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
