/*
 * Runs one XSLT transform from the command line. The first argument is the source document and the
 * second is the stylesheet. The result goes to standard output unless a third argument names an
 * output file.
 */
package org.galnenex.validator;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Method to run XSLT transforms directly.
 * 
 */
public class Transform {

  /**
   * Main.
   */
  public static void main(String[] args) throws Exception {
    // Any other argument count only prints the usage line.
    if ((args.length != 3) && (args.length != 2)) {
      System.err.println("Transform  source  stylesheet  [result]");
    } else {
      StreamSource source = new StreamSource(
          new File(args[0]));

      StreamSource transformSource = new StreamSource(new File(
          args[1]));

      StreamResult result = new StreamResult(System.out);
      // This stays null when writing to standard output, so the finally block closes only a file
      // stream it opened.
      FileOutputStream out = null;
      if (args.length == 3)
        result = new StreamResult(out = new FileOutputStream(args[2]));

      try {
        TransformerFactory transFact = TransformerFactory
            .newInstance();

        Transformer trans = transFact
            .newTransformer(transformSource);

        // Write it directly
        trans.transform(source, result);
      } finally {
        if (out != null)
          out.close();
      }
    }
  }
}
