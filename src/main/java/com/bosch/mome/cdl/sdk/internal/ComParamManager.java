package com.bosch.mome.cdl.sdk.internal;

/**
 * <p>Keeps the ComParams staged for a link.</p>
 */
public class ComParamManager {

    /** The logger instance. */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * <p>For ComParams as used in Com Operations</p>
     */
    ComParamHandlerBuffer comParamBuffer = new ComParamHandlerBuffer();
    
    /**
     * <p>Separate buffer for UniqueResponseId tables.</p>
     */
  	private ComParamHandlerBuffer uridConfigBuffer = new ComParamHandlerBuffer();
  	
  	/**
  	 * <p>Additional buffer.</p>
  	 */
  	private ComParamHandlerBuffer extraBuffer = new ComParamHandlerBuffer();

    /**
     * Stores each com param of the list in the buffer, keyed by its short name.
     * 
     * @param cpList
     *            list of comparams
     */
    public final void loadComParams(ComParamList cpList) {
        // An empty list leaves the buffer unchanged, and existing entries are not cleared.
        for (ComParam comParam : cpList) {
            // A later com param with the same short name replaces the earlier one.
            comParamBuffer.comParams.put(comParam.shortname, comParam);
        }
    }

}
