/*
 * Chooses between two follow-up actions. The filter expression is evaluated against parameters
 * resolved from the config's tags and required flag; true leads to the action for the primary
 * code, false to the one for the secondary code.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Map;

import lombok.SneakyThrows;

public class DecisionAction extends Action {
    private DecisionConfig config = null;

    public DecisionAction(NodeSpec spec) {
        this.config = (DecisionConfig) spec;
    }

    @Override
    @SneakyThrows
    public ActionResult process(ExecutionContext context) {

        boolean enabled = false;

        // In a dry run a preset enabled value wins over evaluating the filter expression.
        if (context.isDryRun() && config.enabled != null) {
             // On this path no parameters are resolved and the filter is never evaluated.
             enabled = config.enabled.booleanValue();
        } else {
            try {
                // Resolution happens inside the try, so its ZengineException or ServiceException
                // also ends in a negative decision.
                Map<String, Parameter> params = context.resolveParameters(config.tags, config.required);
                Value2 value = context.getEvaluator().evaluate(config.filter, context, params);
                enabled = value.asBoolean();
            } catch (Exception e) {
                // evaluate throws these undeclared: an abort goes on, another ZengineException or
                // ServiceException gives a negative decision.
                if (e instanceof AbortException || !(e instanceof ZengineException || e instanceof ServiceException)) {
                    throw e;
                }
                enabled = false;
            }
        }
        if (enabled) {
            if (logger.isErrorEnabled()) {
                logger.trace("Decision result: positive");
            }
            return context.getAction(config.primary.getCode());
        } else {
            if (logger.isErrorEnabled()) {
                logger.trace("Decision result: negative");
            }
            return context.getAction(config.secondary.getCode());
        }
    }

    @Override
    public String getName() {
        return config.getName();
    }

}
