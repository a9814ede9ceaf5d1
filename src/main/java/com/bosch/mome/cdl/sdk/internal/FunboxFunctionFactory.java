/*
 * Maps a script function name to a new function object on each call, passing the service context
 * and, for some names, the execution context or its configuration. Names are matched exactly
 * against a fixed chain of string literals. A name with no branch, or one whose branch assigns
 * null, ends in an ArgumentException, while a null name skips the chain and returns null.
 * SneakyThrows lets checked exceptions from the body leave without a throws clause.
 */
package com.bosch.mome.cdl.sdk.internal;

import lombok.SneakyThrows;

public class FunboxFunctionFactory implements RequestFactory {
	/**
	 * The logger is per instance and named after the runtime class. It is used only for the trace
	 * line about an unknown name.
	 */
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	
    @Override
    @SneakyThrows
    public Function createRequest(String functionName, ExecutionContext context, ServiceContext serviceContext) {
        // Stays null unless a branch builds an instance; the check after the chain relies on that
        // to detect unknown names.
        AbstractFunction function = null;
	    // A null name bypasses both the lookup and the unknown-name check, so the caller gets null
	    // rather than an exception.
	    if(functionName != null) {
            // Every test calls equals on the literal, so comparison is exact and case-sensitive; a
            // name with other casing or extra whitespace falls through the whole chain.
            if("ajsfunbox.common.seedandkey.key_from_seed_byte".equals(functionName)) {
        		function = new SeedKeyByteFunction();
        	} else if("ajsfunbox.common.seedandkey.key_from_seed_table".equals(functionName)) {
        		function = null;
        	} else if("ajsfunbox.common.util.getTimestamp".equals(functionName)) {
        		function = new CurrentTimeFunction();
        	} else if("ajsfunbox.common.util.substrCount".equals(functionName)) {
        		function = new OccurrenceCountFunction();
        	} else if("ajsfunbox.common.util.substrUtil".equals(functionName)) {
        		function = new SubstringFunction();
        	} else if("ajsfunbox.common.util.intvalUtil".equals(functionName)) {
        		function = new IntCastFunction();
        	} else if("ajsfunbox.common.util.getObdCode".equals(functionName)) {
        		function = new DtcCodeFormatter();
        	} else if("ajsfunbox.common.util.arrayMerge".equals(functionName)) {
        		function = new ListAppend();
        	} else if("ajsfunbox.common.util.power".equals(functionName)) {
        		function = new PowerFunction();
        	} else if("ajsfunbox.common.util.readBitConf".equals(functionName)) {
        		// Branches that call context.getConfig() need a non-null execution context;
        		// branches that take only serviceContext or nothing never touch it.
        		function = new ListCheckFunction(serviceContext, context.getConfig());
        	} else if("ajsfunbox.common.util.writeBitConf".equals(functionName)) {
        		function = new ToggleConfigurationFunction(serviceContext);
        	} else if("ajsfunbox.common.util.calcCRC".equals(functionName)) {
        		function = new CrcFunction(serviceContext);
        	} else if("ajsfunbox.common.util.getYear".equals(functionName)) {
        		function = new CurrentYearFunction();
        	} else if("ajsfunbox.common.util.getMonth".equals(functionName)) {
        		function = new CurrentMonthFunction();
        	} else if("ajsfunbox.common.util.getDay".equals(functionName)) {
        		function = new DayOfMonthFunction();
        	} else if("ajsfunbox.common.util.getValueFromConstant".equals(functionName)) {
        		function = new ConstantFunction(serviceContext);
        	} else if("ajsfunbox.common.util.getRandomInt".equals(functionName)) {
        		function = new RandomBetweenFunction();
        	} else if("ajsfunbox.common.util.hexStringToDec".equals(functionName)) {
        		function = new HexToDecimalFunction();
        	} else if("ajsfunbox.common.util.hexDec".equals(functionName)) {
        		function = new DecHexFunction();
        	} else if("ajsfunbox.common.util.minValue".equals(functionName)) {
        		function = new MinFunction();
        	} else if("ajsfunbox.common.util.maxValue".equals(functionName)) {
        		function = new MaxFunction();
        	} else if("ajsfunbox.common.util.decHex".equals(functionName)) {
        		function = new LastEightCharsFunction();
        	} else if("ajsfunbox.common.util.dec2hexLong".equals(functionName)) {
        		function = new ValueConcatenator();
        	} else if("ajsfunbox.common.util.powUtil".equals(functionName)) {
        		function = new PowUtilFunction();
        	} else if("ajsfunbox.common.util.strlenUtil".equals(functionName)) {
    		    function = new LengthFunction();
        	} else if("ajsfunbox.common.util.sdIsEcuConnected".equals(functionName)) {
        		function = new CommStartedFunction(serviceContext);
        	} else if("ajsfunbox.common.util.rawFloat".equals(functionName)) {
        		function = new TermFloatParser();
        	} else if("ajsfunbox.common.util.binArrToHexString".equals(functionName)) {
        		function = new BinaryToHexFunction();
        	} else if("ajsfunbox.kfz.psa.seedandkey.seed_key_psa_1".equals(functionName)) {
        		function = null;
        	} else if("ajsfunbox.dtc.dtcUtil.addDtcEntry".equals(functionName)) {
        		function = new AddDtcEntry(serviceContext);
        	} else if("ajsfunbox.dtc.dtcUtil.addDtcEntryOPEGlobal".equals(functionName)) {
        		// getConfig() is called once here, when the function is created, and its result is
        		// handed to the constructor.
        		function = new AddOpelDtcEntry(serviceContext, context.getConfig());
        	} else if("ajsfunbox.dtc.dtcUtil.addFFEntry".equals(functionName)) {
        		function = new AddFreezeFrameEntryFunction(serviceContext, context.getConfig());
        	} else if("ajsfunbox.dtc.dtcUtil.addFFEntryFFAVs".equals(functionName)) {
        		function = new AddFreezeFrameValue(serviceContext, context.getConfig());
        	} else if("ajsfunbox.dtc.dtcUtil.setReadDTCStatus".equals(functionName)) {
        		function = new ReadDtcStatusFunction(serviceContext);
        	} else if("ajsfunbox.dtc.dtcUtil.setClearDTCStatus".equals(functionName)) {
        		function = new ClearDtcStatusCommand(serviceContext);
        	} else if("ajsfunbox.dtc.dtcUtil.callFFService".equals(functionName)) {
        		function = new FfParamCollector(serviceContext, context.getConfig());
        	} else if("ajsfunbox.dtc.dtcUtil.setFFHeader".equals(functionName)) {
        		function = new AssignFfListFunction(serviceContext, context.getConfig());
        	} else if("ajsfunbox.dtc.dtcUtil.setPreconditionFailed".equals(functionName)) {
        		function = new ClearDtcPrecondFailedFunction(serviceContext);
        	} else if("ajsfunbox.dtc.dtcUtil.getDTCIndex".equals(functionName)) {
        		function = new DtcCountFunction(serviceContext);
        	} else if("ajsfunbox.dtc.dtcUtil.addFFEntryOPEGlobal".equals(functionName)) {
        		function = new FreezeFrameReader2(serviceContext, context.getConfig());
        	} else if("ajsfunbox.dtc.dtcUtil.getPyhsicalCode".equals(functionName)) {
        		function = new DtcValueFunction(serviceContext);
        	} else if("getVAGTP20ActText".equals(functionName)) {
        		function = new HexCodeLookupFunction(serviceContext);
        	} else if("ajsfunbox.common.util.requestParameterUpdate".equals(functionName)) {
        		// Receives the whole execution context rather than its configuration, as does the
        		// preServiceWfFailed branch.
        		function = new RequestParameterUpdateFunction(context);
        	} else if("ajsfunbox.kfz.scania.seedandkey.seed_key_scania_1".equals(functionName)) {
        		function = new ScaniaSeedKeyFunction();
        	} else if("ajsfunbox.kfz.iveco.seedandkey.seed_key_iveco_1".equals(functionName)) {
        		function = new Ddo1939ParamFunction();
        	} else if("ajsfunbox.common.util.strtoupperUtil".equals(functionName)) {
        		function = new UpperCaseFunction();
        	} else if("ajsfunbox.dtc.dtcToyota.addFFEntryToyotaApplicability".equals(functionName)) {
        		function = new AddFreezeFrameEntryFunction2(serviceContext);
        	} else if("ajsfunbox.common.util.formatLongInt".equals(functionName)) {
        		// Builds the formatter that takes a value and a count of decimal places.
        		function = new FormatLongIntFunction();
        	} else if("ajsfunbox.dtc.dtcUtil.addDtcEntryFromGlobalTable".equals(functionName)) {
        		function = new AddDtcEntryFromGlobalTable(serviceContext, context.getConfig());
        	} else if("ajsfunbox.common.util.preServiceWfFailed".equals(functionName)) {
        		function = new PreServiceFailureFunction(context);
        	} else if("ajsfunbox.dtc.dtcUtil.setPreconditionFailedTxt".equals(functionName)) {
        		function = new SetPreconditionFailedTxtFunction(serviceContext, context.getConfig());
        	}
        	
    	    // Reached only for a non-null name. It logs at trace level and then throws, so a
    	    // non-null name never yields null.
    	    if(function == null) {
                logger.trace("AJFunbox: {} is unknown!", functionName);
                // The message quotes the rejected name, which covers both unlisted names and the
                // two that map to null.
                throw new ArgumentException("AJFunbox '" + functionName + "' is unknown");
        	}
		}
	    
        // Each call builds a fresh instance, so function objects are not shared between requests.
        return function;
    }

}
