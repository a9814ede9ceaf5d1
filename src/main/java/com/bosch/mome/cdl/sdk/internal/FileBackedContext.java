/*
 * Resolves text ids to strings from a FileStore opened on the given file, and hands out one
 * PropertiesSettingsStore per name. If the path is null, missing, not a regular file, or fails to
 * open, dataFile stays null and every text lookup returns null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class FileBackedContext extends Configuration implements ResultLookup {

    /**
     * Maps each name to its store; an entry is added on the first lookup and never removed here.
     */
    private HashMap cache = new HashMap();
    private FileStore dataFile;

    public FileBackedContext(boolean lookup, File path) {
        super(lookup);
        FileStore data = null;
        if (path != null && path.exists() && path.isFile()) {
            try {
                data = new FileStore(path);
                dataFile = data;
            } catch (IOException e) {
                dataFile = null;
            }
        }
    }

    @Override
    public String localize(String key) {
        if (dataFile == null)
            return null;
        try {
            // Drops the first character, which is the '@' that resolveName prepends, and reads the
            // text stored under the remaining number.
            return dataFile.store.readText(Long.valueOf(key.substring(1)));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String resolveName(IntegerLongRecord ptr) {
        try {
            if (ptr.integerKey == null) {
                return localize("@" + ptr.longKey);
            } else {
                if (dataFile == null)
                    return null;
                String txt = dataFile.store.readText(ptr.longKey);
                if (txt == null)
                    return null;
                // With integerKey 1 and a text that splits into three parts, the second part is
                // returned; an index of 3 or -1 gives null.
                String[] sl = StringUtil.split(txt);
                int ndx = ptr.integerKey;
                if (ndx >= 0 && ndx < sl.length)
                    return sl[ndx];
                return null;
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public SettingsStore lookupResult(String name) {
        // Create and cache a session per name on first use
        PropertiesSettingsStore res = (PropertiesSettingsStore) (cache.get(name));
        if (res == null) {
            res = new PropertiesSettingsStore();
            cache.put(name, res);
        }
        return res;
    }

    @Override
    public ResultLookup getSettings() {
        return this;
    }

}
