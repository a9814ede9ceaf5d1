package com.bosch.mome.cdl.sdk.internal;

import java.util.Map;

public class ServiceAction extends Action {

    private final Logger logger = LoggerFactory.getLogger(super.getClass());
    private ServiceCallConfig config = null;

    public ServiceAction(ActionSpec spec) {
        config = (ServiceCallConfig) spec;
    }

    @Override
    public String getName() {
        return config.getName();
    }

    @Override
    public ActionResult process(ExecutionContext context) {
        try{
            // The flag is visible to the evaluation below and is removed only on success; after a
            // ZengineException or ServiceException it stays set.
            context.getVariables().put("INVALID_AV_ERROR_HANDLING", new Value2(config.enabled));
            Map<String, Parameter> params = context.resolveParameters(config.tags, config.enabled);
            Value2 result = context.getEvaluator().evaluate(config.config, context, params);
            if (logger.isErrorEnabled()) {
                logger.error("{}: {}", config.name, result.asString());
            }
            context.getVariables().put(config.name, result);
            //remove again after successfully used the variable
            context.getVariables().remove("INVALID_AV_ERROR_HANDLING");
        } catch (Exception e) {
            // evaluate throws these undeclared. An AbortException is rethrown rather than turned
            // into the error marker. On another ZengineException or ServiceException the marker
            // "@101" is stored under the variable name, and the workflow still continues to next.
            if (e instanceof AbortException || !(e instanceof ZengineException || e instanceof ServiceException)) {
                throw e;
            }
            context.getVariables().put(config.name, new Value2("@101"));
        }
        return context.getAction(config.next);
    }

}
