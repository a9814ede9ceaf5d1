package com.bosch.mome.cdl.sdk.internal;

import lombok.SneakyThrows;

import org.sqlitejnl.DatabaseException;
import org.sqlitejnl.Sqlite3PreparedStatement;

/**
 * Provides a mechanism to properly bind statements with groups of arguments
 * that can be of differing types.
 *
 * This class should be final.
 *
 */
public final class StatementBinder {

    /**
     *
     * Binds each argument to its corresponding placeholder in turn and increments the
     * index.  The caller must supply preparedStatement objects that have at least as
     * many placeholders as arguments are provided to ensure the placeholders are all
     * filled in.
     *
     * @param stmt the JNLdatabase prepared statement
     * @param args the list of arguments for placeholder replacement
     */
    @SneakyThrows
    public static void bindArguments(Sqlite3PreparedStatement stmt, Object... args) {

        if ((args!=null) && (args.length>0)) {
            Object o;
            int argLen = args.length;

            for (int idx=0;idx<argLen;++idx) {
                o = args[idx];

                if (o!=null) {
                    int idx1 = idx+1;

                    try {
                        if (o instanceof Integer) {
                            stmt.bindInt(idx1, (Integer)o);
                            continue;
                        }
                        if (o instanceof String) {
                            stmt.bindString(idx1, (String)o);
                            continue;
                        }
                        if (o instanceof byte[]) {
                            byte[] b = (byte[])o;
                            stmt.bindBlob(idx1, b);
                            continue;
                        }
                        if (o instanceof Long) {
                            stmt.bindLong(idx1, (Long)o);
                            continue;
                        }
                        if (o instanceof Double) {
                            stmt.bindDouble(idx1,(Double)o);
                            continue;
                        }
                    } catch (DatabaseException e) {
                        throw new FunctionException("Could not bind argument",e);
                    }

                    throw new FunctionException("Argument Object type unknown: "+o.getClass());
                }
            }
        }
    }

}
