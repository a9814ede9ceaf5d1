/*
 * Scores a password from 0 to 100. It starts at four points per character, then adds bonuses for
 * uppercase, lowercase, digit and other characters. It subtracts for repeated characters, adjacent
 * characters of the same class, and three-character alphabet, digit or symbol sequences. A
 * password shorter than eight characters, or one without a lowercase letter, an uppercase letter
 * or a digit, returns 0 early. The final score is clamped to 0..100.
 */
package de.velleren.connected.utils;

import java.util.regex.Pattern;

public class PasswordStrengthUtil {

    /**
     * Package-private, because the class is used only through its static method.
     */
    PasswordStrengthUtil() {
    }

    public static int calculateStrength( final String password ) {

        int intScore = 0;
        int iUpperCount = 0;
        int iLowerCount = 0;
        int iNumberCount = 0;
        int iCharacterCount = 0;
        int iMidCharCount = 0;
        int iRepeatInc = 0;
        int iSequenceAlpha = 0;
        int iSequenceNumber = 0;
        int iSequenceCharacter = 0;
        int iPrevUpperNumber = 0;
        int iCurUpperNumber = 0;
        int iPrevLowerNumber = 0;
        int iCurLowerNumber = 0;
        int iPrevNumberNumber = 0;
        int iCurNumberNumber = 0;

        // Compiled on every call. Each pattern is matched against a single character taken as a
        // one-character subsequence.
        Pattern upper = Pattern.compile("[A-Z]");
        Pattern lower = Pattern.compile("[a-z]");
        Pattern number = Pattern.compile("[0-9]");

        // An empty string skips all scoring and returns 0. A null password passes this test and
        // throws NullPointerException at the first length call.
        if( !"".equals(password) ) {
            //Number of Characters
            intScore = password.length() << 2;

            //Variations
            int iRepeatCount = 0;
            int strLength = password.length();

            String strPwd = password.toLowerCase();
            // One pass that sorts each character into a class and adds up the repeat penalty.
            for ( int iCharIdx = 0; iCharIdx < strLength; iCharIdx++ ) {

                final CharSequence charToFindInPwd = password.subSequence(iCharIdx, iCharIdx + 1);
                //Positive: Characters Form

                if ( upper.matcher(charToFindInPwd).matches() ) {
                    // Counts adjacent uppercase pairs: the counter goes up when the previous
                    // uppercase letter sat at the index just before. Because 0 is also the
                    // starting "none" value, a run that starts at index 0 misses its first pair.
                    // For example, "ABc" counts 0 pairs and "xAB" counts 1. The lowercase and
                    // digit branches work the same way.
                    if ( iPrevUpperNumber != 0 && (iPrevUpperNumber + 1) == iCharIdx ) {
                        iCurUpperNumber++;
                    }
                    iPrevUpperNumber = iCharIdx;
                    iUpperCount++;
                } else if ( lower.matcher(charToFindInPwd).matches() ) {
                    if ( iPrevLowerNumber != 0 && (iPrevLowerNumber + 1) == iCharIdx ) {
                        iCurLowerNumber++;
                    }
                    iPrevLowerNumber = iCharIdx;
                    iLowerCount++;
                } else if ( number.matcher(charToFindInPwd).matches() ) {
                    // Digits and other characters that are neither first nor last earn the
                    // middle-character bonus.
                    if ( iCharIdx != 0 && iCharIdx != (strLength - 1) ) {
                        iMidCharCount++;
                    }
                    if ( iPrevNumberNumber != 0 && (iPrevNumberNumber + 1) == iCharIdx ) {
                        iCurNumberNumber++;
                    }
                    iPrevNumberNumber = iCharIdx;
                    iNumberCount++;
                } else {
                    if ( iCharIdx != 0 && iCharIdx != (strLength - 1) ) {
                        iMidCharCount++;
                    }
                    iCharacterCount++;
                }


                // Compares this character with every other position. Each match adds the length
                // divided by the distance between the two, in whole numbers. For example, in an
                // 8-character password a match 2 positions away adds 4.
                boolean bCharExists = false;
                for ( int iCharIdx2 = 0; iCharIdx2 < strLength; iCharIdx2++ ) {
                    if ( iCharIdx != iCharIdx2 ) {
                        final CharSequence charToCheck = password.subSequence(iCharIdx, iCharIdx + 1);
                        if ( charToCheck.charAt(0) == password.charAt(iCharIdx2) ) {
                            bCharExists = true;
                            iRepeatInc = iRepeatInc + Math.abs(strLength / (iCharIdx2 - iCharIdx));
                        }
                    }
                }
                if ( bCharExists ) {
                    iRepeatCount++;
                    final int iUnqChar = strLength - iRepeatCount;
                    // After each repeated character, the running total is divided by the number of
                    // characters not yet counted as repeats. The division is integer, so 10 over 3
                    // gives 3. When no such characters remain, the total is kept as it is.
                    iRepeatInc = (int)( (iUnqChar) != 0 ? Math.ceil(iRepeatInc / iUnqChar) : Math.ceil(iRepeatInc) );
                }
            }

            // Early exit with 0 for fewer than 8 characters, or for no lowercase letter, no
            // uppercase letter or no digit.
            if ( password.length() < 8 || iLowerCount <= 0 || iUpperCount <= 0 || iCharacterCount < 0
                    || (iLowerCount + iUpperCount) < 0 || iNumberCount <= 0 ) {
                return 0;
            }

            // Each loop takes the three characters that start at its own index in the row and
            // tests both them and their reverse. For example, index 0 tests "abc" and "cba", and
            // index 22 tests "xyz". The alphabet is checked against the lowercased copy, so case
            // does not matter.
            final String[] arrLegalAlpha = {"abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz","abcdefghijklmnopqrstuvwxyz"};
            final String[] arrLegalNumber = {"01234567890","01234567890","01234567890","01234567890","01234567890","01234567890","01234567890","01234567890","01234567890"};
            final String[] arrLegalCharacter = {")!@#$%^&*()",")!@#$%^&*()",")!@#$%^&*()",")!@#$%^&*()",")!@#$%^&*()",")!@#$%^&*()",")!@#$%^&*()",")!@#$%^&*()",")!@#$%^&*()"};

            for ( int iChar1 = 0; iChar1 < 23; iChar1++ ) {
                String first3String = arrLegalAlpha[iChar1];
                if ( arrLegalAlpha[iChar1].length() >= iChar1 + 3 ) {
                    first3String = arrLegalAlpha[iChar1].substring(iChar1, iChar1 + 3);
                }
                final String last3String = new StringBuilder(first3String).reverse().toString();
                if ( strPwd.contains(first3String) || strPwd.indexOf(last3String) != -1 ) {
                    iSequenceAlpha++;
                }
            }

            // Indices 0 to 7 test "012" through "789" and their reverses against the password as
            // typed.
            for ( int iNum1 = 0; iNum1 < 8; iNum1++ ) {
                String first3String = arrLegalNumber[iNum1];
                if ( arrLegalNumber[iNum1].length() >= iNum1 + 3 ) {
                    first3String = arrLegalNumber[iNum1].substring(iNum1, iNum1 + 3);
                }
                final String last3String = new StringBuilder(first3String).reverse().toString();
                if ( password.contains(first3String) || password.contains(last3String) ) {
                    iSequenceNumber++;
                }
            }

            // Indices 0 to 7 take ")!@" through "&*(" from the symbol row. The forward form is
            // checked against the password as typed and the reverse against its lowercased copy.
            for ( int iChar2 = 0; iChar2 < 8; iChar2++ ) {
                String first3String = arrLegalCharacter[iChar2];
                if ( arrLegalCharacter[iChar2].length() >= iChar2 + 3 ) {
                    first3String = arrLegalCharacter[iChar2].substring(iChar2, iChar2 + 3);
                }
                final String last3String = new StringBuilder(first3String).reverse().toString();
                if ( password.contains(first3String) || password.toLowerCase().contains(last3String) ) {
                    iSequenceCharacter++;
                }
            }

            final int iMultMinusLength = strLength;

            // A class bonus applies only when the class is present but is not the whole password.
            // The lowercase and uppercase bonuses are twice the count of characters outside the
            // other letter case: 10 characters with 2 uppercase give 16. Digits give 4 each, other
            // characters 6 each, and middle digits or symbols 2 each.
            final int iMultConsLower = (iUpperCount > 0 && iUpperCount < strLength) ? ((strLength - iUpperCount) << 1) : 0;
            final int iMultConsUpper = (iLowerCount > 0 && iLowerCount < strLength) ? ((strLength - iLowerCount) << 1) : 0;
            final int iMultConsNumber = (iNumberCount > 0 && iNumberCount < strLength) ? (iNumberCount << 2) : 0;
            final int iMultConsCharacter = (iCharacterCount > 0 && iCharacterCount < strLength) ? (iCharacterCount * 6) : 0;
            final int iMultMidChar = iMidCharCount > 0 ? (iMidCharCount << 1) : 0;
            // These two penalties, each equal to the length, apply to passwords made only of
            // letters or only of digits.
            final int iMultReqCharCriteria = ((iUpperCount > 0 || iLowerCount > 0) && iCharacterCount == 0 && iNumberCount == 0) ? iMultMinusLength : 0;
            final int iMultOnlyNumCharCriteria = (iUpperCount == 0 && iLowerCount == 0 && iCharacterCount == 0 && iNumberCount > 0) ? iMultMinusLength : 0;
            // The repeat total is subtracted as computed. Each adjacent same-class pair costs 2,
            // and each sequence found costs 3.
            final int iMultRepeatInc = iRepeatCount > 0 ? iRepeatInc : 0;
            final int iMultConsecutiveUpper = iCurUpperNumber > 0 ? (iCurUpperNumber << 1) : 0;
            final int iMultConsecutiveLower = iCurLowerNumber > 0 ? (iCurLowerNumber << 1) : 0;
            final int iMultConsecutiveNumber = iCurNumberNumber > 0 ? (iCurNumberNumber << 1) : 0;
            final int iMultSeqAlpha = iSequenceAlpha > 0 ? iSequenceAlpha * 3 : 0;
            final int iMultSeqNumber = iSequenceNumber > 0 ? iSequenceNumber * 3 : 0;
            final int iMultSeqCharacter = iSequenceCharacter > 0 ? iSequenceCharacter * 3 : 0;

            //Point Additions
            intScore = intScore + iMultConsLower;
            intScore = intScore + iMultConsUpper;
            intScore = intScore + iMultConsNumber;
            intScore = intScore + iMultConsCharacter;
            intScore = intScore + iMultMidChar;

            //Point Deductions
            intScore = intScore - iMultReqCharCriteria;
            intScore = intScore - iMultOnlyNumCharCriteria;
            intScore = intScore - iMultRepeatInc;
            intScore = intScore - iMultConsecutiveUpper;
            intScore = intScore - iMultConsecutiveLower;
            intScore = intScore - iMultConsecutiveNumber;
            intScore = intScore - iMultSeqAlpha;
            intScore = intScore - iMultSeqNumber;
            intScore = intScore - iMultSeqCharacter;


            //Determine if mandatory requirements have been met
            final boolean min8Char = strLength >= 8;

            // When a required class is missing, the length is subtracted and the score is capped
            // at 39.
            if ( iUpperCount <= 0 || iLowerCount <= 0 || iCharacterCount < 0 || iNumberCount <= 0 ) {
                intScore -= iMultMinusLength;
                if ( intScore > 40 ) {
                    intScore = 39;
                }
            }
            // When the combined length, uppercase, lowercase and digit requirements fail, the
            // length is subtracted again and the score is held below 40.
            if ( !( min8Char && iUpperCount > 0 && iLowerCount > 0 && iCharacterCount >= 0 && (iUpperCount + iLowerCount + iNumberCount) >= 0 && iNumberCount > 0 )
                    && !( iUpperCount > 0 && iLowerCount > 0 && iCharacterCount >= 0 && iNumberCount > 0 && min8Char ) ) {
                intScore -= iMultMinusLength;
                if ( intScore >= 40 ) {
                    intScore = 39;
                }
            }


            //Determine complexity based on overall score
            if ( intScore > 100 ) {
                intScore = 100;
            } else if ( intScore < 0 ) {
                intScore = 0;
            }
        }
        return intScore;
    }
}
