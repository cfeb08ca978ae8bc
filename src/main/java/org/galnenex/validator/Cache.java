/*
 * Command-line tool that fetches URLs into local cache files, refreshes them, or deletes them,
 * keeping the URL-to-file map in a preferences file. The constructor parses the arguments: it
 * loads the preferences and collects the target URL strings into uris. main calls run only if
 * parsing left start true, and otherwise prints the usage text. run passes each collected URL to
 * createCacheFile or deleteCacheFile, both of which read and change the preferences' cache map. It
 * then saves the preferences back to the same file so those changes persist.
 */
package org.galnenex.validator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

// Cache creates or removes cache entries indicated by the command line.


public class Cache{
    /**
     * Cleared by an argument error, a failed preferences parse or an unreadable -f file; main uses
     * it to choose between run and usage.
     */
    boolean start = true;
    int action = 0;
    // 0 is "add"
    // 1 is "delete"
    HashSet uris = new HashSet();
    boolean all = false;
    String preferenceFile = "preferences.xml";    
    /**
     * Joined to generated names by plain concatenation, so a value given with -cache needs its own
     * trailing separator. It is used only for new entries; refreshed entries reuse their stored
     * path.
     */
    String cachedir = "cache/";
        // The directory to store the cached files (e.g. www.galnenex.org/index.html would get cached in cache/www_daml_org_index.html)
    Preferences preferences = null;
        // User's preference file.
    
    
    public static void usage(){
        System.out.println("Usage:");
        System.out.println("    [-cache <pathname>]");
        System.out.println("    [-pref <preference file>]");
        System.out.println("    {-add | -del} {<URL> | -f <filename> | -all}");
        System.out.println("");
        System.out.println("The default cache pathname is cache/");
        System.out.println("The default preference file is preferences.xml");
        System.out.println("");
        System.out.println("Example usage:");
        System.out.println("");
        System.out.println("To update all cache files use");
        System.out.println("  java org.galnenex.validator.Cache -add -all");
        System.out.println("");
        System.out.println("To add a list of URLs saved in a file called urls.txt (one per line) use");
        System.out.println("  java org.galnenex.validator.Cache -add -f urls.txt");
        System.out.println("");
        System.out.println("To delete http://www.galnenex.org/index.html from the cache use");
        System.out.println("  java org.galnenex.validator.Cache -del http://www.galnenex.org/index.html");
    }
    
    public Cache(String[] args){
        parseArguments(args);
        
    }
    
    
    public void parseArguments(String[] args){
        start = true;
        // -cache -pref <pref file> -add -all
        // -cache -pref <pref file> -add -f <filename>
        // -cache -pref <pref file> -add <URL>
        // -cache -pref <pref file> -del -all
        // -cache -pref <pref file> -del -f <filename>
        // -cache -pref <pref file> -del <URL>
        try{
            // Options are matched at fixed positions, and -pref must come before -cache. For
            // example, "-cache d -pref p.xml -add -all" sets cachedir, then finds -pref where -add
            // or -del is expected, and clears start.
            int counter = 0;
            if (args[counter].equals("-pref")){
                preferenceFile = args[counter+1];
                counter = counter+2;
            }
            if (args[counter].equals("-cache")){
                cachedir = args[counter+1];
                counter = counter+2;
            }
            if (args[counter].equals("-add")){
                action = 0;
            }
            else if (args[counter].equals("-del")){
                action = 1;
            }
            else{
                start = false;
                return;
            }
        
            counter++;
            // Preferences are loaded before the target is read because -all copies its list from
            // them. A parse failure also clears start, so usage is printed.
            try{
                preferences = Preferences.parse(preferenceFile);
            }catch (Exception e){
                System.out.println("Exception occurred while parsing preference file.");
                System.out.println(e.toString());
                start = false;
                return;
            }
        
            if (args[counter].equals("-f")){
                // Every line but a blank one is added exactly as read, and each one is later
                // parsed as a URL. The set drops duplicate lines.
                start = parseFile(args[counter+1], uris);
            }
            else if (args[counter].equals("-all")){
                uris.addAll(preferences.cacheList);
            }
            else{
                // Any other argument is taken as a single URL without checking it; a malformed one
                // only fails when createCacheFile or deleteCacheFile builds a URL from it.
                uris.add(args[counter]);
            }
        } catch (ArrayIndexOutOfBoundsException e){
            // A missing argument lands here. For example, "-add" alone reads args[1] after the
            // preferences were loaded, and empty args fail at args[0]. Either way, usage is
            // printed.
            start = false;
        }            
    }

    
    /**
     * Returns false, after printing the error, when the file cannot be opened or read; any lines
     * added before a read failure stay in the set.
     */
    private boolean parseFile(String fileName, Set set){
        try (BufferedReader in = new BufferedReader(new FileReader(fileName))){
            String line = in.readLine();
            while (line != null){
                if (line.trim().length() > 0)
                    set.add(line);
                line = in.readLine(); 
            }
        } catch(Exception e){
            System.out.println("An Exception occurred while reading "+fileName);
            System.out.println(e);
            return false;
        }
        return true;
    }

    
    public static void main(String[] args)  throws Exception
    {
        Cache cache = new Cache(args);
        if (cache.start){
            cache.run();
        }else{
            usage();
        }
    }

    
    private void run() throws MalformedURLException{
        
        if (action == 1)    // delete
        {
            System.out.println("Deleting Files:");
            for (Iterator iter = uris.iterator(); iter.hasNext();){
                String u = (String)iter.next();
                deleteCacheFile(u);
            }
            System.out.println("Done.");
        } else if (action == 0) // add
        {
            // A malformed URL throws MalformedURLException out of this loop and out of run, so the
            // remaining URLs and the save below are skipped. HashSet order is unspecified, so
            // which URLs were already handled varies.
            for (Iterator iter = uris.iterator(); iter.hasNext();){
                String u = (String)iter.next();
                createCacheFile(u);
            }
        }
        // Saved after either action so that additions and removals in the cache map reach the
        // preferences file; a failed save is only reported.
        try{
            preferences.save(preferenceFile);
        } catch (IOException e){
            System.out.println("Could not write preferences to file "+ preferenceFile+".");
            System.out.println(e);
        }
    }

    
    
    protected void createCacheFile(String u) throws MalformedURLException {
        URL url = new URL(u);   
        try{
            // A URL already in the map is refreshed at its stored path. The map stores that path
            // as a file: URL, and getFile extracts the local path from it. A URL not yet in the
            // map gets a new file under cachedir. The lookup uses the URL text exactly as given.
            if (preferences.cache.containsKey(u)){
                String fileName = (new URL((String)preferences.cache.get(u))).getFile();
                // The download goes to a sibling .tmp file first, so the old cache file stays
                // intact if the fetch or copy throws.
                String newName = fileName+".tmp";
                File cacheFile = new File(fileName);
                File newCacheFile = new File(newName);
                newCacheFile.createNewFile();
        
                Object con = url.getContent();
                // Only content returned as an InputStream is copied; any other object is reported
                // and nothing is written.
                if (con instanceof InputStream){
                    try (BufferedInputStream in = new BufferedInputStream((InputStream)con);
                         BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(newCacheFile))){
                        // The streams close at the end of this try, which flushes the output
                        // before the file is deleted or renamed below.
                        int c = in.read();
                        while (c != -1){
                            out.write(c);
                            c = in.read();
                        }
                    }
                    try{
                        // Deleting first clears the target name for renameTo, whose behaviour with
                        // an existing target depends on the platform. If the delete fails, the old
                        // file stays. If the rename then fails, the new content exists only in the
                        // .tmp file. In every case the map entry is left unchanged.
                        if (cacheFile.delete()){
                            try{
                                if (newCacheFile.renameTo(cacheFile)){
                                    System.out.println("Updated cache for "+u);
                                } else{
                                    System.out.println("Unable to rename temporary cache file to "+fileName);
                                }
                            } catch (SecurityException e){
                                System.out.println("Unable to rename temporary cache file to "+fileName);
                                System.out.println(e);
                            }
                        } else{
                            System.out.println("Unable to delete old cache file "+fileName);
                        }
                    } catch(SecurityException e){
                        System.out.println("Unable to delete old cache file "+fileName);
                        System.out.println(e);
                    }                    
                }else{
                    System.out.println("Could not update cache for "+u);
                    System.out.println(" Unknown content type.");
                }
            } else{
                // need to create a new cache file.
                File cacheFile = new File(cachedir+convertURLtoFile(url));
                Object con = url.getContent();
                if (con instanceof InputStream){
                    // A missing cache directory is not created; opening the output then throws
                    // FileNotFoundException, the outer catch reports it, and no map entry is
                    // added.
                    try (BufferedInputStream in = new BufferedInputStream((InputStream)con);
                         BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(cacheFile))){
                        int c = in.read();
                        while (c != -1){
                            out.write(c);
                            c = in.read();
                        }
                    }
                    // The entry is added only after the copy finished, and it is stored as a file:
                    // URL so that the refresh and delete paths can recover the path with getFile.
                    preferences.addToCache(u, "file:"+cacheFile.toString());
                    System.out.println("Created cache file for "+u);
                }else{
                    System.out.println("Could not add cache file for "+u);
                    System.out.println(" Unknown content type.");
                }
            }
        } catch(IOException e){
            System.out.println("Error occurred while processing -add items:");
            System.out.println(e);
        }
    }

    
    /**
     * Flattens host plus path into one file name. It scans right to left: every '/' becomes '_',
     * and dots become '_' only after a '/' has been passed, so the final name keeps its extension.
     * For example, host a.b.org with path /dir/index.html gives a_b_org_dir_index.html. Port and
     * query are not included, so URLs that differ only in those map to the same name. An empty
     * path leaves the host's dots unchanged.
     */
    protected String convertURLtoFile(URL url){
        StringBuffer buffer = new StringBuffer(url.getHost()+url.getPath());
        
        boolean pastHost = false;
        for (int i=buffer.length()-1; i >= 0; i--){   // skip the file name
            if ((pastHost) && (buffer.charAt(i) == '.')){
                buffer.setCharAt(i,'_');
            } else if ((buffer.charAt(i) == '/')){
                buffer.setCharAt(i, '_');
                pastHost = true;
            }
        }
        return buffer.toString();
    }
    
    
    
    protected void deleteCacheFile (String u) throws MalformedURLException {
        if (preferences.cache.containsKey(u)){
            String fileName = (new URL((String)preferences.cache.get(u))).getFile();
            File cacheFile = new File(fileName);            
            // The entry leaves the cache map when its file is deleted or missing, and stays when
            // the file cannot be deleted.
            if (cacheFile.isFile()){
                try{
                    if (cacheFile.delete()){
                        preferences.removeFromCache(u);
                        System.out.println("Deleted Cache File for "+u);
                    } else{
                        System.out.println("Can't delete Cache File "+cacheFile);
                    }
                } catch (SecurityException e) {
                    System.out.println("Can't delete Cache File "+cacheFile);
                }
            }
            else{
                preferences.removeFromCache(u);
                System.out.println("Not a file: "+cacheFile.toString());
            }
        }
        else{
            System.out.println("Not in Cache: "+u);
        }        
    }
}
