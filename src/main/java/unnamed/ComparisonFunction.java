/*
 * Evaluates the binary comparison operators of an expression interpreter. apply requires two
 * arguments, evaluates the left one and then the right one through the scope's evaluator, selects
 * the comparison by the operator's ordinal and returns ComparableValue.TRUE or FALSE. Greater-than
 * forms reuse the less-than helpers with the operands swapped. Undefined values become their
 * string form, two strings compare by String.compareTo, other pairs compare as doubles with NaN
 * giving false, and loose equality converts mixed number, string and object pairs to numbers.
 */
package unnamed;

import java.util.ArrayList;

public final class ComparisonFunction extends OperationHandler {
    @Override
    public final ComparableValue apply(String operation, ScopeEnvironment scopeEnvironment, ArrayList args) {
        OperatorUtils.checkArgCount(2, OperatorUtils.operatorOf(operation).name(), args);

        ComparableValue operand0 = (ComparableValue) args.get(0);
        // The left operand is evaluated first, so any effects of the operands happen left to
        // right.
        ComparableValue left = scopeEnvironment.evaluator.evaluate(scopeEnvironment, operand0);
        ComparableValue operand1 = (ComparableValue) args.get(1);
        ComparableValue right = scopeEnvironment.evaluator.evaluate(scopeEnvironment, operand1);
        boolean result;
        // Case labels are operator ordinals, named by the trailing comments. Any other operator
        // goes to throwUnsupported, and the following throw null ends that branch so result is
        // assigned on every path reaching the return.
        switch (OperatorUtils.operatorOf(operation).ordinal()) {
            case 23: // loose equality
                result = isLooselyEqual(left, right);
                break;
            case 48: // loose inequality
                result = !isLooselyEqual(left, right);
                break;
            case 42: // left < right
                result = isLessThan(left, right);
                break;
            case 43: // left <= right
                result = isLessThanOrEqual(left, right);
                break;
            case 37: // left > right
                // a > b is computed as b < a, and a >= b as b <= a.
                result = isLessThan(right, left);
                break;
            case 38: // left >= right
                result = isLessThanOrEqual(right, left);
                break;
            case 39: // strict equality
                result = OperatorUtils.strictEquals(left, right);
                break;
            case 40: // strict inequality
                result = !OperatorUtils.strictEquals(left, right);
                break;
            default:
                throwUnsupported(operation);
                throw null;
        }
        if (result) {
            return ComparableValue.TRUE;
        }
        return ComparableValue.FALSE;
    }

    public static boolean isLessThan(ComparableValue left, ComparableValue right) {
        ComparableValue comparableValue = left;
        if (comparableValue instanceof UndefinedValue) {
            comparableValue = new StringValue(comparableValue.stringValue());
        }
        ComparableValue comparableValue2 = right;
        if (comparableValue2 instanceof UndefinedValue) {
            comparableValue2 = new StringValue(comparableValue2.stringValue());
        }
        if ((comparableValue instanceof StringValue) && (comparableValue2 instanceof StringValue)) {
            // String.compareTo orders by UTF-16 code units, so "10" < "9" is true because '1'
            // comes before '9'.
            return ((StringValue) comparableValue).value.compareTo(((StringValue) comparableValue2).value) < 0;
        }
        double doubleValue = comparableValue.numberValue().doubleValue();
        double doubleValue2 = comparableValue2.numberValue().doubleValue();
        // Any comparison with NaN is false.
        if (Double.isNaN(doubleValue) || Double.isNaN(doubleValue2)) {
            return false;
        }
        // Double.compare ranks -0.0 below 0.0, and this check makes -0.0 < 0.0 false instead.
        if ((doubleValue == 0.0d && doubleValue2 == 0.0d) || (doubleValue == 0.0d && doubleValue2 == 0.0d)) {
            return false;
        }
        return Double.compare(doubleValue, doubleValue2) < 0;
    }

    public static boolean isLessThanOrEqual(ComparableValue left, ComparableValue right) {
        ComparableValue comparableValue = left;
        if (comparableValue instanceof UndefinedValue) {
            comparableValue = new StringValue(comparableValue.stringValue());
        }
        ComparableValue comparableValue2 = right;
        if (comparableValue2 instanceof UndefinedValue) {
            comparableValue2 = new StringValue(comparableValue2.stringValue());
        }
        // <= is computed as !(right < left), but only when both are strings or both are non-NaN
        // numbers. Otherwise NaN <= 1 would negate a false isLessThan(1, NaN) into true.
        if (((comparableValue instanceof StringValue) && (comparableValue2 instanceof StringValue)) || (!Double.isNaN(comparableValue.numberValue().doubleValue()) && !Double.isNaN(comparableValue2.numberValue().doubleValue()))) {
            return !isLessThan(comparableValue2, comparableValue);
        }
        return false;
    }

    public static boolean isLooselyEqual(ComparableValue left, ComparableValue right) {
        // For the same class, null kinds are always equal, numbers compare by value with NaN never
        // equal, strings compare by content, ObjectValue compares by booleanValue(), and any other
        // class compares by identity.
        if (left.getClass().equals(right.getClass())) {
            if ((left instanceof NullValue2) || (left instanceof NullValue)) {
                return true;
            }
            if (left instanceof NumberValue) {
                return (Double.isNaN(left.numberValue().doubleValue()) || Double.isNaN(right.numberValue().doubleValue())) ? false : left.numberValue().doubleValue() == right.numberValue().doubleValue();
            }
            if (left instanceof StringValue) {
                return left.stringValue().equals(right.stringValue());
            }
            if (left instanceof ObjectValue) {
                return left.booleanValue().equals(right.booleanValue());
            }
            return left == right;
        } else if (!(((left instanceof NullValue2) || (left instanceof NullValue)) && ((right instanceof NullValue2) || (right instanceof NullValue)))) {
            // A number and a string compare after the string side is converted to a number, and
            // the check then recurses.
            if ((left instanceof NumberValue) && (right instanceof StringValue)) {
                return isLooselyEqual(left, new NumberValue(right.numberValue()));
            }
            if ((left instanceof StringValue) && (right instanceof NumberValue)) {
                return isLooselyEqual(new NumberValue(left.numberValue()), right);
            }
            // An ObjectValue side becomes a number and the check recurses, which may convert the
            // other side next.
            if (left instanceof ObjectValue) {
                return isLooselyEqual(new NumberValue(left.numberValue()), right);
            }
            if (right instanceof ObjectValue) {
                return isLooselyEqual(left, new NumberValue(right.numberValue()));
            }
            // Undefined paired with a string or number compares through its string form; any other
            // mixed pair is unequal.
            if (((left instanceof StringValue) || (left instanceof NumberValue)) && (right instanceof UndefinedValue)) {
                return isLooselyEqual(left, new StringValue(right.stringValue()));
            }
            if (!(left instanceof UndefinedValue)) {
                return false;
            }
            if ((right instanceof StringValue) || (right instanceof NumberValue)) {
                return isLooselyEqual(new StringValue(left.stringValue()), right);
            }
            return false;
        } else {
            return true;
        }
    }

}
