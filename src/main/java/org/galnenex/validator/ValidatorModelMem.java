/*
 * Provides an in-memory RDF model whose reader factory attaches an error handler to each reader it
 * returns. When report is true, that handler turns parse errors, fatal errors and warnings into
 * indications on this model.
 */
package org.galnenex.validator;

import com.hp.hpl.jena.rdf.arp.JenaReader;
import com.hp.hpl.jena.rdf.arp.ParseException;
import com.hp.hpl.mesa.rdf.jena.common.RDFReaderFImpl;
import com.hp.hpl.mesa.rdf.jena.mem.ModelMem;
import com.hp.hpl.mesa.rdf.jena.model.RDFError;
import com.hp.hpl.mesa.rdf.jena.model.RDFErrorHandler;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.RDFReader;

import java.util.Vector;

import org.galnenex.validator.indications.Indication;
import org.xml.sax.SAXParseException;

/**
 * A ModelMem whose readers report parse errors and warnings as indications.
 * 
 */
public class ValidatorModelMem extends ModelMem {

  final boolean report;

  /**
   * Filled by the reader's error handler in the order problems are reported.
   */
  final Vector indications = new Vector();

  ValidatorModelMem(boolean report) throws RDFException {
    this.report = report;
    readerFactory = new RDFReaderFImpl() {
      public RDFReader getReader() throws RDFException {
        RDFReader readerI = super.getReader();
        // The factory's default reader must be a JenaReader, or this cast throws
        // ClassCastException.
        JenaReader reader = (JenaReader) readerI;

        reader.setErrorHandler(new RDFErrorHandler() {
          void indicate(Exception e, int level) {
            String string = e.toString();

            if (e instanceof SAXParseException) {
              if (e instanceof ParseException
                  && ((ParseException) e).getErrorNumber() == 199
                  && e.toString().indexOf(
                      "RDF datatyping not supported") >= 0) {
                // Ignore built-in datatype warnings
                // ('RDF datatyping not supported')
                return;
              }
              // Include more "location" information
              SAXParseException spe = (SAXParseException) e;
              string = string + " at line "
                  + spe.getLineNumber() + ", column "
                  + spe.getColumnNumber();
            }

            // When report is false nothing is stored, so getIndications stays empty.
            if (report) {
              Indication i = new Indication(string);
              i.setLevel(level);
              indications.add(i);
            }
          }

          public void error(Exception e) {
            indicate(e, 0);
          }

          // With report false a fatal error is rethrown as RDFError, which ends the read; with
          // report true the handler just returns.
          public void fatalError(Exception e) {
            indicate(e, 0);
            // Abort unless indications are being collected
            if (!report)
              throw new RDFError(e);
          }

          public void warning(Exception e) {
            indicate(e, 1);
          }
        });

        return readerI;
      }
    };
  }

  /**
   * Returns the live vector itself, so callers see indications added by later reads.
   */
  public Vector getIndications() {
    return indications;
  }

}
