/*
 * Decodes a bitmask response: one byte, named by DTA_SER_DTC_BYTE_NAME, in which each set bit of
 * the low eight stands for one DTC. fetchAll runs readDtc once, tests bits 0 to 7 in order, and
 * looks up each isolated bit value through lookupParam. Matches become known Dtc3 objects, and
 * misses are listed or dropped depending on DTA_BOOL_DISPLAY_UNKNOWN_DTC.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * DtcReader implementation to parse response of short reads with DTC codes
 * in the P positive response bytes.
 *
 */
public class DtcResponseParser extends DtcReader
{
    private Logger logger = LoggerFactory.getLogger( getClass() );

    public DtcResponseParser( DivaaVariant divaa, ConfigProvider context, DiagnosticDataSource dta ) {
        super( divaa, context, dta );
    }

    @Override
    public List<Dtc3> fetchAll() throws ParseFailureException
    {
        final List<Dtc3> retVal = new ArrayList<Dtc3>();
        ParamTree node;
        final EcuResult ecuResult = readDtc();

        final String hexString_dtcByteName = requireTemplateValue( "DTA_SER_DTC_BYTE_NAME" );
        final String hexString_freezeFrame = requireTemplateValue( "DTA_BOOL_FREEZEFRAME" );
        final String hexString_displayUnknown_1 = requireTemplateValue( "DTA_BOOL_DISPLAY_UNKNOWN_DTC" );
        final String hexString_displayUnknown_1_format = requireTemplateValue( "DTA_COMP_UNKNOWN_DTC_DISPLAY" );

        node = ( ecuResult.data != null ? ecuResult.data : ParamTree.nil() );
        // Without that child the result is empty and a warning is logged.
        if ( node.hasChild( hexString_dtcByteName ) )
        {
            // Bits above the lowest eight are never tested.
            final int intVal2 = node.find( hexString_dtcByteName ).asBigInteger().intValue();
            Dtc3 dtc;
            IdentRecord dtcLookup;
            // each set bit of the byte stands for one DTC
            for (int index = 0; index < 8; index++) {
                // Isolates one bit: for byte 0x05, index 0 gives 1 and index 2 gives 4, while the
                // other indexes give 0 and are skipped. Keys are lowercase two-digit hex, so bit 7
                // looks up 80.
                final int intVal3 = 1 << index & intVal2;
                final String hexNumber = String.format("%02x", intVal3);
                if( intVal3 != 0 )
                {
                    dtcLookup = lookupParam( hexNumber );
                    if ( dtcLookup != null )
                    {
                        String hexString_freezeFrame_DTCs;
                        // The freeze value is the whole byte, not the single bit, so byte 0x05
                        // gives 05 for both of its DTCs. It is null unless DTA_BOOL_FREEZEFRAME is
                        // TRUE in any case.
                        if ( "TRUE".equalsIgnoreCase( hexString_freezeFrame ) )
                        {
                            hexString_freezeFrame_DTCs = String.format("%02x", intVal2);
                        }
                        else
                        {
                            hexString_freezeFrame_DTCs = null;
                            if( logger.isErrorEnabled() ) {
                                logger.trace( "Freeze frames are not applicable" );
                            }
                        }
                        final DisplayValue prefix_522 = TextFactory.createSizedValue(ecuAddress, protocol, "@" + dtcLookup.firstIndex, dtcLookup.firstCode);
                        final DisplayValue suffix_23 = TextFactory.createSizedValue( ecuAddress,protocol,"@" + dtcLookup.secondIndex,dtcLookup.secondCode );
                        dtc = new Dtc3( dtcLookup.demoModeVal, prefix_522, suffix_23,null,hexString_freezeFrame_DTCs,true );
                        if( logger.isErrorEnabled() ) {
                            logger.error( "Known Trouble code: DTC={}", hexNumber );
                        }
                        retVal.add( dtc );
                        // Known bits skip the unknown-code handling below.
                        continue;
                    }
                    if ( "TRUE".equalsIgnoreCase( hexString_displayUnknown_1 ) )
                    {
                        final BigInteger bigIntVal3 = new BigInteger( hexNumber, 16 );
                        // Only the exact, case-sensitive formats OBD and HEX go through
                        // ValueFormatter at width 4; any other format prints the bit value in
                        // decimal, e.g. bit 7 as 128.
                        final String str_DTC = ( "OBD".equals( hexString_displayUnknown_1_format ) || "HEX".equals( hexString_displayUnknown_1_format ) ) ?
                            ValueFormatter.formatComparisonValue( hexString_displayUnknown_1_format,bigIntVal3, 4 ) : bigIntVal3.toString();

                        dtc	= new Dtc3( str_DTC, null, null, null , false);
                        logger.warn( "Unknown Trouble code: DTC={}", dtc );
                        retVal.add( dtc );
                    }
                    else
                    {
                        logger.warn( "Ignoring the unknown DTC code: pc={}", hexNumber );
                    }
                }
            }
        }
        else
        {
            logger.warn( "NUMBER_OF_DTC attribute not found in positive response" );
        }
        return retVal;
    }
}
