/*
 * Folds expression nodes into numeric Value2 results by looking up each operand's computed Value2
 * in the shared EvaluationState.resolved map. Literal nodes parse their own text. Every other
 * visit either combines its resolved operands with one BigDecimal or BigInteger operation, or
 * returns null after pushing the node and its first missing operand onto state.pending. The null
 * return and the pending entries let a caller resolve the operand first and then visit the node
 * again. No visit writes to resolved; pending is the only state a visit changes.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Evaluates expression nodes to numeric values. When an operand has no resolved value yet,
 * the node and the missing operand are queued on the pending stack and null is returned.
 */
public class ExpressionFolder implements NodeVisitor {
    /**
     * Shared evaluation context: resolved maps a node to its Value2 and pending collects nodes
     * still to evaluate. The constructor supplies it and nothing replaces it.
     */
    private EvaluationState state = null;

    @Override
    public Object visit(StringLiteralTerm node) {
        // Literals need no lookup, and the text goes through parseNumber, so "0x1F" gives 31 and
        // "2.50" keeps scale 2.
        String numberString = node.text;
        return new Value2(parseNumber(numberString));
    }

    @Override
    public Object visit(ReferenceValue node) {
        Value2 value = null;
        DtcFilter bodyNode = node.ref;
        // The referenced node's value is returned as is, not rewrapped, so the caller gets the
        // same Value2 instance that is stored in resolved.
        value = (Value2) this.state.resolved.get(bodyNode);
        if (value == null) {
            // The indexOf checks keep each node on pending at most once, even when it is visited
            // again before its operand resolves. The node is pushed before its operand, so the
            // operand sits above it.
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(bodyNode) == -1) {
                this.state.pending.push(bodyNode);
            }
        }
        return value;
    }

    @Override
    public Object visit(FieldPair node) {
        Value2 value = null;
        DtcFilter firstNode = node.first;
        DtcFilter secondNode = node.second;
        // Both lookups happen up front, but only the first missing operand is queued. If both are
        // absent, the second is queued on a later visit, after the first resolves.
        Value2 firstValue = (Value2) this.state.resolved.get(firstNode);
        Value2 secondValue = (Value2) this.state.resolved.get(secondNode);
        if (firstValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(firstNode) == -1) {
                this.state.pending.push(firstNode);
            }
        } else if (secondValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(secondNode) == -1) {
                this.state.pending.push(secondNode);
            }
        } else {
            // BigDecimal.remainder keeps the dividend's sign: 7 and 3 give 1, while -7 and 3 give
            // -1. A zero divisor throws ArithmeticException, which is not caught here.
            value = new Value2(firstValue.asBigDecimal().remainder(secondValue.asBigDecimal()));
        }
        return value;
    }

    @Override
    public Object visit(BinaryExpression node) {
        Value2 value = null;
        Node firstNode = node.left;
        Node secondNode = node.right;
        Value2 firstValue = (Value2) this.state.resolved.get(firstNode);
        Value2 secondValue = (Value2) this.state.resolved.get(secondNode);
        if (firstValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(firstNode) == -1) {
                this.state.pending.push(firstNode);
            }
        } else if (secondValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(secondNode) == -1) {
                this.state.pending.push(secondNode);
            }
        } else {
            // Exact product whose scales add, so 1.5 times 2.25 gives 3.375.
            value = new Value2(firstValue.asBigDecimal().multiply(secondValue.asBigDecimal()));
        }
        return value;
    }

    @Override
    public Object visit(SingleFieldRecord node) {
        Value2 value = null;
        DtcFilter arrayNode = node.value;
        value = (Value2) this.state.resolved.get(arrayNode);
        if (value == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(arrayNode) == -1) {
                this.state.pending.push(arrayNode);
            }
        } else {
            // The result is the element count of the operand's list form; for example, a
            // three-element list gives 3.
            value = new Value2(BigDecimal.valueOf(value.asList().size()));
        }
        return value;
    }

    @Override
    public Object visit(TwoOperandNode node) {
        Value2 value = null;
        Node firstNode = node.left;
        Node secondNode = node.right;
        Value2 firstValue = (Value2) this.state.resolved.get(firstNode);
        Value2 secondValue = (Value2) this.state.resolved.get(secondNode);
        if (firstValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(firstNode) == -1) {
                this.state.pending.push(firstNode);
            }
        } else if (secondValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(secondNode) == -1) {
                this.state.pending.push(secondNode);
            }
        } else {
            // Exact sum that takes the larger scale, so 1.5 plus 2 gives 3.5.
            value = new Value2(firstValue.asBigDecimal().add(secondValue.asBigDecimal()));
        }
        return value;
    }

    @Override
    public Object visit(SingleRefPayload node) {
        Value2 value = null;
        DtcFilter immediateNode = node.reference;
        value = (Value2) this.state.resolved.get(immediateNode);
        if (value == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(immediateNode) == -1) {
                this.state.pending.push(immediateNode);
            }
        } else {
            BigDecimal immValue = value.asBigDecimal();
            // toBigInteger drops any fraction before the bitwise NOT, which yields -x-1: 5 gives
            // -6, and 2.7 becomes 2 and then -3.
            value = new Value2(new BigDecimal(immValue.toBigInteger().not()));
        }
        return value;
    }

    @Override
    public Object visit(DualRefPayload node) {
        Value2 value = null;
        DtcFilter firstNode = node.first;
        DtcFilter secondNode = node.second;
        Value2 firstValue = (Value2) this.state.resolved.get(firstNode);
        Value2 secondValue = (Value2) this.state.resolved.get(secondNode);
        if (firstValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(firstNode) == -1) {
                this.state.pending.push(firstNode);
            }
        } else if (secondValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(secondNode) == -1) {
                this.state.pending.push(secondNode);
            }
        } else {
            // Both operands are truncated toward zero before the XOR; 6 and 3 give 5.
            BigInteger b1 = firstValue.asBigDecimal().toBigInteger();
            BigInteger b2 = secondValue.asBigDecimal().toBigInteger();
            value = new Value2(new BigDecimal(b1.xor(b2)));
        }
        return value;
    }

    @Override
    public Object visit(TypedPair node) {
        Value2 value = null;
        DtcFilter firstNode = node.first;
        DtcFilter secondNode = node.second;
        Value2 firstValue = (Value2) this.state.resolved.get(firstNode);
        Value2 secondValue = (Value2) this.state.resolved.get(secondNode);
        if (firstValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(firstNode) == -1) {
                this.state.pending.push(firstNode);
            }
        } else if (secondValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(secondNode) == -1) {
                this.state.pending.push(secondNode);
            }
        } else {
            BigDecimal shift = secondValue.asBigDecimal();
            // Only the integer part of the first operand is shifted, and intValue supplies the
            // count. A negative count shifts right instead, so 3 shifted by 2 gives 12 and 3
            // shifted by -1 gives 1.
            value = new Value2(new BigDecimal(firstValue.asBigDecimal().toBigInteger().shiftLeft(shift.intValue())));
        }
        return value;
    }

    @Override
    public Object visit(StringPayload node) {
        String numberString = node.value;
        // Same parsing as the string literal visit, with the text read from the value field.
        return new Value2(parseNumber(numberString));
    }

    @Override
    public Object visit(PairRefPayload node) {
        Value2 value = null;
        DtcFilter firstNode = node.first;
        DtcFilter secondNode = node.second;
        Value2 firstValue = (Value2) this.state.resolved.get(firstNode);
        Value2 secondValue = (Value2) this.state.resolved.get(secondNode);
        if (firstValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(firstNode) == -1) {
                this.state.pending.push(firstNode);
            }
        } else if (secondValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(secondNode) == -1) {
                this.state.pending.push(secondNode);
            }
        } else {
            BigInteger b1 = firstValue.asBigDecimal().toBigInteger();
            BigInteger b2 = secondValue.asBigDecimal().toBigInteger();
            // Bitwise OR of the truncated integers: 6 and 3 give 7.
            value = new Value2(new BigDecimal(b1.or(b2)));
        }
        return value;
    }

    @Override
    public Object visit(NodePairRecord node) {
        Value2 value = null;
        DtcFilter firstNode = node.first;
        DtcFilter secondNode = node.second;
        Value2 firstValue = (Value2) this.state.resolved.get(firstNode);
        Value2 secondValue = (Value2) this.state.resolved.get(secondNode);
        if (firstValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(firstNode) == -1) {
                this.state.pending.push(firstNode);
            }
        } else if (secondValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(secondNode) == -1) {
                this.state.pending.push(secondNode);
            }
        } else {
            BigDecimal shift = secondValue.asBigDecimal();
            // The arithmetic right shift rounds toward negative infinity: 8 shifted by 1 gives 4,
            // and -7 shifted by 1 gives -4.
            value = new Value2(new BigDecimal(firstValue.asBigDecimal().toBigInteger().shiftRight(shift.intValue())));
        }
        return value;
    }

    @Override
    public Object visit(NumericValueNode node) {
        Value2 value = null;
        DtcFilter unresolvedNode = node.operand;
        value = (Value2) this.state.resolved.get(unresolvedNode);
        if (value == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(unresolvedNode) == -1) {
                this.state.pending.push(unresolvedNode);
            }
        } else {
            // Builds a new Value2 from the operand's asBigDecimal form instead of returning the
            // stored instance, as the reference visit does.
            value = new Value2(value.asBigDecimal());
        }
        return value;
    }

    @Override
    public Object visit(CompositeNode node) {
        Value2 value = null;
        Node firstNode = node.left;
        Node secondNode = node.right;
        Value2 firstValue = (Value2) this.state.resolved.get(firstNode);
        Value2 secondValue = (Value2) this.state.resolved.get(secondNode);
        if (firstValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(firstNode) == -1) {
                this.state.pending.push(firstNode);
            }
        } else if (secondValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(secondNode) == -1) {
                this.state.pending.push(secondNode);
            }
        } else {
            // Left minus right, and order matters: 5 and 8 give -3.
            value = new Value2(firstValue.asBigDecimal().subtract(secondValue.asBigDecimal()));
        }
        return value;
    }

    @Override
    public Object visit(NumericCopyNode node) {
        Value2 value = null;
        DtcFilter unresolvedNode = node.operand;
        value = (Value2) this.state.resolved.get(unresolvedNode);
        if (value == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(unresolvedNode) == -1) {
                this.state.pending.push(unresolvedNode);
            }
        } else {
            // Same as the NumericValueNode visit: a new Value2 built from the operand's BigDecimal
            // form.
            value = new Value2(value.asBigDecimal());
        }
        return value;
    }

    @Override
    public Object visit(ValuePair node) {
        Value2 value = null;
        DtcFilter firstNode = node.firstValue;
        DtcFilter secondNode = node.secondValue;
        Value2 firstValue = (Value2) this.state.resolved.get(firstNode);
        Value2 secondValue = (Value2) this.state.resolved.get(secondNode);
        if (firstValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(firstNode) == -1) {
                this.state.pending.push(firstNode);
            }
        } else if (secondValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(secondNode) == -1) {
                this.state.pending.push(secondNode);
            }
        } else {
            BigInteger b1 = firstValue.asBigDecimal().toBigInteger();
            BigInteger b2 = secondValue.asBigDecimal().toBigInteger();
            // Bitwise AND of the truncated integers: 6 and 3 give 2. Negative values follow
            // two's-complement rules, so -1 and 6 give 6.
            value = new Value2(new BigDecimal(b1.and(b2)));
        }
        return value;
    }

    @Override
    public Object visit(DivideNode node) {
        // Delegates to divideValues, which follows the same pending protocol as the other
        // two-operand visits.
        return this.divideValues(node);
    }

    @Override
    public Object visit(ObjectHolder node) {
        Value2 value = null;
        AbstractDtcMessage bitstreamNode = node.value;
        value = (Value2) this.state.resolved.get(bitstreamNode);
        if (value == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(bitstreamNode) == -1) {
                this.state.pending.push(bitstreamNode);
            }
        } else {
            // The result is the character count of the operand's string form; for example, "abcd"
            // gives 4.
            value = new Value2(BigDecimal.valueOf(value.asString().length()));
        }
        return value;
    }

    /**
     * Every visit dereferences state, so it must be non-null before the first visit.
     */
    public ExpressionFolder(EvaluationState state) {
        this.state = state;
    }

    /**
     * The two-operand queuing matches the other visits; only the quotient step differs.
     */
    private Value2 divideValues(DivideNode node) {
        Value2 value = null;
        Node firstNode = node.left;
        Node secondNode = node.right;
        Value2 firstValue = (Value2) this.state.resolved.get(firstNode);
        Value2 secondValue = (Value2) this.state.resolved.get(secondNode);
        if (firstValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(firstNode) == -1) {
                this.state.pending.push(firstNode);
            }
        } else if (secondValue == null) {
            if (this.state.pending.indexOf(node) == -1) {
                this.state.pending.push(node);
            }
            if (this.state.pending.indexOf(secondNode) == -1) {
                this.state.pending.push(secondNode);
            }
        } else {
            // The fallback rounds to the denominator's scale, not the numerator's. For 2 / 3, a
            // denominator of scale 0 gives 1 and a denominator of 3.00 gives 0.67. A zero
            // denominator throws again in the fallback and the exception propagates.
            BigDecimal denominator = secondValue.asBigDecimal();
            BigDecimal numerator = firstValue.asBigDecimal();
            try {
                // divide without a scale throws ArithmeticException when the quotient has no
                // finite decimal expansion: 10 / 4 gives 2.5 exactly, while 2 / 3 falls to the
                // catch.
                value = new Value2(numerator.divide(denominator));
            } catch (ArithmeticException e) {
                // Non-terminating result: round to the denominator's scale
                value = new Value2(numerator.divide(denominator, denominator.scale(), RoundingMode.HALF_UP));
            }
        }
        return value;
    }

    // Accepts decimal text or hexadecimal with a "0x" prefix
    private static BigDecimal parseNumber(String value) {
        BigDecimal result;
        // Only a lowercase "0x" prefix selects base 16, so "0xff" gives 255. "0XFF" and "-0x10"
        // reach the BigDecimal constructor and throw NumberFormatException, and null text throws
        // NullPointerException.
        if (value.startsWith("0x")) {
            result = new BigDecimal(new BigInteger(value.substring(2), 16));
        } else {
            // Decimal and exponent forms are accepted and their scale is kept, so "1E3" and "1000"
            // parse to equal values with different scales.
            result = new BigDecimal(value);
        }
        return result;
    }
}
