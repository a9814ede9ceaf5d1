/*
 * Decodes a looped DTC response in which each record holds a DTC value, a symptom byte and status
 * bytes, and fetches freeze-frame data per DTC. fetchAll runs readDtc once. For each record it
 * builds code keys in HEX, OBD or decimal mode and resolves up to three status texts through
 * lookupStatusName. It then matches the combined key before the plain code through lookupParam.
 * buildDtc creates the matched entries, and lookupText supplies symptom texts from
 * dtcData.refList. fetchDetails reads each service of the configured freeze-frame tab for one
 * known DTC.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * DtcReader implementation to parse responses of short reads where DTC codes and
 * status information are in the P positive response bytes.
 *
 */
public class DtcStatusParser extends DtcReader implements  Marker
{
    private Logger logger = LoggerFactory.getLogger( getClass() );

    public DtcStatusParser( DivaaVariant divaa, ConfigProvider context, DiagnosticDataSource dta ) {
        super( divaa, context, dta );
    }

    @Override
    public List<Dtc3> fetchAll() throws ParseFailureException
    {
        final List<Dtc3> retVal = new ArrayList<Dtc3>();
        final EcuResult ecuResult = readDtc();


        final String getTemplateValue = requireTemplateValue( "DTA_COMP_DTC_COMPARISON" );
        final String hexString_displayUnknown_1 =requireTemplateValue( "DTA_BOOL_DISPLAY_UNKNOWN_DTC" );
        final String hexString_displayUnknown_1_format = requireTemplateValue( "DTA_COMP_UNKNOWN_DTC_DISPLAY" );

        // A null payload is replaced by ParamTree.nil() so that find has a receiver.
        final ParamTree dtcLoopNode = (ecuResult.data != null ? ecuResult.data : ParamTree.nil())
            .find(requireTemplateValue( "DTA_SER_LOOPNAME" ));

        // The primary status name is required. The static/sporadic and error-present names may
        // come back null, and lookupStatusName then returns null for them.
        final String str_status = requireTemplateValue( "DTA_SER_STATUS_BYTE_NAME" );
        final String str_staticSporadic = getTemplateValue( "DTA_SER_STATUS_STATIC_SPORADIC_BYTE_NAME" );
        final String str_errPresent = getTemplateValue( "DTA_SER_STATUS_ERROR_PRESENT_BYTE_NAME" );

        // A null or empty child list gives ParamTree.EMPTY_CHILDREN, so the loop does nothing and
        // the result is empty; otherwise each record yields at most one Dtc3, in order.
        final int len = dtcLoopNode.children == null ? 0 : dtcLoopNode.children.size();
        final List<ParamTree> dtcResultRecords = len <= 0 ? ParamTree.EMPTY_CHILDREN : Collections
                .unmodifiableList(dtcLoopNode.children);
        for ( final ParamTree node : dtcResultRecords )
        {
            final ParamTree node_DTC_byte = node.find(requireTemplateValue( "DTA_SER_DTC_BYTE_NAME" ));
            final ParamTree node_FTB_byte = node.find(requireTemplateValue( "DTA_SER_SYMPTOM_BYTE_NAME" ));

            final BigInteger DTCCode_intVal = node_DTC_byte.asBigInteger();
            final BigInteger SymptomByte_intVal = node_FTB_byte.asBigInteger();
            // Records missing either value are skipped with a trace message.
            if ( ( DTCCode_intVal != null ) && ( SymptomByte_intVal != null ) )
            {
                // The symptom byte becomes at least two uppercase hex digits, e.g. 10 becomes 0A.
                String SymptomByteHex_dtc = SymptomByte_intVal.toString( 16 ).toUpperCase();
                while ( SymptomByteHex_dtc.length() < 2 )
                {
                    SymptomByteHex_dtc = "0" + SymptomByteHex_dtc;
                }
                String str_key_0_FTB_after_lookup = "";
                String pcode_UDS_SID = "";
                // A zero DTC is skipped in every mode, before any keys or status texts are built.
                if ( BigInteger.ZERO.equals( DTCCode_intVal ))
                {
                    continue;
                }
                // The mode comes from DTA_COMP_DTC_COMPARISON, compared in any case. HEX uses
                // ValueFormatter at width 4, OBD uses toHexString of the int value, and anything
                // else uses decimal; in decimal mode, code 4660 with symptom 0x0A gives keys
                // 4660_0A and 4660.
                if ( "HEX".equalsIgnoreCase( getTemplateValue ) )
                {
                    str_key_0_FTB_after_lookup	= ValueFormatter.formatComparisonValue( getTemplateValue, DTCCode_intVal, 4 ) + "_" + SymptomByteHex_dtc;
                    pcode_UDS_SID			= ValueFormatter.formatComparisonValue( getTemplateValue, DTCCode_intVal, 4 );
                }
                else if ( "OBD".equalsIgnoreCase( getTemplateValue ) )
                {
                    pcode_UDS_SID			= toHexString( DTCCode_intVal.intValue() );
                    str_key_0_FTB_after_lookup	= pcode_UDS_SID + "_" + SymptomByteHex_dtc;
                }
                else
                {
                    str_key_0_FTB_after_lookup	= DTCCode_intVal.toString( 10 ) + "_" + SymptomByteHex_dtc;
                    pcode_UDS_SID			= DTCCode_intVal.toString( 10 );
                }

                final String str_Status_text = lookupStatusName(node, str_status);

                // An unresolved primary status drops the record only when
                // DTA_BOOL_DISPLAY_UNKNOWN_STATUS is exactly FALSE, case-sensitive; null or any
                // other value keeps the record with a null status text.
                if ( str_Status_text == null )
                {
                    final String str_displayUnknownStatus = getTemplateValue( "DTA_BOOL_DISPLAY_UNKNOWN_STATUS" );
                    if ( ( str_displayUnknownStatus != null ) && ( "FALSE".equals( str_displayUnknownStatus ) ) )
                    {
                        continue;
                    }
                }

                // The two extra status texts are resolved the same way. All three go to
                // TextFactory and into one ObdIIPerformanceFlags, even when null.
                final String str_staticSporadicTxt = lookupStatusName(node, str_staticSporadic);
                final String str_errPresentTxt = lookupStatusName(node, str_errPresent);

                final DisplayValue status = TextFactory.createValue( ecuAddress, protocol, str_Status_text );
                final DisplayValue staticSporadic = TextFactory.createValue( ecuAddress, protocol, str_staticSporadicTxt );
                final DisplayValue errPresent = TextFactory.createValue( ecuAddress, protocol, str_errPresentTxt );
                final ObdIIPerformanceFlags diagnosticFlag = new ObdIIPerformanceFlags(status, staticSporadic, errPresent);

                String str_freezeValue  = null;
                // With freeze frames enabled, the value comes in decimal from a separate node
                // named by DTA_SER_DTC_FOR_FF. It stays null when that node has no value or when
                // the flag is off.
                if ( "TRUE".equalsIgnoreCase( requireTemplateValue( "DTA_BOOL_FREEZEFRAME" ) ))
                {
                    final String str_dtcForFF = requireTemplateValue( "DTA_SER_DTC_FOR_FF" );
                    if (str_dtcForFF != null && !"".equals(str_dtcForFF))
                    {
                        final BigInteger ffVal = node.find( str_dtcForFF ).asBigInteger();
                        str_freezeValue  = ffVal != null ? ffVal.toString() : null;
                    }
                }
                else
                    if( logger.isErrorEnabled() )
                    {
                        logger.trace( "Freeze frames are not applicable" );
                    }

                // Both lookups run; the code-plus-symptom record wins, and the plain code is the
                // fallback.
                final IdentRecord lookupDTC = lookupParam( str_key_0_FTB_after_lookup );
                final IdentRecord lookupPCode = lookupParam( pcode_UDS_SID );

                if ( lookupDTC != null )
                {
                    // buildDtc passes null for description and status; they are set here to the
                    // freeze value and the flags.
                    final Dtc3 dtc = buildDtc(lookupDTC, pcode_UDS_SID);
                    dtc.description=str_freezeValue;
                    dtc.status=diagnosticFlag;
                    retVal.add( dtc );
                }
                else if ( lookupPCode != null )
                {
                    final Dtc3 dtc = buildDtc(lookupPCode, pcode_UDS_SID);
                    dtc.description=str_freezeValue;
                    dtc.status=diagnosticFlag;
                    // Only the plain-code match can take a dynamic type: when
                    // DTA_BOOL_USE_DYNAMIC_FEHLERART is exactly TRUE, the type becomes the text
                    // for the symptom byte.
                    final String useDynamicType = getTemplateValue( "DTA_BOOL_USE_DYNAMIC_FEHLERART" );
                    if ( ( useDynamicType != null ) && ( "TRUE".equals( useDynamicType ) ) )
                    {
                        dtc.type = lookupText( SymptomByteHex_dtc );
                    }
                    retVal.add( dtc );

                }
                else if ( "TRUE".equalsIgnoreCase( hexString_displayUnknown_1 ) )
                {
                    // Unmatched codes are listed only when DTA_BOOL_DISPLAY_UNKNOWN_DTC is TRUE in
                    // any case, formatted with the unknown-display format at width 4. The symptom
                    // text is attached only when DTA_BOOL_DISPLAY_UNKNOWN_DTC_TYPE is exactly
                    // TRUE, and neither flags nor the freeze value are passed.
                    final String str_DTC = ValueFormatter.formatComparisonValue( hexString_displayUnknown_1_format, DTCCode_intVal, 4 );
                    DisplayValue displayValue = null;
                    final String displayUnknownDTCType = getTemplateValue( "DTA_BOOL_DISPLAY_UNKNOWN_DTC_TYPE" );
                    if ( ( displayUnknownDTCType != null ) && ( "TRUE".equals( displayUnknownDTCType ) ) )
                    {
                        displayValue = lookupText( SymptomByteHex_dtc );
                    }

                    final Dtc3 dtc = new Dtc3( str_DTC, null,displayValue, null, false );
                    logger.warn( "Unknown Trouble code: DTC={}", str_DTC, dtc );
                    retVal.add( dtc );
                }
                else
                {
                    if ( logger.isWarnEnabled() )
                    {
                        logger.warn( "Ignoring the unknown DTC code: pc={}", pcode_UDS_SID );
                    }
                }
            }
            else
            {
                if ( logger.isErrorEnabled() )
                {
                    logger.trace( "DTC response did not contain a DTC" );
                }
            }
        }
        return retVal;
    }

    /**
     * Builds a matched Dtc3 from two sized texts, taken from the record's index/code pairs with
     * each index prefixed by @. The leading string is demoModeVal, or the code string when the
     * check below fails, and the final argument is true. Status and description are passed as null
     * for the caller to fill.
     */
    private Dtc3 buildDtc(final IdentRecord lookupPCode, final String pcode_UDS_SID)
    {
        final DisplayValue prefix_522	= TextFactory.createSizedValue( ecuAddress,protocol,"@" + lookupPCode.firstIndex,lookupPCode.firstCode );
        final DisplayValue suffix_23	= TextFactory.createSizedValue( ecuAddress,protocol,"@" + lookupPCode.secondIndex,lookupPCode.secondCode );
        String str_dep;
        if ( !"".equals( lookupPCode.demoModeVal ) )
        {
            str_dep = lookupPCode.demoModeVal;
        }
        else
        {
            str_dep = pcode_UDS_SID;
        }

        final Dtc3 dtcByNomFine	= new Dtc3( str_dep, prefix_522, suffix_23,null,null,true );

        if (logger.isErrorEnabled())
        {
            logger.error( "New PCode: {} DTC={}", pcode_UDS_SID, dtcByNomFine );
        }

        return dtcByNomFine;
    }

    /**
     * Turns a status node's value into text: two uppercase hex digits after the node name and an
     * underscore, e.g. STATUS with 0x2F gives STATUS_2F, resolved by context.resolveName. A null
     * name, a missing value or an unresolved key returns null.
     */
    private String lookupStatusName(final ParamTree node,
        final String str_status)
    {
        if ( ( str_status != null ) && ( !"".equals( str_status ) ) )
        {
            final BigInteger intVal = node.find( str_status ).asBigInteger();
            if ( intVal == null )
            {
                return null;
            }
            final String searchKey = String.format("%02X", intVal.intValue());
            final String statusDetailKey = str_status + "_" + searchKey;
            final String statusLookup_64 = context.resolveName( statusDetailKey );
            if ( statusLookup_64 != null )
            {
                return statusLookup_64;
            }
        }
        return null;
    }

    /**
     * Follows the same freeze-frame flow as DtcComparisonParser. It returns an empty list unless
     * DTA_BOOL_FREEZEFRAME is TRUE and the DTC is flagged known, and raises ArgumentException when
     * the tab named by context.getName() is missing or has no item list.
     */
    @Override
    public List<ServiceCallInfo> fetchDetails(final Dtc3 dtc ) throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException, ModelException, AccessException
    {
        final List<ServiceCallInfo> retVal = new ArrayList<ServiceCallInfo>();
        if ( "TRUE".equalsIgnoreCase( requireTemplateValue( "DTA_BOOL_FREEZEFRAME" ) ) && dtc.known )
        {
            final String tabName = context.getName();
            final CompositeRecord freezeFrameTab = context.getConfig().getChannel().findTab( tabName );

            if ( ( freezeFrameTab == null ) || ( freezeFrameTab.itemList == null ) )
            {
                throw new ArgumentException( "No service is defined in read freezeframe tab" );
            }
            // Adds one DdoQuery per FreezeFrameSpec in tab order. Each is addressed by the
            // response matching the session info, or by NullEcuAddress.INSTANCE when that response
            // has no ecuResponse, with identifier2 as the description.
            final Iterator<FreezeFrameSpec> iter = freezeFrameTab.itemList.iterator();
            while ( iter.hasNext() )
            {
                final FreezeFrameSpec ffEntry = iter.next();
                final EcuResults ffResult = readDtcsFor( ffEntry, dtc);
                final EcuResult ecuResult = ffResult.findByEcuAddress( context.getConfig().getDataSource().getSessionInfo() );                final DisplayValue description = TextFactory.createValue( ecuAddress,protocol, String.valueOf(  ffEntry.identifier2 ) );
                final List<TripleValueSource> dtcResultTree = readDtcResults( ffResult );
                retVal.add( new DdoQuery(
                    ecuResult.ecuResponse != null ? ecuResult.ecuResponse.ecuAddress : NullEcuAddress.INSTANCE, dtc, dtcResultTree, description ) );
            }
        }
        else
        {
            if( logger.isErrorEnabled() )
            {
                logger.trace( "Freeze frames are not applicable for this system" );
            }
        }
        return retVal;
    }

    /**
     * Maps a symptom hex key to text through dtcData.refList, indexed by scope and rebuilt on each
     * call; a later duplicate scope replaces an earlier one. An exact match wins, then the XX
     * entry. Failing both, a formatted value carries the key in parentheses, e.g. 0A gives "
     * (0A)".
     */
    private DisplayValue lookupText(final String str_key_1_DEP_after_lookup)
    {
        final List<CompositeKey> depRecords = dtcData.refList;
        final Map<String, CompositeKey> depHash = new HashMap<String, CompositeKey>();
        for (CompositeKey record : depRecords)
        {
            depHash.put(record.scope, record);
        }

        if ( depHash.containsKey( str_key_1_DEP_after_lookup ) )
        {
            final CompositeKey p = depHash.get( str_key_1_DEP_after_lookup );
            return TextFactory.createSizedValue( ecuAddress, protocol, p.category, p.index );
        }
        else if ( depHash.containsKey( "XX" ) )
        {
            final CompositeKey p = depHash.get( "XX" );
            return TextFactory.createSizedValue( ecuAddress, protocol, p.category, p.index );
        }
        return TextFactory.createFormattedValue(ecuAddress, protocol,"@16630"," (" + str_key_1_DEP_after_lookup + ")");
    }
}
