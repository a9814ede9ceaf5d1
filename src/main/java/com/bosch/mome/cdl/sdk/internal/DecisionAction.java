package com.bosch.mome.cdl.sdk.internal;

import java.util.Map;

public class DecisionAction extends Action {
    private DecisionConfig config = null;

    public DecisionAction(NodeSpec spec) {
        this.config = (DecisionConfig) spec;
    }

    @Override
    public ActionResult process(ExecutionContext context) {

        boolean enabled = false;

        // In interactive mode a preset enabled value wins over evaluating the filter expression.
        if (context.isInteractive() && config.enabled != null) {
             enabled = config.enabled.booleanValue();
        } else {
            try {
                Map<String, Parameter> params = context.resolveParameters(config.tags, config.required);
                Value2 value = context.getEvaluator().evaluate(config.filter, context, params);
                enabled = value.asBoolean();
            } catch (ZengineException e) {
                enabled = false;
            } catch (AbortException e) {
                throw e;
            } catch (ServiceException e) {
                enabled = false;
            }
        }
        if (enabled) {
            if (logger.isErrorEnabled()) {
                logger.trace("Decision result: positive");
            }
            // A positive decision takes the primary branch and a negative one the secondary
            // branch.
            return context.getAction(config.primary.next);
        } else {
            if (logger.isErrorEnabled()) {
                logger.trace("Decision result: negative");
            }
            return context.getAction(config.secondary.next);
        }
    }

    @Override
    public String getName() {
        return config.getName();
    }

}
