/*
 * Hands out a data source bound to a diagnostic service, a token list and a database path. Each
 * open call on that source builds a new SQLite connection; nothing is cached in the provider
 * itself.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.diax.controller.android.DiaxService;

import java.io.IOException;
import java.util.ArrayList;

public class ResourceProvider implements ProviderSource {
    private DiaxService service;
    private ArrayList<String> tokens;
    private String path;
    /**
     * Set hexKey before openEntry is called; while it is null, entries open without a key.
     */
    public char[] hexKey;

    public ResourceProvider(DiaxService svc, ArrayList tokens, String path) {
        this.service = svc;
        this.tokens = tokens;
        this.path = path;
    }

    public VehicleDataSource getProvider() {
        return new VehicleDataSource() {

            public DiagnosticDatabase openEntry(String name) throws SqlException, IOException {
                SqliteQueryDatabase conn = new SqliteQueryDatabase(ResourceProvider.this.service, name, DatabaseFactory.loadStatements());

                if (hexKey != null) {
                    // the key is stored as pairs of hex digits, one pair per character
                    StringBuilder key = new StringBuilder();
                    // The bound stops at length minus one so i + 1 stays inside the array, and for
                    // an odd length the last digit is not read; each pair such as '4','1' parses
                    // in base 16 to 65 and becomes the char with that code.
                    for (int i = 0; i < hexKey.length - 1; i += 2) {
                        key.append((char) Integer.parseInt(String.valueOf(hexKey[i]) + String.valueOf(hexKey[i + 1]), 16));
                    }
                    CachedSqlSource sqlSource = new CachedSqlSource(conn, key.toString().toCharArray());
                    return sqlSource;
                } else {
                    return new CachedSqlSource(conn);
                }
            }

            public DiagnosticSession2 openDatabase() throws IOException {
                // This database always uses the path given at construction, while openEntry takes
                // its name per call.
                SqliteQueryDatabase conn = new SqliteQueryDatabase(ResourceProvider.this.service, ResourceProvider.this.path, Obd2DatabaseUtil.loadSqlProperties());
                return new Obd2Database(conn);
            }

            public ArrayList<String> listNames() {
                // Returns the list passed to the constructor itself, so changes made through
                // either reference are shared.
                return ResourceProvider.this.tokens;
            }

            public NameFilter getSetting(String option) {
                // A null option yields no filter rather than one built from null.
                return option != null ? new CountryCodeFilter(option) : null;
            }
        };
    }
}
