package org.galnenex.validator;

import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.TypeMapper;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.galnenex.validator.xsd.UnknownSimpleTypeException;

/**
 * Checks values against the built-in simple types of XML Schema, in the namespace that DAML+OIL
 * 2001/03 documents use and in that of the XML Schema recommendation. Names of either namespace
 * map onto the built-in type of the same name, whose lexical check is Jena's XSD datatype.
 */
public class DAMLDatatypeValidator {

  static final String XSD = "http://www.w3.org/2001/XMLSchema#";

  static final List NAMESPACES = Arrays.asList(new String[] {
      "http://www.w3.org/2000/10/XMLSchema#", XSD });

  public boolean hasNamespace(String ns) {
    return NAMESPACES.contains(ns);
  }

  /**
   * Null for a type that is not known, such as a blank node's, with no namespace or name.
   */
  RDFDatatype getType(String ns, String name) {
    if (!hasNamespace(ns) || name == null)
      return null;
    return TypeMapper.getInstance().getTypeByName(XSD + name);
  }

  public boolean isAKnownSimpleType(String ns, String name) {
    return getType(ns, name) != null;
  }

  public boolean isAValidValue(String value, String ns, String name)
      throws UnknownSimpleTypeException {
    RDFDatatype type = getType(ns, name);
    if (type == null)
      throw new UnknownSimpleTypeException(ns + name);
    return type.isValid(value);
  }

  /**
   * Is value, typed as ns#name, valid where vns#vname is expected: valid for both types.
   */
  public boolean isAValidTypedValue(String ns, String name, String value,
      String vns, String vname) throws UnknownSimpleTypeException {
    return isAValidValue(value, ns, name) && isAValidValue(value, vns, vname);
  }

  /**
   * The URIs of the known types, in both namespaces.
   */
  public Collection getKnownTypes() {
    Vector types = new Vector();
    for (Iterator i = TypeMapper.getInstance().listTypes(); i.hasNext();) {
      String uri = ((RDFDatatype) i.next()).getURI();
      for (Iterator n = NAMESPACES.iterator(); uri.startsWith(XSD) && n.hasNext();)
        types.add(n.next() + uri.substring(XSD.length()));
    }
    return types;
  }
}
