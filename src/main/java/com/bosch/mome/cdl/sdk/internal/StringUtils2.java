package com.bosch.mome.cdl.sdk.internal;

import java.io.UnsupportedEncodingException;

/**
 * String utilities
 *
 */
public final class StringUtils2 {

   /**
    * Implementation of {@code String.hashCode()}
    *
    * @param str String for which the hashCode has to be calculated
    * @return The hash code
    */
   public static int javaHash(String str) {
      // Same result as String.hashCode(), with int overflow wrapping. For example, "ab" gives 31 *
      // 97 + 98 = 3105. An empty string gives 0, and null throws.
      final char[] hashval = str.toCharArray();
      int h = 0;
      int off = 0;
      final int len = str.length();

      for (int i = 0; i < len; i++) {
         h = (31 * h) + hashval[off++];
      }

      return h;
   }

   /**
    * Decodes the byte array as an ISO 8859-1 {@link String}.
    *
    * @param data The byte array to decode, may be {@code null}.
    * @return the decoded string, or {@code null} if the array is {@code null}
    *         or the charset is not supported.
    */
   public static String toLatin1String(final byte[] data) {
      try {
         // Every byte maps to exactly one char, so the result length equals the array length.
         return data == null ? null : new String(data, "ISO-8859-1");
      } catch (UnsupportedEncodingException e) {
         return null;
      }
   }

   /**
    * Converts the specified byte range to an ISO 8859-1 {@link String}.
    *
    * @param bytes   The byte array.
    * @param off     offset in bytes for the string part.
    * @param idxend  Number of bytes to decode.
    * @return  The resulting string.
    */
   public static String toLatin1Range(final byte[] bytes, final int off, final int idxend) {
      try {
         // idxend is a length, not an end index: off 2 and idxend 3 decode bytes 2 to 4. A range
         // past the array throws IndexOutOfBoundsException.
         return new String(bytes, off, idxend, "ISO-8859-1");
      } catch (final UnsupportedEncodingException ue) {
         return null;
      }
   }

   /**
    * Returns the trimmed value of the specified string if not null, otherwise an empty string.
    * @param value A string or {@code null}.
    * @return The trimmed string
    */
   public static String trimOrEmpty(final String value) {
      // Null and blank input both give "".
      return value!= null ? value.trim():"";
   }

}
