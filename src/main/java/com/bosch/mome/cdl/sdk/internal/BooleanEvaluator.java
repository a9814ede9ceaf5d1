package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.Stack;

/**
 * This class allows to evaluate a set of logical expression that relate using a set of predefined operators (in {@link Operators}) to other expression or to a specific value.
 */
public class BooleanEvaluator implements Visitor {
    /**
     * The constructor keeps the caller's own stack and map, so nodes pushed here reach the caller,
     * and results the caller stores in the map are what later visits read.
     */
    private Stack<DtcFilter> stack = null;
    /**
     * Keys are operand nodes and values are their computed Value2. A missing key means that
     * operand has not been evaluated yet.
     */
    private HashMap values = null;
    private Operators operators = null;

    public BooleanEvaluator(Stack stack, HashMap map, Operators operators) {
        this.stack = stack;
        this.values = map;
        this.operators = operators;
    }

    @Override
    public Object visit(ValueHolder value) {
        try {
            // This node kind always fails. The catch hands the exception to rethrow so it leaves
            // unchanged and unchecked.
            throw new ArgumentException("NYI: DDOBooleanValue");
        } catch (Throwable thrown) {
            // rethrow never returns. Writing throw here only tells the compiler that this branch
            // ends.
            throw rethrow(thrown);
        }
    }

    @Override
    public Object visit(VisitableM value) {
        Value2 retValue = null;
        DtcFilter left = value.left;
        DtcFilter right = value.right;
        Value2 l = (Value2) values.get(left);
        Value2 r = (Value2) values.get(right);

        // A null return means "pending". This node is pushed before its operand, so the operand
        // ends up on top of the stack and is popped and evaluated first. The node is then visited
        // again and finds the value in the map. If both sides are missing, only the left side is
        // pushed this round.
        if(l == null) {
            /* first side of expression is not calculated yet */
            /*  - push this on stack */
            /*  - evaluate first side of expression */
            if (stack.indexOf(value) == -1) {
                stack.push(value);
            }
            if (stack.indexOf(left) == -1) {
                stack.push(left);
            }
        } else {
            // The left side is already stored, so only the right side is scheduled here.
            if (r == null) {
                /* second side of expression is not calculated yet */
                /*  - push this on the stack */
                /*  - evaluate second side */
                if (stack.indexOf(value) == -1) {
                    stack.push(value);
                }
                if (stack.indexOf(right) == -1) {
                    stack.push(right);
                }
            } else {
                /* both sides of expression are evaluated */
                retValue = Operators.lessThan(l, r);
            }
        }
        return retValue;
    }

    @Override
    public Object visit(KeyedVisitable value) {
        Value2 retValue = null;
        DtcFilter key = value.key;

        Value2 v = (Value2) values.get(key);

        // This is a single-operand node, so only its key is scheduled before the node is retried.
        if(v == null) {
            /* not yet calculated  - push this and wait */
            if (stack.indexOf(value) == -1) {
                stack.push(value);
            }
            if (stack.indexOf(key) == -1) {
                stack.push(key);
            }
        } else {
            /* negate value */
            Boolean b = !v.asBoolean();
            retValue = new Value2(b);
        }
        return retValue;
    }

    @Override
    public Object visit(BooleanValue2 value) {
        /* wrap the literal as a Value */
        return new Value2(Boolean.valueOf(value.value));
    }

    @Override
    public Object visit(Node2 value) {
        /* wrap the literal as a Value */
        return new Value2(Boolean.valueOf(value.value));
    }

    @Override
    public Object visit(RefReferenceNode value) {
        Value2 retValue = null;
        DtcFilter payload = value.payload;

        Value2 v = (Value2) values.get(payload);

        // Once the payload is known, its value is rewrapped as a boolean Value2 rather than
        // returned as-is.
        if (v == null) {
            /* not yet calculated  - push this and wait */
            if (stack.indexOf(value) == -1) {
                stack.push(value);
            }
            if (stack.indexOf(payload) == -1) {
                stack.push(payload);
            }
        } else {
            /* convert evaluated object to a Value */
            Boolean b = v.asBoolean();
            retValue = new Value2(b);
        }
        return retValue;
    }

    /**
     *
     * @param pair - an object that groups (associates a pair of) references to other elements.
     * @return - the negated equality of both operands, or null while an operand is not evaluated yet
     */
    @Override
    public Object visit(PairValue pair) {
        DtcFilter left = pair.left;
        DtcFilter right = pair.right;

        Value2 l = (Value2) values.get(left);
        Value2 r = (Value2) values.get(right);

        Value2 retValue = null;
        /* visited by stack processor */
        /*  - looks up the operands of this pair value in the stored memory */
        /*  - asks the Operators to apply '=' operator */
        /*  - negates the result being returned  */
        if(l == null) {
            /* not yet calculated  - push this and wait */
            if (stack.indexOf(pair) == -1) {
                stack.push(pair);
            }
            if (stack.indexOf(left) == -1) {
                stack.push(left);
            }
        } else {
            if (r == null) {
                /* not yet calculated  - push this and wait */
                if (stack.indexOf(pair) == -1) {
                    stack.push(pair);
                }
                if (stack.indexOf(right) == -1) {
                    stack.push(right);
                }
            } else {
                // This is inequality: equal(l, r) is computed and then negated. For example,
                // operands 3 and 3 give false.
                Boolean b = ! Operators.equal(l,r).asBoolean();
                retValue = new Value2(b);
            }
        }

        return retValue;
    }

    @Override
    public Object visit(DtcFilterPair pair) {
        DtcFilter first = pair.first;
        DtcFilter second = pair.second;

        Value2 f = (Value2) values.get(first);
        Value2 s = (Value2) values.get(second);

        Value2 retValue = null;

        if(f == null) {
            /* not yet calculated  - push this and wait */
            if (stack.indexOf(pair) == -1) {
                stack.push(pair);
            }
            if (stack.indexOf(first) == -1) {
                stack.push(first);
            }
        } else {
            if (s == null) {
                /* not yet calculated  - push this and wait */
                if (stack.indexOf(pair) == -1) {
                    stack.push(pair);
                }
                if (stack.indexOf(second) == -1) {
                    stack.push(second);
                }
            } else {
                // This node yields equality, the counterpart of PairValue, which yields
                // inequality.
                retValue = Operators.equal(f, s);
            }
        }
        return retValue;
    }

    @Override
    public Object visit(OrderedReferencePair pair) {
        DtcFilter start = pair.start;
        DtcFilter end = pair.end;

        Value2 s = (Value2) values.get(start);
        Value2 e = (Value2) values.get(end);

        Value2 retValue = null;

        if(s == null) {
            /* not yet calculated  - push this and wait */
            if (stack.indexOf(pair) == -1) {
                stack.push(pair);
            }
            if (stack.indexOf(start) == -1) {
                stack.push(start);
            }
        } else {
            if (e == null) {
                /* not yet calculated - push this and wait */
                if (stack.indexOf(pair) == -1) {
                    stack.push(pair);
                }
                if (stack.indexOf(end) == -1) {
                    stack.push(end);
                }
            } else {
                // The test is start >= end, with start as the left operand.
                retValue = Operators.greaterOrEqual(s, e);
            }
        }
        return retValue;
    }

    @Override
    public Object visit(NodePair2 pair) {
        DtcFilter first = pair.first;
        DtcFilter second = pair.second;

        Value2 f = (Value2) values.get(first);
        Value2 s = (Value2) values.get(second);

        Value2 retValue = null;

        if(f == null){
            /* not yet calculated  - push this and wait */
            if(stack.indexOf(pair) == -1) {
                stack.push(pair);
            }
            if(stack.indexOf(first) == -1) {
                stack.push(first);
            }
        } else {
            if (s == null) {
                /* not yet calculated  - push this and wait */
                if(stack.indexOf(pair) == -1) {
                    stack.push(pair);
                }
                if(stack.indexOf(second) == -1)
                    stack.push(second);
            } else {
                // first is the left operand, so the result is first <= second.
                retValue = Operators.lessOrEqual(f, s);
            }
        }
        return retValue;
    }

    @Override
    public Object visit(ValuePair2 pair) {
        DtcFilter first = pair.firstValue;
        DtcFilter second = pair.secondValue;

        Value2 f = (Value2) values.get(first);
        Value2 s = (Value2) values.get(second);

        Value2 retValue = null;

        if(f == null) {
            /* not yet calculated  - push this and wait */
            if(stack.indexOf(pair) == -1) {
                stack.push(pair);
            }
            if(stack.indexOf(first) == -1) {
                stack.push(first);
            }
        } else {
            if(s == null) {
                /* not yet calculated  - push this and wait */
                if(stack.indexOf(pair) == -1) {
                    stack.push(pair);
                }
                if(stack.indexOf(second) == -1) {
                    stack.push(second);
                }
            } else {
                // first is the left operand, so the result is first > second.
                retValue = Operators.greaterThan(f, s);
            }
        }
        return retValue;
    }

    @Override
    public Object visit(TaskPair pair) {
        TaskBase first = pair.left;
        TaskBase second = pair.right;

        // These operands are TaskBase rather than DtcFilter, but they are looked up in the same
        // map and pushed on the same stack.
        Value2 f = (Value2) values.get(first);
        Value2 s = (Value2) values.get(second);

        Value2 retValue = null;

        if(f == null) {
            /* not yet calculated  - push this and wait */
            if (stack.indexOf(pair) == -1) {
                stack.push(pair);
            }
            if (stack.indexOf(first) == -1) {
                stack.push(first);
            }
        } else {
            if (s == null) {
                /* not yet calculated  - push this and wait */
                if (stack.indexOf(pair) == -1) {
                    stack.push(pair);
                }
                if (stack.indexOf(second) == -1) {
                    stack.push(second);
                }
            } else {
                // Both sides are evaluated before or is applied, so the right side is never
                // skipped here even when the left side is already true.
                retValue = Operators.or(f, s);
            }
        }
        return retValue;
    }

    @Override
    public Object visit(RangeRecord pair) {
        TaskBase start = pair.start;
        TaskBase end = pair.end;

        Value2 s = (Value2) values.get(start);
        Value2 e = (Value2) values.get(end);

        Value2 retValue = null;

        if(s == null) {
            /* not yet calculated  - push this and wait */
            if (stack.indexOf(pair) == -1) {
                stack.push(pair);
            }
            if (stack.indexOf(start) == -1) {
                stack.push(start);
            }
        } else {
            if (e == null) {
                /* not yet calculated  - push this and wait */
                if (stack.indexOf(pair) == -1) {
                    stack.push(pair);
                }
                if (stack.indexOf(end) == -1) {
                    stack.push(end);
                }
            } else {
                // Both sides are evaluated before and is applied, so the right side is computed
                // even when the left side is already false.
                retValue = Operators.and(s, e);
            }
        }
        return retValue;
    }

    /* rethrows any exception without declaring it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged. At
        // the call site T is inferred as an unchecked type, so no throws clause is needed.
        throw (T) thrown;
    }
}
