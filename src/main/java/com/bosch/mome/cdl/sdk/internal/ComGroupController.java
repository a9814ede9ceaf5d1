/*
 * Sorts diagnostic sessions into groups as they are registered, and when stopped runs each group
 * and delivers ECU results for its first payload. startWith puts a session that has a last message
 * into the first group whose accepts returns true, or opens a new group for it. stop walks the
 * groups in creation order, calls execute on unfinished ones, looks up the accessor named by the
 * group's first payload through comService and passes its results to deliver. start and reset do
 * nothing.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Iterator;

public class ComGroupController implements Lifecycle {
    /**
     * Each session that has a last message is appended here in arrival order, next to being
     * grouped.
     */
    private ArrayList comObjects;
    private ArrayList unusedList;
    private ArrayList groups;
    private DivaaVariant comService;
    private Logger logger;

    public ComGroupController(DivaaVariant comService) {
        this.logger = LoggerFactory.getLogger(this.getClass());
        this.comService = comService;
        this.comObjects = new ArrayList();
        this.unusedList = new ArrayList();
        this.groups = new ArrayList();
        // The list starts with one empty group, so the first registered session is offered to this
        // group before any new group is created.
        this.groups.add(new ComObjectGroup());
    }

    // Adds the object to the first group that accepts it, or to a new group.
    @Override
    public void startWith(DiagnosticSession4 diagnosticSession) {
        // Sessions without a last message are neither stored nor grouped; they are only logged.
        if (diagnosticSession.getLastMessage() != null) {
            this.comObjects.add(diagnosticSession);

            boolean added = false;
            for( Iterator iterator = groups.iterator(); iterator.hasNext(); ) {
                ComObjectGroup group = (ComObjectGroup)iterator.next();
                if (group.accepts(diagnosticSession)) {
                    group.addRequest(diagnosticSession);
                    added = true;
                    if (logger.isErrorEnabled()) {
                        logger.error("Added ComObject {} to existing group {}", diagnosticSession, group);
                    }
                    // The loop stops at the first accepting group, so a session joins at most one
                    // group even if several would accept it.
                    break;
                }
            }

            // No existing group accepted the session, so it starts a group of its own, appended at
            // the end of the list.
            if (!added) {
                ComObjectGroup group = new ComObjectGroup();
                group.addRequest(diagnosticSession);
                this.groups.add(group);
                if (logger.isErrorEnabled()) {
                    logger.error("Added ComObject {} to new group {}", diagnosticSession, group);
                }
            }

        } else if (this.logger.isInfoEnabled()) {
            this.logger.trace("ComObject {} could not be registered cause no service call information defined", diagnosticSession);
        }
    }

    @Override
    public void start() { }

    @Override
    public void stop() throws ZengineException, ConnectionException, FunctionException, InterruptedException {
        Iterator iterator = this.groups.iterator();
        while(iterator.hasNext()) {
            ComObjectGroup group = (ComObjectGroup)iterator.next();
            if (logger.isErrorEnabled()) {
                logger.error("ComController updating group {}", group);
            }
            // A finished group is not executed again, but its first payload is still looked up and
            // sent.
            if (!group.finished) {
                group.execute();
            }

            // A group with no payload is skipped; otherwise the payload's serviceName selects the
            // accessor and its serviceArguments go to getEcuResults.
            ServiceCallInformation content = group.getFirstPayload();
            if (content!=null) {
                EcuAccessor service = comService.getProperty(content.serviceName);

                if (logger.isErrorEnabled()) {
                    logger.error("Sending {}", content);
                }
                group.deliver(service.getEcuResults(content.serviceArguments));
            }
        }

    }

    @Override
    public void reset() { }
}
