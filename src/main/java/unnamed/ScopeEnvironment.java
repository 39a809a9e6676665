/*
 * Chain of nested variable scopes for a script evaluator. Each scope has its own variables and
 * constants and a link to its enclosing scope. isDefined and lookup walk outward through the
 * parents. assign writes to the nearest scope that already defines the name, while define always
 * writes locally. Evaluation is delegated to the shared ReferenceResolver, which receives the
 * current scope.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public final class ScopeEnvironment {
    public final ScopeEnvironment parent;
    public final HashMap my_variables = new HashMap();
    public final HashMap my_constants = new HashMap();
    public final ReferenceResolver my_evaluator;

    public ScopeEnvironment(ScopeEnvironment parent, ReferenceResolver evaluator) {
        this.parent = parent;
        my_evaluator = evaluator;
    }

    public final ScriptValue evaluateExpression(ScriptValue expression) {
        return my_evaluator.resolve(this, expression);
    }

    /**
     * Returns the last statement's result, EMPTY for an empty list, or the first InterruptResult,
     * which ends the loop early.
     */
    public final ScriptValue evaluateStatements(StatementList statements) {
        ScriptValue result = ScriptValue.EMPTY;
        for (Iterator i = statements.indexIterator();
             i.hasNext();
             ) {
            // The iterator yields Integer indices, and each one fetches its statement in iterator
            // order.
            int constantId = (Integer) i.next();

            result = my_evaluator.resolve(this, statements.get(constantId));
            if (result instanceof InterruptResult) {
                // an interrupt result stops evaluation immediately
                break;
            }

        }
        return result;
    }

    /**
     * The child shares this scope's resolver and sees its variables through the parent link.
     */
    public ScopeEnvironment createChildScope() {
        return new ScopeEnvironment(this, my_evaluator);
    }

    public boolean isDefined(String varName) {
        boolean result;

        if (my_variables.containsKey(varName)) {
            result = true;
        } else {
            if (parent != null) {
                result = parent.isDefined(varName);
            } else {
                result = false;
            }
        }
        return result;
    }

    public void assign(String varName, ScriptValue value) {

        // A name absent here but defined in an ancestor is assigned there, so assign never shadows
        // an outer variable. Otherwise the value lands in this scope.
        if (!my_variables.containsKey(varName)
                && parent != null
                && parent.isDefined(varName)) {
            parent.assign(varName, value);
            return;
        }

        // cannot reassign constants
        if (my_constants.containsKey(varName)) {
            return;
        }
        // A null value deletes the local binding, after which lookups fall through to the parents
        // again.
        if (value == null) {
            my_variables.remove(varName);
        } else {
            my_variables.put(varName, value);
        }
    }

    /**
     * Unlike assign, define ignores the parents and binds in this scope, shadowing any outer
     * variable of the same name; only this scope's constants block it.
     */
    public void define(String varName, ScriptValue value) {

        // cannot redefine constants
        if (my_constants.containsKey(varName)) {
            return;
        }
        if (value == null) {
            my_variables.remove(varName);
        } else {
            my_variables.put(varName, value);
        }
    }

    /**
     * Searches this scope, then each parent in turn. The outermost scope throws
     * IllegalArgumentException for a name that no scope defines.
     */
    public ScriptValue lookup(String varName) {

        ScriptValue varValue;
        if (my_variables.containsKey(varName)) {
            varValue = (ScriptValue) my_variables.get(varName);
        } else {
            if (parent != null) {
                varValue = parent.lookup(varName);
            } else {
                throw new IllegalArgumentException(varName + " is not defined");
            }
        }
        return varValue;
    }
}
