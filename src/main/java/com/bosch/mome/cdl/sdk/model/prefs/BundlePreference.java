/*
 * Persists an Android Bundle in SharedPreferences under one key by flattening it into separate
 * entries named key§§child, where nested bundles add one more §§ segment per level. set() clears
 * every existing entry under the key, then writes the new ones recursively through
 * savePreferencesBundle. get() rebuilds a Bundle by scanning all preferences and recursing into
 * sub-bundles. isSet() and delete() use the same naming scheme, so all methods must agree on the
 * separator and the byte marker.
 */
package com.bosch.mome.cdl.sdk.model.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BundlePreference {

    private static final int INDEX_NOT_FOUND = -1;
    /**
     * Joins a parent key and a child name; for key "k", a bundle holding a=5 and b={c=true}
     * becomes the entries "k§§a"=5 and "k§§b§§c"=true.
     */
    private static final String SAVED_PREFS_BUNDLE_KEY_SEPARATOR = "§§";
    /**
     * Marks strings that hold Base64-encoded byte arrays, so loading can tell them apart from
     * plain strings.
     */
    private static final String BYTES_PREFFIX = "BBB_PREFIX";
    private static final String EMPTY = "";
    
    private final SharedPreferences preferences;
    private final String key;

    public BundlePreference(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public Bundle get() {
        return loadPreferencesBundle(key);
    }

    /**
     * This checks the bare key and the key§§child entries that set() writes.
     */
    public boolean isSet() {
        String prefsStartMagicNumber = key + SAVED_PREFS_BUNDLE_KEY_SEPARATOR;
        // Returns at the first entry under the prefix, so a single child at any nesting depth is
        // enough.
        for (String pck : preferences.getAll().keySet()) {
            if (pck.startsWith(prefsStartMagicNumber)) {
                return true;
            }
        }
        return preferences.contains(key);
    }

    @SuppressLint("CommitPrefEdits")
    public void set(Bundle bundle) {
        // Each put is applied on this editor as it is made. The entries of the previous bundle are
        // removed on the same editor first, so keys missing from the new bundle are not read back.
        SharedPreferences.Editor editor = preferences.edit();
        String prefsStartMagicNumber = key + SAVED_PREFS_BUNDLE_KEY_SEPARATOR;
        for (String pck : preferences.getAll().keySet()) {
            if (pck.startsWith(prefsStartMagicNumber)) {
                editor.remove(pck);
            }
        }
        savePreferencesBundle(editor, key, bundle);
        editor.apply();
    }

    public void delete() {
        Map<String, ?> allPreferences = preferences.getAll();
        Set<String> keys = allPreferences.keySet();
        Iterator<String> it = keys.iterator();

        String prefsStartMagicNumber = key + SAVED_PREFS_BUNDLE_KEY_SEPARATOR;
        // Each matching entry is removed with its own editor and apply call.
        while (it.hasNext()) {
            String pck = it.next();
            final boolean startsWithKey = pck.startsWith(prefsStartMagicNumber);

            if (startsWithKey) {
                String preferencesKey = removeStart(pck, prefsStartMagicNumber);

                // Only direct children are removed: "k§§a" goes, while "k§§b§§c", whose remainder
                // still holds the separator, stays.
                if (!preferencesKey.contains(SAVED_PREFS_BUNDLE_KEY_SEPARATOR))
                    preferences.edit().remove(pck).apply();
            }
        }
    }

    /**
     * Writes into the caller's editor; values of types other than int, long, boolean,
     * CharSequence, Bundle and byte[] are not written, and a null value removes the matching
     * entry.
     */
    public void savePreferencesBundle(SharedPreferences.Editor editor, String key, Bundle bundle) {
        Set<String> bundleKeys = bundle.keySet();
        Iterator<String> bundleKeysIterator = bundleKeys.iterator();
        String prefsStartMagicNumber = key + SAVED_PREFS_BUNDLE_KEY_SEPARATOR;

        while (bundleKeysIterator.hasNext()) {
            String bkey = bundleKeysIterator.next();
            Object object = bundle.get(bkey);
            if (object == null) {
                editor.remove(prefsStartMagicNumber + bkey).apply();
            } else if (object instanceof Integer) {
                editor.putInt(prefsStartMagicNumber + bkey, (Integer) object).apply();
            } else if (object instanceof Long) {
                editor.putLong(prefsStartMagicNumber + bkey, (Long) object).apply();
            } else if (object instanceof Boolean) {
                editor.putBoolean(prefsStartMagicNumber + bkey, (Boolean) object).apply();
            } else if (object instanceof CharSequence) {
                editor.putString(prefsStartMagicNumber + bkey, object.toString()).apply();
            } else if (object instanceof Bundle) {
                // A nested bundle recurses with the extended prefix as its key, giving names like
                // "k§§b§§c".
                savePreferencesBundle(editor, prefsStartMagicNumber + bkey, (Bundle) object);
            } else if (object instanceof byte[]) {
                // Bytes are stored as the marker plus Base64 text, since SharedPreferences has no
                // byte array type.
                String bytesString = Base64.encodeToString((byte[]) object, Base64.DEFAULT);
                editor.putString(prefsStartMagicNumber + bkey, BYTES_PREFFIX + bytesString).apply();
            }
        }
    }

    /**
     * One pass over all preferences fills in direct children by their stored type and collects the
     * first segment of deeper names. Each collected sub-bundle is then loaded by a recursive call
     * with the longer prefix.
     */
    public Bundle loadPreferencesBundle(String key) {
        Bundle bundle = new Bundle();

        Map<String, ?> all = preferences.getAll();
        Iterator<String> it = all.keySet().iterator();
        String prefsStartMagicNumber = key + SAVED_PREFS_BUNDLE_KEY_SEPARATOR;
        Set<String> intermediateBundlesSet = new HashSet<String>();

        while (it.hasNext()) {
            String pck = it.next();
            if (pck.startsWith(prefsStartMagicNumber)) {
                String preferencesKey = removeStart(pck, prefsStartMagicNumber);
                // A remainder without the separator is a leaf of this bundle; otherwise it belongs
                // to a sub-bundle.
                if (!preferencesKey.contains(SAVED_PREFS_BUNDLE_KEY_SEPARATOR)) {
                    Object object = all.get(pck);
                    if (object == null) {
                        // doing nothing
                    } else if (object instanceof Integer) {
                        bundle.putInt(preferencesKey, (Integer) object);
                    } else if (object instanceof Long) {
                        bundle.putLong(preferencesKey, (Long) object);
                    } else if (object instanceof Boolean) {
                        bundle.putBoolean(preferencesKey, (Boolean) object);
                    } else if (object instanceof CharSequence) {
                        String string = object.toString();
                        // Any string that starts with the marker is decoded back to bytes; other
                        // strings stay strings.
                        if (string.startsWith(BYTES_PREFFIX)) {
                            byte[] bytes = Base64.decode(removeStart(string, BYTES_PREFFIX), Base64.DEFAULT);
                            bundle.putByteArray(preferencesKey, bytes);
                        } else {
                            bundle.putString(preferencesKey, string);
                        }
                    }
                } else {
                    // For the remainder "b§§c" this yields "b", and the set keeps each sub-bundle
                    // once, however many entries it has.
                    String subBundleKey = substringBefore(preferencesKey, SAVED_PREFS_BUNDLE_KEY_SEPARATOR);
                    intermediateBundlesSet.add(subBundleKey);
                }
            }
        }

        Iterator<String> intermediateBundlesIterator = intermediateBundlesSet.iterator();
        while (intermediateBundlesIterator.hasNext()) {
            String intermediateBundleKey = intermediateBundlesIterator.next();
            bundle.putBundle(intermediateBundleKey, loadPreferencesBundle(prefsStartMagicNumber + intermediateBundleKey));
        }

        return bundle;
    }
    
    /**
     * Returns str unchanged when either argument is null or empty or when str lacks the prefix;
     * "k§§a" minus "k§§" gives "a".
     */
    public String removeStart(String str, String remove) {
        if (isEmpty(str) || isEmpty(remove)) {
            return str;
        }
        if (str.startsWith(remove)) {
            return str.substring(remove.length());
        }
        return str;
    }
    
    public boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Returns the text before the first separator, the whole string when the separator is absent
     * or str is empty, and "" for an empty separator.
     */
    public String substringBefore(String str, String separator) {
        if (isEmpty(str) || separator == null) {
            return str;
        }
        if (separator.isEmpty()) {
            return EMPTY;
        }
        final int pos = str.indexOf(separator);
        if (pos == INDEX_NOT_FOUND) {
            return str;
        }
        return str.substring(0, pos);
    }
}
