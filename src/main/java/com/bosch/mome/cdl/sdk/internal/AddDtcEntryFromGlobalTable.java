/*
 * Adds one DTC record to the "dtcList" state list, looking the code up in a global DTC database
 * named by the first argument ("FORD_CN" or "LANDROVER_CN") and stored under dtc_global. It takes
 * six or seven arguments: table name, code, three performance-flag texts, second-level unit name
 * and an optional unit code. Each call reopens the named database file and keeps its query adapter
 * in a field. A failed load is only logged, so the field keeps whatever an earlier call loaded.
 * Without a record the entry gets a placeholder text, and the whole code may be converted by the
 * unit code.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class AddDtcEntryFromGlobalTable extends ContextFunction {

	/**
	 * Both adapters persist across calls on this instance and are assigned only after a successful
	 * load.
	 */
	private DatabaseQueryAdapter landroverDtcTable;
	private DatabaseQueryAdapter fordDtcTable;
	private Logger log = LoggerFactory.create(getClass());
	/**
	 * Supplies the resource root whose dtc_global child holds the database files.
	 */
	private ConfigProvider configProvider;

	public AddDtcEntryFromGlobalTable(ServiceContext context, ConfigProvider configProvider) {
		super(context);
		this.configProvider = configProvider;
	}
    
    @Override
    @SneakyThrows
    public Value2 evaluate(List<Value2> args) {
    	
    	if (args == null) {
            throw new ArgumentException("No Parameter availale for AddDtcEntryFromGlobalTable");
        }
    	// A fresh list is used unless state already holds one from earlier calls.
    	List<Dtc3> dtcList = new ArrayList<Dtc3>();
	 	if(context.getState().variables.get("dtcList") instanceof List) {
	 		dtcList = (List<Dtc3>)context.getState().variables.get("dtcList");
	 	}
    	
    	// 6 or 7 arguments expected
    	if(args.size() > 5 && args.size() < 8) {
    		String tableName = args.get(0).asString().toUpperCase();

    		FileLocator assets = configProvider.getValue().child("dtc_global");

    		if("FORD_CN".equals(tableName)){
				try {
					// The stream is turned into a file for DatabaseFactory and is closed once the
					// database has been created.
					StreamSource darthDataStream = assets.resolve("ford_cn_dtc_template_with_kt_texts.dat").open();
					SqlDatabase darthDataBase = DatabaseFactory.create(darthDataStream.asFile());
					darthDataStream.close();
					// Creates the query adapter on demand when the database has none, so the field
					// below is set to a usable model.
					if (darthDataBase.model == null) {
						darthDataBase.model = new DatabaseQueryAdapter(darthDataBase.database);
					}
					this.fordDtcTable = darthDataBase.model;
				} catch (IOException ex) {
					log.info("Global DTC data base (dtc_global/ford_cn_dtc_template_with_kt_texts.dat) not found", ex);
				} catch (DatabaseException2 ex) {
					log.info("Error in darth data version", ex);
				} catch (SqlException ex) {
					log.info("Could not open global DTC data base (dtc_global/ford_cn_dtc_template_with_kt_texts.dat)", ex);
				}
			} else if("LANDROVER_CN".equals(tableName)){


				try {
					StreamSource darthDataStream = assets.resolve("landrover_cn_dtc_template_with_kt_texts.dat").open();
					SqlDatabase darthDataBase = DatabaseFactory.create(darthDataStream.asFile());
					darthDataStream.close();
					if (darthDataBase.model == null) {
						darthDataBase.model = new DatabaseQueryAdapter(darthDataBase.database);
					}
					this.landroverDtcTable = darthDataBase.model;
				} catch (IOException ex) {
					log.info("Global DTC data base (dtc_global/landrover_cn_dtc_template_with_kt_texts.dat) not found", ex);
				} catch (DatabaseException2 ex) {
					log.info("Error in darth data version", ex);
				} catch (SqlException ex) {
					log.info("Could not open global DTC data base (dtc_global/landrover_cn_dtc_template_with_kt_texts.dat)", ex);
				}

			} else {
				// An unknown table name does not stop the call: no lookup happens and the
				// placeholder path below is taken.
				log.error("addDtcEntryFromGlobalTable: Global table {} not implemented!", tableName);
			}
			DisplayValue eldt =  TextFactory.createValue(null,
					context.getConfig().getChannel(),
					args.get(2).asString());
			DisplayValue driveCycles =  TextFactory.createValue(null,
					context.getConfig().getChannel(),
					args.get(3).asString());
			DisplayValue incrementing =  TextFactory.createValue(null,
					context.getConfig().getChannel(),
					args.get(4).asString());
			
			ObdIIPerformanceFlags obdFlags = new ObdIIPerformanceFlags(eldt, driveCycles, incrementing);
			
			// Unlike AddDtcEntry, the code is not split at '_'; the whole upper-cased code is the
			// lookup key.
			String dtcCode = args.get(1).asString().toUpperCase();
    		String orgDtcCode = dtcCode;
    		
    		// get optional parameter UnitCode
			String unitCode = "";
			if(args.size() == 7) {
				unitCode = args.get(6).asString().toUpperCase();
			}
			
    		Boolean dtcNeedsTranslation = true;
    		IdentRecord dtcRec = null;
    		
    		DisplayValue hscDisplayValue = null;
			DisplayValue shcDisplayValue = null;
    		// The table named by the first argument is used when it has been loaded.
    		// There is no fallback to the data source here.
    		if("FORD_CN".equals(tableName) && fordDtcTable != null){ 
    			dtcRec = identFromGlobalTable(CarBrand.FORD, dtcCode, fordDtcTable);
	        } else if("LANDROVER_CN".equals(tableName) && landroverDtcTable != null) {
	        	dtcRec = identFromGlobalTable(CarBrand.LANDROVER, dtcCode, landroverDtcTable);
	        }
    		
    		if(dtcRec != null){
    			hscDisplayValue = TextFactory.createSizedValue(null,
	                    context.getConfig().getChannel(),
	                    "@" + dtcRec.firstIndex,
	                    dtcRec.firstCode);
	            shcDisplayValue = TextFactory.createSizedValue(null,
	                    context.getConfig().getChannel(),
	                    "@" + dtcRec.secondIndex,
	                    dtcRec.secondCode);
	            // A found record replaces the shown code; orgDtcCode still keeps the input.
	            dtcCode = dtcRec.demoModeVal;
    		} else {
    			// create dummy entry for not implemented dtc!
                dtcNeedsTranslation = false;
                hscDisplayValue = TextFactory.createValue(null,
	                    context.getConfig().getChannel(),
	                    "@10207");
                // The whole code is converted and no SHC is appended, for example "0x1A2B" with
                // DEC gives "6699". An invalid hex for DEC or OBD, or an unknown unit, keeps the
                // upper-cased input.
                if(!"".equals(unitCode)) {
                	String tmpDtc = dtcCode;
                	if("OBD".equals(unitCode)) {
						String decDtc = hexToDecimal(dtcCode);
						if(decDtc != null) {
							// Example: "0x1A" with OBD gives decimal "26", which is parsed to 26
							// and passed to DtcCodes.formatDtcCode.
							tmpDtc = DtcCodes.formatDtcCode(Integer.parseInt(decDtc));
						}
						
                	} else if ("DEC".equals(unitCode)) {
                		tmpDtc = hexToDecimal(dtcCode);
                	}
                	dtcCode = (tmpDtc != null) ? tmpDtc : dtcCode;
                }
    		}
    		
    		// Add second Level Dtc code
    		String translation = null;
			CodedValue cv = null;
			// Same handling as AddDtcEntry: a found unit's code becomes a text reference;
			// otherwise the raw name is shown in parentheses after a fixed formatted text.
			String json = args.get(5).asString();
			json = json.trim();

			if(json != null && !"".equals(json)){
				cv = context.getConfig().getChannel().findUnitByName(context.getName(), json);
				if(cv != null) {
					translation = "@" + cv.code;
					shcDisplayValue = TextFactory.createValue(null,context.getConfig().getChannel(), translation);
				} else {
					shcDisplayValue = TextFactory.createFormattedValue(null,
		                    context.getConfig().getChannel(),
		                    "@16630",
		                    "; (" + json + ")");
				}
			}
			
			dtcList.add(new Dtc3(dtcCode, hscDisplayValue, shcDisplayValue, obdFlags, orgDtcCode, dtcNeedsTranslation));
    	}
    	// Written back on every call, also when the argument count was outside six to seven.
    	context.getState().variables.put("dtcList", dtcList);
        
    	return new Value2("");
    }
      
	/**
	 * Delegates to the adapter's createPidRecord with the brand that matches the table.
	 */
	private IdentRecord identFromGlobalTable(CarBrand Brand, String dtcCode, DatabaseQueryAdapter dtcTable){
    	return dtcTable.createPidRecord(dtcCode, Brand); 	
    }
	
	/**
	 * Convert HEX to DEC Number
	 * @param hexString to convert
	 * @return null in case of invalid HEX number occured else DEC string. 
	 */
	private String hexToDecimal(final String hexString){

		// Strips one "0x"/"0X" prefix and accepts only hex digits; BigInteger removes any size
		// limit, so "0x1A2B" gives "6699", while "" or "Z9" gives null.
		String properHex;
		if(hexString.startsWith("0x") || hexString.startsWith("0X")) {
			properHex = hexString.substring(2);
		} else {
			properHex = hexString;
		}

		if(properHex.matches("[0-9a-fA-F]+")) {
			BigInteger dec = new BigInteger(properHex, 16);
			return dec.toString();
		} else {
			log.trace("Invalid hexString {}", properHex);
			return null;
		}
	}
}
