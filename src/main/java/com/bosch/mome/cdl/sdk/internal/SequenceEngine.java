/*
 * Runs a sequence of actions, each looked up by sequence name and numeric id, as a loop over a
 * stack of priority queues: each step polls the top queue, executes the action and queues the
 * action it returns. Timeout and escape cleanups push a new queue on top, so they run before the
 * flow beneath resumes, and an end node pops back to the queue below. Actions use the engine as
 * their ExecutionContext to read and write variables, register timeouts and escapes, open
 * diagnostic requests and drive the dialog presenter. Each start resets the engine; the final end
 * node copies RESULT variables into the results and clears the rest.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.PriorityBlockingQueue;

import lombok.SneakyThrows;

public class SequenceEngine implements SequenceRunner, ExecutionContext {
	private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Variables shared by all actions; only entries whose key starts with "RESULT" outlive a run,
     * copied into results by cleanupEngine.
     */
    private volatile HashMap context = new HashMap();
    private volatile HashMap repeatContext = new HashMap();

    private DivaaVariant serviceContext = null;
    
    /**
     * Maps an absolute expiry time in milliseconds (Long key) to its IndexedReference; null until
     * resetEngine first creates it, so a start must come before any timeout or cleanup use.
     */
    private HashMap timeouts = null;
    private HashMap results = new HashMap();

    private ChoiceListState currentInteraction;
    private ProcessingListener dialogPresenter;
    private PeriodicSender eventSequencer;
    private List<Parameter> dataItems;
    private Lifecycle lifecycle;

    /**
     * Starts true, but resetEngine clears it before any event is processed, so only interrupts
     * arriving during a run take effect.
     */
    private volatile boolean interrupted = true;
    
    private ValueAdapterFactory eventLookup = null;
    private boolean dryRun = false;
    
    /**
     * Always re-pointed at the top of queueStack before use; the bottom queue of the stack carries
     * the main flow.
     */
    private Queue<ActionResult> eventQueue = null;
    private Stack<Queue<ActionResult>> queueStack = null;
    
    /**
     * Set by handleInteractionResponse and consumed by the next processNextEvent, where it
     * replaces the polled event.
     */
    private volatile TypedToken pendingExit=null;
    /**
     * Remembers the last logged event so a repeated identical event is logged only once.
     */
    private String lastEventKey="";
    
    private String sequenceName;
    private ParamResolver sequenceProvider;
    private ArrayList escapeEvents = null;
    private boolean paused = false;
    /**
     * Duration of the latest execute step, including abort handling when it occurs.
     */
    private long elapsedNanos = 0;
    private TermEvaluator expressionEvaluator = null;
    private ConfigProvider configuration;
    private Extensions injector;
    private RequestFactory interactionBuilder;
    private DiagnosticSession connectedCll;
    private SessionStarter sessionState;
    
	public SequenceEngine(
      DiagnosticDataSource dataSource,
      ProcessingListener listener, 
      DivaaVariant ctx,
      ConfigProvider config,
      Extensions injector)
  {	
		if(logger.isErrorEnabled()) { logger.trace("Engine started"); };
		this.eventLookup = new ValueAdapterFactory();

        eventQueue = new PriorityBlockingQueue<ActionResult>();
        this.queueStack = new Stack<Queue<ActionResult>>();
        // The main queue sits at the bottom of the stack; the loop always works on whatever is on
        // top.
        queueStack.push(eventQueue);

        dialogPresenter = listener;
        serviceContext = ctx;
        this.sequenceProvider = new ParamFactoryAdapter(dataSource);
        configuration= config;

        // Dry-run mode is taken from config.isEnabled() once, at construction.
        dryRun = config.isEnabled();
        this.injector = injector;
        // Session state captured here is compared with the session state at the end of each run;
        // cleanupEngine throws when the security info differs.
        this.connectedCll = ctx.getSession().getState();
        this.sessionState = new SessionStarter(ctx);
        expressionEvaluator = new TermEvaluator();        
	}

	@Override
	public ServiceContext getServiceContext() {
		return serviceContext;
	}

	/**
	 * Runs the whole sequence synchronously until its final end node. sequenceName is set first
	 * because every later getAction resolves ids within it. Lookup happens before the reset, so an
	 * unknown sequence throws without touching queues or timeouts.
	 */
	@Override
	public void startSequence(String eventId) throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
        this.sequenceName = eventId;
        EmptyMessage data = sequenceProvider.resolveParam(eventId, this.getServiceContext().getName());
        ActionResult startEvent = ValueAdapterFactory.wrap(data);
        if(startEvent == null)
             throw new ArgumentException("No StartEvent for sequence " + eventId);
        
        resetEngine();
        initEventSequencer();
        processEvent(startEvent);
    }

    /**
     * Resolves eventNo within the sequence last named by a start call, then runs the loop
     * synchronously from that action.
     */
    @Override
    public void runEvent(Integer eventNo) throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
		ActionResult event = getAction(eventNo);
        if (event == null)
			throw new ArgumentException("Event with ID couldn't be found " + eventNo);

        resetEngine();
        initEventSequencer();
        processEvent(event);
    }
	
	/**
	 * Only queues the action; each call to the returned Check processes one event and returns true
	 * once the final end node has run cleanup.
	 */
	@Override
	public Check startEventAsync(Integer eventNo) throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException   {
		ActionResult event = getAction(eventNo);
        if (event == null)
			throw new ArgumentException("Event with ID couldn't be found " + eventNo);

        resetEngine();
        initEventSequencer();
        eventQueue.add(event);
        return new Check() {
	        	SequenceEngine engine = SequenceEngine.this;
        	
			@Override
			public boolean check() throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
				return engine.processNextEvent();
			}
		};
    }
	
	@Override
	public Check startSequenceAsync(String eventId) throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException   {
		this.sequenceName = eventId;
        EmptyMessage data = sequenceProvider.resolveParam(eventId, this.getServiceContext().getName());
        ActionResult startEvent = ValueAdapterFactory.wrap(data);
        if(startEvent == null)
             throw new ArgumentException("No StartEvent for sequence " + eventId);

        resetEngine();
        initEventSequencer();
        eventQueue.add(startEvent);
        return new Check() {
	        	SequenceEngine engine = SequenceEngine.this;
        	
			@Override
			public boolean check() throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
				return engine.processNextEvent();
			}
		};
    }

    private void processEvent(ActionResult event) throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
		if(logger.isErrorEnabled()) { logger.trace("Event processing started."); };
		eventQueue.add(event);
        runEventLoop();
    }

    /**
     * Acts only after setDataItems supplied items. The lifecycle is created and seeded with each
     * parameter once per run, since cleanupEngine nulls it. It is then started and wrapped in a
     * PeriodicSender that the loop calls before every event.
     */
    private void initEventSequencer() throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
        if(dataItems != null)
        {
	        if(this.lifecycle == null)
	        {
	            IdentService identService = serviceContext.getService(IdentService.class);
	            lifecycle = identService.getCurrentIdent();
	            for(Parameter param : dataItems)
	            {
	                this.lifecycle.startWith(param);
	            }
	        }
	        lifecycle.start();
	        eventSequencer = new PeriodicSender(lifecycle, dataItems);
        }
    }

    /**
     * Clears results first, so values from an earlier run do not linger, then copies the RESULT
     * entries of the variables. Entries are cast to String keys and Value2 values. Both variable
     * maps, the timeouts and the lifecycle are cleared before the session check, so a
     * ValidationException still leaves results filled.
     */
    private void cleanupEngine() throws ValidationException, ZengineException, ConnectionException, FunctionException, InterruptedException
    {
		if(logger.isErrorEnabled()) { logger.trace("Engine cleanup"); };
    	Map ctx = this.context;
		
		results.clear();
		Set<Map.Entry<String, Value2>> entries = ctx.entrySet();
		for(Map.Entry<String,Value2> entry : entries)
		{
			String value=entry.getKey();
			if(value.startsWith("RESULT") )
			{
				results.put(entry.getKey(), entry.getValue());
			}
		}
		
		// 0..n operations can work with "repeatContext" beforehand, but when the
		// current sequence has ended the content of repeatContext should have
		// been emptied at the end of each operation.
		if(repeatContext.size()>0)
		{
			if(logger.isErrorEnabled()){logger.info("Temporary context for repeatvalue not empty!");};
		}
		
		this.context.clear();
        this.repeatContext.clear();

		timeouts.clear();
		if (this.lifecycle != null)
        {
            this.lifecycle.reset();
            this.lifecycle = null;
        }

		if(logger.isErrorEnabled()) { logger.trace("Event processing finished."); };
		DiagnosticSession session = serviceContext.getSession().getState();
		// The check runs only when both the current and the captured session state carry security
		// info.
		if (session != null && connectedCll != null && session.getSecurityInfo() != null && connectedCll.getSecurityInfo() != null) {
		    	if(!session.getSecurityInfo().equals(connectedCll.getSecurityInfo()))	    			
		    			throw new ValidationException("Wrong cll connected after exiting sequence");
		}
    }

    /**
     * Variables are not cleared here, only in cleanupEngine, so values set through setContextValue
     * before a start stay visible to the sequence. An interrupt received before the start is
     * discarded.
     */
    private void resetEngine() 
    {
		if(logger.isErrorEnabled()) { logger.trace("Engine reset"); };
		interrupted = false;
        eventQueue.clear();
        timeouts = new HashMap();
        escapeEvents = new ArrayList();
        eventSequencer = null;
    }

    /**
     * Repeats single steps until processNextEvent reports that the final end node has run.
     */
    private void runEventLoop() throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
		if(logger.isErrorEnabled()) { logger.trace("Entering sequence event loop."); };
		boolean done = false;
        while (!done) {
        	done = processNextEvent();
        }
		if(logger.isErrorEnabled()) { logger.trace("Leaving sequence event loop."); };
    }

	private boolean processNextEvent() throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
		ActionResult nextEvent = null;
		// Re-peeked every step because cleanups push queues and end nodes pop them between steps.
		eventQueue= queueStack.peek();
		ActionResult event = eventQueue.poll();
		// On interrupt the event already polled is dropped. Every pushed queue is dropped and the
		// bottom queue is replaced by an ESCAPED end node, and a cleanup queue is pushed for each
		// registered escape. The last one
		// pushed runs first, and the ESCAPED end node then ends the sequence.
		if(interrupted==true) {
			if(logger.isErrorEnabled()){logger.trace("Event processing interrupted.");};
			interrupted=false;
			// The iterator is taken before the queues are rebuilt, and escapes are pushed in
			// registration order.
			Iterator i = escapeEvents.iterator();
		    while (queueStack.size() > 1) {
		    	queueStack.pop();
		    }
		    this.eventQueue = queueStack.peek();
		    this.eventQueue.clear();
		    ActionResult mirror = new EndNodeExecutor(new IndexedRecord("ESCAPED"));
		    this.eventQueue.add(mirror);
		    
		    while(i.hasNext())
			{
				SimpleSequencedRecord escape = (SimpleSequencedRecord)i.next();
				if(logger.isErrorEnabled()){logger.trace("Entering escape region cleanup");};
				pushCleanupEvent(escape.getSequence());
			}
			eventQueue= queueStack.peek();
			event = eventQueue.poll();								
		}
		// The top queue must hold an event here. The key joins class name and event name, so the
		// log line appears only when the consumed event changes.
		String inEvt=event.getClass().getCanonicalName()+"("+event.getName()+")";
		if(!inEvt.equals(lastEventKey)) {
			lastEventKey=inEvt;
			if(logger.isErrorEnabled()) { logger.error("Consuming event: {} (Active timeouts: {})",lastEventKey,timeouts.size()); }
		}

        // A pending interaction exit replaces the polled event
        if(pendingExit!=null) {
        	event=pendingExit;
        	pendingExit=null;
        }
        
        // The periodic sender runs once per step, before timeouts are checked.
        if(eventSequencer != null) {
			eventSequencer.process(this);
		}
        
        // At most one expired timeout is handled per step; when one is found, the polled event is
        // not executed.
        IndexedReference pending = pollTimeout(System.currentTimeMillis());
        
        if (pending == null)
		{
        	long executeStartTime = System.nanoTime();
			try {
				// The returned action is queued as the next step; null is handled after the
				// branch.
				nextEvent = event.execute(this);
			}
		    catch(Exception e)
			{
		    	// execute throws AbortException undeclared; anything else passes on.
		    	if (!(e instanceof AbortException)) throw e;
		    	AbortException exAssertion = (AbortException) e;
		    	String name = exAssertion.name;
			      			      
		    	// On abort the current queue becomes the only queue, and the session, open
		    	// requests, escapes and timeouts are discarded. A dialog naming the failing
		    	// parameter is then shown, and IdleState is queued in place of the sequence.
		    	eventQueue.clear();
		    	queueStack.clear();
		    	queueStack.add(eventQueue);
		    	escapeEvents.clear();
				if (sessionState.session != null) {
				    sessionState.session.reset();
				}
				sessionState.requests.clear();
		         
		        timeouts.clear();

		        // The dialog spec carries the failing parameter name in its names list and in the
		        // AV_Name and AV_Unit elements.
		        ModuleSpec spec = new ModuleSpec();
		        spec.setOwner(-1);
		        spec.label = "Av6Dialog";

		        List<IdentConfigBlock> cfgBlocks = new ArrayList<IdentConfigBlock>();
		        IdentConfigBlock cfg = new IdentConfigBlock();
		        cfg.identity = new BooleanValue2();
		        cfg.bufferSize = -1;
		        cfgBlocks.add(cfg);
		        spec.buckets = cfgBlocks;

		        List<String> params = new ArrayList<String>();
		        params.add(name);
		        spec.names = params;
		        
		        List<PayloadContainer> infoItems = new ArrayList<PayloadContainer>();
		        PayloadContainer infoBox = new PayloadContainer("InfoBox");
		        infoBox.header = new BooleanValue2();
		        PayloadElement textElement = new StringValue2("StatusLine");
		        textElement.value = new IntegerWrapper(26745);
		        infoBox.elements.add(textElement);
		        infoItems.add(infoBox);

		        PayloadContainer av1 = new PayloadContainer("AV1");
		        av1.header = new BooleanValue2();
		        PayloadElement nameElement = new StringValue2("AV_Name");
		        ValueNode node = new ValueNode(ValueNode.Kind.AV_NAME);
		        node.text = name;
		        nameElement.value = node;
		        av1.elements.add(nameElement);
		        
		        PayloadElement valueElement = new StringValue2("AV_Value");
		        valueElement.value = new IntegerWrapper(101);
		        av1.elements.add(valueElement);
		        
		        PayloadElement unitElement = new StringValue2("AV_Unit");
		        node = new ValueNode(ValueNode.Kind.AV_UNIT);
		        node.text = name;
		        unitElement.value = node;
		        av1.elements.add(unitElement);
		        infoItems.add(av1);

		        spec.items = infoItems;
		        // Replacing currentInteraction makes later responses be validated against this
		        // dialog.
		        currentInteraction = new ChoiceListState(spec);
		        currentInteraction.process(this);
		        nextEvent = new IdleState();

			}
			long finishTime = System.nanoTime();
			long elapsed = System.nanoTime() - executeStartTime;
			// Measured from just before execute, so abort handling is included in the time.
			elapsedNanos = finishTime-executeStartTime;
		}
		else
		{
			if(logger.isErrorEnabled()){logger.trace("Timeout interrupt at sequence!!");};
			// The cleanup queue is pushed on top, but eventQueue still refers to the queue below.
			// The timeout's exit action (index3) is therefore queued underneath and runs after the
			// cleanup.
			pushCleanupEvent(pending.getSequence());
			int index=pending.index3;	
			nextEvent = getAction(index);
			if(logger.isErrorEnabled()) { logger.trace("Timeout processed, now continuing at timeout exit");};
		}
		if (nextEvent == null) {
			if(logger.isErrorEnabled()) { logger.trace("NextEvent == NULL"); };
			// Only an end node reached with a single queue left ends the run, running cleanup and
			// reporting true.
			if (event instanceof EndNodeExecutor) {
				if (queueStack.size() <= 1) {
					cleanupEngine();
					return true;
				}
				// A nested end node ends a cleanup queue. The next event of the resumed queue is
				// polled and re-added, so it stays queued for the next step.
				queueStack.pop();
				eventQueue = queueStack.peek();
				nextEvent = eventQueue.poll();
				eventQueue.add(nextEvent);
			} else {
			   	// A non-end action that returns null is an error unless an interrupt arrived
			   	// meanwhile; the next step then handles the interrupt.
			   	if(interrupted != true)
			   		throw new ArgumentException("Unexpected end of sequence");
			}
	    }
	    else
        {
			eventQueue.add(nextEvent);
        }
		return false;
	}
	
	/**
	 * A null cleanupNo means no cleanup. Otherwise a one-element queue is pushed on top, so the
	 * cleanup action runs before anything beneath it. eventQueue is left unchanged here.
	 */
	private void pushCleanupEvent(Integer cleanupNo) {
		// Cleanup
		if(cleanupNo != null)
		{
			if(logger.isErrorEnabled()){logger.trace("Processing cleanupcall started!");};
			Queue<ActionResult> list = new PriorityBlockingQueue<ActionResult>();
			list.add(getAction(cleanupNo));
			queueStack.push(list);
			if(logger.isErrorEnabled()) { logger.trace("Processing cleanupcall done!");};
		}
	}

	/**
	 * Returns and removes the first expired entry in HashMap iteration order, which need not be
	 * the earliest. With entries at 1000 and 2000 and currentTime 2500, either may come first, and
	 * the other follows on the next step.
	 */
	private IndexedReference pollTimeout(long currentTime)
    {
        if (timeouts.size() == 0)
        {
            return null;
        }

        // -1 marks "none found"; real keys are the current time plus a non-negative delay, so they
        // never equal it.
        long targetTime = -1;
        Iterator it = timeouts.keySet().iterator();
        while (it.hasNext())
        {
			long timeOut = ((Long) it.next()).longValue();
            if (currentTime >= timeOut)
            {
                targetTime = timeOut;
                break;
            }
        }

        if (targetTime != -1) {
			// The long is boxed to Long, which matches the boxed keys stored by addEntry.
			return (IndexedReference) timeouts.remove(targetTime);
		}

        return null;
    }

    @Override
    public ActionResult getAction(int id) {
    	// May return null for an unknown id; the start methods check for this and throw.
    	return ValueAdapterFactory.wrap(sequenceProvider.resolveValue(sequenceName, id));
    }

    @Override
    public void interrupt() {
		if(logger.isErrorEnabled()) { logger.trace("Received interrupt from caller.");};
		// Only sets the flag; the next processNextEvent, possibly on another thread, performs the
		// escape handling.
		interrupted = true;
    }

	@Override
	public boolean isDryRun() {
		return dryRun;
	}

	@Override
	public Map<String, Value2> getVariables() {
		return context;
	}
	
	@Override
	public Map<String, Value2> getLocalVariables() {
		return repeatContext;
	}

	@Override
	public void setGrid(List<List<IdentValue>> grid) {
		dialogPresenter.handleGrid(grid);		
	}

	/**
	 * Registers a region start. For a timeout the target expression gives a delay in milliseconds,
	 * truncated to int: a result of 1500.7 at time 10000 is stored under key 11500. Negative
	 * delays register nothing, and a second timeout with the same key replaces the first.
	 */
	@Override
	public void addEntry(IndexedEntry3 iCommand) {
		if (iCommand instanceof IndexedReference) {
			IndexedReference cmd =(IndexedReference) iCommand;			
			Value2 result = new TermEvaluator().evaluate(cmd.target, this,
					null);
			int time = result.asBigDecimal().intValue();
			if (time >= 0) {
				long targetTime = System.currentTimeMillis() + time;
				timeouts.put(targetTime, cmd);
			}
			return;
		}
		
		if (iCommand instanceof SimpleSequencedRecord) {
			SimpleSequencedRecord escape = (SimpleSequencedRecord) iCommand;
			// Escapes without a cleanup sequence are never registered, so an interrupt runs no
			// cleanup for them.
			if (escape.getSequence() != null) {
				escapeEvents.add(escape);
			}
			return;
		}
		
		if (iCommand instanceof ControllerRecord) {
			ControllerRecord controller = (ControllerRecord) iCommand;
			ComConfig.ComControllerType coreComType = controller.controllerType;
			// The controller type is kept for later sessions opened by resolveParameters.
			sessionState.comType = coreComType;
		}
		
	}
	
	@Override
	public void processEntry(IndexedEntry3 iEvent) throws ZengineException, ConnectionException, FunctionException, InterruptedException {
		if (iEvent instanceof IndexedReference) {
			IndexedReference pending = (IndexedReference) iEvent;
			Iterator iterator = timeouts.values().iterator();
			while (iterator.hasNext()) {
				IndexedReference source = (IndexedReference) iterator
						.next();
				if (source.getIndex() == pending.getIndex()) {
					iterator.remove();
				}
			}

			pushCleanupEvent(pending.getSequence());
		    return;
		}
		
		if (iEvent instanceof SimpleSequencedRecord) {
			SimpleSequencedRecord escape = (SimpleSequencedRecord) iEvent;
			if (escape.getSequence() != null) {
				Iterator i = escapeEvents.iterator();
				while (i.hasNext()) {
			    	SimpleSequencedRecord existing =(SimpleSequencedRecord)i.next();
			    	if(existing.getIndex()==escape.getIndex()) {
			    		i.remove();
			    		break;
			    	}
				}
			      
			    pushCleanupEvent(escape.getSequence());
		    }
            return;
		}
		
		if (iEvent instanceof ControllerRecord) {
			if (sessionState.session != null) {
			    sessionState.session.reset();
			}
			sessionState.requests.clear();
			sessionState.comType = null;
		}
		
	}
	
	@Override
	public void pushState(ChoiceListState interaction) {		
		// A change notification and a new current interaction happen only when the source or the
		// result differs; handleDescriptor is sent every time.
		boolean shouldSend = true;
	    if(currentInteraction != null)
	    {		    
	    boolean parameterListEquals =interaction.source.equals(currentInteraction.source);
	    boolean elementEquals = parameterListEquals && interaction.result.equals(currentInteraction.result);
	    shouldSend = !parameterListEquals || !elementEquals;
	    }
	    if(shouldSend) {
	    	currentInteraction = interaction;
	    	dialogPresenter.handleDescriptorChange(interaction.result);
	    }
	    dialogPresenter.handleDescriptor(interaction.result);
	}

	@Override
	public void handleInteractionResponse(Interaction interaction) throws ArgumentException {
	
		// The selected index must equal the result count of the current interaction, which acts as
		// its id; currentInteraction must be set.
		if(interaction.getSelectedIndex() != currentInteraction.result.getCount()) {
			throw new ArgumentException("Invalid interaction response provided. Interaction ID mismatch!");
		}    
		   
		if(interaction.getInteractionType() == Interaction.InteractionType.INTERACTION_EXIT) {
			KeyCode selectedKey= interaction.getPrompt();
			// The exit key maps to an action id. -1 ends the flow through an end node instead of a
			// lookup, and a key the interaction lacks throws.
			Integer selectedId =(Integer) currentInteraction.interactions.get(selectedKey);
			if(selectedId==null) throw new ArgumentException("Invalid exit chosen for current interaction: "+selectedKey);
			ActionResult next;
			if(selectedId!=-1) {
				next  = getAction(selectedId);
			} else {
				ActionResult run= new EndNodeExecutor(new IndexedRecord("Error dialog end event"));
				next=run;
			}
			// Applied on the next loop step instead of the event polled there.
			pendingExit=new TypedToken(selectedKey,next);
	    }	 else if(interaction.getInteractionType() == Interaction.InteractionType.INPUT_TEXT) {
	    	for(PendingRequest req : interaction.getItems()) {
	    		// Each text input is stored under "<interaction name>_<item key>" with the
	    		// request's label as value.
	    		String key= currentInteraction.getName()+"_"+req.key;
	    		context.put(key, new Value2(req.request.getLabel()));
	    	}	    		
	    } else if(interaction.getInteractionType() == Interaction.InteractionType.SELECTION) {
	    	InteractionState state = interaction.getState();

	          if(logger.isErrorEnabled())
	              logger.error("Interaction >> Selection: Index {}", state.selectedIndex);

	          // For example, interaction "Dlg", group "G1", selection "Mode" yields
	          // Dlg_G1_Mode_INDEX, Dlg_G1_Mode_ITEM and Dlg_G1_Mode_SIZE (the keys ChoiceListState writes).
	          String key =currentInteraction.getName()+"_"+state.value.name+"_"+state.key;
	          context.put(key + "_INDEX", new Value2(BigDecimal.valueOf(state.selectedIndex)));
	          context.put(key + "_ITEM", new Value2(state.defaultValue.getDisplayText()));
	          context.put(key + "_SIZE", new Value2(BigDecimal.valueOf(state.options.size())));
	    } 
	}

	@Override
	public void interruptAll() {
		interrupt();				
	}

	@Override
	public void setSequenceProvider(ParamResolver fluxParamAccessObject) {
		sequenceProvider = fluxParamAccessObject;		
	}

	@Override
	public void onStateChange(StatePair.LifecycleState oldState, StatePair.LifecycleState newState) {
		dialogPresenter.handleRange(oldState, newState);	
	}

	@Override
	public void setParameters(List<Parameter> currentOperations) {
		dialogPresenter.handleRecords(currentOperations);		
	}

	@Override
	public void reportError(ServiceException message) {
		dialogPresenter.handleRequest(message);		
	}

	@Override
	public void setContextValue(String key, Value2 value) {
		context.put(key, value);		
	}

	@Override
	public Map<String, Value2> getResults() {
		return results;		
	}

	@Override
	public void setDataItems(List<Parameter> dataItems) {
		this.dataItems = dataItems;		
	}

	@Override
	public ConfigProvider getConfig() {
		return this.configuration;		
	}

	@Override
	public Function findFunction(String name) {
		// The RequestFactory extension is fetched again on every call.
		this.interactionBuilder = injector.getExtension(RequestFactory.class);
		return interactionBuilder.createRequest(name, this, serviceContext);
	}

	@Override
	public void setPaused(boolean paused) {
		this.paused=paused;
	}

	@Override
	public boolean isPaused() {
		return this.paused;
	}

	@Override
	public long getElapsedNanos() {
		return elapsedNanos;
	}
	
	/**
	 * Opens a new session only when some requested name has no request yet. For names [A, B] with
	 * only A known, openSession([A, B]) runs. Each requested request is connected individually
	 * when no session exists. With checkResponse, an unconnected one throws an AbortException that
	 * processNextEvent turns into the abort dialog. The full request map is returned, including
	 * names not asked for.
	 */
	@Override
	@SneakyThrows
	public Map<String, Parameter> resolveParameters(List<String> names, boolean checkResponse)
	{
		SessionStarter state= sessionState;
		// Nothing to do
		if(names == null || names.size() == 0)
			return new HashMap<String, Parameter>();
		
		boolean openNew = false;
		Collection<Parameter> observed = state.requests.values();			
		if(names.size() == 0)
			openNew = true; 				
		else {
			List<String> unknownParams=new ArrayList<String>();
			// List.remove drops one occurrence per known request, so names [A, A] with A known
			// still leave one A and open a new session.
			unknownParams.addAll(names);
			for(Parameter r : observed) {
				unknownParams.remove(r.getName());
			}   
			if(unknownParams.size()>0)
		    	openNew=true;					
		}
		
		if(openNew) {
			state.openSession(names);
		}
		
		for(Parameter r : state.requests.values())
    	{
    		if(names.contains(r.getName())) {
	    		if(state.session == null) {
	    			r.connect();
	    		}
	    		   			    			
    			if(checkResponse && !r.isConnected()) {
			    	ServiceException msg = r.getError();
			    	if(msg != null) {
			    	// The parameter name passed last becomes the name shown in the abort dialog.
			    	throw new AbortException(
			            msg.getMessage(),
			            msg.errors,
			            msg.details,
			            r.getName());
			    	} 
			    	throw new AbortException ( "No positive response for " +r.getName(), null, null, r.getName());
    			}
    		}
		}
		return (Map)state.requests;				
	}
	
	@Override
	public TermEvaluator getEvaluator()
	{
		return expressionEvaluator;
	}
}
