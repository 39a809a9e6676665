/*
 * Evaluates function-call values by name: register indexes a FunctionGroup under the string form
 * of each of its operator codes. resolve sends a FunctionCall to the group registered under its
 * name, or otherwise to the fallback evaluator, and returns any other value unchanged. map and
 * fallback must hold a HashMap and a FallbackEvaluator before use; clear nulls both.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ReferenceResolver {

    public Object map;
    public Object fallback;

    public final void clear() {
        this.fallback = null;
        this.map = null;
    }

    public void register(FunctionGroup param) {
        ArrayList operators = param.operators;
        int size = operators.size();
        for (int i = 0; i < size; i++) {
            // An operator code of 7 is stored under the key "7"; a later group with the same code
            // replaces the earlier one.
            final String s = Integer.valueOf(((Operator) operators.get(i)).code).toString();
            ((HashMap)this.map).put(s, param);
        }
    }

    public final ComparableValue resolve(ScopeEnvironment env, ComparableValue value) {
        OperatorUtils.verify(env);
        if (value instanceof FunctionCall) {
            final FunctionCall function = (FunctionCall) value;
            final ArrayList args = function.args;
            final String name = function.name;
            HashMap methods = (HashMap)this.map;
            ComparableValue element;
            if (methods.containsKey(name)) {
                element = ((FunctionGroup)methods.get(name)).evaluate(name, env, args);
            } else {
                final String s2 = name;
                final ScopeEnvironment scopeEnvironment = env;
                element = ((FallbackEvaluator)this.fallback).evaluate(s2, scopeEnvironment, args);
            }
            return element;
        }
        return value;
    }
}
