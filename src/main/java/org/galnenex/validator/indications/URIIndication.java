/*
 * Reports a finding about a URI that was reached through a chain of enclosing URIs. The chain is
 * copied from a Stack into an array at construction. Both location forms show the lone URI when
 * the chain is empty, or else the whole chain ending in the URI.
 */
package org.galnenex.validator.indications;

import com.hp.hpl.mesa.rdf.jena.model.RDFException;

import java.util.Stack;

public class URIIndication extends Indication {

    public String uri = null;
    public String[] stack;
    public static int defaultLevel = 1;

    public URIIndication(String uri, Stack stack) {
        this.level = defaultLevel;
        this.type = "URI Indication";
        this.uri = uri;
        if (stack == null)
            this.stack = new String[0];
        else
            this.stack = stackToArray(stack);
    }

    /**
     * Copies from the bottom of the stack upward, so index 0 holds the first URI pushed. A
     * non-String element makes the cast throw ClassCastException.
     */
    private String[] stackToArray(Stack stack) {
        String[] stackArray = new String[stack.size()];
        for (int i = 0; i < stack.size(); i++)
            stackArray[i] = (String) stack.elementAt(i);
        return stackArray;
    }

    public String getMessage() {
        return "Generic URI Indication for " + uri;
    }

    /**
     * Each chain entry goes on its own line, indented two spaces deeper than the line before, and
     * the URI comes last at the deepest level. For example, stack {a, b} and uri c give "a", then
     * "  b", then "    c", each line ending in a newline.
     */
    public String getLocation() {
        if ((stack == null) || (stack.length == 0))
            return uri;
        String location = "";
        String sp = "";
        int i = 0;
        while (i < stack.length) {
            location += sp + stack[i++] + "\n";
            sp += "  ";
        }
        location += sp + uri + "\n";
        return location;
    }

    public String getLocationXML() throws RDFException {
        if ((stack == null) || (stack.length == 0))
            return getLocationXML(uri);
        return getLocationXMLStack(stack, uri);
    }

    /**
     * Writes each chain entry and then the uri as sibling uri elements inside one stack element,
     * all wrapped in a location element.
     */
    public String getLocationXMLStack(String[] stack, String uri) {
        String message = "";
        message += "<location>\n";
        message += "<stack>\n";
        int i = 0;
        while (i < stack.length) {
            message += "<uri>" + stack[i++] + "</uri>\n";
        }
        message += "<uri>" + uri + "</uri>\n";
        message += "</stack>\n";
        message += "</location>\n";
        return message;
    }
}
