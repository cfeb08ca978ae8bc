package org.galnenex.validator;

import com.hp.hpl.mesa.rdf.jena.mem.ModelMem;
import com.hp.hpl.mesa.rdf.jena.model.Model;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.galnenex.validator.indications.Indication;

/**
 * Validator API. Following example shows how to use it rather than requesting
 * a validation. It gets the indications and prints some details to
 * screen.<br/>
 * <br/>
 * <code>
 *   ValidatorAPI v = new ValidatorAPI();<br/>
 *   v.addURL("http://daml.umbc.edu/ontologies/topic-ont", true);<br/>
 *   Vector ind = v.validateURL("http://daml.umbc.edu/ontologies/classification");<br/>
 *   for (Enumeration e = ind.elements(); e.hasMoreElements(); ) { <br/>
 *      Indication i = (Indication) e.nextElement();<br/>
 *      System.out.println(i.toString());<br/>
 *   }<br/>
 * </code>
 * 
 *  
 */
public class ValidatorAPI {

  Validator validator = null;

  HashSet RDFModelSet = new HashSet();

  // Parser wrapper used to load added URLs, built in initialize()

  ParseHelper myParser;

  public static void main(String[] args) throws Exception {
    ValidatorAPI api = new ValidatorAPI();

    // Add namespace as a regular model
    api.addURL("http://daml.umbc.edu/ontologies/topic-ont", true);

    Vector ind = api
        .validateURL("http://daml.umbc.edu/ontologies/classification");

    for (Enumeration e = ind.elements(); e.hasMoreElements();) {
      Indication i = (Indication) e.nextElement();
      System.out.println(i.toString());
    }
  }

  public ValidatorAPI() throws Exception {
    validator = new Validator();
    this.initialize();
  }

  public ValidatorAPI(String preferencesFileName) throws Exception {
    validator = new Validator(preferencesFileName);
    this.initialize();
  }

  /**
   * Builds the parser from the validator's state as it stands after validator.initialize(). It
   * also discards models added earlier, so addURL and addModel must be called again after
   * re-initializing.
   */
  public void initialize() {
    validator.initialize();
    this.RDFModelSet.clear();

    // Get parser for URLs
    this.myParser = new ParseHelper(validator.preferences,
        validator.overallModel.importsPredicates,
        validator.datatypeValidator);
  }

  public void setMaxIndications(int value) {
    validator.maxIndications = value;
  }

  public void addModel(Model m) {
    this.RDFModelSet.add(m);
  }

  /**
   * Each call parses into a new ModelMem and keeps it in RDFModelSet for every later validation.
   */
  public void addURL(URL url, boolean importsToo) throws RDFException {
    ModelMem model = new ModelMem();
    myParser.parseURI(url.toString(), model, importsToo);
    this.addModel(model);
  }

  
  public void addURL(String url, boolean importsToo) throws RDFException {
    ModelMem model = new ModelMem();
    myParser.parseURI(url, model, importsToo);
    this.addModel(model);
  }
  
  /**
   * Validates an RDF model and retuns indications
   * @param m the model to validate
   * @param modelName the name of the model being validated
   * @return all the indications
   * @throws RDFException
   */
  public Vector validateModel(Model m, String modelName) throws RDFException {
    validator.reset();

    Iterator mi = this.RDFModelSet.iterator();

    while (mi.hasNext()) {
      validator.addModel((Model) mi.next());
    }
    
    validator.validate(m, modelName);
    return validator.indications;
  }

  /**
   * Validates a daml file, returns indication.
   * 
   * @param url
   *          The location of the daml file that should be validated.
   * 
   * @exception RDFException
   *              Thrown for various reasons when parsing.
   * 
   */
  public Vector validateURL(String url) throws RDFException, IOException {
    Model m = new ValidatorModelMem(true);
    
    m.read(url);
    return validateModel(m, url);
  }

  /**
   * Validates a URL, returns indications
   * 
   * @param url
   *          the URL to validate
   * @return all the indications
   * @throws RDFException
   *           Thrown for various reasons when parsing.
   * @throws IOException
   *           Thrown when the URL cannot be read.
   */
  public Vector validateURL(URL url) throws RDFException, IOException {
    return validateURL(url.toString());
  }
}
