/*
 * Adds one DTC record to the "dtcList" state list from five arguments: a decimal code with an
 * optional '_' suffix, a numeric error code, two performance-flag texts and a numeric second-level
 * code. Each call first loads a template database, volvo_dtc_template.dat when the channel locale
 * has a "volvo" item and ope_dtc_template.dat otherwise. Numeric codes are turned into two-digit
 * upper-case hex and mapped to text references through the loaded template. The formatted code is
 * then resolved to an IdentRecord through the template, falling back to the channel. A missing
 * record gives a placeholder text, and the list is written back on every call.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * AddOpelDtcEntry(code, errorCode, eldt, driveCycles, secondLevelCode)
 *
 * The code may carry a suffix after '_'. The DTC is looked up in the Opel or Volvo
 * global DTC template first and in the data source otherwise.
 */
public class AddOpelDtcEntry extends ContextFunction {
	private Logger log = LoggerFactory.create(getClass());
	/**
	 * Set by loadTemplates and kept across calls; each call tries to load only one of the two
	 * templates.
	 */
	private DatabaseQueryAdapter volvoDtcTable = null;
	private DatabaseQueryAdapter opelDtcTable = null;
	private ConfigProvider configProvider;

	public AddOpelDtcEntry(ServiceContext context, ConfigProvider configProvider){
		super(context);
		this.configProvider= configProvider;
	}
    
    @Override
    @SneakyThrows
	public Value2 evaluate(List<Value2> args) {

		if (args == null) {
			throw new ArgumentException("No Parameter availale for AddDtcEntry");
		}
		List<Dtc3> dtcList;
		if (context.getState().variables.get("dtcList") instanceof List) {
			dtcList = (List<Dtc3>) context.getState().variables.get("dtcList");
		} else {
			dtcList = new ArrayList<Dtc3>();
		}

		// Templates are reloaded on every call, before the argument count is checked.
		loadTemplates(context);

		// Any count other than five adds nothing, but the list is still stored.
		if (args.size() == 5) {
			String code = args.get(0).asString();

			String[] dtcCodeSplit = code.split("_");

			// The suffix case needs text after '_'; otherwise hightLevelCode stays null. Example:
			// "4660_1" gives head part "4660".
			boolean freezeFrameAvailable = false;
			String hightLevelCode = null;
			if (dtcCodeSplit.length > 1) {
				freezeFrameAvailable = true;
				hightLevelCode = dtcCodeSplit[0];
			}


			// Two-digit upper-case hex with zero padding: 26 gives "1A" and 5 gives "05".
			String readValue = String.format("%02X",	args.get(1).asBigDecimal().toBigInteger());
			Integer mappedValue = findDtcCode( readValue);
			DisplayValue errorCode = (mappedValue != null) ? TextFactory.createValue(null,context.getConfig().getChannel(), "@" + mappedValue)
					: TextFactory.createValue(null,context.getConfig().getChannel(), readValue);
			
			DisplayValue eldt = TextFactory.createValue(null,context.getConfig().getChannel(), args.get(2).asString());
			DisplayValue driveCycles = TextFactory.createValue(null,context.getConfig().getChannel(), args.get(3).asString());
			// Here the mapped error code is the first flag, ahead of the two texts.
			ObdIIPerformanceFlags obdFlags = new ObdIIPerformanceFlags(errorCode, eldt, driveCycles);
			Boolean dtcNeedsTranslation = true;
			Integer hscCode;
			if(freezeFrameAvailable){
				// The head part or the whole code must be a decimal integer; anything else throws
				// NumberFormatException.
				hscCode = new Integer(hightLevelCode);
			} else {
				hscCode = new Integer(code);
			}

			// Example: "4660_1" gives DtcCodes.formatDtcCode(4660) followed by "_1".
			String hscString = DtcCodes.formatDtcCode(hscCode);
			if(freezeFrameAvailable){
				hscString += "_" + dtcCodeSplit[1];
			}
			
			IdentRecord dtcRec = lookupDtc(context, hscString);

			DisplayValue hscDisplayValue = null;
			DisplayValue shcDisplayValue = null;
			if (dtcRec != null) {
				hscDisplayValue = TextFactory.createSizedValue(null,context.getConfig().getChannel(),
								"@" + dtcRec.firstIndex, dtcRec.firstCode);
				shcDisplayValue = TextFactory.createSizedValue(null,context.getConfig().getChannel(), "@" + dtcRec.secondIndex,
						dtcRec.secondCode);
				hscString = dtcRec.demoModeVal;
			} else {
				// The second try uses the unformatted head part, which is null when the code had
				// no suffix.
				dtcRec = lookupDtc(context, hightLevelCode);
				if (dtcRec != null) {
					hscDisplayValue = TextFactory.createSizedValue(null,context.getConfig().getChannel(),
							"@" + dtcRec.firstIndex, dtcRec.firstCode);
					shcDisplayValue = TextFactory.createSizedValue(null,context.getConfig().getChannel(), "@" + dtcRec.secondIndex,
							dtcRec.secondCode);
					hscString = dtcRec.demoModeVal;
				} else {
					// create dummy entry for not implemented dtc!
					dtcNeedsTranslation = false;
					hscDisplayValue = TextFactory.createValue(null,
							context.getConfig().getChannel(),
							"@10207");
				}
			}

			Value2 dtc = args.get(4);
			if (dtc != null && !"".equals(dtc.asString())) {
				// The second-level value uses the same hex form; a template hit becomes a text
				// reference, otherwise the hex is shown in parentheses after a fixed formatted
				// text.
				String generalDtcCode = String.format("%02X", dtc.asBigDecimal().toBigInteger());
				Integer generalDtcTemplateCode = findDtcCode(generalDtcCode);
				shcDisplayValue = (generalDtcTemplateCode != null) ? TextFactory.createValue(null,context.getConfig().getChannel(), "@" + generalDtcTemplateCode)
				: TextFactory.createFormattedValue(null,context.getConfig().getChannel(), "@16630", "; (" + generalDtcCode + ")");
			}

			// The raw first argument is stored as the original code.
			dtcList.add(new Dtc3(hscString, hscDisplayValue, shcDisplayValue, obdFlags, code, dtcNeedsTranslation));
		}
		context.getState().variables.put("dtcList", dtcList);

			return new Value2("");
	}
    
	private void loadTemplates(ServiceContext serviceContext) {
		ResourceLocator locator = this.configProvider.getValue();
		
		boolean mustLoadVolvo = false;
		List<SortedLabeledValue> brands = serviceContext
				.getConfig().getChannel().getLocale().items;
		// Matches the locale label "volvo" case-insensitively; the first match is enough.
		for (SortedLabeledValue sortedLabeledValue : brands) {
			if ("volvo".equalsIgnoreCase(sortedLabeledValue.label)) {
				mustLoadVolvo = true;
				break;
			}
		}
		FileLocator fileLocator = locator.child("dtc_global");
		if (mustLoadVolvo) {
			try {
				StreamSource stream = fileLocator.resolve("volvo_dtc_template.dat").open();
				SqlDatabase database = DatabaseFactory.create(stream.asFile());
				stream.close();

				if (database.model == null) {
					database.model = new DatabaseQueryAdapter(database.database);
				}
				this.volvoDtcTable = database.model;
				// Returns after the volvo attempt whether it succeeds or fails, so opelDtcTable is
				// not loaded on that path.
				return;
			} catch (IOException ex) {
				log.warn("OpelGlobalDtc template - Global DTC data base (dtc_global/volvo_dtc_template.dat) not found");
				return;
			} catch (DatabaseException2 ex) {
				log.warn("OpelGlobalDtc template - Error in darth data version");
				return;
			} catch (SqlException ex) {
				log.warn("OpelGlobalDtc template - Could not open global DTC data base (dtc_global/volvo_dtc_template.dat)");
				return;
			}
		}
		try {
			// Reached only when the locale has no "volvo" item.
			StreamSource stream = fileLocator.resolve("ope_dtc_template.dat").open();
			SqlDatabase database = DatabaseFactory.create(stream.asFile());
			stream.close();
			
			if (database.model == null) {
				database.model = new DatabaseQueryAdapter(database.database);
			}
			this.opelDtcTable = database.model;
		} catch (IOException ex) {
			log.warn("OpelGlobalDtc template - Global DTC data base (dtc_global/ope_dtc_template.dat) not found");
		} catch (DatabaseException2 ex) {
			log.warn("OpelGlobalDtc template - Error in darth data version");
		} catch (SqlException ex) {
			log.warn("OpelGlobalDtc template - Could not open global DTC data base (dtc_global/ope_dtc_template.dat)");
		}
	}
    
	/**
	 * Util method for locate the DTC code inside a template Data base
	 * @param code the UDS DTC code
	 * @return the mapped value
	 */
	private Integer findDtcCode(String code) {
		Integer tmp = null;
		CodedValue cv = null;
		if (volvoDtcTable != null) {
			cv = volvoDtcTable.createPidRequest(code, CarBrand.VOLVO);
		}else if (opelDtcTable != null) {
			cv = opelDtcTable.createPidRequest(code, CarBrand.OPEL);
		}
		return (cv != null) ? cv.code : tmp;
	}
    
	/**
	 * Checks the templates in the opposite order to findDtcCode (opel first), then falls back to
	 * the channel's findEntry when no template gives a record.
	 */
	private IdentRecord lookupDtc(ServiceContext context, String code) {
		IdentRecord identRec = null;
		
		if (opelDtcTable != null) {
			identRec = opelDtcTable.createPidRecord(code, CarBrand.OPEL);
		}else if (volvoDtcTable != null) {
			identRec = volvoDtcTable.createPidRecord(code, CarBrand.VOLVO);
		}
		return (identRec != null) ? identRec : context.getConfig().getChannel().findEntry(context.getName(), code);
	}
}
