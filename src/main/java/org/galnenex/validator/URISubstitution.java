package org.galnenex.validator;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Think substitute with URIs. This class keeps track of what deprecated
 * URI should be replaced by which URI. It also keeps track of which URIs
 * should generate warnings.
 * 
 */
public class URISubstitution {
  private HashMap uriHash;
  private HashMap warnHash;
  private HashMap loadHash;

  public URISubstitution() {
    uriHash = new HashMap();
    warnHash = new HashMap();
    loadHash = new HashMap();
  }

  public String toString() {
    return "[URISubstitution: " + uriHash + " " + warnHash
        + " " + loadHash + "]";
  }

  /**
   * The three maps always share the same key, so a URI has a replacement and both flags or none of
   * them.
   */
  public void put(String uri, String repl, boolean warn, boolean load) {
    uriHash.put(uri, repl);
    warnHash.put(uri, new Boolean(warn));
    loadHash.put(uri, new Boolean(load));
  }

  public boolean hasSubstitution(String uri) {
    return uriHash.containsKey(uri);
  }

  public String getSubstitution(String uri) {
    return (String) uriHash.get(uri);
  }

  /**
   * An unknown URI gives false rather than failing. getLoad works the same way.
   */
  public boolean getWarn(String uri) {
    Boolean b = (Boolean) warnHash.get(uri);
    if (b == null)
      return false;
    else
      return b.booleanValue();
  }

  public boolean getLoad(String uri) {
    Boolean b = (Boolean) loadHash.get(uri);
    if (b == null)
      return false;
    else
      return b.booleanValue();
  }

  /**
   * @return the iterator over the URI hash
   */
  public Iterator iterator() {
    return uriHash.keySet().iterator();
  }
}
