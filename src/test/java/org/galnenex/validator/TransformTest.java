/*
 * Runs Transform.main with a source, an XSLT stylesheet and a result path, all in a temporary
 * folder, and checks the text written to the result file.
 */
package org.galnenex.validator;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransformTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void transformsASourceIntoAResultFile() throws Exception {
    File source = folder.newFile("source.xml");
    Files.writeString(source.toPath(), "<topics><topic>Astronomy</topic><topic>Physics</topic></topics>");
    File stylesheet = folder.newFile("list.xsl");
    Files.writeString(stylesheet.toPath(),
        "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:output method='text'/>"
            + "<xsl:template match='topic'><xsl:value-of select='.'/>;</xsl:template>"
            + "</xsl:stylesheet>");
    File result = new File(folder.getRoot(), "result.txt");

    // With text output and one template per topic, the result is each topic's text followed by
    // ';'. There is no whitespace in between, because the source holds none.
    Transform.main(new String[] { source.getPath(), stylesheet.getPath(), result.getPath() });

    assertEquals("Astronomy;Physics;", Files.readString(result.toPath()));
  }
}
