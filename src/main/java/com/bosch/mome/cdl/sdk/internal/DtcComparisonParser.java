/*
 * Turns the ECU's DTC read into Dtc3 objects and fetches freeze-frame data for them. fetchAll runs
 * readDtc once and finds the loop node named by DTA_SER_LOOPNAME. For each record it builds a
 * lookup key from the DTC value and the symptom byte, then tries the combined key before the plain
 * code through lookupParam. Matches become known Dtc3 objects with optional status flags, and
 * unmatched codes are listed or dropped by a template setting. fetchDetails reads each
 * freeze-frame service of the configured tab for one DTC.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * DtcReader implementation to parse responses of short reads where DTC codes in the
 * P positive response bytes.
 *
 */
public class DtcComparisonParser extends DtcReader implements Marker
{
    private Logger logger = LoggerFactory.getLogger( getClass() );

    public DtcComparisonParser( DivaaVariant divaa, ConfigProvider context, DiagnosticDataSource dta ) {
        super( divaa, context, dta );
    }


    /**
     * Each loop record yields at most one Dtc3, in record order. Records with a zero DTC value, a
     * missing value, or an unmatched code while unknown display is off yield none.
     */
    @Override
    public List<Dtc3> fetchAll() throws ParseFailureException
    {
        final List<Dtc3> retVal = new ArrayList<Dtc3>();
        final EcuResult ecuResult = readDtc();
        // Holds the comparison mode: only HEX, in any case, formats codes through ValueFormatter;
        // null or any other value means decimal keys.
        final String getTemplateValue = getTemplateValue( "DTA_COMP_DTC_COMPARISON" );
        final String hexString_displayUnknown_1 = requireTemplateValue( "DTA_BOOL_DISPLAY_UNKNOWN_DTC" );
        final String hexString_displayUnknown_1_format = requireTemplateValue( "DTA_COMP_UNKNOWN_DTC_DISPLAY" );

        // Loop over the loop structure
        final ParamTree dtcLoopNode = (ecuResult.data != null ? ecuResult.data : ParamTree.nil())
                .find(requireTemplateValue("DTA_SER_LOOPNAME"));

        // A null or empty child list gives ParamTree.EMPTY_CHILDREN, so an empty response returns
        // an empty list.
        final int size = dtcLoopNode.children == null ? 0 : dtcLoopNode.children.size();
        final List<ParamTree> loopChildren = size <= 0 ? ParamTree.EMPTY_CHILDREN : Collections
                .unmodifiableList(dtcLoopNode.children);
        for ( final ParamTree node : loopChildren )
        {
            final ParamTree node_DTC_byte = node.find( requireTemplateValue("DTA_SER_DTC_BYTE_NAME") );
            final ParamTree node_FTB_byte = node.find( requireTemplateValue("DTA_SER_SYMPTOM_BYTE_NAME") );

            String str_Status_text = null;
            ObdIIPerformanceFlags diagnosticFlag = null;
            // Retrieve the status text for the status byte.
            final String str_status = requireTemplateValue( "DTA_SER_STATUS_BYTE_NAME" );
            // The status text key is the status node's value as two uppercase hex digits, after
            // the node name and an underscore; e.g. STATUS with value 10 gives STATUS_0A, which
            // context.resolveName maps to text. A missing value skips the lookup and leaves the
            // text null.
            if ( ( str_status != null ) && ( str_status.length() > 0 ) )
            {
                final BigInteger intVal = node.find( str_status ).asBigInteger();
                final String searchKey = intVal == null ? null : String.format("%02X", intVal.intValue());
                final String statusDetailKey = str_status + "_" + searchKey;
                final String statusLookup_64 = searchKey == null ? null : context.resolveName( statusDetailKey );
                if ( statusLookup_64 != null )
                {
                    str_Status_text = statusLookup_64;
                }
            }

            // Flags are built only from a non-empty status text and only from the primary status;
            // the other two flag slots stay null.
            if ( ( str_Status_text != null ) && ( str_Status_text.length() > 0 ) )
            {
                final DisplayValue flag = TextFactory.createValue( ecuAddress, protocol, str_Status_text );

                diagnosticFlag = new ObdIIPerformanceFlags(flag, null, null);
            }
            BigInteger DTCCode_intVal = node_DTC_byte.asBigInteger();
            BigInteger SymptomByte_intVal  = node_FTB_byte.asBigInteger();
            // Both the DTC value and the symptom value are needed; otherwise the record is skipped
            // with a trace message.
            if ( ( DTCCode_intVal != null ) && ( SymptomByte_intVal != null ) )
            {

                // Pads to at least two uppercase hex digits: 5 becomes 05 and 171 becomes AB.
                String SymptomByteHex_dtc = SymptomByte_intVal.toString( 16 ).toUpperCase() ;
                while( SymptomByteHex_dtc.length() < 2 )
                {
                    SymptomByteHex_dtc = "0" + SymptomByteHex_dtc;
                }
                String pcode_UDS_SID ="";
                String searchKeyDtc ="";
                // Both modes skip a zero DTC. The keys are the formatted code, and the code plus
                // an underscore plus the symptom hex; in decimal mode, code 1234 with symptom 0x1F
                // gives 1234 and 1234_1F. HEX mode formats the code at width 4 through
                // ValueFormatter.
                if ( "HEX".equalsIgnoreCase( getTemplateValue) )
                {
                    if( BigInteger.ZERO.equals( DTCCode_intVal ) )
                    {
                        continue;
                    }
                    searchKeyDtc = ValueFormatter.formatComparisonValue( getTemplateValue, DTCCode_intVal, 4 ) + "_" + SymptomByteHex_dtc;
                    pcode_UDS_SID	= ValueFormatter.formatComparisonValue( getTemplateValue, DTCCode_intVal, 4 );
                }
                else
                {
                    if( BigInteger.ZERO.equals( DTCCode_intVal ) )
                    {
                        continue;
                    }
                    searchKeyDtc = DTCCode_intVal.toString( 10 ) + "_" + SymptomByteHex_dtc;
                    pcode_UDS_SID    = DTCCode_intVal.toString( 10 );
                }

                // Both lookups run; the combined-key record wins, and the plain-code record is
                // used only when the combined key has no match.
                final IdentRecord rec = lookupParam( searchKeyDtc );
                final IdentRecord rec1_1 = lookupParam( pcode_UDS_SID );

                String str_freezeValue  = null;
                // When DTA_BOOL_FREEZEFRAME is TRUE in any case, the DTC value in decimal is
                // stored in the Dtc3; otherwise that argument is null.
                if ( "TRUE".equalsIgnoreCase( requireTemplateValue( "DTA_BOOL_FREEZEFRAME" ) ))
                {
                    str_freezeValue = DTCCode_intVal.toString();
                }
                else
                {
                    if( logger.isErrorEnabled() ) {
                        logger.trace( "Freeze frames are not applicable" );
                    }
                }

                // A known DTC gets two sized texts, one for each index/code pair of the record
                // with the index prefixed by @, plus demoModeVal and the status flags. It is built
                // with a final true argument, unlike the unknown-code branch.
                if ( rec != null )
                {
                    final DisplayValue prefix_522	= TextFactory.createSizedValue( ecuAddress,protocol,"@" + rec.firstIndex,rec.firstCode );
                    final DisplayValue suffix_23	= TextFactory.createSizedValue( ecuAddress,protocol,"@" + rec.secondIndex,rec.secondCode );
                    final String str_dep				= rec.demoModeVal;

                    final Dtc3 dtcByNomFine	= new Dtc3( str_dep, prefix_522, suffix_23,diagnosticFlag,str_freezeValue ,true );

                    if( logger.isErrorEnabled() ) {
                        logger.error( "New PCode: {} DTC={}", pcode_UDS_SID, dtcByNomFine );
                    }
                    retVal.add( dtcByNomFine );
                }
                else if ( rec1_1 != null )
                {
                    final DisplayValue prefix_522	= TextFactory.createSizedValue( ecuAddress,protocol,"@" + rec1_1.firstIndex,rec1_1.firstCode );
                    final DisplayValue suffix_23	= TextFactory.createSizedValue( ecuAddress,protocol,"@" + rec1_1.secondIndex,rec1_1.secondCode );
                    final String str_dep				= rec1_1.demoModeVal;

                    final Dtc3 dtcByNomFine	= new Dtc3( str_dep, prefix_522, suffix_23,diagnosticFlag,str_freezeValue,true );

                    if( logger.isErrorEnabled() ) {
                        logger.error( "Known Trouble code: DTC={}", dtcByNomFine );
                    }
                    retVal.add( dtcByNomFine );
                }
                else if ( "TRUE".equalsIgnoreCase( hexString_displayUnknown_1 ) )
                {
                    // This branch is reached only when DTA_BOOL_DISPLAY_UNKNOWN_DTC is TRUE in any
                    // case. The code is formatted with the DTA_COMP_UNKNOWN_DTC_DISPLAY format at
                    // width 4 and carries no texts or flags.
                    final String str_DTC = ValueFormatter.formatComparisonValue( hexString_displayUnknown_1_format, DTCCode_intVal, 4 );
                    final Dtc3 dtcByNomFine = new Dtc3( str_DTC, null,null, null, false );
                    if( logger.isWarnEnabled() ) {
                        logger.warn( "Unknown Trouble code: DTC={}", str_DTC, dtcByNomFine );
                    }
                    retVal.add( dtcByNomFine );
                }
                else
                {
                    if( logger.isWarnEnabled() ) {
                        logger.warn( "Ignoring the unknown DTC code: pc={}", pcode_UDS_SID );
                    }
                }
            }
            else
            {
                if( logger.isErrorEnabled() ) {
                    logger.trace( "DTC response did not contain a DTC" );
                }
            }
        }
        return retVal;
    }


    /**
     * Returns an empty list unless DTA_BOOL_FREEZEFRAME is TRUE and the DTC is flagged known. A
     * tab named by context.getName() that is missing from the configured channel, or that has no
     * item list, raises ArgumentException.
     */
    @Override
    public List<ServiceCallInfo> fetchDetails(final Dtc3 dtc )	throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException, ModelException, AccessException
    {
        final List<ServiceCallInfo> retVal = new ArrayList<ServiceCallInfo>();
        if ("TRUE".equalsIgnoreCase(requireTemplateValue("DTA_BOOL_FREEZEFRAME")) && dtc.known)
        {
            final String tabName = context.getName();
            final CompositeRecord freezeFrameTab = context.getConfig().getChannel().findTab( tabName );

            if ( ( freezeFrameTab == null ) || ( freezeFrameTab.itemList == null ) )
            {
                throw new ArgumentException(
                    "No service is defined in read freezeframe tab" );
            }
            // Adds one DdoQuery per FreezeFrameSpec, in tab order. The spec is read for this DTC,
            // and the response matching the data source's session info supplies the ECU address,
            // or NullEcuAddress.INSTANCE when it has no ecuResponse. identifier2 becomes the
            // description text.
            final Iterator<FreezeFrameSpec> iter = freezeFrameTab.itemList.iterator();
            while ( iter.hasNext() )
            {
                final FreezeFrameSpec ffEntry = iter.next();
                final EcuResults ffResult = readDtcsFor( ffEntry, dtc);
                final EcuResult ecuResult = ffResult.findByEcuAddress( context.getConfig().getDataSource().getSessionInfo() );
                final DisplayValue description = TextFactory.createValue( ecuAddress,protocol, String.valueOf(  ffEntry.identifier2 ) );
                final List<TripleValueSource> dtcResultTree = readDtcResults( ffResult );
                retVal.add( new DdoQuery(
                    ecuResult.ecuResponse != null ? ecuResult.ecuResponse.ecuAddress : NullEcuAddress.INSTANCE, dtc, dtcResultTree, description ) );
            }
        }
        else
        {
            if( logger.isErrorEnabled() ) {
                logger.trace( "Freeze frames are not applicable for this system" );
            }
        }
        return retVal;
    }
}
