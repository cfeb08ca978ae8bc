package org.galnenex.rdf.vocabulary.daml_oil_20010327;

import com.hp.hpl.mesa.rdf.jena.common.PropertyImpl;
import com.hp.hpl.mesa.rdf.jena.common.ResourceImpl;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.Resource;

/**
 * Vocabulary definitions for http://www.daml.org/2001/03/daml+oil
 */
public class DAML_OIL {

    /** <p>The namespace of the vocabulary as a string</p> */
    public static String baseURI = "http://www.daml.org/2001/03/daml+oil";

    /*
     * daml terms
     */
    public static Property toClass 				= null; // http://www.daml.org/2001/03/daml+oil#toClass
    /**
     * These declarations come before the static block, and Java runs static initializers in
     * textual order. Their "= null" initializers therefore run first, and the block's assignments
     * then stand. A field declared below the block with "= null" would be reset to null after the
     * block had set it.
     */
    public static Resource TransitiveProperty 		= null; // http://www.daml.org/2001/03/daml+oil#TransitiveProperty 
    public static Resource ObjectProperty 			= null; // http://www.daml.org/2001/03/daml+oil#ObjectProperty
    public static Property maxCardinality 			= null; // http://www.daml.org/2001/03/daml+oil#maxCardinality
    public static Property subClassOf 				= null; // http://www.daml.org/2001/03/daml+oil#subClassOf
    public static Resource Thing 					= null; // http://www.daml.org/2001/03/daml+oil#Thing
    public static Property differentIndividualFrom	= null; // http://www.daml.org/2001/03/daml+oil#differentIndividualFrom
    public static Property sameClassAs 				= null; // http://www.daml.org/2001/03/daml+oil#sameClassAs
    public static Property onProperty 				= null; // http://www.daml.org/2001/03/daml+oil#onProperty
    /**
     * rest, first, nil and List together describe DAML lists. A list cell links its head through
     * first and its tail through rest, and nil is the empty list.
     */
    public static Property rest 					= null; // http://www.daml.org/2001/03/daml+oil#rest
    public static Property imports 					= null; // http://www.daml.org/2001/03/daml+oil#imports
    public static Property minCardinalityQ 			= null; // http://www.daml.org/2001/03/daml+oil#minCardinalityQ
    /**
     * This field and subClassOf, range, label, comment, seeAlso, isDefinedBy, type and value are
     * built in the daml+oil namespace. They carry only that URI, so a statement that writes the
     * RDF or RDF Schema URI of the same term has a different predicate from these.
     */
    public static Property domain 					= null; // http://www.daml.org/2001/03/daml+oil#domain
    public static Property oneOf 					= null; // http://www.daml.org/2001/03/daml+oil#oneOf
    public static Resource Restriction 				= null; // http://www.daml.org/2001/03/daml+oil#Restriction
    public static Resource nil 						= null; // http://www.daml.org/2001/03/daml+oil#nil
    public static Property first 					= null; // http://www.daml.org/2001/03/daml+oil#first
    public static Property complementOf 			= null; // http://www.daml.org/2001/03/daml+oil#complementOf
    public static Property seeAlso 					= null; // http://www.daml.org/2001/03/daml+oil#seeAlso
    public static Property equivalentTo 			= null; // http://www.daml.org/2001/03/daml+oil#equivalentTo
    public static Property inverseOf 				= null; // http://www.daml.org/2001/03/daml+oil#inverseOf
    public static Property disjointUnionOf 			= null; // http://www.daml.org/2001/03/daml+oil#disjointUnionOf
    public static Property hasClassQ 				= null; // http://www.daml.org/2001/03/daml+oil#hasClassQ
    public static Resource UniqueProperty 			= null; // http://www.daml.org/2001/03/daml+oil#UniqueProperty
    public static Resource Literal 					= null; // http://www.daml.org/2001/03/daml+oil#Literal
    public static Property samePropertyAs 			= null; // http://www.daml.org/2001/03/daml+oil#samePropertyAs
    public static Property unionOf 					= null; // http://www.daml.org/2001/03/daml+oil#unionOf
    public static Property subPropertyOf 			= null; // http://www.daml.org/2001/03/daml+oil#subPropertyOf
    public static Property label 					= null; // http://www.daml.org/2001/03/daml+oil#label
    public static Property comment 					= null; // http://www.daml.org/2001/03/daml+oil#comment
    public static Resource Nothing 					= null; // http://www.daml.org/2001/03/daml+oil#Nothing
    public static Property intersectionOf 			= null; // http://www.daml.org/2001/03/daml+oil#intersectionOf
    public static Property sameIndividualAs 		= null; // http://www.daml.org/2001/03/daml+oil#sameIndividualAs
    public static Property isDefinedBy 				= null; // http://www.daml.org/2001/03/daml+oil#isDefinedBy
    public static Property disjointWith 			= null; // http://www.daml.org/2001/03/daml+oil#disjointWith
    public static Property item 					= null; // http://www.daml.org/2001/03/daml+oil#item
    public static Property hasValue 				= null; // http://www.daml.org/2001/03/daml+oil#hasValue
    public static Property maxCardinalityQ 			= null; // http://www.daml.org/2001/03/daml+oil#maxCardinalityQ
    public static Resource Datatype 				= null; // http://www.daml.org/2001/03/daml+oil#Datatype
    public static Property minCardinality 			= null; // http://www.daml.org/2001/03/daml+oil#minCardinality
    public static Property range 					= null; // http://www.daml.org/2001/03/daml+oil#range
    public static Resource Class 					= null; // http://www.daml.org/2001/03/daml+oil#Class
    public static Resource List 					= null; // http://www.daml.org/2001/03/daml+oil#List
    public static Resource UnambiguousProperty 		= null; // http://www.daml.org/2001/03/daml+oil#UnambiguousProperty
    public static Property versionInfo 				= null; // http://www.daml.org/2001/03/daml+oil#versionInfo
    public static Property cardinality 				= null; // http://www.daml.org/2001/03/daml+oil#cardinality
    public static Property hasClass 				= null; // http://www.daml.org/2001/03/daml+oil#hasClass
	public static Resource Ontology 				= null; // http://www.daml.org/2001/03/daml+oil#Ontology
	public static Property cardinalityQ 			= null; // http://www.daml.org/2001/03/daml+oil#cardinalityQ
	public static Resource DatatypeProperty 		= null; // http://www.daml.org/2001/03/daml+oil#DatatypeProperty
	/**
	 * The fields Class, List, Literal and Property share names with types. Under Java's obscuring
	 * rules, a simple name in an expression inside this class means the field, so
	 * Class.forName(...) written here would not compile. In declarations, such as the Property
	 * fields around this one, the name still means the type.
	 */
	public static Resource Property 				= null; // http://www.daml.org/2001/03/daml+oil#Property
	public static Property value 					= null; // http://www.daml.org/2001/03/daml+oil#value
	public static Property type 					= null; // http://www.daml.org/2001/03/daml+oil#type

	/**
	 * Runs once, when the JVM initializes the class. baseURI has no trailing '#', so each name is
	 * appended with "#". For the same reason, baseURI differs from the namespace part of a term's
	 * URI, which ends in '#'.
	 */
	static
	{
		// One try covers every assignment. If a constructor throws, the assignments after it are
		// skipped and those fields stay null, while the fields set before it keep their objects.
		try
		{
			// properties
			toClass 				= new PropertyImpl(baseURI + "#toClass");
			maxCardinality			= new PropertyImpl(baseURI + "#maxCardinality");
			subClassOf				= new PropertyImpl(baseURI + "#subClassOf");
			differentIndividualFrom	= new PropertyImpl(baseURI + "#differentIndividualFrom");
			sameClassAs 			= new PropertyImpl(baseURI + "#sameClassAs");
			onProperty				= new PropertyImpl(baseURI + "#onProperty");
			rest					= new PropertyImpl(baseURI + "#rest");
			imports					= new PropertyImpl(baseURI + "#imports");	
			minCardinalityQ			= new PropertyImpl(baseURI + "#minCardinalityQ");
			domain					= new PropertyImpl(baseURI + "#domain");
			oneOf					= new PropertyImpl(baseURI + "#oneOf");
			first					= new PropertyImpl(baseURI + "#first");
			complementOf			= new PropertyImpl(baseURI + "#complementOf");
			seeAlso					= new PropertyImpl(baseURI + "#seeAlso");
			equivalentTo			= new PropertyImpl(baseURI + "#equivalentTo");
			inverseOf				= new PropertyImpl(baseURI + "#inverseOf");
			disjointUnionOf			= new PropertyImpl(baseURI + "#disjointUnionOf");
			hasClassQ				= new PropertyImpl(baseURI + "#hasClassQ");
			samePropertyAs 			= new PropertyImpl(baseURI + "#samePropertyAs");
			unionOf					= new PropertyImpl(baseURI + "#unionOf");
			subPropertyOf 			= new PropertyImpl(baseURI + "#subPropertyOf");
			label 					= new PropertyImpl(baseURI + "#label");
			comment					= new PropertyImpl(baseURI + "#comment");
			intersectionOf			= new PropertyImpl(baseURI + "#intersectionOf");
			sameIndividualAs		= new PropertyImpl(baseURI + "#sameIndividualAs");
			isDefinedBy				= new PropertyImpl(baseURI + "#isDefinedBy");
			disjointWith 			= new PropertyImpl(baseURI + "#disjointWith");
			item					= new PropertyImpl(baseURI + "#item");
			hasValue				= new PropertyImpl(baseURI + "#hasValue");
			maxCardinalityQ			= new PropertyImpl(baseURI + "#maxCardinalityQ");
			minCardinality			= new PropertyImpl(baseURI + "#minCardinality");
			range					= new PropertyImpl(baseURI + "#range");
			versionInfo				= new PropertyImpl(baseURI + "#versionInfo");
			cardinality				= new PropertyImpl(baseURI + "#cardinality");
			hasClass				= new PropertyImpl(baseURI + "#hasClass");
			cardinalityQ			= new PropertyImpl(baseURI + "#cardinalityQ");
			value	 				= new PropertyImpl(baseURI + "#value");
			type	 				= new PropertyImpl(baseURI + "#type");
			
			// classes and resources
			TransitiveProperty 		= new ResourceImpl(baseURI + "#TransitiveProperty");
			// These terms are built as ResourceImpl rather than PropertyImpl, which matches their
			// Resource type. Terms that name kinds of property, such as ObjectProperty,
			// TransitiveProperty and Property, belong here because they are classes, not
			// predicates.
			ObjectProperty 			= new ResourceImpl(baseURI + "#ObjectProperty");
			Thing 					= new ResourceImpl(baseURI + "#Thing");
			nil 					= new ResourceImpl(baseURI + "#nil");
			UniqueProperty			= new ResourceImpl(baseURI + "#UniqueProperty");
			Literal 				= new ResourceImpl(baseURI + "#Literal");
			Nothing 				= new ResourceImpl(baseURI + "#Nothing");
			Datatype				= new ResourceImpl(baseURI + "#Datatype");
			Class 					= new ResourceImpl(baseURI + "#Class");
			List 					= new ResourceImpl(baseURI + "#List");
			UnambiguousProperty		= new ResourceImpl(baseURI + "#UnambiguousProperty");
			Ontology 				= new ResourceImpl(baseURI + "#Ontology");
			DatatypeProperty 		= new ResourceImpl(baseURI + "#DatatypeProperty");
			Property 				= new ResourceImpl(baseURI + "#Property");
			Restriction				= new ResourceImpl(baseURI + "#Restriction");

		} catch (java.lang.Exception e) {
			// Only the exception's toString() goes to standard error, and nothing is rethrown.
			// Class initialization still completes, and a field left null shows up only when it is
			// used.
			System.err.println(e);
		}
	}
}
