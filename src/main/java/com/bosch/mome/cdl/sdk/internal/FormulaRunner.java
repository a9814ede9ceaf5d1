package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates a content formula such as "(x-40)*0.5" or "max(x, s) << 2" with the values of its
 * variables. Numbers are decimal (or hex with 0x), operators are those of {@link Operator} with
 * their precedences (all left-associative, a leading minus negates), functions those of
 * {@link MathFunction}. Arithmetic uses 16 significant digits unless another MathContext is given.
 */
public final class FormulaRunner {


    private static final Operator[] OPERATORS = { Operator.SHIFT_LEFT, Operator.SHIFT_RIGHT, Operator.ADD,
            Operator.SUBTRACT, Operator.MULTIPLY, Operator.DIVIDE, Operator.POWER, Operator.AND, Operator.OR };

    private static final MathFunction[] FUNCTIONS = { MathFunction.ABS, MathFunction.MAX, MathFunction.MIN,
            MathFunction.POW };

    /** Marks an opening parenthesis on the operator stack. */
    private static final Object OPEN = new Object();

    /** Marks a leading minus on the operator stack; it binds tighter than every operator. */
    private static final Object NEGATE = new Object();

    /** The variables' values by name. */
    public final ValueStore variables = new MapValueStore();

    private final MathContext mc;

    private FormulaRunner(MathContext mc) {
        this.mc = mc;
    }

    public static FormulaRunner create() {
        return new FormulaRunner(MathContext.DECIMAL64);
    }

    public static FormulaRunner create(MathContext mc) {
        return new FormulaRunner(mc);
    }

    public BigDecimal evaluate(String formula) throws CdlException2 {
        if (formula == null) {
            throw new CdlException2("No formula");
        }
        Deque<BigDecimal> values = new ArrayDeque<BigDecimal>();
        Deque<Object> ops = new ArrayDeque<Object>();
        Deque<Integer> argCounts = new ArrayDeque<Integer>();
        boolean expectOperand = true;
        int i = 0;
        int n = formula.length();
        try {
            while (i < n) {
                char c = formula.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (Character.isDigit(c) || c == '.') {
                    int start = i;
                    if (c == '0' && i + 1 < n && (formula.charAt(i + 1) == 'x' || formula.charAt(i + 1) == 'X')) {
                        i += 2;
                        while (i < n && Character.digit(formula.charAt(i), 16) >= 0) {
                            i++;
                        }
                        values.push(new BigDecimal(new BigInteger(formula.substring(start + 2, i), 16)));
                    } else {
                        while (i < n && (Character.isDigit(formula.charAt(i)) || formula.charAt(i) == '.')) {
                            i++;
                        }
                        // a decimal exponent such as 1.5e3
                        if (i + 1 < n && (formula.charAt(i) == 'e' || formula.charAt(i) == 'E')
                                && (Character.isDigit(formula.charAt(i + 1))
                                || (i + 2 < n && (formula.charAt(i + 1) == '-' || formula.charAt(i + 1) == '+')
                                && Character.isDigit(formula.charAt(i + 2))))) {
                            i += 2;
                            while (i < n && Character.isDigit(formula.charAt(i))) {
                                i++;
                            }
                        }
                        values.push(new BigDecimal(formula.substring(start, i)));
                    }
                    expectOperand = false;
                } else if (Character.isLetter(c) || c == '_') {
                    int start = i;
                    while (i < n && (Character.isLetterOrDigit(formula.charAt(i)) || formula.charAt(i) == '_')) {
                        i++;
                    }
                    String name = formula.substring(start, i);
                    int next = i;
                    while (next < n && Character.isWhitespace(formula.charAt(next))) {
                        next++;
                    }
                    MathFunction function = next < n && formula.charAt(next) == '(' ? function(name) : null;
                    if (function != null) {
                        ops.push(function);
                        ops.push(OPEN);
                        i = next + 1;
                        argCounts.push(Integer.valueOf(1));
                        expectOperand = true;
                    } else {
                        BigDecimal value = variables.getAll().get(name);
                        if (value == null) {
                            throw new CdlException2("Unknown variable '" + name + "' in formula " + formula);
                        }
                        values.push(value);
                        expectOperand = false;
                    }
                } else if (c == '(') {
                    ops.push(OPEN);
                    i++;
                    expectOperand = true;
                } else if (c == ',') {
                    while (!ops.isEmpty() && ops.peek() != OPEN) {
                        apply(values, ops.pop(), mc);
                    }
                    if (argCounts.isEmpty()) {
                        throw new CdlException2("Misplaced ',' in formula " + formula);
                    }
                    argCounts.push(argCounts.pop() + 1);
                    i++;
                    expectOperand = true;
                } else if (c == ')') {
                    while (!ops.isEmpty() && ops.peek() != OPEN) {
                        apply(values, ops.pop(), mc);
                    }
                    if (ops.isEmpty()) {
                        throw new CdlException2("Unbalanced ')' in formula " + formula);
                    }
                    ops.pop();
                    if (!ops.isEmpty() && ops.peek() instanceof MathFunction) {
                        MathFunction function = (MathFunction) ops.pop();
                        int count = argCounts.pop();
                        if (!function.acceptsArgCount(count) || values.size() < count) {
                            throw new CdlException2("Wrong number of arguments for " + function.getName());
                        }
                        BigDecimal[] args = new BigDecimal[count];
                        for (int k = count - 1; k >= 0; k--) {
                            args[k] = values.pop();
                        }
                        values.push(function.apply(mc, args));
                    }
                    i++;
                    expectOperand = false;
                } else if (c == '-' && expectOperand) {
                    ops.push(NEGATE);
                    i++;
                } else {
                    Operator operator = operator(formula, i);
                    if (operator == null || expectOperand) {
                        throw new CdlException2("Unexpected '" + c + "' in formula " + formula);
                    }
                    while (!ops.isEmpty() && (ops.peek() == NEGATE || (ops.peek() instanceof Operator
                            && ((Operator) ops.peek()).getPrecedence() >= operator.getPrecedence()))) {
                        apply(values, ops.pop(), mc);
                    }
                    ops.push(operator);
                    i += operator.getSymbol().length();
                    expectOperand = true;
                }
            }
            while (!ops.isEmpty()) {
                Object op = ops.pop();
                if (op == OPEN || op instanceof MathFunction) {
                    throw new CdlException2("Unbalanced '(' in formula " + formula);
                }
                apply(values, op, mc);
            }
            if (values.size() != 1) {
                throw new CdlException2("Incomplete formula " + formula);
            }
            return values.pop();
        } catch (NumberFormatException e) {
            throw new CdlException2("Could not read number in formula " + formula, e);
        } catch (ArithmeticException e) {
            throw new CdlException2("Could not evaluate formula " + formula, e);
        }
    }

    private static void apply(Deque<BigDecimal> values, Object op, MathContext mc) throws CdlException2 {
        if (op == NEGATE) {
            if (values.isEmpty()) {
                throw new CdlException2("Missing operand");
            }
            values.push(values.pop().negate());
            return;
        }
        if (values.size() < 2) {
            throw new CdlException2("Missing operand for " + op);
        }
        BigDecimal right = values.pop();
        BigDecimal left = values.pop();
        values.push(((Operator) op).apply(left, right, mc));
    }

    private static Operator operator(String formula, int at) {
        for (Operator operator : OPERATORS) {
            if (formula.startsWith(operator.getSymbol(), at)) {
                return operator;
            }
        }
        return null;
    }

    private static MathFunction function(String name) {
        for (MathFunction function : FUNCTIONS) {
            if (function.getName().equalsIgnoreCase(name)) {
                return function;
            }
        }
        return null;
    }

    /**
     * Variable values in a map.
     */
    private static final class MapValueStore implements ValueStore {

        private final Map<String, BigDecimal> values = new HashMap<String, BigDecimal>();

        @Override
        public void put(String key, BigDecimal value) {
            values.put(key, value);
        }

        @Override
        public List<Token2> getList(String key) {
            return null;
        }

        @Override
        public Map<String, BigDecimal> getAll() {
            return values;
        }
    }
}
