/*
 * State machine for identification status: each constant handles two events and switches state by
 * calling setState on the IdentStateContext passed in. onEcuIdentPending moves every state except
 * IDENT_PENDING to IDENT_PENDING. onEcuIdentified changes state only from IDENT_PENDING, moving to
 * the constant named like the given IdentOption. All other pairs of event and state only log, so
 * an identification result counts only after a pending event.
 */
package com.bosch.mome.cdl.sdk.internal;

public enum IdentState {

	/**
	 * A repeated identified event is ignored here; a pending event restarts identification.
	 */
	IDENTIFIED {
	    @Override
	    public final void onEcuIdentified(IdentStateContext con,IdentOption option) {
	        if (LOG.isErrorEnabled()) {
                LOG.trace("IDENTIFIED ecuIdentified received");
            }
	    }

	    @Override
	    public final void onEcuIdentPending(IdentStateContext con) {
	        if (LOG.isErrorEnabled()) {
                LOG.trace("IDENTIFIED ecuIdentPending received");
            }
            con.setState(IDENT_PENDING);
	    }
	},

	IDENTIFICATION_ERROR {
	    @Override
	    public final void onEcuIdentified(IdentStateContext con,IdentOption option) {
	        if (LOG.isErrorEnabled()) {
                LOG.trace("IDENTIFICATION_ERROR  ecuIdentified received");
            }
	    }

	    @Override
	    public final void onEcuIdentPending(IdentStateContext con) {
	        if (LOG.isErrorEnabled()) {
                LOG.trace("IDENTIFICATION_ERROR ecuIdentPending received");
            }
	        con.setState(IDENT_PENDING);
        }
	},

	IDENTIFIED_SUBSTITUDE {
	    @Override
	    public final void onEcuIdentified(IdentStateContext con,IdentOption option) {
	        if (LOG.isErrorEnabled()) {
                LOG.trace("IDENTIFIED_SUBSTITUDE ecuIdentified received");
            }
	    }

	    @Override
	    public final void onEcuIdentPending(IdentStateContext con) {
	        if (LOG.isErrorEnabled()) {
                LOG.trace("IDENTIFIED_SUBSTITUDE ecuIdentPending received");
            }
	        con.setState(IDENT_PENDING);
	    }
	},

	/**
	 * The only state that reacts to identification results; a further pending event leaves it
	 * unchanged.
	 */
	IDENT_PENDING {
	    @Override
	    public final void onEcuIdentified(IdentStateContext con,IdentOption option) {
	        // Switching on a null option throws NullPointerException; each of the three options
	        // maps to the state with the same name.
	        switch (option) {
                
                case IDENTIFIED:
                    if (LOG.isErrorEnabled()) {
                        LOG.trace("Changed from IDENT_PENDING to IDENTIFIED");
                    }
                    con.setState(IDENTIFIED);
                    break;
                    
                case IDENTIFIED_SUBSTITUDE:
                    if (LOG.isErrorEnabled()) {
                        LOG.trace("Changed from IDENT_PENDING to IDENTIFIED_SUBSTITUDE");
                    }
                    con.setState(IDENTIFIED_SUBSTITUDE);
                    break;
                    
                case IDENTIFICATION_ERROR:
                    if (LOG.isErrorEnabled()) {
                        LOG.trace("Changed from IDENT_PENDING to NOT_IDENTIFIED");
                    }
                    con.setState(IDENTIFICATION_ERROR);
                    break;

                default:
                    if (LOG.isErrorEnabled()) {
                        LOG.error("{}IdenStateOption{}ecuIdentified received", IDENT_PENDING, option);
                    }
                    break;
            }
	    }

	    @Override
	    public final void onEcuIdentPending(IdentStateContext con) {
	        if (LOG.isErrorEnabled()) {
                LOG.trace("IDENT_PENDING ecuIdentPending received");
            }
	    }
	},

	/**
	 * Starting point before any event; results are ignored until a pending event arrives.
	 */
	UNDEFINED {
	    @Override
	    public final void onEcuIdentified(IdentStateContext con,IdentOption option) {
	        if (LOG.isErrorEnabled()) {
                LOG.trace("UNDEFINED ecuIdentified received");
            }
	    }

	    @Override
	    public final void onEcuIdentPending(IdentStateContext con) {
	        if (LOG.isErrorEnabled()) {
                LOG.trace("Changed from UNDEFINED to IDENT_PENDING");
            }
	        con.setState(IDENT_PENDING);
	    }
	};
	    
	/**
	 * The result carried by an identified event; its names match three of the outer constants.
	 */
	public static enum IdentOption {
	    IDENTIFIED,
	    IDENTIFIED_SUBSTITUDE,
	    IDENTIFICATION_ERROR;
	};

	/**
	 * Shared by all constants; their bodies read it only inside methods, which run after class
	 * initialization has assigned it.
	 */
	static Logger LOG = LoggerFactory.getLogger("IdentState");
	
    /**
     * Every constant overrides both methods, so each state defines its reaction to each event.
     */
    public abstract void onEcuIdentified(IdentStateContext con,IdentOption option);
    public abstract void onEcuIdentPending(IdentStateContext con);

}
