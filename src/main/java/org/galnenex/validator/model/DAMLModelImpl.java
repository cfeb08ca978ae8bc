/*
 * Builds a graph index over an RDF model so that validation code can query one resource at a time.
 * createNodesFromModel gives each subject and each resource object a single Node, kept in the
 * shared nodes table. Each Node holds its outgoing and incoming statements in small per-node
 * models, plus sets of equivalent, superclass and subclass nodes derived from the predicates in
 * the public vectors. Subclass, ancestor and instance queries walk those sets, reading union,
 * oneOf and intersection lists through List, while Restriction reads a restriction node's fields
 * and the datatype validator checks literal values. The predicate and class vectors must hold
 * their entries before statements are indexed, because links are decided only at the moment each
 * statement is added.
 */
package org.galnenex.validator.model;

import com.hp.hpl.mesa.rdf.jena.mem.ModelMem;
import com.hp.hpl.mesa.rdf.jena.model.Literal;
import com.hp.hpl.mesa.rdf.jena.model.Model;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.RDFNode;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.model.Statement;
import com.hp.hpl.mesa.rdf.jena.model.StmtIterator;
import com.hp.hpl.mesa.rdf.jena.vocabulary.RDF;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import org.galnenex.rdf.vocabulary.daml_oil_20010327.DAML_OIL;
import org.galnenex.validator.DAMLDatatypeValidator;
import org.galnenex.validator.Preferences;
import org.galnenex.validator.xsd.UnknownSimpleTypeException;

/**
 * The DAMLModel class is the top-level holder of a validation knowledge-base.
 * It is populated with a jena model and provides methods to query and retrieve
 * information about that model. It is intended to be used primarily by the
 * Validator class. DAMLModel creates subordinate
 * objects (nodes) for each resource, depicting a resources attributes and
 * relationships in graph-like structures.
 *
 */
public class DAMLModelImpl {

    /**
     * The underlying jena model.
     */
    public Model model;

    /**
     * Consulted by namespace, or by namespace and local name, to decide whether something is a
     * datatype and whether a literal value fits it; used by isDatatypeNode, isDatatypeInstance and
     * the outer isInstanceOf.
     */
    DAMLDatatypeValidator datatypeValidator;

    Preferences preferences;

    /** 
     * Model predicates known for each purpose 
     */

    /** make node equivalent */
    public Vector equivalentPredicates = new Vector();
    /** make node a subclass */
    public Vector subClassOfPredicates = new Vector();
    /** a node's domain, give it a property */
    public Vector domainPredicates = new Vector();
    /** a node's range, give it a property */
    public Vector rangePredicates = new Vector();
    public Vector importsPredicates = new Vector();

    /** the node is a restriction */
    public Vector restrictionClasses = new Vector();
    /** the node is an object restriction */
    public Vector objectRestrictionClasses = new Vector();
    /** the node is a datatype restriction */
    public Vector datatypeRestrictionClasses = new Vector();
    /** the node is a class */
    public Vector classClasses = new Vector();
    /** the node is a property */
    public Vector propertyClasses = new Vector();
    /** the node is a datatype property */
    public Vector datatypePropertyClasses = new Vector();
    /** the node is an object property */
    public Vector objectPropertyClasses = new Vector();
    /** all properties */
    public Vector allPropertyClasses = new Vector();

    /** restriction predicates */

    /** there must be exactly N objects */
    public Vector cardinalityPredicates = new Vector();
    /** there must be exactly N of the specified object */
    public Vector cardinalityQPredicates = new Vector();
    /** the object must be of the specified type */
    public Vector hasClassPredicates = new Vector();
    /** the object must be of the specified qualified type */
    public Vector hasClassQPredicates = new Vector();
    /** the object or class must have the specified object */
    public Vector hasValuePredicates = new Vector();
    /** there must be at most N objects */
    public Vector maxCardinalityPredicates = new Vector();
    /** there must be at most N of the specified object */
    public Vector maxCardinalityQPredicates = new Vector();
    /** there must be at least N objects */
    public Vector minCardinalityPredicates = new Vector();
    /** there must be at least N of the specified object */
    public Vector minCardinalityQPredicates = new Vector();
    /** the predicate to which this restriction applies */
    public Vector onPropertyPredicates = new Vector();
    /** the object must be of the specified class */
    public Vector toClassPredicates = new Vector();

    /** other generic used predicates */

    /** give a node its types */
    public Vector typePredicates = new Vector();
    /** the object must match one of these choices */
    public Vector oneOfPredicates = new Vector();
    /** the object must not match the classes of the subject */
    public Vector complementOfPredicates = new Vector();
    /** the object must match the class of at least one of the members of the collection */
    public Vector unionOfPredicates = new Vector();
    /** the object must match the classes of all of the members of the collection */
    public Vector intersectionOfPredicates = new Vector();

    /**
     * Objects of these predicates are a node's values; the outer isInstanceOf takes the single
     * value of a typed datatype instance from here.
     */
    public Vector valuePredicates = new Vector();
    /**
     * Only read back as raw statements by getSubPropertyOfStatements, including ancestors and
     * equivalents; these predicates create no links between nodes.
     */
    public Vector subPropertyOfPredicates = new Vector();
    /** link a node to its superclasses */
    public Vector ancestorPredicates = new Vector();
    /**
     * Unlike equivalentPredicates, statements with these predicates never merge equivalence sets;
     * they are only returned by getSamePropertyAsStatements.
     */
    public Vector samePropertyAsPredicates = new Vector();
    /**
     * Returned by getEquivalentToStatements only; node equivalence is driven solely by
     * equivalentPredicates during indexing.
     */
    public Vector equivalentToPredicates = new Vector();

    /** top classes */
    public Vector literalClasses = new Vector();
    public Vector datatypeClasses = new Vector();
    /**
     * A superclass whose resource is listed here accepts every Resource instance, in both
     * isInstanceOf methods and in isInstanceOfResources.
     */
    public Vector resourceClasses = new Vector();
    /**
     * Treated like resourceClasses: any resource instance is accepted as an instance of these
     * classes without checking its types.
     */
    public Vector thingClasses = new Vector();
    /**
     * A node must have one of these as a direct type for List to accept it as a list head, and for
     * List.next to move on to a following cell.
     */
    public Vector listClasses = new Vector();

    /** reference for dynamic loading */
    public Class DAMLVocabulary; 

    /** Class name for the default constructor */
    private String DAML_VOCABULARY =
	"org.galnenex.rdf.vocabulary.daml_oil_20010327.DAML_OIL";

    /**
     * The Node class is the primary data structure within DAMLModel.
     * Each resource in the model is internally transformed to a Node.
     * Each node is linked into a set of "incoming" and "outgoing" models
     * containing references to the associated jena statements. There is
     * ordinarily only a single instance of a Node for any given resource,
     * so it is anticipated that more "conpacted" or macro-level access
     * to the model will be performed via these nodes.
     */
    public class Node
    {
	/**
	 * The key under which this node sits in the nodes table; every equals overload compares this
	 * value.
	 */
	public Resource resource;
	/**
	 * Statements whose object is this resource, added during indexing; findAny and findAllInternal
	 * walk them when a path step starts with '<'.
	 */
	public Model incoming = new ModelMem();
	/**
	 * Statements whose subject is this resource; nearly all queries (types, values, domain, range,
	 * restrictions) read this model.
	 */
	public Model outgoing = new ModelMem();
	/**
	 * Nodes merged with this one by mergeEquivalenceSets; merges update both sides, so membership
	 * is symmetric, and callers add the node itself separately.
	 */
	Set equivalent = new HashSet();
	/**
	 * Direct superclasses only, from statements whose predicate is in ancestorPredicates;
	 * transitive closure is computed on demand by getAncestors and subClassOf.
	 */
	Set superclasses = new HashSet();
	/**
	 * Reverse of superclasses, kept in step by createNodesFromModel; printInfo is the only reader
	 * here.
	 */
	Set subclasses = new HashSet();

	/**
	 * Nodes are made through getNode(r, true), which stores them in the table, so there is one
	 * Node per resource and identity comparison matches resource comparison.
	 */
	Node(Resource resource)
	{
	    this.resource = resource;
	}
	
	/**
	 * path names are in the notation "<foo>bar>baz" for objects of bar of subjects of type foo.
	 */
	Object findAny(String path) throws Exception
	{
	    Object object = null;
	    // Starting at 1 skips the leading direction character; the scan stops at the next '<' or
	    // '>' or at the end, so substr is one predicate name. For ">onProperty>type", substr is
	    // "onProperty" and pos is 11.
	    int pos=1;
	    while (pos<path.length() && 
		   path.charAt(pos)!='<' && 
		   path.charAt(pos)!='>')
		pos++;
	    String substr=path.substring(1,pos);
	    // '<' walks backwards, taking the subject of an incoming statement; '>' walks forwards,
	    // taking the object of an outgoing one. Only the first statement whose predicate ends in
	    // "#" plus the name is used, so when there are several arcs the listing order decides
	    // which one.
	    if (path.charAt(0) == '<')
	    {
		Statement s = DAMLModelImpl.this.findAnyStatement(incoming,substr);
		if (s!=null) object = s.getSubject();
	    }
	    else if (path.charAt(0) == '>')
	    {
		Statement s = DAMLModelImpl.this.findAnyStatement(outgoing,substr);
		if (s!=null) object = s.getObject();
	    }

	    // normalize
	    if (object instanceof Resource)
		object = DAMLModelImpl.this.getNode((Resource)object);
	    else if (object instanceof Literal)
		object = object.toString();

	    // Any rest of the path continues from the node just found, for example ">type" after
	    // ">onProperty"; a missing arc at any step ends the walk with null.
	    if (object != null && pos < path.length())
		object = ((Node)(object)).findAny(path.substring(pos));

	    return object;
	}


	/**
	 * Fan-out version of findAny: every matching arc is followed, and only objects reached at the
	 * last step are appended to the shared vector, duplicates included. For ">a>b", the b objects
	 * of every a-target are collected.
	 */
	protected void findAllInternal(String path, Vector v) throws RDFException
	{
	    int pos=1;
	    while (pos<path.length() && 
		   path.charAt(pos)!='<' && 
		   path.charAt(pos)!='>')
		pos++;
	    String qprop = path.substring(1,pos);
	    // Predicates match by suffix, so "type" matches a predicate in any namespace whose URI
	    // ends in "#type".
	    String prop = "#"+qprop;
	    // The direction character decides whether subjects of incoming statements or objects of
	    // outgoing statements are collected.
	    StmtIterator si = (path.charAt(0) == '<' ? incoming.listStatements() : outgoing.listStatements());
	    while (si.hasNext())
	    {
		Statement s = si.next();
		
		if (s.getPredicate().toString().endsWith(prop))
		{
		    Object object = (path.charAt(0) == '<' ? s.getSubject() : s.getObject());

		    // normalize
		    if (object instanceof Resource)
			object = DAMLModelImpl.this.getNode((Resource)(object));
		    else if (object instanceof Literal)
			object = object.toString();

		    // Intermediate hits recurse with the remaining path; they are not added themselves.
		    if (pos < path.length())
			((Node)(object)).findAllInternal(path.substring(pos),v);
		    else
			v.add(object);
		}
	    }
	}

	/** 
	 * findAll can return multiple Resources or interal literals that match an arc. 
	 */
	Vector findAll(String path) throws Exception
	{
	    // Fresh accumulator for findAllInternal, which fills it recursively.
	    Vector objects = new Vector();
	    findAllInternal(path,objects);
	    return objects;
	}


	/**
	 * Resource text; debug output and Restriction.toString print nodes through this.
	 */
	public String toString()
	{
	    return resource.toString();
	}

	/**
	 * Debug dump to standard output; errors raised while listing statements are printed and the
	 * dump continues.
	 */
	public void printInfo()
	{
	    System.out.println("[Node: " + this); 
	    System.out.println("equivalent: " + equivalent); 
	    System.out.println("superclasses: " + superclasses); 
	    System.out.println("subclasses: " + subclasses); 
	    System.out.println("outgoing: ");
	    try {
		for (StmtIterator si = outgoing.listStatements(); si.hasNext();)
		    System.out.println(si.next());
	    } catch (RDFException e) { System.out.println(e); }
	    System.out.println("incoming: ");
	    try {
		for (StmtIterator si = incoming.listStatements(); si.hasNext();)
		    System.out.println(si.next());
	    } catch (RDFException e) { System.out.println(e); }
	    System.out.println("]");
	}

	/**
	 * These are overloads, not an override of equals(Object), so hash sets and Vector.contains
	 * compare Nodes by identity; that matches resource equality only because getNode keeps one
	 * Node per resource. Which overload runs is chosen by the argument's compile-time type.
	 */
	public boolean equals(Node node)
	{
	    return this.resource.equals(node.resource);
	}
	public boolean equals(Resource resource)
	{
	    return this.resource.equals(resource);
	}
	/**
	 * Compares the resource with any RDF node, for example a list member in isInstanceOfOneOf; a
	 * literal argument never matches a resource.
	 */
	public boolean equals(RDFNode node)
	{
	    return resource.equals(node);
	}
	/**
	 * True for the same resource or for a member of this node's equivalent set; NodeSet.add relies
	 * on this to drop duplicates.
	 */
	public boolean equivalentTo(Node node)
	{
	    if (this.equals(node)) return true;
	    for (Iterator it=equivalent.iterator(); it.hasNext();)
	    {
		Node enode = (Node)(it.next());
		if (node.equals(enode)) return true;
	    }
	    return false;
	}

	public Node getType()
	{
	    // Uses findAny, so only the first outgoing predicate ending in "#type" counts; a literal
	    // object, a missing arc or any exception all give null.
	    Object object = null;
	    try {
		object = findAny(">type");
	    } catch (Exception e) { }

	    if (object == null) return null;
	    if (object instanceof Node) return (Node)object;
	    return null;
	}

	public Set getTypes()
	{
	    // Only this node's own statements, with predicates in typePredicates matched exactly
	    // (unlike getType's suffix match); ancestors and equivalents are not consulted.
	    HashSet typeset = new HashSet();
	    Vector vtypes = DAMLModelImpl.getAllStatements(outgoing, typePredicates);
	    for (Enumeration e = vtypes.elements(); e.hasMoreElements();)
	    {
		// Resource objects of indexed statements always have nodes, because indexing creates one
		// for each resource object; literal types are skipped.
		RDFNode object = ((Statement)(e.nextElement())).getObject();
		if (object instanceof Resource)
		    typeset.add(DAMLModelImpl.this.getNode((Resource)object));

	    }
	    return typeset;
	}

	public Set getTypeStatements()
	{
	    // Unlike getTypes, this also gathers type statements from ancestors and equivalents,
	    // keeping only those with resource objects.
	    HashSet stmts = new HashSet();
	    Vector vtypes = getOutgoingStatements(typePredicates,true,true);
	    for (Enumeration e = vtypes.elements(); e.hasMoreElements();)
	    {
		Statement stmt = (Statement)(e.nextElement());
		if (stmt.getObject() instanceof Resource)
		    stmts.add(stmt);
	    }
	    return stmts;
	}

	public boolean subClassOf(Node node)
	{
	    // Wraps the single node so the collection version does the search.
	    Vector superclasses = new Vector();
	    superclasses.add(node);
	    return subClassOf(superclasses);
	}
	public boolean subClassOf(Resource node)
	{
	    Vector superclasses = new Vector();
	    // Uses lookup without creation: a resource that never appeared in an indexed statement has
	    // no node, and the answer is false.
	    Node n = DAMLModelImpl.this.getNode(node,false);
	    if (n == null) return false;
	    superclasses.add(n);
	    return subClassOf(superclasses);
	}

	public boolean subClassOf(Collection superclasses)
	{
	    boolean debug = false;
	    if (debug) System.out.println(this + ".subClassOf(" + superclasses + ")");
	    if (debug) printInfo();
	    if (debug) for (Iterator i = superclasses.iterator(); i.hasNext();)
	    {
		Object o = i.next();
		System.out.println(o.getClass() + ": " + o);
	    }

	    // An empty candidate collection can never match, so the search is skipped.
	    if (superclasses.size() == 0) return false;

	    // Level-by-level search upward: each round tests the current nodes, then moves to their
	    // direct parents widened by equivalents, minus nodes already tested. The node itself
	    // counts, so A.subClassOf({A}) is true. Example: A under B, B equivalent to C, query {C}:
	    // round 1 tests {A}; the next workset is {B, C}, where C matches.
	    Set tested = new HashSet();
	    Set workset = new HashSet(equivalent);
	    workset.add(this);
	    for (;;)
	    {
		if (workset.isEmpty()) return false;
		if (debug) System.out.println("Equivalent Nodes:");
		if (debug) for (Iterator i = workset.iterator(); i.hasNext();)
		{
		    Node n = (Node)(i.next());
		    System.out.println(n.getClass() + ": " + n);
		}
		
		for (Iterator it = workset.iterator(); it.hasNext();)
		{
		    Node test = (Node)(it.next());
		    // Candidates are tested with contains, so a collection of Nodes matches by identity
		    // and a collection of Resources never matches a Node.
		    if (superclasses.contains(test))
			return true;
		}
		tested.addAll(workset);

		workset = parentNodes(workset);
		
		if (debug)
		{
		    System.out.println("Parent Nodes:");
		    for (Iterator i = workset.iterator(); i.hasNext();)
		    {
			Node n = (Node)(i.next());
			System.out.println(n);
		    }
		}
		
		workset = equivalentNodes(workset);
		
		if (debug)
		{
		    System.out.println("Parent and Equivalent Nodes:");
		    for (Iterator i = workset.iterator(); i.hasNext();)
		    {
			Node n = (Node)(i.next());
			System.out.println(n);
		    }
		}

		// Dropping already-tested nodes makes cycles end: the tested set only grows and the graph
		// is finite, so the workset eventually empties and the search returns false.
		workset.removeAll(tested);

		if (debug)
		{
		    System.out.println("Parent + Equivalent - Tested Nodes:");
		    for (Iterator i = workset.iterator(); i.hasNext();)
		    {
			Node n = (Node)(i.next());
			System.out.println(n);
		    }
		}
	    }
	}

	/**
	 * Ancestors whose first type (from getType) is a restriction class; the node itself is not
	 * included, because getAncestors removes it.
	 */
	public Set getRestrictions(boolean searchEquivalent) throws RDFException {
	    Set supers = getAncestors(searchEquivalent);
	    HashSet result = new HashSet();
	    for (Iterator it=supers.iterator(); it.hasNext();)
	    {
		Node n = (Node)(it.next());
		if (n.getType() != null &&
		    restrictionClasses.contains(n.getType().resource))
		    result.add(n);
	    }
	    return result;
	}

	/**
	 * Depth-first walk with an explicit stack over superclasses, plus equivalents when asked. The
	 * result and stack checks stop revisits, so cycles end. The node and its own equivalents are
	 * removed at the end, but equivalents of ancestors stay. Example: A under B under C returns
	 * {B, C}. A fresh set is returned, which callers may modify.
	 */
	public Set getAncestors(boolean searchEquivalent) throws RDFException {
	    boolean debug = false;
	    HashSet result = new HashSet();
	    if (debug) System.out.println("-- getAncestors(" + searchEquivalent + ") for Node " + this);
	    Stack q = new Stack();
	    q.push(this);
	    while (!q.empty())
	    {
		Node n = (Node)(q.pop());
		result.add(n);
		for (Iterator it=n.superclasses.iterator(); it.hasNext();)
		{
		    Node m = (Node)(it.next());
		    if ((!result.contains(m)) && (!q.contains(m)))
		    {
			if (debug) System.out.println("adding superclass " + m);
			q.push(m);
		    }
		}
		if (searchEquivalent)
		    for (Iterator it=n.equivalent.iterator(); it.hasNext();)
		    {
			Node m = (Node)(it.next());
			if ((!result.contains(m)) && (!q.contains(m)))
			{
			    if (debug) System.out.println("adding equivalent node " + m);
			    q.push(m);
			}
		    }
	    }
	    result.remove(this);
	    if (searchEquivalent)
		for (Iterator it=equivalent.iterator(); it.hasNext();)
		    result.remove(it.next());
	    if (debug) System.out.println("-- getAncestors returning " + result);
	    return result;
	}

	public Node getProperty() throws RDFException
	{
	    // First outgoing predicate ending in "#onProperty"; a missing arc, a literal object or an
	    // exception gives null.
	    Object object = null;
	    try {
		object = findAny(">onProperty");
	    } catch (Exception e) { }
	    if (object == null) return null;
	    if (object instanceof Node) return (Node)object;
	    return null;
	}

	public Collection getDomainStatements() throws RDFException
	{
	    // Includes domain statements of ancestors and equivalents.
	    return getOutgoingStatements(domainPredicates, true, true);
	}
	public Vector getDomain() throws RDFException
	{
	    boolean debug = false;
	    if (debug) System.out.println("-----getDomain()");
	    // Statements come from the node, its ancestors and equivalents; only resource objects
	    // typed directly as a member of classClasses are kept.
	    Vector stmts = getOutgoingStatements(domainPredicates, true, true);
	    Vector results = new Vector();
	    for (Enumeration e = stmts.elements(); e.hasMoreElements();)
	    {
		Statement stmt = (Statement)(e.nextElement());
		if (debug) System.out.println("-gD:Domain: " + stmt);
		RDFNode o = stmt.getObject();
		if (o instanceof Resource)
		{
		    Node r = DAMLModelImpl.this.getNode((Resource) o, false);		    
		    if (r.isClassNode())
		    {
			if (debug) System.out.println("-gD:Found " + r);
			results.add(r);
		    }
		}
	    }
	    return results;
	}

	public Vector getRange() throws RDFException
	{
	    boolean debug = false;
	    if (debug) System.out.println("-----getRange()");
	    // Same gathering as getDomain, but an object is also kept when the validator knows it as a
	    // simple type.
	    Vector stmts = getOutgoingStatements(rangePredicates, true, true);
	    Vector results = new Vector();
	    for (Enumeration e = stmts.elements(); e.hasMoreElements();)
	    {
		Statement stmt = (Statement)(e.nextElement());
		if (debug) System.out.println("-gR:Range: " + stmt);
		RDFNode o = stmt.getObject();
		if (debug) System.out.println("-gR:Range Object type: " + o.getClass());
		if (o instanceof Resource)
		{
		    Node r = DAMLModelImpl.this.getNode((Resource) o, false);		    
		    if (r.isClassNode() || r.isDatatypeNode())
		    {
			if (debug) System.out.println("-gR:Found " + r);
			results.add(r);
		    }
		}
	    }
	    return results;
	}

	public boolean isClassNode()
	{
	    boolean debug = false;
	    if (debug) System.out.println("-----isClassNode");
	    // True as soon as one direct type is listed in classClasses; the loop condition stops at
	    // the first hit.
	    Set types = getTypes();
	    boolean result = false;
	    for (Iterator it=types.iterator(); it.hasNext() && !result;)
	    {
		Node type = (Node)(it.next());
		if (debug) System.out.println("-iCN: " + type);
		if (classClasses.contains(type.resource))
		    result = true;
	    }
	    if (debug) System.out.println("-iCN: " + result);
	    return result;
	}

	public boolean isDatatypeNode() throws RDFException
	{
	    // The validator decides from this resource's own namespace and local name; the node's
	    // types are not consulted.
	    return datatypeValidator.isAKnownSimpleType(resource.getNameSpace(),resource.getLocalName());
	}

	/**
	 * Any-of test over Node or Resource elements; other element kinds are ignored, and an empty
	 * vector gives false.
	 */
	private boolean isInstanceOf(Vector classes)
	{
	    boolean res = false;
	    for (Iterator it = classes.iterator(); it.hasNext() && !res;)
	    {
		Object o = it.next();
		if (o instanceof Node)
		{
		    res = isInstanceOf((Node)o);
		}
		else if (o instanceof Resource)
		{
		    res = isInstanceOf(DAMLModelImpl.this.getNode((Resource) o));
		}
	    }
	    return res;
	}
	private boolean isInstanceOfIntersectionOf(Node n2)
	{
	    // Every member of the intersection list must be satisfied; count makes an empty list, a
	    // missing list or a head that is not a list (List throws, which is caught) give false.
	    // Example: members X and Y, instance of X only: count 2, res false, result false.
	    int count = 0;
	    boolean res = true;
	    Statement stmt = DAMLModelImpl.this.findAnyStatement(n2.outgoing,intersectionOfPredicates);
	    if (stmt != null && stmt.getObject() instanceof Resource)
		try {
		    List l = new List(DAMLModelImpl.this.getNode((Resource)(stmt.getObject())));
		    for (; l.hasNext() && res;)
		    {
			Vector v = new Vector();
			v.add(l.next());
			res = isInstanceOfResources(v);
			count++;
		    }
		} catch (RDFException e) { }
	    return (count > 0 && res);
	}

	private boolean isInstanceOfOneOf(Node n2)
	{
	    // Matches by identity with a list member, not by type: true only when this resource is
	    // itself one of the enumerated values.
	    boolean res = false;
	    Statement stmt = DAMLModelImpl.this.findAnyStatement(n2.outgoing,oneOfPredicates);
	    if (stmt != null && stmt.getObject() instanceof Resource)
		try {
		    List l = new List(DAMLModelImpl.this.getNode((Resource)(stmt.getObject())));
		    for (; l.hasNext() && !res;)
			res = this.equals((RDFNode)(l.next()));
		} catch (RDFException e) { }
	    return res;
	}

	private boolean isInstanceOfUnionOf(Node n2)
	{
	    // True when the instance satisfies at least one list member; members are checked one at a
	    // time through isInstanceOfResources.
	    boolean res = false;
	    Statement stmt = DAMLModelImpl.this.findAnyStatement(n2.outgoing,unionOfPredicates);
	    if (stmt != null && stmt.getObject() instanceof Resource)
		try {
		    List l = new List(DAMLModelImpl.this.getNode((Resource)(stmt.getObject())));
		    for (; l.hasNext() && !res;)
		    {
			Vector v = new Vector();
			v.add(l.next());
			res = isInstanceOfResources(v);
		    }
		} catch (RDFException e) { }
	    return res;
	}

	private boolean isIntersectionOfNode()
	{
	    // Only the presence of an intersectionOf statement is checked, not whether it points to a
	    // valid list.
	    return (DAMLModelImpl.this.findAnyStatement(outgoing,intersectionOfPredicates) != null);
	}

	private boolean isOneOfNode()
	{
	    return (DAMLModelImpl.this.findAnyStatement(outgoing,oneOfPredicates) != null);
	}

	private boolean isUnionOfNode()
	{
	    return (DAMLModelImpl.this.findAnyStatement(outgoing,unionOfPredicates) != null);
	}


	public boolean isInstanceOfResources(Collection supers)
	{
	    // Shortcut: any top class (resource or thing) among the candidates accepts at once, before
	    // any node lookup.
	    boolean res = false;
	    boolean debug = false;
	    for (Iterator it=supers.iterator(); it.hasNext() && !res;)
	    {
		Object c = it.next();
		if (resourceClasses.contains(c)) res = true;
	    }
	    for (Iterator it=supers.iterator(); it.hasNext() && !res;)
	    {
		Object c = it.next();
		if (thingClasses.contains(c)) res = true;
	    }
	    if (res == true) return res;
	    Vector v = new Vector();
	    for (Iterator i = supers.iterator(); i.hasNext();)
	    {
		// Elements are cast to Resource here, so the shortcut above is the only path for other
		// kinds; resources without a node are dropped from the check.
		Resource r = (Resource)(i.next());
		Node n2 = DAMLModelImpl.this.getNode(r);
		if (n2 != null)
		    v.add(n2);
		else if (debug)
		    System.out.println("isInstanceOfResources: resource has no node (" + r + ")");
	    }
	    if (debug) System.out.println("isInstanceOfResources(" + supers + ")");
	    if (debug) System.out.println("checking " + v);
	    return isInstanceOf(v);
	}

	public boolean isInstanceOf(Node n2)
	{
	    // Order matters: top classes accept first, then only one class-expression test runs, with
	    // union before oneOf before intersection; a node carrying several forms is judged by the
	    // first.
	    if (thingClasses.contains(n2.resource))
		return true;
	    if (resourceClasses.contains(n2.resource))
		return true;
	    if (n2.isUnionOfNode())
		return isInstanceOfUnionOf(n2);
	    else if (n2.isOneOfNode())
		return isInstanceOfOneOf(n2);
	    else if (n2.isIntersectionOfNode())
		return isInstanceOfIntersectionOf(n2);

	    // Ordinary class: some direct type of this node must be a subclass of n2, equivalence
	    // included. Example: instance typed Dog, Dog under Animal, checking Animal gives true.
	    Vector v = new Vector();
	    v.add(n2);
	    boolean res=false;
	    for (Iterator it=getTypes().iterator(); !res && it.hasNext();)
		if (((Node)it.next()).subClassOf(v)==true)
		    res = true;
	    return res;
	}
	
	public Statement getTypeStatement()
	{
	    // First statement only, from this node's own outgoing statements.
	    return DAMLModelImpl.this.findAnyStatement(outgoing,typePredicates);
	}

	public boolean isDatatypeInstance() throws RDFException {
	    boolean debug = false;
	    if (debug) System.out.println("== isDatatypeInstance()");
	    boolean found = false;
	    // True when any direct type's namespace is known to the validator; the loop scans every
	    // type.
	    for (Iterator it = getTypes().iterator(); it.hasNext();)
	    {
		Node node = (Node)(it.next());
		String ns = node.resource.getNameSpace();
		if (datatypeValidator.hasNamespace(ns)) found = true;
	    }
	    if (debug) System.out.println("== isDatatypeInstance returned " + found);
	    return found;
	}

	public Node getDatatypeInstanceType() throws RDFException {
	    boolean debug = false;
	    if (debug) System.out.println("== getDatatypeInstanceType()");
	    Set types = getTypes();
	    Node found = null;
	    // First qualifying type in hash-set order, so with several datatype types the choice is
	    // not fixed; null when none qualifies.
	    for (Iterator it = types.iterator(); it.hasNext() && found == null;)
	    {
		Node node = (Node)(it.next());
		String ns = node.resource.getNameSpace();
		if (datatypeValidator.hasNamespace(ns)) found = node;
	    }
	    if (debug) System.out.println("== getDatatypeInstanceNode returned " + found);
	    return found;
	}

	public Set getValues()
	{
	    HashSet result = new HashSet();
	    // Includes values inherited from ancestors and equivalents; equal objects collapse in the
	    // set.
	    Vector stmts = getOutgoingStatements(valuePredicates,true,true);
	    for (Enumeration e = stmts.elements(); e.hasMoreElements();)
	    {
		Statement stmt = (Statement)(e.nextElement());
		result.add(stmt.getObject());
	    }
	    return result;
	}
	public Collection getValueStatements()
	{
	    return getOutgoingStatements(valuePredicates,true,true);
	}
	public Collection getSubPropertyOfStatements()
	{
	    return getOutgoingStatements(subPropertyOfPredicates,true,true);
	}
	public Collection getRangeStatements()
	{
	    return getOutgoingStatements(rangePredicates,true,true);
	}
	public Collection getSamePropertyAsStatements()
	{
	    return getOutgoingStatements(samePropertyAsPredicates,true,true);
	}
	public Collection getEquivalentToStatements()
	{
	    return getOutgoingStatements(equivalentToPredicates,true,true);
	}


	public boolean isType(Collection classes) throws RDFException {
	    boolean debug = false;
	    if (debug) System.out.println("--" + this + ".isType(" + classes + ")");
	    // Direct types only, compared by resource, so classes must hold Resources, not Nodes.
	    Set types = getTypes();

	    if (debug) System.out.println("  node has types " + types);
	    for (Iterator it=types.iterator(); it.hasNext();)
	    {
		if (classes.contains(((Node)(it.next())).resource))
		    return true;
	    }
	    return false;
	}


	/**
	 * Collects the outgoing statements with the given predicates from this node
	 * and, on request, from its ancestors and its equivalent nodes.
	 */
	public Vector getOutgoingStatements(Collection predicates, boolean searchAncestors, boolean searchEquivalent)
	{
	    boolean debug = false;
	    Vector stmts = new Vector();
	    if (debug) System.out.println("-- " + this + ".getOutgoingStatements(" + predicates + ", " + searchAncestors + ", " + searchEquivalent + ")");
	    try {
		Set set = null;
		// getAncestors has already removed the node and its equivalents, so they are added back
		// here to include their own statements.
		if (searchAncestors)
		{
		    set = getAncestors(searchEquivalent);
		    set.add(this);
		    if (searchEquivalent) set.addAll(equivalent);
		}
		else
		{
		    if (searchEquivalent)
		    {
			set = new HashSet(equivalent);
			set.add(this);
		    }
		    else
		    {
			set = new HashSet();
			set.add(this);
		    }
		}

		if (debug) System.out.println("nodes = " + set);

		// Statements are gathered node by node in hash-set order; an error while listing is
		// printed and the partial vector is returned.
		for (Iterator i = set.iterator(); i.hasNext();)
		{
		    Node node = (Node)(i.next());
		    stmts.addAll(getAllStatements(node.outgoing, predicates));
		}
	    } catch (RDFException e) { System.err.println("Ignoring error in getOutgoingExceptions:\n" + e);}
	    if (debug) System.out.println("-- getOutgoingStatements returning " + stmts);
	    return stmts;
	}
	public Vector getOutgoingStatements(Resource resource, boolean searchAncestors, boolean searchEquivalent)
	{
	    // Wraps a single predicate resource in a set for the collection version.
	    HashSet h = new HashSet();
	    h.add(resource);
	    return getOutgoingStatements(h, searchAncestors, searchEquivalent);
	}
	public Vector getOutgoingStatements(Node node, boolean searchAncestors, boolean searchEquivalent)
	{
	    HashSet h = new HashSet();
	    // The node's resource is used as the predicate to search for.
	    h.add(node.resource);
	    return getOutgoingStatements(h, searchAncestors, searchEquivalent);
	}

	public Model getImpliedStatements(Model model) throws RDFException
	{
	    boolean debug = false;
	    if (debug) System.out.println("\n==--==--==--==--==\n" + this + ".getImpliedStatements");

	    // For each direct type, the type, its ancestors with equivalents and its own equivalents
	    // each add what they imply about this node into the given model, which is changed in place
	    // and returned.
	    Set types = getTypes();
	    Set tobeImplied = new HashSet();

	    for (Iterator it = types.iterator(); it.hasNext();)
	    {
		Node type = (Node)(it.next());
		Set ancestors = type.getAncestors(true);
		
		tobeImplied.addAll(ancestors);
		tobeImplied.add(type);
		tobeImplied.addAll(type.equivalent);
	    }

	    for (Iterator it=tobeImplied.iterator(); it.hasNext();)
	    {
		Node imp = (Node)(it.next());
		if (debug) System.out.println(imp);
	       
		imp.implies(this, model);	
	    }
	    
	    if (debug) for (StmtIterator it = model.listStatements(); it.hasNext();)
		System.out.println(it.next());
	    
	    if (debug) System.out.println("==--==--==--==--==\n");
	    return model;
	}

	/**
	 * Called on a node asserts that the class represented by this node asserts something about the given node.
	 */
	public Model implies(Node node, Model model) throws RDFException
	{
	    boolean debug = false;
	    
	    if (debug) System.err.println("\n" + this + ".implies(" + node + ")");
	    
	    // Only one branch runs, with intersection checked first. An intersection passes the node
	    // on to each list member; a restriction with both onProperty and hasValue adds node,
	    // property, value; a plain class adds an rdf:type statement. Example: restriction
	    // onProperty color, hasValue red gives (node color red).
	    if (isIntersectionOfNode())
	    {
		Statement stmt = DAMLModelImpl.this.findAnyStatement(outgoing,intersectionOfPredicates);
		if (stmt != null && stmt.getObject() instanceof Resource)
		    try {
			List l = new List(DAMLModelImpl.this.getNode((Resource)(stmt.getObject())));
			for (; l.hasNext();)
			    DAMLModelImpl.this.getNode((Resource)(l.next())).implies(node,model);
		    } catch (RDFException e) { }
	    }
	    else if (isType(restrictionClasses))
	    {
		Restriction r = new Restriction(this);
		if (r.hasValue != null && r.onProperty != null)
		{
		    if (r.hasValue instanceof Node)		
			model.add(node.resource,model.getProperty(r.onProperty.resource.getURI()), ((Node)(r.hasValue)).resource);
		    else
			model.add(node.resource,model.getProperty(r.onProperty.resource.getURI()), r.hasValue);
		}
	    }
	    else if (isType(classClasses))
	    {
		model.add(node.resource,RDF.type, this.resource);
	    }

	    if (debug) for (StmtIterator it = model.listStatements(); it.hasNext();)
		System.out.println(it.next());

	    return model;
	}

    }


    /**
     * Set whose add drops a Node equivalent to one already held; Resources with a node are stored
     * as that Node, others as given. Each add scans the members, so building a set of n items
     * costs about n squared equivalence checks.
     */
    public static class NodeSet extends AbstractSet implements Set {
	private Set members;
	private final DAMLModelImpl owner;

	public NodeSet(DAMLModelImpl own)
	{
	    owner = own;
	    members = new HashSet();
	}

	public NodeSet(DAMLModelImpl own, Collection c)
	{
	    owner = own;
	    members = new HashSet();
	    // Goes through add(Object), so collection elements get the same equivalence filtering.
	    for (Iterator i = c.iterator(); i.hasNext();)
		add(i.next());
	}

	public Iterator iterator() {
	    return members.iterator();
	}

	public int size() {
	    return members.size();
	}

	/**
	 * Returns false when an equivalent node is already present, matching the Set contract for an
	 * unchanged set.
	 */
	public boolean add(Node node)
	{
	    boolean add = true;
	    for (Iterator i=members.iterator(); i.hasNext() && add;)
	    {
		Object o = i.next();
		if ((o instanceof Node) && ((Node)(o)).equivalentTo(node))
		    add = false;
	    }
	    if (add)
		return members.add(node);
	    else return add;
	}

	public boolean add(Resource resource)
	{
	    // Lookup without creation; a resource unknown to the index is stored as the raw Resource
	    // and then compared only by its own equality.
	    Node n = owner.getNode(resource);
	    if (n != null) return add(n);
	    return members.add(resource);
	}

	/**
	 * Overrides the Collection add so that both the constructors and outside callers reach the
	 * typed overloads.
	 */
	public boolean add(Object o)
	{
	    if (o instanceof Node)
		return add((Node)o);
	    if (o instanceof Resource)
		return add((Resource)o);
	    return members.add(o);
	}

    }

    public Set getDistinctValues(Collection stmts)
    {
	// Objects that are equivalent nodes count once; for example, objects A and B merged as
	// equivalent give a one-element set, while literals are kept as separate members.
	Set results = new NodeSet(this);
	for (Iterator i = stmts.iterator(); i.hasNext();)
	    results.add(((Statement)(i.next())).getObject());
	return results;
    }


    /**
     * List a returned DAML list node and iterates over the nodes in the list.
     */
    public class List implements Iterator {
	public Node node;
	private Node next;

	/**
	 * Accepts only a node typed directly as a list class; anything else throws, and the callers
	 * here catch that and treat the list as empty.
	 */
	List(Node node) throws RDFException
	{
	    if (node.isType(listClasses))
	    {
		this.node = node;
		next = node;
	    }
	    else
		throw new RDFException(new Exception("Node is not of type List."));
	}

	public boolean hasNext()
	{
	    return next != null;
	}

	public Object next()
	{
	    // The current cell is kept in res while next is moved along the rest chain; the value is
	    // read from res afterwards.
	    Node res = this.next;
	    {
		// Uses the vocabulary's rest resource directly, not a configurable vector; the walk ends
		// at nil, at a missing or literal rest, or at a cell not typed as a list.
		Statement stmt = DAMLModelImpl.this.findAnyStatement(this.next.outgoing,DAML_OIL.rest);
		if (stmt != null && stmt.getObject() instanceof Resource)
		{
		    Resource r = (Resource)(stmt.getObject());
		    if (r.equals(DAML_OIL.nil))
		    {
			this.next = null;
		    }
		    else 
		    {
			this.next = null;
			// Resources that are objects of indexed statements already have nodes, so lookup
			// without creation suffices.
			Node list = DAMLModelImpl.this.getNode(r);
			try {
			    if (list.isType(listClasses))
				this.next = list;
			} catch (RDFException e) {}
		    }
		}
		else
		    this.next = null;
	    }
	    {
		// A cell without a first statement yields null rather than ending the iteration.
		Statement stmt = DAMLModelImpl.this.findAnyStatement(res.outgoing, DAML_OIL.first);
		if (stmt != null)
		    return (stmt.getObject());
	    }
	    return null;
	}

	public void remove()
	{
	    
	}

    }

    /**
     * Restriction represents a node which is a realtion of DAML restriction.
     */
    public class Restriction
    {
	public Node node;
	public Node onProperty;
	public Node toClass;
	public Object hasValue;
	public Node hasClass;
	/**
	 * -1 marks a value that was not given or did not parse as an integer.
	 */
	public int minCardinality = -1;
	public int maxCardinality = -1;
	public int minCardinalityQ = -1;
	public int maxCardinalityQ = -1;
	public Node hasClassQ;

	Restriction(Node node)
	{
	    this.node = node;
	    {
		// Each block takes the first outgoing statement whose predicate is in the matching vector;
		// fields stay null or -1 when there is none.
		Statement s = DAMLModelImpl.this.findAnyStatement(node.outgoing, DAMLModelImpl.this.onPropertyPredicates);
		if (s != null && s.getObject() instanceof Resource)
		    onProperty = DAMLModelImpl.this.getNode((Resource)(s.getObject()));
	    }{
		Statement s = DAMLModelImpl.this.findAnyStatement(node.outgoing, DAMLModelImpl.this.toClassPredicates);
		if (s != null && s.getObject() instanceof Resource)
		    toClass = DAMLModelImpl.this.getNode((Resource)(s.getObject()));
	    }{
		// A resource value becomes a Node and a literal stays a Literal; implies relies on this
		// split.
		Statement s = DAMLModelImpl.this.findAnyStatement(node.outgoing, DAMLModelImpl.this.hasValuePredicates);
		if (s != null)
		    if (s.getObject() instanceof Resource)
			hasValue = DAMLModelImpl.this.getNode((Resource)(s.getObject()));
		    else
			hasValue = s.getObject();
	    }{
		Statement s = DAMLModelImpl.this.findAnyStatement(node.outgoing, DAMLModelImpl.this.hasClassPredicates);
		if (s != null && s.getObject() instanceof Resource)
		    hasClass = DAMLModelImpl.this.getNode((Resource)(s.getObject()));
	    }{
		// Exact cardinality sets both bounds; the min and max blocks run after it and override.
		// Example: cardinality 2 with maxCardinality 3 gives min 2, max 3.
		Statement s = DAMLModelImpl.this.findAnyStatement(node.outgoing, DAMLModelImpl.this.cardinalityPredicates);
		if (s != null && s.getObject() instanceof Literal)
		{
		    try{
			// Parses the literal's text; text that is not a plain integer leaves the bounds
			// unchanged.
			maxCardinality = Integer.parseInt(s.getObject().toString());
			minCardinality = maxCardinality;
		    } catch (NumberFormatException e) { }
		}
	    }{
		Statement s = DAMLModelImpl.this.findAnyStatement(node.outgoing, DAMLModelImpl.this.minCardinalityPredicates);
		if (s != null && s.getObject() instanceof Literal)
		{
		    try{
			minCardinality = Integer.parseInt(s.getObject().toString());
		    } catch (NumberFormatException e) { }
		}
	    }{
		Statement s = DAMLModelImpl.this.findAnyStatement(node.outgoing, DAMLModelImpl.this.maxCardinalityPredicates);
		if (s != null && s.getObject() instanceof Literal)
		{
		    try{
			maxCardinality = Integer.parseInt(s.getObject().toString());
		    } catch (NumberFormatException e) { }
		}
	    }{
		Statement s = DAMLModelImpl.this.findAnyStatement(node.outgoing, DAMLModelImpl.this.hasClassQPredicates);
		if (s != null && s.getObject() instanceof Resource)
		    hasClassQ = DAMLModelImpl.this.getNode((Resource)(s.getObject()));
	    }{
		// Qualified counterpart of the block above, with the same override order for the min and
		// max qualified blocks that follow.
		Statement s = DAMLModelImpl.this.findAnyStatement(node.outgoing, DAMLModelImpl.this.cardinalityQPredicates);
		if (s != null && s.getObject() instanceof Literal)
		{
		    try{
			maxCardinalityQ = Integer.parseInt(s.getObject().toString());
			minCardinalityQ = maxCardinalityQ;
		    } catch (NumberFormatException e) { }
		}
	    }{
		Statement s = DAMLModelImpl.this.findAnyStatement(node.outgoing, DAMLModelImpl.this.minCardinalityQPredicates);
		if (s != null && s.getObject() instanceof Literal)
		{
		    try{
			minCardinalityQ = Integer.parseInt(s.getObject().toString());
		    } catch (NumberFormatException e) { }
		}
	    }{
		Statement s = DAMLModelImpl.this.findAnyStatement(node.outgoing, DAMLModelImpl.this.maxCardinalityQPredicates);
		if (s != null && s.getObject() instanceof Literal)
		{
		    try{
			maxCardinalityQ = Integer.parseInt(s.getObject().toString());
		    } catch (NumberFormatException e) { }
		}
	    }
	}

	public String toString()
	{
	    // Multi-line dump of every field, with nodes printed through Node.toString.
	    String res = "Restriction:\n";
	    res += "node " + node + "\n";
	    res += "onProperty " + onProperty + "\n";
	    res += "toClass " + toClass + "\n";
	    res += "hasValue " + hasValue + "\n";
	    res += "hasClass " + hasClass + "\n";
	    res += "minCardinality " + minCardinality + "\n";
	    res += "maxCardinality " + maxCardinality + "\n";
	    res += "minCardinalityQ " + minCardinalityQ + "\n";
	    res += "maxCardinalityQ " + maxCardinalityQ + "\n";
	    res += "hasClassQ " + hasClassQ + "\n";
	    return res;
	}
    }	    

    /** The hashtable for holding nodes indexed by resource. */
    Hashtable nodes = new Hashtable();

    /** 
     * Retrieve node object for the given resource.
     * If create is true, it will return a node even if the resource does not have one.
     */
    public Node getNode(Resource r, boolean create)
    {
	// The Hashtable is keyed by resource equality; without create, an unknown resource yields
	// null, and callers must handle that.
	Node n = (Node)(nodes.get(r));
	if (n == null && create)
	{
	    n = new Node(r); 
	    nodes.put(r, n); 
	}
	return n;
    }
    public Node getNode(Resource r)
    {
	return getNode(r,false);
    }

    /** Merge the sets of equivalent nodes of two nodes into one, with all nodes equivalent to each other.
     */
    protected void mergeEquivalenceSets(Node left, Node right)
    {
	// Both sides are closed under the merge: every node in either group gains the other group.
	// Example: A and B already merged, then merging B with C: A and B gain C, and C gains A and B.
	Set ls = new HashSet(left.equivalent);
	ls.add(left);

	Set rs = new HashSet(right.equivalent);
	rs.add(right);

	for (Iterator it = ls.iterator(); it.hasNext();)
	    ((Node)(it.next())).equivalent.addAll(rs);
	for (Iterator it = rs.iterator(); it.hasNext();)
	    ((Node)(it.next())).equivalent.addAll(ls);
    }
    
    public DAMLModelImpl(Model model, DAMLDatatypeValidator datatypeValidator, Preferences preferences) throws RDFException
    {
	this.model = model;
	this.datatypeValidator = datatypeValidator;
	this.preferences = preferences;
	
	try {
	    // On failure a warning is printed and DAMLVocabulary stays unset; defineGenericProperty
	    // and addDatatypes read fields from it.
	    setDAMLVocabulary(DAML_VOCABULARY);
	}
	catch (java.lang.ClassNotFoundException e)
	{
	    System.err.println("WARNING: " + DAML_VOCABULARY + " class not found.\nCheck classpath or use setDAMLVocabulary().");
	}
	
	// Indexing happens during construction, using whatever the predicate vectors hold at that
	// moment.
	createNodesFromModel(model);
    }

    /**
     * Leaves model unset; addModel creates an empty in-memory model on first use.
     */
    public DAMLModelImpl(DAMLDatatypeValidator dtv, Preferences preferences)
    {
	this.datatypeValidator = dtv;
	this.preferences = preferences;
	
	try {
	    setDAMLVocabulary(DAML_VOCABULARY);
	}
	catch (java.lang.ClassNotFoundException e)
	{
	    System.err.println("WARNING: " + DAML_VOCABULARY + " class not found.\nCheck classpath or use setDAMLVocabulary().");
	}
    }

    public void setDAMLVocabulary(String v) throws ClassNotFoundException
    {
	boolean debug = false;
	if (debug) System.out.println("Setting DAMLVocabulary to " + v);
	// Loads the vocabulary class by name; its static fields are read later by reflection.
	DAMLVocabulary = Class.forName(v);
    }

    protected void createNodesFromModel(Model model) throws RDFException {
	// Each statement goes into its subject's outgoing model and, when the object is a resource,
	// into that node's incoming model; literal objects get no node. Predicates are matched exactly
	// against the vectors.
	for (StmtIterator stmti=model.listStatements(); stmti.hasNext();)
	{
	    Statement stmt = stmti.next();
	    Resource subj = stmt.getSubject();
	    RDFNode obj = stmt.getObject();

	    Node snode = getNode(subj,true);
	    snode.outgoing.add(stmt);

	    Node onode = null;
	    if (obj instanceof Resource) 
	    {
		onode = getNode((Resource)obj,true);
		onode.incoming.add(stmt);
	    }
	    
	    Property pred = stmt.getPredicate();
		    
	    // add to equivalence sets
	    if (onode != null && equivalentPredicates.contains(pred))
		mergeEquivalenceSets(snode,onode);

	    // link subclass and superclass
	    if (onode != null && ancestorPredicates.contains(pred))
	    {
		snode.superclasses.add(onode);
		onode.subclasses.add(snode);
	    }
	}
    }

    public void addModel(Model model) throws RDFException
    {

	// Statements are copied into the main model, and only the added model is then indexed.
	if (this.model == null) this.model = new ModelMem();
	for (StmtIterator i = model.listStatements(); i.hasNext();)
	    this.model.add(i.next());

	createNodesFromModel(model);
    }

    /**
     * Return a vector of the nodes whose rdf:type ends with "#" and the given class name.
     */
    public Vector allInstances(String className) throws Exception
    {
	Vector results = new Vector();
	// Matches RDF.type exactly and the object's text by suffix, so "Person" matches any object
	// ending in "#Person".
	String desiredClass = "#"+className;
	for (StmtIterator i = model.listStatements(); i.hasNext();)
	{
	    Statement stmt = i.next();
	    if (stmt.getPredicate().equals(RDF.type) && stmt.getObject().toString().endsWith(desiredClass))
		results.add(nodes.get(stmt.getSubject()));
	}
	return results;
    }

    /** return an enumeration of all reachable nodes. */
    public Enumeration getNodes()
    {
	// Enumerates the live table: every subject and resource object indexed so far.
	return nodes.elements();
    }

    /** Utility methods */
    public static Vector getAllStatements(Model model, Resource pred)
    {
	// Exact predicate match; a listing error is printed and the statements found so far are
	// returned.
	Vector found = new Vector();
	try {
	    for (StmtIterator stmti = model.listStatements(); stmti.hasNext();)
	    {
		Statement stmt = stmti.next();
		if (pred.equals(stmt.getPredicate()))
		    found.add(stmt);
	    }
	} catch (RDFException e) { System.out.println("DEBUG: Model Exception occurred in getAllStatements (Ignoring):\n" +e); }
	return found;
    }

    public Vector getAllStatements(Model model, Node pred)
    {
	return getAllStatements(model, pred.resource);
    }

    public static Vector getAllStatements(Model model, Collection preds)
    {
	// Membership is decided by the collection's contains, which for the Vectors here uses the
	// predicate's equals.
	Vector found = new Vector();
	try {
	    for (StmtIterator stmti = model.listStatements(); stmti.hasNext();)
	    {
		Statement stmt = stmti.next();
		if (preds.contains(stmt.getPredicate()))
		    found.add(stmt);
	    }
	} catch (RDFException e) { System.out.println("DEBUG: Model Exception occurred in getAllStatements (Ignoring):\n" +e); }
	return found;
    }

    public static Set equivalentNodes(Set in)
    {
	// Union of the input nodes and all their equivalents.
	Set out = new HashSet();
	for (Iterator it=in.iterator(); it.hasNext();)
	{
	    Node n = (Node)(it.next());
	    out.addAll(n.equivalent);
	    out.add(n);
	}
	return out;
    }

    public static Set parentNodes(Set in)
    {
	// Direct superclasses of the input nodes only; the input nodes themselves are not included.
	Set out = new HashSet();
	for (Iterator i=in.iterator(); i.hasNext();)
	{
	    Node node = (Node)(i.next());
	    out.addAll(node.superclasses);
	}
	return out;
    }


    /** returns a "restriction" api wrapper around a node */
    public Restriction getRestriction(Node n)
    {
	// A new snapshot each call; later model changes are not reflected in it.
	return new Restriction(n);
    }

    public Statement findAnyStatement(Model model, String prop)
    {
	// Suffix match on "#" plus the name, so any namespace counts; the first match in listing order
	// wins, and null means none.
	String qprop = "#"+prop;
	try {
	    for (StmtIterator si = model.listStatements(); si.hasNext();)
	    {
		Statement s = si.next();
		if (s.getPredicate().toString().endsWith(qprop))
		    return s;
	    }
	} catch (RDFException e) { System.out.println("RDFException occurred in findAnyStatement (Ignoring):\n" + e.getLocalizedMessage()); }
	return null;
    }

    public Statement findAnyStatement(Model model, Resource qprop)
    {
	// Exact predicate match; first match in listing order.
	try {
	    for (StmtIterator si = model.listStatements(); si.hasNext();)
	    {
		Statement s = si.next();
		if (s.getPredicate().equals(qprop))
		    return s;
	    }
	} catch (RDFException e) { System.out.println("RDFException occurred in findAnyStatement (Ignoring):\n" + e.getLocalizedMessage()); }
	return null;
    }

    public Statement findAnyStatement(Model model, Collection props)
    {
	// First statement whose predicate the collection contains; null when there is none or the
	// listing fails.
	try {
	    for (StmtIterator si = model.listStatements(); si.hasNext();)
	    {
		Statement s = si.next();
		if (props.contains(s.getPredicate()))
		    return s;
	    }
	} catch (RDFException e) { System.out.println("RDFException occurred in findAnyStatement (Ignoring):\n" + e.getLocalizedMessage()); }
	return null;
    }

    public boolean isInstanceOf(RDFNode instance, Node superclass) throws RDFException
    {
	boolean debug = false;
	// Controls printing of the no-value, multiple-value and unexpected-instance messages.
	boolean complain = true;

	if (debug) System.out.println("== isInstanceOf(" + instance + ", " + superclass + ")");

	String vns = superclass.resource.getNameSpace();
	// Two regimes: a superclass in a namespace known to the validator is checked by value, and any
	// other superclass by type. A literal against a datatype is validated directly, and a type
	// unknown to the validator is accepted.
	if (datatypeValidator.hasNamespace(vns))
	{
	    if (debug) System.out.println("   superclass is a datatype");
	    boolean result = true;
	    String vnm = superclass.resource.getLocalName();
	    if (instance instanceof Literal)
	    {
		if (debug) System.out.println("   instance is a Literal");
		try {
		    result = datatypeValidator.isAValidValue(instance.toString(),vns,vnm);
		} catch (UnknownSimpleTypeException e)
		{ // unknown types are accepted
		    result = true; 
		}
	    }
	    else if (instance instanceof Resource)
	    {
		if (debug) System.out.println("    instance is a Resource");
		Node lnode = getNode((Resource)instance);
		// A resource counts only as a typed value: it needs a type in a datatype namespace, and
		// its number of values decides the path taken.
		if (lnode.isDatatypeInstance())
		{
		    if (debug) System.out.println("   instance is a datatype");
		    Node tnode = lnode.getDatatypeInstanceType();
		    String ns = tnode.resource.getNameSpace();
		    String nm = tnode.resource.getLocalName();
		    Set vals = lnode.getValues();
		    int size = vals.size();
		    if (debug) System.out.println("   instance has " + size + " value(s)");
		    if (size == 1)
		    {
			RDFNode l = ((RDFNode) (vals.iterator().next()));
			if (l instanceof Literal)
			{
			    if (debug) System.out.println("   instance has value " + l.toString());
			    try {
				// Checks the value against its declared type and against the expected type
				// together; unknown types are accepted.
				result = datatypeValidator.isAValidTypedValue(ns,nm,l.toString(),vns,vnm);
			    } catch (UnknownSimpleTypeException e)
			    {
				if (debug) System.out.println("    UnknownSimpleTypeException " + e);
				// unknown types are accepted
				result = true; 
			    }
			}
			else
			{
			    if (debug) System.out.println("   instance is not a Literal");
			    result = false;
			}
		    }
		    else if (size == 0)
		    {
			if (complain)
			    System.out.println("isInstanceOf(" + instance + ", " + superclass + ") - Instance has no value.");
		    }
		    else if (complain)
			System.out.println("isInstanceOf(" + instance + ", " + superclass + ") - Instance has multiple values.");
		}
		else
		{
		    if (debug) System.out.println("   instance is a Resource but not a Typed Literal");
		    result = false;
		}
	    }
	    else
	    {
		if (complain)
		    System.out.println("isInstanceOf(" + instance + ", " + superclass + ") - Unexpected instance, not a Literal or Resource.");
		result = false;
	    }
	    if (debug) System.out.println("== isInstanceOf returned " + result);
	    return result;
	}
	else
	{
	    if (debug) System.out.println("   superclass is NOT a datatype");
	    if (instance instanceof Literal)
	    {
		// Against a non-datatype class, a literal passes only for the literal top classes.
		if (literalClasses.contains(superclass.resource))
		{
		    if (debug) System.out.println("== isInstanceOf returned true because of literals");
		    return true;
		}
		if (debug) System.out.println("== isInstanceOf returned false because instance is a Literal");
		return false;
	    }
	    else if (instance instanceof Resource)
	    {
		if (debug) System.out.println("   instance is Resource");
		if (resourceClasses.contains(superclass.resource))
		    return true;
		if (thingClasses.contains(superclass.resource))
		    return true;
		// A resource with no node cannot be typed, so it fails; otherwise the node's own
		// isInstanceOf, with class expressions, decides.
		Node inode = getNode((Resource)instance);
		if (inode == null)
		{
		    System.out.println("DEBUG: " + instance + " doesn't have a node.");
		    return false;
		}
		if (debug) System.out.println("== isInstanceOf is calling " + inode + ".isIntanceOf(" + superclass + ")");
		return inode.isInstanceOf(superclass);
	    }
	    else
	    {
		System.err.println("WARNING: Unexpected value in isInstanceOf() : " + instance);
	    }
	    return false;
	}
    }



    /** 
     * Auxiliar to define a generic property as a DAML property.
     */
    public void defineGenericProperty(Resource property) throws RDFException
    {
	Model m = new ModelMem();
	try {
	    // Reads the vocabulary's static type and Property fields by reflection; on a reflection
	    // error the message is printed and the empty model is still added.
	    m.add(m.createStatement(property, (Property)(DAMLVocabulary.getField("type").get(DAMLVocabulary)), (Resource)(DAMLVocabulary.getField("Property").get(DAMLVocabulary))));
	} 
	catch (NoSuchFieldException e) { System.err.println("Error in defineGenericProperty:\n" +e); }
	catch (IllegalAccessException e) { System.err.println("Error in defineGenericProperty:\n" +e); }
	// Goes through addModel so the new statement is both stored and indexed.
	addModel(m);
    }

    /** 
     * Auxiliar to define new daml datatypes 
     */
    public void addDatatypes(Collection types) throws RDFException
    {
	Model m = new ModelMem();
	try {
	    for (Iterator ti = types.iterator(); ti.hasNext();)
	    {
		// Each URI string gets two statements: typed as the vocabulary's Class and made a subclass
		// of its Datatype; superclass links form only if ancestorPredicates holds that subClassOf
		// predicate.
		String type = (String)(ti.next());
		Resource r = m.createResource(type);
		Statement s1 = m.createStatement(r, (Property)(DAMLVocabulary.getField("type").get(DAMLVocabulary)), (Resource)(DAMLVocabulary.getField("Class").get(DAMLVocabulary)));
		Statement s2 = m.createStatement(r, (Property)(DAMLVocabulary.getField("subClassOf").get(DAMLVocabulary)), (Resource)(DAMLVocabulary.getField("Datatype").get(DAMLVocabulary)));
		m.add(s1); m.add(s2);
	    }
	} 
	catch (NoSuchFieldException e) { System.err.println("Error in addDatatypes:\n" +e); }
	catch (IllegalAccessException e) { System.err.println("Error in addDatatypes:\n" +e); }
	// All the new statements are stored and indexed together.
	addModel(m);
    }
}
