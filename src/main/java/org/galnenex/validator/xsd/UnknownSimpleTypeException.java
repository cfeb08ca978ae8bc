package org.galnenex.validator.xsd;

/**
 * Thrown for a type that is not a built-in simple type of XML Schema.
 */
public class UnknownSimpleTypeException extends Exception {

    public UnknownSimpleTypeException(String type) {
        super("Unknown simple type: " + type);
    }
}
