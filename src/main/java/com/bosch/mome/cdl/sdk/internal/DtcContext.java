/*
 * Holds the request routing table and a short-lived store of tasks for one diagnostic context.
 * registerRoutes fills routes with RegexRouter entries, each pairing an anchored path pattern with
 * a handler that receives this context. getTemporary and putTemporary share the UUID-keyed map,
 * always under the one ReentrantLock. Whenever a task is added, putTemporary also prunes tasks
 * older than 100 seconds. Each registerRoutes call appends a full set without clearing routes, so
 * a second call duplicates every entry.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Maps resource paths to handlers by regex, and keeps short-lived tasks keyed by UUID under a
 * lock.
 */
public class DtcContext {

    final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Guards temporaryUuids; HashMap is not synchronized, so every read and write of the map goes
     * through this lock.
     */
    private ReentrantLock lock = new ReentrantLock();
    private HashMap<UUID, Response2> temporaryUuids = new HashMap<UUID, Response2>();

    /**
     * A raw list; its entries are the RegexRouter objects added by registerRoutes.
     */
    ArrayList routes;

    public DtcContext() {
        // Sets the initial capacity only; the list still grows as routes are added.
        routes = new ArrayList(200);
    }

    /**
     * All patterns are anchored with ^ and $, so each must match the whole path. The UUID patterns
     * accept only lowercase hex digits.
     */
    public final void registerRoutes(EcuState ecuState) {

        // Only this route and the /sensor/ route pass ecuState to their handler; every other
        // handler gets the context alone.
        routes.add(new RegexRouter("^/av/[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$", new UuidServiceDescriber(
                this, ecuState)));
        // The segment class with * also matches an empty segment. For example, /ecu/ecu1/av/rpm
        // gives groups ecu1 and rpm, and /ecu//av/ still matches with two empty groups.
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/av/([a-zA-Z_0-9\\-]*)$", new AvResponseParser(this)));
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/avgroup$", new AvGroupHandler(this)));
        routes.add(new RegexRouter("^/ecus$", new EcuListService(this)));

        // Unlike the /av/ route this one has no prefix, so a path that is nothing but a UUID
        // reaches TempUuidHandler.
        routes.add(new RegexRouter("^/[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$", new TempUuidHandler(
                this)));

        // The trailing .* accepts any suffix, including nothing after the final slash.
        routes.add(new RegexRouter("^/[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}/interactionexit/.*$",
                new ExitFunction(this)));
        routes.add(new RegexRouter(
                "^/[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}/selection/.*$",
                new SelectionRequestHandler(this)));
        // The group name is captured, but the text after /coding/ is matched by .* and not
        // captured.
        routes.add(new RegexRouter(
                "^/[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}/input/group/([a-zA-Z_0-9\\-]*)/coding/.*$",
                new InputHandler(this)));

        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/identification$", new InformativeIdentService(this)));
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/dtcs$", new DtcListResponder(this)));
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/dtc/([a-zA-Z_0-9\\-]*)$", new DtcResponseFactory(this)));

        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/avs$", new AvListResponseHandler(this)));
        // The + requires a non-empty group name, unlike the * segments elsewhere, so
        // /ecu/ecu1/avs/ matches neither this route nor the /avs route.
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/avs/([a-zA-Z_0-9\\-]+)$", new AvGroupListHandler(this)));
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/functiontests$", new TestListCommand(this)));
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/adjustments$", new AdjustListOperation(this)));
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/specialfunctions$", new SpecialFuncListFunction(this)));
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/acts$", new ActuatorsResponseHandler(this)));

        // Adjustments, function tests and special functions each get their own SequenceBuilder
        // instance.
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/adjustments/([a-zA-Z_0-9\\-]*)$",
                new SequenceBuilder(this)));
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/functiontests/([a-zA-Z_0-9\\-]*)$",
                new SequenceBuilder(this)));
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/specialfunctions/([a-zA-Z_0-9\\-]*)$",
                new SequenceBuilder(this)));
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/acts/([a-zA-Z_0-9\\-]*)$", new ActuatorResponseParser(
                this)));

        // The two service routes differ only in the trailing "/.*", so paths with or without a
        // suffix both reach ServiceFactory.
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/service/([a-zA-Z_0-9\\-]*)/([a-zA-Z_0-9\\-]*)/([0-9]*)/.*$",
                new ServiceFactory(this)));
        // The fourth group takes digits only; for example, /ecu/ecu1/service/s1/read/3 matches
        // with groups ecu1, s1, read and 3.
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)/service/([a-zA-Z_0-9\\-]*)/([a-zA-Z_0-9\\-]*)/([0-9]*)$",
                new ServiceFactory(this)));

        // Anchored by $, this matches only a single segment after /ecu/, so it never takes a
        // deeper ECU path.
        routes.add(new RegexRouter("^/ecu/([a-zA-Z_0-9\\-]*)$", new EcuFeaturesParser(this)));

        routes.add(new RegexRouter("^/avs$", new AvUuidListResolver(this)));

        routes.add(new RegexRouter("^/vci$", new VciRouteHandler(this)));
        routes.add(new RegexRouter("^/vci/sensors$", new SensorsResolver(this)));
        routes.add(new RegexRouter("^/vci/sensor/([a-zA-Z_0-9\\-]*)$", new SensorHandler(this)));

        // Sensor paths reuse the UUID resource handler with the same ecuState.
        routes.add(new RegexRouter("^/sensor/([a-zA-Z_0-9\\-]*)$", new UuidServiceDescriber(this, ecuState)));
        routes.add(new RegexRouter("^/vin$", new VinRouteHandler(this)));

        routes.add(new RegexRouter("^/status$", new StatusRequestHandler(this)));

        // Matches only the root path /.
        routes.add(new RegexRouter("^/$", new RootNodeProvider(this)));
    }

    /**
     * Find the temporary task registered for the given UUID.
     *
     * @return The temporary task or null if none is registered or the UUID is invalid
     */
    protected final Response2 getTemporary(String uid) {
        Response2 task = null;
        try {
            lock.lock();

            try {
                // A malformed UUID string is treated as not registered, and null is returned.
                UUID key = UUID.fromString(uid);
                // A string such as "abc" fails to parse and leaves task null. A well-formed but
                // unregistered UUID also gets null, from HashMap.get.
                task = temporaryUuids.get(key);

            } catch (IllegalArgumentException e) {
                // invalid UUID, null is returned
            }

        } finally {
            lock.unlock();
        }

        return task;
    }

    public final void putTemporary(UUID uuid, Response2 e) {
        try {
            lock.lock();

            // A null task means the entry for this UUID is removed.
            if (e != null) {
                // now is taken once, so every task in this pass is aged against the same instant.
                long now = System.currentTimeMillis();

                // drop tasks older than 100 seconds
                AbstractCollection<UUID> remove = new ArrayList<UUID>();
                for (UUID u : temporaryUuids.keySet()) {
                    Response2 task = temporaryUuids.get(u);
                    // Strictly greater than: a task exactly 100000 ms old stays, while one with
                    // startTime 0 at now 100001 is dropped. Pruning happens only here, on an add,
                    // and the new task is put after this pass. Until the next add, getTemporary
                    // can still return an expired task.
                    if (now - task.startTime > 100000L) {
                        remove.add(u);
                    }
                }

                // Keys are collected first, because removing them while iterating keySet would
                // throw ConcurrentModificationException.
                for (UUID u : remove) {
                    temporaryUuids.remove(u);
                }

                if (logger.isErrorEnabled()) {
                    logger.error("Adding temporary UUID {} to list", uuid);
                }
                // Replaces any task already registered for the same UUID.
                temporaryUuids.put(uuid, e);

            } else {
                if (logger.isErrorEnabled()) {
                    logger.error("Removing temporary UUID {} from list", uuid);
                }
                // Removing a UUID that is not registered changes nothing.
                temporaryUuids.remove(uuid);
            }
        } finally {
            // Releases the lock on every path, including when the pruning loop or the logger
            // throws.
            lock.unlock();
        }
    }

}
