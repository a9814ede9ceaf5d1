/*
 * Runs a sequence of requests against an ECU and keeps the part of the answer named by the main
 * request. connect issues each call from getMessages, then the main call from getLastMessage,
 * whose results go to send, then each call from getHistory through sendPostParams. send picks this
 * object's ECU result, records a negative response when that result is an error, stores the named
 * subtree as the response and passes it to each registered ResponseCallback. start sets the object
 * active and clears the error, and a negative response clears active again, so isConnected and
 * getError together reflect the most recent send.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of communication objects which request data from an ECU and keep
 * the decoded response.
 */
public abstract class BaseComObject implements DiagnosticSession4
{

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Set to the current time in milliseconds only by start.
     */
    protected long lastUpdateTime;

    /**
     * True between start and the next negative response; isConnected returns it.
     */
    private boolean active = false;

    /**
     * Null until the first send, then the subtree found under the main request's response name, or
     * the nil tree when no ECU result matched.
     */
    private ParamTree response;

    private final VehicleInfoSource session;

    /**
     * Holds ResponseCallback instances; send casts each element to that type, so anything else
     * placed here fails at notification time.
     */
    private ArrayList listeners;

    /**
     * Null unless the latest send or recordNegativeResponse saw an error result; getError returns
     * it.
     */
    private ServiceException negativeResponse;

    /**
     * Creates a new ComObject.
     *
     * @param settings VehicleInfoSource derived object
     */
    public BaseComObject(VehicleInfoSource settings)
    {
        session = settings;

        listeners = new ArrayList();
        negativeResponse = null;
    }

    /**
     * Retrieves the decoded answer from the ECU to the DRO request.
     *
     * @return ParamTree containing the decoded answer from the ECU to the DRO request.
     */
    public ParamTree getResponse()
    {
        return response;
    }

    /**
     * Takes the response of this object's ECU from the given results and
     * notifies the listeners.
     *
     * @param ecuResults
     * @throws ZengineException
     * @throws ConnectionException
     * @throws FunctionException
     */
    @Override
    public void send(EcuResults ecuResults)
            throws ZengineException, ConnectionException, FunctionException,
            InterruptedException
    {
        // send needs a non-null last message, because its response name is read straight away;
        // connect only calls send when that message exists.
        ServiceCallInformation payload = getLastMessage();
        String responseName = payload.serviceResponseName;

        ParamTree tempResponse = ParamTree.nil();

        Protocol2 ecuID = getEcuAddress();
        // Cleared first so that an error from an earlier send is not reported for this one.
        negativeResponse = null;
        EcuResult ecuResult;
        if (ecuID == null)
        {
            if (logger.isErrorEnabled())
            {
                logger.trace("trying to use 1st response cause no ecu address is defined");
            }

            // Without an ECU address the first result is taken, and an empty result list gives
            // null, which leaves the response as the nil tree.
            ecuResult = (0 < ecuResults.results.size()) ? ecuResults.results
                    .get(0) : null;
        }
        else
        {
            ecuResult = ecuResults.findByEcuAddress(ecuID);
        }

        // A missing result is not treated as an error; only a result that reports itself as an
        // error records a negative response.
        if (
                (ecuResult != null) && (ecuResult.isError())
        )
        {
            recordNegativeResponse(ecuResult);
        }

        ParamTree ecuResponse = null;
        if (ecuResult != null)
        {
            // Null data is replaced by the nil tree, so find is never called on null and simply
            // yields its not-found value.
            ecuResponse = (ecuResult.data != null) ? ecuResult.data : ParamTree
                    .nil();
            tempResponse = ecuResponse.find(responseName);

            if (logger.isErrorEnabled())
            {
                logger.error("{} found and updated to {}", responseName, tempResponse);
            }
        }
        else
        {
            if (logger.isErrorEnabled())
            {
                logger.error("{} not found in ecuResponses", responseName);
            }
        }

        // The response is replaced before the callbacks run, so getResponse inside a callback
        // already returns the new value.
        this.response = tempResponse;
        for (Object o1 : listeners)
        {
            ResponseCallback listener = (ResponseCallback) o1;
            listener.onResponse(this, this.response);
        }
    }

    protected void recordNegativeResponse(EcuResult ecuResult)
    {
        // active is cleared even when ecuResult is null, but a ServiceException is only built when
        // a result exists.
        active = false;
        if (ecuResult != null)
        {
            // The exception carries the main request's response name, the result's negative
            // response list and its data, or the nil tree when data is null.
            negativeResponse = new ServiceException("Negative response at "
                    + getLastMessage().serviceResponseName,
                    ecuResult.negResponseInfoList,
                    ecuResult.data != null ? ecuResult.data : ParamTree.nil());
        }
    }

    /**
     * Has to run before a send for isConnected to report true; it also drops any earlier error.
     */
    protected void start()
    {
        lastUpdateTime = System.currentTimeMillis();
        this.active = true;
        this.negativeResponse = null;
    }

    /**
     * Gets the calling session of this DRO instance
     *
     * @return VehicleInfoSource of this DRO instance or null if no VehicleInfoSource
     * is defined.
     */
    @Override
    public VehicleInfoSource getSettings()
    {
        return session;
    }

    /**
     * Returns null when the session or its data source is null, which makes send fall back to the
     * first result.
     */
    public Protocol2 getEcuAddress()
    {
        if (
                (session != null) &&
                        (session.getDataSource() != null)
        )
        {
            return session.getDataSource().getSessionInfo();
        }
        else
        {
            return null;
        }
    }

    @Override
    public String toString()
    {
        return "[ComObject " + getName() + " ECU: " + getEcuAddress() + " " + response + "]";
    }

    @Override
    public void connect() throws ZengineException, ConnectionException,
            FunctionException, InterruptedException
    {
        // Each step calls session.lookup, so connect requires a non-null session; null entries in
        // the list are logged and skipped.
        List<ServiceCallInformation> preCommands = getMessages();
        for (ServiceCallInformation call : preCommands)
        {
            if (call != null)
            {
                EcuResults preResults = session.lookup(call.serviceName).getEcuResults(call.serviceArguments);
                if (logger.isErrorEnabled())
                {
                    logger.trace("pre param Service call result " + preResults
                            .toString());
                }

                for (String tempResponse : call.requestNames)
                {
                    // Result selection here uses the ECU address only, without the first-result
                    // fallback that send applies.
                    EcuResult ecuResult = preResults.findByEcuAddress(getEcuAddress());
                    if (ecuResult != null)
                    {
                        ParamTree ecuResponse = (ecuResult.data != null) ? ecuResult.data : ParamTree
                                .nil();
                        ParamTree child = ecuResponse.find(tempResponse);
                        if (child != ParamTree.nil())
                        {
                            if (logger.isErrorEnabled())
                            {
                                logger.trace("TODO: handle 'child != DRO.getNil()'");
                            }
                        }
                    }
                }
            }
            else
            {
                if (logger.isInfoEnabled())
                {
                    logger.trace("pre param Service call is null", this);
                }
            }
        }

        // The main call runs after all pre-commands and before any post-command; a null payload
        // skips send and leaves the previous response and error in place.
        ServiceCallInformation payload = getLastMessage();
        if (payload != null)
        {
            EcuResults ecuResults = session.lookup(payload.serviceName).getEcuResults(payload.serviceArguments);
            send(ecuResults);
        }
        else
        {
            if (logger.isInfoEnabled())
            {
                logger.trace("Service call information is null, couldnt update ComObject {}", this);
            }
        }

        List<ServiceCallInformation> postCommands = getHistory();
        sendPostParams(postCommands);
    }

    /**
     * Mirrors the pre-command loop of connect, but looks at each call's responseNames rather than
     * its requestNames.
     */
    private void sendPostParams(List<ServiceCallInformation> postCommands)
            throws ZengineException, ConnectionException, FunctionException,
            InterruptedException
    {
        for (ServiceCallInformation call : postCommands)
        {
            if (call != null)
            {
                EcuResults postResults = session.lookup(call.serviceName).getEcuResults(call.serviceArguments);
                if (logger.isErrorEnabled())
                {
                    logger.trace("post param Service call result " + postResults
                            .toString());
                }

                for (String tempResponse : call.responseNames)
                {
                    EcuResult ecuResult = postResults.findByEcuAddress(getEcuAddress());
                    if (ecuResult != null)
                    {
                        ParamTree ecuResponse = (ecuResult.data != null) ? ecuResult.data : ParamTree
                                .nil();
                        ParamTree child = ecuResponse.find(tempResponse);
                        if (child != ParamTree.nil())
                        {
                            if (logger.isErrorEnabled())
                            {
                                logger.trace("TODO: handle 'child != DRO.getNil()'");
                            }
                        }
                    }
                }
            }
            else
            {
                if (logger.isInfoEnabled())
                {
                    logger.trace("post param Service call is null", this);
                }
            }
        }
    }

    @Override
    public ServiceException getError()
    {
        return negativeResponse;
    }

    @Override
    public boolean isConnected()
    {
        return active;
    }
}
