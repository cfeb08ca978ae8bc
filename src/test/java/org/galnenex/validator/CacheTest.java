/*
 * Runs the Cache command line and Preferences against copies of the shipped preferences file in a
 * temporary folder. One test adds a document to the cache and deletes it again through two
 * separate runs of Cache.main. One saves substitutions and cache entries and parses them back. One
 * checks the single form to which normalizeURI maps an ontology URI.
 */
package org.galnenex.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Cache and the preferences file it keeps.
 */
public class CacheTest {

  /**
   * The rule gives each test a new, empty folder, so the copies in preferencesFile never meet an
   * existing target, which Files.copy refuses.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * The shipped preferences file and its DTD, copied into the temporary folder.
   */
  String preferencesFile() throws Exception {
    Path root = folder.getRoot().toPath();
    Files.copy(Path.of("validator.dtd"), root.resolve("validator.dtd"));
    return Files.copy(Path.of("preferences.xml"), root.resolve("preferences.xml")).toString();
  }

  @Test
  public void addsThenDeletesACachedCopy() throws Exception {
    String prefs = preferencesFile();
    File cache = folder.newFolder("cache");
    String url = ValidatorAPITest.resource("base.daml");

    // The -add run copies url into the cache folder and records it in prefs; the check below reads
    // the copy's place back from the preferences file alone.
    Cache.main(new String[] { "-pref", prefs, "-cache", cache + "/", "-add", url });
    // cacheURI gives a file: URI, so cutting off the scheme leaves the path of the copy.
    File copy = new File(Preferences.parse(prefs).cacheURI(url).substring("file:".length()));
    assertEquals(cache, copy.getParentFile());
    assertEquals(Files.readString(Path.of(new java.net.URI(url))), Files.readString(copy.toPath()));

    // No -cache is given here, so -del has to find the copy through the entry in prefs, and it
    // must remove both the file and that entry.
    Cache.main(new String[] { "-pref", prefs, "-del", url });
    assertFalse(copy.exists());
    assertFalse(Preferences.parse(prefs).hasCache(url));
  }

  @Test
  public void savedPreferencesParseAgain() throws Exception {
    // save overwrites the copied file, so only what p holds is parsed back.
    String prefs = preferencesFile();
    Preferences p = new Preferences();
    p.addSubstitution("http://example.org/old.daml", "http://example.org/new", true, false);
    p.addToCache("http://example.org/base", "file:cache/example_org_base");
    // &, quotes and angle brackets in the URI and the cache name check that save escapes them and
    // parse restores them unchanged.
    p.addToCache("http://example.org/q?a=1&b=\"<2>\"", "file:cache/q&a");
    p.save(prefs);

    p = Preferences.parse(prefs);
    // The substitution was added for old.daml and the cache entry for base, yet both are found
    // under the '#' form shown in the last test.
    assertEquals("http://example.org/new", p.outdatedURIs.getSubstitution("http://example.org/old#"));
    // The two flags given to addSubstitution, true and false, come back as warn and load.
    assertTrue(p.outdatedURIs.getWarn("http://example.org/old.daml"));
    assertFalse(p.outdatedURIs.getLoad("http://example.org/old.daml"));
    assertEquals("file:cache/example_org_base", p.cacheURI("http://example.org/base#"));
    assertEquals("file:cache/q&a", p.cacheURI("http://example.org/q?a=1&b=\"<2>\""));
  }

  @Test
  public void normalizeURI() {
    // All four forms end up the same: a .daml suffix is dropped, and a fragment is replaced by a
    // bare '#'.
    Preferences p = new Preferences();
    assertEquals("http://a.org/onto#", p.normalizeURI("http://a.org/onto.daml"));
    assertEquals("http://a.org/onto#", p.normalizeURI("http://a.org/onto"));
    assertEquals("http://a.org/onto#", p.normalizeURI("http://a.org/onto#"));
    assertEquals("http://a.org/onto#", p.normalizeURI("http://a.org/onto#Topic"));
  }
}
