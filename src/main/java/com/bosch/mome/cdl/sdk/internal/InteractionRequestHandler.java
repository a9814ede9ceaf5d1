/*
 * Runs one diagnostic session request for an ECU and keeps serving that session's interactive
 * dialog until the session reports completion. execute registers a temporary UUID in the channel's
 * URL decoder and starts the request with a ProcessingListener. The listener copies callback data
 * into the shared EcuStatus and the current ProtocolScanContext, and execute then sends a first
 * status message. It then polls the channel's pendingJobs queue every 100 ms: TEMPUUID jobs get a
 * status message with the current interaction rendered and may feed an input, exit or selection
 * back into the session, while the first other job resets the session and is requeued after the
 * loop. Handled exceptions are logged and recorded on the channel.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.internal.DiagnosticAccess.AccessResult;
import com.bosch.mome.cdl.sdk.internal.StatePair.LifecycleState;
import com.bosch.mome.cdl.sdk.internal.Response2.ResponseType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class InteractionRequestHandler {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Dialog state written by the listener callbacks and read by the polling loop; null until a
     * descriptor arrives, and replaced on each new one.
     */
    private ProtocolScanContext interactionState;

    private ServiceController ecuChannel;
    private ResultStore sender;
    /**
     * Set only when the session passed to execute is a DiagnosticSession3; being a field, it keeps
     * the last such session across calls.
     */
    private DiagnosticSession3 session = null;

    /**
     * Shared flag object whose busy field this handler raises while a session runs and clears
     * afterwards.
     */
    private EcuAccessOem busyState;

    public InteractionRequestHandler(ServiceController ecuAccess, ResultStore sender, EcuAccessOem busyState) {

        this.ecuChannel = ecuAccess;
        this.sender = sender;
        this.busyState = busyState;
    }

    /**
     * Returns OK when the session loop ends normally or a precondition error has been answered,
     * and VCIERROR for a ConnectionException. It returns the initial ECUERROR for the other
     * handled exceptions and for an interrupt while polling. A TEMPUUID response carrying the
     * given response's tag is stored under a fresh UUID, and that UUID's string forms the link
     * used in every message sent.
     */
    public final AccessResult execute(Response2 response, final EcuStatus status, ServiceSession zsession) {
        AccessResult result = AccessResult.ECUERROR;

        final UUID uuid = UUID.randomUUID();
        try {
            Response2 c = new Response2(ResponseType.TEMPUUID, response.tag, null, null);
            // A DtcException from registration is swallowed, so the session still runs even if
            // registration fails.
            ecuChannel.urlDecoder.putTemporary(uuid, c);
        } catch (DtcException e1) {

        }

        // Only a DiagnosticSession3 receives options, has buffered responses read, and reports
        // remaining time; other sessions skip these steps.
        boolean isSession = (zsession instanceof DiagnosticSession3);

        try {
            if (isSession) {
                session = (DiagnosticSession3) (zsession);

                // Options are applied only when status carries a non-empty extras list.
                if (status.extras != null && status.extras.size() > 0) {
                    session.setOptions(status.extras);
                }

                // A session that is already busy has its pending responses read into avData before
                // the new request starts.
                if (session.isBusy()) {
                    status.avData = session.readResponses();
                }

            }
            // Holds the first non-interaction job that arrived mid-session; that job ends the
            // session through reset and is put back on the queue once the loop exits.
            Response2 pending = null;
            // mark the ECU access as busy while the session runs
            busyState.busy = true;
            // The callbacks write into status and interactionState, which the polling loop reads
            // each time it builds a message. handleDescriptorChange and handleDescriptor both
            // replace interactionState and differ only in the boolean they pass.
            Check check = zsession.request(new ProcessingListener() {

                @Override
                public void handleDescriptorChange(EcuInfo info) {
                    interactionState = new ProtocolScanContext(info, true);
                }

                @Override
                public void handleGrid(List<List<IdentValue>> grid) {
                    status.protocolData = grid;
                }

                @Override
                public void handleDescriptor(EcuInfo info) {
                    interactionState = new ProtocolScanContext(info, false);
                }

                @Override
                public void handleRange(LifecycleState oldState, LifecycleState newState) {
                    status.oldState = oldState;
                    status.newState = newState;
                }

                @Override
                public void handleRecords(List<Parameter> records) {
                    status.avData = records;
                }

                @Override
                public void handleRequest(ServiceException t) {
                    // Service exceptions raised during the session are recorded on the channel
                    // with no job attached.
                    ecuChannel.recordException(null, t);
                }

                @Override
                public void handleValue(IdentValue value) {
                    status.subStatus = new ErrorDetailMapper(value);
                }

            });

            // Every later message link and every interaction link is built by extending this path.
            String link = ResourcePaths.join(uuid.toString());
            DataMap msg = status.buildJson(link, false);
            // The original response is answered at once, built the same way as the in-progress
            // messages sent later.
            sender.complete(response, msg, null);

            boolean done = false;

            // Without a Check the session is never polled, and execution goes straight to the
            // cleanup after the loop.
            if (check != null) {
                while (!done) {
                    // check() runs once per pass; when it returns true, that pass still polls and
                    // handles one job before the loop ends.
                    done = check.check();
                    Response2 p = null;
                    try {
                        // Waits up to 100 ms, so an idle session is checked roughly ten times a
                        // second.
                        p = ecuChannel.pendingJobs.poll(100, TimeUnit.MILLISECONDS);
                if (p != null) {
                    p.startTime = System.currentTimeMillis();
                }
            } catch (InterruptedException e) {
                                // On interrupt the session is reset and execute returns the
                                // initial ECUERROR without sending any further message.
                                zsession.reset();
                return result;
            }
            if (p != null) {
                            // From here on, errors are recorded against the most recently polled
                            // job rather than the original response.
                            response = p;
                if (p.type == ResponseType.TEMPUUID) {
                    // handle interaction

                                DataMap intJson = null;
                    // The interaction JSON is rebuilt for every TEMPUUID job, so it reflects the
                    // latest descriptor received by the listener.
                    if (interactionState != null) {
                                    intJson = new DataMap();
                                    intJson.put("id", Integer.valueOf(interactionState.vehicle.getCount()));
                                    intJson.put("interactiontype", interactionState.vehicle.getName());

                                    JsonArray2 content = new JsonArray2();
                                    for (ChildContainer group : interactionState.entries) {
                                        DataMap groupJson = new DataMap();
                                        groupJson.put("group", group.name);
                                        List<NamedValueHolder> groupItems = Collections.unmodifiableList(group.items);
                                        JsonArray2 groupContent = new JsonArray2();
                                        for (NamedValueHolder item : groupItems) {
                                            DataMap itemJson = new DataMap();
                                            itemJson.put("id", item.key);
                                            // Each item class maps to one JSON type: bitmap,
                                            // input, selection or text. An item of none of these
                                            // classes is emitted with only its id.
                                            if (item instanceof NamedEntry) {
                                                NamedEntry bitmap = (NamedEntry) item;
                                                itemJson.put("type", "bitmap");
                                                itemJson.put("bitmap", bitmap.name);
                                            } else if (item instanceof PendingRequest) {
                                                PendingRequest input = (PendingRequest) item;
                                                itemJson.put("type", "input");
                                                IdentValue inputValue = input.request;
                                                if (inputValue != null) {
                                                    itemJson.put("input", ErrorDetailMapper.of(inputValue));
                                                } else {
                                                    // Without a current value, the input is shown with
                                                    // an empty display value.
                                                    itemJson.put("input", ErrorDetailMapper.of(new DisplayValue("", null, "")));
                                                }
                                                // The input link extends link with the input, group
                                                // name, coding and item key segments.
                                                itemJson.put("inputlink", link
                                                        + ResourcePaths.join("input", "group", group.name, "coding", item.key));
                                                itemJson.put("maxchar", Integer.valueOf(input.count));
                                                itemJson.put("filter", input.listener.toString());
                                                // inputs are looked up by "<group>_<id>" when an answer arrives
                                                interactionState.completed.put(input.value.name + "_" + input.key, input);
                                            } else if (item instanceof InteractionState) {
                                                InteractionState selection = (InteractionState) item;
                                                itemJson.put("type", "selection");
                                                JsonArray2 selectionItems = new JsonArray2();
                                                List options = selection.options;
                                                // repeatCount values make up one displayed entry; it
                                                // must be positive because it is the modulo divisor
                                                // below.
                                                int valuesPerItem = selection.repeatCount;
                                                int itemIndex = 0;
                                                JsonArray2 itemValues = null;
                                                // options are grouped into entries of valuesPerItem values each
                                                for (int i = 0; i < options.size(); i++) {
                                                    IdentValue option = (IdentValue) options.get(i);
                                                    // Example: with repeatCount 2 and five options,
                                                    // indexes 0, 2 and 4 start entries 0, 1 and 2, which
                                                    // hold two, two and one values.
                                                    if (i % valuesPerItem == 0) {
                                                        DataMap itemEntry = new DataMap();
                                                        itemEntry.put("itemindex", Integer.valueOf(itemIndex));
                                                        itemValues = new JsonArray2();
                                                        itemEntry.put("itemvalue", itemValues);
                                                        itemEntry.put("link", link + ResourcePaths.join("selection", "group",
                                                                group.name, "index", String.valueOf(itemIndex)));
                                                        selectionItems.items.add(itemEntry);
                                                        itemIndex++;

                                                        // indexOf returns the first equal option, so a
                                                        // duplicate option that starts an entry takes the
                                                        // flags at the earlier duplicate's position.
                                                        int optionIndex = selection.options.indexOf(option);
                                                        InteractionState.Sign append;
                                                        // A missing or null selection flag gives NONE, true
                                                        // gives PLUS, and false gives MINUS.
                                                        if (optionIndex >= selection.selections.size()) {
                                                            append = InteractionState.Sign.NONE;
                                                        } else {
                                                            Boolean flag = (Boolean) selection.selections.get(optionIndex);
                                                            if (flag == null) {
                                                                append = InteractionState.Sign.NONE;
                                                            } else if (flag.booleanValue()) {
                                                                append = InteractionState.Sign.PLUS;
                                                            } else {
                                                                append = InteractionState.Sign.MINUS;
                                                            }
                                                        }
                                                        itemEntry.put("itemappend", append.toString());
                                                        // entries beyond the flag list reuse the last flag
                                                        if (optionIndex > selection.inputs.size() - 1) {
                                                            // Example: with three enabled flags, optionIndex 5
                                                            // takes the flag at index 2.
                                                            itemEntry.put("itemenabled", (Boolean) selection.inputs
                                                                    .get(selection.inputs.size() - 1));
                                                        } else {
                                                            itemEntry.put("itemenabled",
                                                                    (Boolean) selection.inputs.get(optionIndex));
                                                        }
                                                    }
                                                    // Every option, including the one that started the
                                                    // entry, is added to the current entry's values.
                                                    itemValues.items.add(ErrorDetailMapper.of(option));
                                                }
                                                // Selections are stored under the group name, so a
                                                // later SELECTION job can find them by the id it
                                                // carries.
                                                interactionState.pending.put(group.name, selection);
                                                itemJson.put("selectionitems", selectionItems);
                                                DataMap selected = new DataMap();
                                                selected.put("index", Integer.valueOf(selection.selectedIndex));
                                                itemJson.put("selection", selected);
                                                // Each selection reports its current selected index
                                                // and, through visible, whether it can be changed.
                                                itemJson.put("isselectable", selection.visible ? Boolean.TRUE : Boolean.FALSE);
                                            } else if (item instanceof ExtendedRecord2) {
                                                itemJson.put("type", "text");
                                                itemJson.put("value", ErrorDetailMapper.of(((ExtendedRecord2) item).detail));
                                            }
                                            groupContent.items.add(itemJson);
                                        }
                                        groupJson.put("groupcontent", groupContent);
                                        content.items.add(groupJson);
                                    }
                                    intJson.put("interactioncontent", content);

                                    // Exits are listed only when the vehicle provides at least
                                    // one. Each link ends in the exit's string form, which the
                                    // EXIT case later compares against.
                                    List<KeyCode> exits = interactionState.vehicle.getEntries();
                                    if (exits != null && exits.size() > 0) {
                                        JsonArray2 exitItems = new JsonArray2();
                                        intJson.put("interactionexit", exitItems);
                                        for (KeyCode exit : exits) {
                                            DataMap exitJson = new DataMap();
                                            exitJson.put("type", exit.toString());
                                            exitJson.put("link",
                                                    link + ResourcePaths.join("interactionexit", exit.toString()));
                                            exitItems.items.add(exitJson);
                                        }
                                    }
                    }

                                // The polled job's request is treated as a dialog step and is
                                // applied only while the interaction is enabled.
                                DialogStep step = (DialogStep) p.request;
                    if (step != null && interactionState.enabled) {
                        switch (step.type) {
                        case INPUT: {
                            // The step's name and type2 rebuild the group_id key stored while
                            // rendering inputs. The typed text becomes both the value and the
                            // display text of the input sent back to the session.
                            NamedEntry2 entry = (NamedEntry2) step;
                                            Interaction state = interactionState.vehicle.getHeader();
                                            ArrayList<PendingRequest> items = new ArrayList<>();
                                            // This lookup depends on the key built when the input
                                            // was rendered.
                                            PendingRequest value = (PendingRequest) interactionState.completed
                                                    .get(entry.name + "_" + entry.type2);
                                            value.request = new DisplayValue(entry.value, null, entry.value);
                                            items.add(value);
                                            state.setItems(items);
                                            zsession.configure(state);
                            break;
                        }
                        case EXIT: {
                            // The step value is compared with each exit's string form, and the
                            // first match is sent to the session as the prompt.
                            String entry = step.value;

                            for (KeyCode exit : interactionState.vehicle.getEntries()) {
                                if (exit.toString().equals(entry)) {
                                    if (logger.isErrorEnabled()) {
                                                        logger.error("Selected exit: {}", exit.toString());
                                    }
                                                    Interaction state = interactionState.vehicle.getHeader();
                                                    state.setPrompt(exit);
                                                    zsession.configure(state);
                                    break;
                                }
                            }
                            // The interaction is disabled whether or not an exit matched, so later
                            // messages carry no interaction JSON.
                            interactionState.enabled = false;
                            break;
                        }
                        case SELECTION: {
                            String entry = step.value;
                                    // fullid is combination of the group and the selected index
                            if (entry != null) {
                                        // The value is split at the index path segment followed by
                                        // a slash; the part before it is the group id and the part
                                        // after it is the index.
                                        String[] tokens = entry.split(ResourcePaths.join("index") + "/");
                                // A value without that separator, or with a non-numeric index,
                                // leaves the session unchanged.
                                if (tokens.length < 2) {
                                    break;
                                }
                                String id = tokens[0];
                                int index;
                                try {
                                    index = Integer.valueOf(tokens[1]);
                                } catch (NumberFormatException nfe) {
                                    break;
                                }
                                        InteractionState state = (InteractionState) interactionState.pending.get(id);
                                // An out-of-range index or a non-selectable state keeps the old
                                // selection, but the state is still sent back to the session.
                                if (state.visible && index >= 0 && index < state.options.size()) {
                                    state.selectedIndex = index;
                                    state.defaultValue = (IdentValue) state.options.get(index);
                                }
                                        Interaction newState = interactionState.vehicle.getHeader();
                                newState.setState(state);
                                        zsession.configure(newState);
                            }
                        }
                        default:
                            break;
                        }
                    }

                    DataMap msg2;
                    // While the session runs, the message is built as in progress; on the final
                    // pass the full status is sent with its own uplink instead.
                    if (!done) {
                                    msg2 = status.buildJson(link, false);
                    } else {
                                    msg2 = status.toJson();
                                    msg2.put("uplink", status.link);
                    }

                    // The interaction is included only while it is still enabled, so it disappears
                    // after an exit.
                    if (intJson != null && interactionState != null && interactionState.enabled) {
                        msg2.put("interaction", intJson);
                    }

                    if (session != null) {
                                    msg2.put("remainingtime", (session.getTimestamp() / 1000));
                    }

                                sender.complete(p, msg2, null);
                } else {
                    // CLOSEECU and SETCONNECTED jobs cause no reset. Any other job resets the
                    // session once and is kept for requeueing; later non-interaction jobs in the
                    // same session are not requeued.
                    if (pending == null && p.type != ResponseType.CLOSEECU && p.type != ResponseType.SETCONNECTED) {
                                    zsession.reset();
                        pending = p;
                    }
                }
            }
                }

            }

            // Cleared before the final wait below; the finally block clears it again on every exit
            // path.
            busyState.busy = false;

            // requeue a request that interrupted the session, or serve the next pending one
            if (pending != null) {
                // The interrupting job goes back on the queue, and no final status message is
                // sent.
                ecuChannel.pendingJobs.add(pending);
            } else {

                // Otherwise waits, with no time limit, for the next job. A TEMPUUID job gets the
                // final status, any other job is requeued, and either one ends the wait.
                while (true) {
                    try {

            Response2 pendingRequest;

                        pendingRequest = ecuChannel.pendingJobs.poll(100, TimeUnit.MILLISECONDS);
                if (pendingRequest != null) {
                            pendingRequest.startTime = System.currentTimeMillis();
                }
                if (pendingRequest != null) {
                    if (pendingRequest.type == ResponseType.TEMPUUID) {

                        // avData is cleared before building the final status, so toJson sees no
                        // record values.
                        status.avData = null;

                        DataMap buildJson = status.toJson();
                        buildJson.put("uplink", status.link);
                                    sender.complete(pendingRequest, buildJson, null);
                    } else {
                        ecuChannel.pendingJobs.add(pendingRequest);
                    }
                    break;

                }

                        // keep looking for the pending job
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait, and the method still returns OK.
                        break;
                    }
                }
            }

            result = AccessResult.OK;
        } catch (ZengineException e) {
            // Each handled exception is logged and recorded against the latest job; only
            // ConnectionException changes the result, to VCIERROR.
            handleError(e, response);
        } catch (ConnectionException e) {
            handleError(e, response);
            result = AccessResult.VCIERROR;
        } catch (InterruptedException e) {
            handleError(e, response);
        } catch (FunctionException e) {
            handleError(e, response);
        } catch (ArgumentException e) {
            // An ArgumentException caused by a FunctionException2 counts as a failed precondition.
            // The next interaction job is answered with it, and the result is OK.
            if (e.getCause() != null && e.getCause() instanceof FunctionException2) {
                sendPreconditionError((FunctionException2) e.getCause(), status.link);
                // we handle this
                result = AccessResult.OK;
            } else {
                handleError(e, response);
            }
        } catch (SessionException e) {
            handleError(e, response);
        } catch (ValidationException e) {
            handleError(e, response);
        } catch (NullPointerException e) {
            handleError(e, response);
        } finally {
            // Runs on every path, including the early interrupt return, so the busy flag does not
            // stay raised.
            busyState.busy = false;
        }

        // Removes the temporary registration for this UUID.
        ecuChannel.urlDecoder.putTemporary(uuid, null);
        return result;
    }

    /**
     * Blocks until a job arrives, polling every 100 ms. A TEMPUUID job is answered with an
     * invalidprecondition message whose fullscreen flag and text come from the exception detail;
     * any other job is requeued. An interrupt gives up without sending anything.
     */
    private void sendPreconditionError(FunctionException2 e, String link) {
        // wait for the next request
        Response2 job = null;
        try {
            work: do {
                job = ecuChannel.pendingJobs.poll(100, TimeUnit.MILLISECONDS);
                if (job != null) {
                    job.startTime = System.currentTimeMillis();
                }
                if (job != null) {
                    break work;

                }
                // keep looking for the pending job
            } while (true);
        } catch (InterruptedException e2) {
            return;
        }
        if (job != null) {
            if (job.type == ResponseType.TEMPUUID) {
                DataMap msg = new DataMap();
                msg.put("uplink", link);
                DataMap pre = new DataMap();
                pre.put("fullscreen", e.detail.complete ? Boolean.TRUE : Boolean.FALSE);
                pre.put("text", ErrorDetailMapper.of(e.detail.result));
                msg.put("invalidprecondition", pre);
                sender.complete(job, msg, null);

            } else {
                ecuChannel.pendingJobs.add(job);
            }
        }
    }

    /**
     * Logs the exception with its stack trace at info level, then records it on the channel
     * against the given job.
     */
    private void handleError(Exception e, Response2 response) {
        if (logger.isInfoEnabled()) {
            logger.info("EcuAccess handled diaX exception", e);
        }
        ecuChannel.recordException(response, e);
    }
}
