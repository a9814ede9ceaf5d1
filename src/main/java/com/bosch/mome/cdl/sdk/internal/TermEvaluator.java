/*
 * Evaluates a term tree without recursion, using an explicit stack of pending terms and a map of
 * computed values that all three visitors share. The loop runs until the stack is empty and then
 * returns the value stored for the root term. Each evaluate call builds new visitors, a new stack
 * and a new map, so only selectionState carries over between calls.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import lombok.SneakyThrows;

/**
 * Evaluates a stored expression term for a sequence. The term goes on a stack; the term on top is
 * handed to the visitor of its kind (value links, logical terms, arithmetic terms). A visitor
 * that still lacks an operand's value pushes the operand and answers null; once the operand is
 * computed the term is visited again. The coding-link selection state lasts as long as this
 * evaluator. Failures of the visitors (checked exceptions included) pass through unchanged.
 */
public class TermEvaluator {

    /**
     * Created once per evaluator and passed to every LinkTermResolver, so coding-link selections
     * persist across evaluate calls.
     */
    private final ResolverContext selectionState = new ResolverContext();

    @SneakyThrows
    public Value2 evaluate(DtcFilter term, ExecutionContext context, Map<String, Parameter> parameters) {
        Stack<DtcFilter> pending = new Stack<DtcFilter>();
        HashMap resolved = new HashMap();
        LinkTermResolver links = new LinkTermResolver(context, pending, resolved, selectionState, parameters);
        BooleanEvaluator logic = new BooleanEvaluator(pending, resolved, null);
        ExpressionFolder arithmetic = new ExpressionFolder(new EvaluationState(resolved, pending));

        pending.push(term);
        while (!pending.isEmpty()) {
            DtcFilter current = pending.peek();
            Object value;
            if (current instanceof AbstractMessage) {
                value = links.evaluate((AbstractMessage) current);
            } else if (current instanceof ValueResolver) {
                value = ((ValueResolver) current).accept(logic);
            } else if (current instanceof TaskRunner2) {
                value = ((TaskRunner2) current).accept(arithmetic);
            } else {
                // Any other kind of term stops the whole evaluation with an ArgumentException.
                throw new ArgumentException("Term cannot be evaluated: " + current);
            }
            // A null answer leaves the term on the stack. The visitor has pushed its missing
            // operand above it, so the next pass handles that operand first.
            if (value != null) {
                resolved.put(current, value);
                // The term leaves the stack only after its value is in resolved, so the term that
                // pushed it finds that value when it is visited again.
                pending.remove(current);
            }
        }
        return (Value2) resolved.get(term);
    }
}
