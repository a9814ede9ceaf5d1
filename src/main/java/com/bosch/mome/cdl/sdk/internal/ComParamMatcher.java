/*
 * Decides whether a diagnostic session matches the first stored request, and exposes that
 * request's message and history lists. Only requests.get(0) is ever consulted. An empty request
 * list means every session is accepted and both getters return null. accepts compares the
 * request's last message with the session's last message, then the message lists, then the history
 * lists, using matchesService throughout and listsEqual for the lists.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * <p>Access to stored requests, responses and messages. To be used to validate message flow.</p>
 */
public class ComParamMatcher extends ComObjectGroup {

    public final List<ServiceCallInformation> getRequestValues() {
        if (requests.size() == 0) {
            return null;
        }
        return requests.get(0).getMessages();
    }

    /**
     * <p>Returns the history of the first stored request.</p>
     *
     * @return the history of the first request, or null if no request is stored
     */
    public final List<ServiceCallInformation> getResponseValues() {
        if (requests.size() == 0) {
            return null;
        }
        return requests.get(0).getHistory();
    }

    /**
     * Rejects as soon as one check fails. The request's last message must exist and match the
     * session's last message, and then both list pairs must agree in length and order.
     */
    @Override
    public final boolean accepts(final DiagnosticSession4 session) {
        if (requests.size() == 0) {
            return true;
        }

        // Check request
        final ServiceCallInformation oreq = requests.get(0).getLastMessage();
        if (oreq == null || !oreq.matchesService(session.getLastMessage())) {
            return false;
        }

        // Now, check responses.
        final List<ServiceCallInformation> requestMessages = requests.get(0).getMessages();
        final List<ServiceCallInformation> sessionMessages = session.getMessages();
        if (!listsEqual(requestMessages, sessionMessages)) {
            return false;
        }

        final List<ServiceCallInformation> requestHistory = requests.get(0).getHistory();
        final List<ServiceCallInformation> sessionHistory = session.getHistory();

        if (!listsEqual(requestHistory, sessionHistory)) {
            return false;
        }

        return true;
    }

    /**
     * Treats null and an empty list as equal, so a null request list matches an empty session
     * list. Elements are compared pairwise, with list0's element as the receiver of
     * matchesService.
     */
    private static boolean listsEqual(final List<ServiceCallInformation> list0, final List<ServiceCallInformation> list1) {
        if (list0 == null && list1 != null && list1.size() != 0) {
            return false;
        }

        if (list1 == null && list0 != null && list0.size() != 0) {
            return false;
        }

        if (list0 != null && list1 != null && list0.size() != list1.size()) {
            return false;
        }

        if (list0 != null && list1 != null) {

            for (int i = 0; i < list0.size(); i++) {
                if (!list0.get(i).matchesService(list1.get(i))) {
                    return false;
                }
            }
        }

        return true;
    }
}
