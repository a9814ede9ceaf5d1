/*
 * Chooses the DTC reading job for a variant from the record found under the variant's name in the
 * channel. The record's label can pick one of a few named jobs; after that, the lower-cased label
 * of its kind, or of the "BaseVariant" record's kind when its own is null and the config is not
 * ready, selects from a longer table and overrides the label choice. An unknown kind raises
 * ModelException, as does ending with no job.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DtcTemplateFactory implements DtcReaderFactory{

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public DtcSource createJob(ConfigProvider config, DiagnosticDataSource database, DivaaVariant variant) throws ArgumentException, ModelException {
		
		DtcSource job = null;

		// A missing record skips both lookups, so the method ends in the "No DTC data" exception.
		CompositeRecord r = variant.getConfig().getChannel().findTab(variant.getName());
		
		if (r != null) {
			TaggedAttributes type = r.kind;
			
			// The fallback runs only when the config reports not ready; a ready config with a null
			// kind leaves type null, so only the label can supply a job.
			if ((type == null) && !variant.getConfig().isReady()) {
				// The "BaseVariant" record must exist, since its kind is read directly; a null
				// kind there still leaves only the label.
				type = variant.getConfig().getDataSource().getContext().findTab("BaseVariant").kind;
			}
			
			/*
			 * The DTC job template may be selected by the 'label'.
			 * A matching 'kind' template below replaces that selection.
			 */
			String label = r.label;
			if (label != null) {
				// Labels match case-sensitively, unlike kinds; two different labels map to
				// DtcReader6.
				switch (label) {
				
				case "mercedes_ze_7_1_dtc":
					job = new DtcResponseReader(variant, config, database);
					break;
					
				case "proton_ems_easyu_iafm_1_0_dtc":
					job = new DtcReader6(variant, config, database);
					break;

				case "mercedes_mr_pld_iii_dtc":
					job = new DtcReader6(variant, config, database);
					break;

				}
			}
			
			if (type != null) {
				
				// Lower-casing makes the kind match case-insensitive, so "GEN_DYNAMIC_LOOP"
				// selects DtcDataJob.
				String jobType = type.label.toLowerCase();
				
				switch (jobType) {
				case "bmw_global_dtc_with_ff":
					job = new DtcReader2(variant, config, database);
					break;
				case "fia_loop_dynamic_with_symptom_and_status":
					job = new DtcComparisonParser(variant, config, database);
					break;
				case "gen_2byte_dtc_symptom_from_status_table":
					job = new DtcFreezeFrameJob(variant, config, database);
					break;
				case "gen_3byte_dtc_without_status":
					job = new TroubleCodeReader(variant, config, database);
					break;
				case "gen_4byte_dtc_with_symptom_and_status":
					job = new FreezeFrameTroubleCodeReader(variant, config, database);
					break;
				case "gen_byte_protocol_single_byte_bit_coded_dtc":
					job = new DtcResponseParser(variant, config, database);
					break;
				case "gen_dynamic_loop":
				    job = new DtcDataJob(variant, config, database);
					break;
				case "gen_loop_dyn_seperate_services_for_stat_and_spor":
					job = new SporadicDtcJob(variant, config, database);
					break;
				case "gen_loop_terminated_and_second_service":
				    job = new DtcReader3(variant, config, database);
					break;
				case "gen_loop_terminated_without_status":
					job = new DtcComparisonService(variant, config, database);
					break;
				case "gen_loop_term_with_dynamic_fehler_art_and_status":
					job = new DtcStatusParser(variant, config, database);
					break;
				case "gen_loop_term_with_status_from_constant_table":
					job = new TroubleCodeReader2(variant, config, database);
					break;
				case "gen_mitsu_byte_protocol_bitcoded_with_response":
					job = new DtcBitmaskReader(variant, config, database);
					break;
				case "gen_multiple_byte_bitcoded_dtc":
					job = new KnownTroubleCodeReader(variant, config, database);
					break;
				case "gen_separate_services_for_static_and_sporadic":
					job = new SporadicDtcReader(variant, config, database);
					break;
				case "hon_dtc_two_services_ff_applicability":
					job = new SporadicDtcReader2(variant, config, database);
					break;
				case "hon_dtc_with_next_frame_byte":
					job = new DtcReader4(variant, config, database);
					break;
				case "jaq_multiple_response_without_statusbyte":
					job = new MultiDtcResponseParser(variant, config, database);
					break;
				case "mb_bodensteiner_with_3_status":
					job = new DtcResponseParser2(variant, config, database);
					break;
				case "mb_uds_3bytes_dtc_with_3_status":
					job = new DtcReader5(variant, config, database);
					break;
				case "ope_global_dtc":
					job = new OpelGlobalDtcReader(variant, config, database);
					break;
				case "toy_loop_term_count_of_dtcs_from_av":
					job = new DtcAvReader(variant, config, database);
					break;
				case "vww_global_tp2":
					job = new DtcFunction(variant, config, database);
					break;
				case "diap_multiple_response_bitcoded_status":
					job = new DtcGroupJob(variant, config, database);
					break;
					
				// Any non-null kind that matches no case fails here, even when a label already
				// chose a job.
				default:

					logger.trace("Unknown dtc template defined in BDX: {}", jobType);
					
					throw new ModelException("Unknown dtc template defined in BDX: " 
							+ String.valueOf(jobType));
				}
			}
		}

		// Job is null only when the record is missing, or when no label matched and the kind
		// stayed null.
		if (job == null) {
			logger.warn("No DTC data defined in BDX");
			throw new ModelException("No DTC data defined in BDX");
		} else {
			return job;
		}

	}

}
