/*
 * Clears an ECU's trouble codes and builds the hint texts shown around that action. clear checks
 * CLEAR_DTC support, then takes one of two paths. If the ECU's tab is active, it runs the first
 * FT_CLEARDTC workflow and reads the outcome from context variables. Otherwise it sends the task's
 * primary request, with an optional fallback request and reconnect. Both hint lists are filled
 * from context variables, with fixed default texts where a variable is missing.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClearDtcDialog extends ServiceFunction implements TroubleCodeRecords {
    /**
     * Built from the same protocol, config and callback; clear reaches config, connection and
     * protocol through it.
     */
    private RequestSender helper;

    public ClearDtcDialog(String ecuName, ConfigProvider config, DivaaVariant protocol,
                          DiagnosticDataSource table, Extensions callback, VisibilityEvaluator eval) {
        super(ecuName, config, protocol, table, callback, eval);
        helper = new RequestSender(protocol, config, callback);
    }

    @Override
    public void execute() {
    }

    @Override
    public void clear() throws ArgumentException, ZengineException, InterruptedException {
        try {
            // The support check runs before either path sends anything.
            connection.checkSupported("CLEAR_DTC");
            RequestSender sender = helper;
            // Either the configured clear workflow is run, or the clear service defined for the ECU is sent.
            if (sender.config.findTab(sender.connection.getName()).active) {
                List<String> names = sender.config.listByKeyPair(
                        sender.connection.getName(), "FT_CLEARDTC");
                // An empty workflow list fails here; only the first listed workflow is ever run.
                if (names.size() <= 0) {
                    throw new ArgumentException("DTC reading failed, no read dtc WF available");
                }
                String workflowName = names.get(0);
                ServiceSession workflow = sender.connection.getService(TableLookup.class).lookup(workflowName);
                if (workflow == null) {
                    throw new ArgumentException("DTC reading failed, no read dtc WF available");
                }
                ProcessingListener listener = new NoOpProcessingListener(sender);
                // Both flags are reset before the workflow starts, so values left by an earlier
                // clear are not read as this run's outcome.
                sender.connection.getState().variables.put("clearDTCStatus", Boolean.FALSE);
                sender.connection.getState().variables.put("clearDTCPrecondFailed", Boolean.FALSE);
                try {
                    workflow.start(listener);
                } catch (ValidationException e) {
                    throw new ArgumentException(e);
                }
                // A failed precondition outranks the status flag. It is reported with the
                // workflow's own text if one was set, otherwise with a default DisplayValue built
                // from the localized @5405 text.
                if ((Boolean) sender.connection.getState().variables.get("clearDTCPrecondFailed")) {
                    ActionState result = new ActionState();
                    DisplayValue failedText = (DisplayValue) sender.connection.getState().variables.get("clearDTCPrecondFailedTxt");
                    if (failedText != null) {
                        result.result = failedText;
                    } else {
                        result.result = new DisplayValue("TEST_CONDITION_NOT_SATISFIED_", Long.valueOf(5405L),
                                sender.protocol.localize("@5405"));
                    }
                    // Caught below and rewrapped as ArgumentException.
                    throw new FunctionException2(result);
                }
                if (!(Boolean) sender.connection.getState().variables.get("clearDTCStatus")) {
                    throw new ZengineException("Clear DTC WF was not successfull! " + workflowName);
                }
                return;
            }
            // Non-workflow path; a null definition skips straight to the optional wait.
            DtcClearData definition = sender.config.getTask(sender.connection.getName());
            if (definition != null) {
                // When count is set, a precondition check runs first through a ResponseReader that
                // resolves the definition's codes as parameters.
                if (definition.count != null) {
                    try {
                        Map<String, CodedValue2> parameters = definition.codes;
                        ActionState result = new ResponseReader(definition.count, null,
                                new MapParamResolver(sender, parameters), sender.config, sender.connection,
                                sender.protocol, sender.callback).execute();
                        if (!result.failed) {
                            throw new FunctionException2(result);
                        }
                    } catch (ValidationException e) {
                        throw new ArgumentException("Couldn't check preconditions.", e);
                    }
                }
                ParameterSet request = definition.primary;
                EcuResults responses = sender.sendRequest(request);
                // Only the first result is examined; an empty result list counts as no response.
                EcuResult firstResponse = 0 < responses.results.size() ? responses.results.get(0) : null;
                if (firstResponse != null && !firstResponse.isError()) {
                    // Follow-ups are sent in list order, and only after a positive primary
                    // response; their responses are not checked.
                    if (definition.items != null) {
                        for (ParameterSet followUp : definition.items) {
                            sender.sendRequest(followUp);
                        }
                    }
                } else {
                    // On a negative or missing primary response the secondary request is tried.
                    // Without one, a negative response becomes a ServiceException with the
                    // response info and data (or an empty tree), and a missing response becomes a
                    // ZengineException.
                    ParameterSet fallback = definition.secondary;
                    if (fallback == null) {
                        if (firstResponse != null) {
                            throw new ServiceException("Negative response at " + request.label,
                                    firstResponse.negResponseInfoList,
                                    firstResponse.data != null ? firstResponse.data : ParamTree.nil());
                        }
                        throw new ZengineException("No response on servive " + request.label);
                    }
                    EcuResults fallbackResponses = sender.sendRequest(fallback);
                    // When enabled, the fallback's response is not checked. Instead the connection
                    // is dropped, paused for length milliseconds if set, and reopened with a
                    // default ServiceRequest.
                    if (definition.enabled) {
                        sender.connection.getConfig().getConfig().disconnect();
                        if (definition.length != null) {
                            Thread.sleep(definition.length.intValue());
                        }
                        Zengine channel = sender.connection.getConfig().getConfig();
                        ServiceRequest.ServiceRequestBuilder builder = new ServiceRequest.ServiceRequestBuilder();
                        channel.connect(builder.build());
                    } else {
                        // Otherwise the fallback is judged like the primary: a negative response
                        // throws ServiceException and a missing one throws ZengineException.
                        EcuResult fallbackResponse = 0 < fallbackResponses.results.size()
                                ? fallbackResponses.results.get(0) : null;
                        if (fallbackResponse != null && fallbackResponse.isError()) {
                            throw new ServiceException("Negative response at " + fallback.label,
                                    fallbackResponse.negResponseInfoList,
                                    fallbackResponse.data != null ? fallbackResponse.data : ParamTree.nil());
                        }
                        if (fallbackResponse == null) {
                            throw new ZengineException("No response on servive " + fallback.label);
                        }
                    }
                }
            }
            // Reached only on the non-workflow path. The text is parsed as milliseconds, so "1500"
            // sleeps 1.5 s, and a non-numeric value skips the pause without throwing.
            Object waitTime = sender.connection.getState().variables.get("ClearDTCDialog_WaitBeforeCheckDTC");
            if (waitTime != null) {
                try {
                    Thread.sleep(Long.parseLong(waitTime.toString()));
                } catch (NumberFormatException e) {
                    if (sender.log.isErrorEnabled()) {
                        sender.log.debug("No valid value for ClearDTCDialog_WaitBeforeCheckDTC: " + waitTime.toString(), e);
                    }
                }
            }
        } catch (ConnectionException e) {
            // Checked session-layer failures are rewrapped: connection errors become
            // ZengineException and the rest become ArgumentException.
            throw new ZengineException("Error sending COP on CLL", e);
        } catch (FunctionException e) {
            throw new ArgumentException(e);
        } catch (ServiceException e) {
            throw new ArgumentException(e);
        } catch (FunctionException2 e) {
            throw new ArgumentException(e);
        } catch (InternalException2 e) {
            throw new ArgumentException(e);
        }
    }

    @Override
    public List<RangeBounds> getResponses() {
        List<RangeBounds> hint = new ArrayList<>();
        try {
            for (int i = 0; ; i++) {
                String level;
                try {
                    level = connection.getState().requireVariable("ClearDTCDialog_InfoStatus" + i);
                } catch (ContextVariables.MissingVariableException ex) {
                    level = "@600374";
                }
                String dialogPrint = connection.getState().requireVariable("ClearDTCDialog_InfoText" + i);
                hint.add(new HintValue(new DisplayValue(dataSource, serviceTable, level), new DisplayValue(dataSource, serviceTable, dialogPrint)));
            }
        } catch (ContextVariables.MissingVariableException e) {
        }
        return hint;
    }

    @Override
    public List<RangeBounds> getRequests() {
        List<RangeBounds> hint = new ArrayList<>();
        try {
            if (!"TRUE".equals(connection.getState().requireVariable("ClearDTCDialog_IgnitionOffOn").toUpperCase())) {
                return hint; // Dialog no OffOn necessary
            }
        } catch (ContextVariables.MissingVariableException e) {
            return hint; // Dialog no OffOn necessary
        }

        String hintStatus = "@2028";
        String hintPrint = "@0";
        try {
            hintPrint = connection.getState().requireVariable("ClearDTCDialog_HintIgnitionOffOnInfoText");
        } catch (ContextVariables.MissingVariableException ex) {
        }
        try {
            hintStatus = connection.getState().requireVariable("ClearDTCDialog_HintIgnitionOffOn");
        } catch (ContextVariables.MissingVariableException ex) {
        }
        hint.add(new HintValue(new DisplayValue(dataSource, serviceTable, hintStatus), new DisplayValue(dataSource, serviceTable, hintPrint)));
        return hint;
    }

}
