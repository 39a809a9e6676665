/*
 * Holds a user-defined script function: its parameter names, a copied list of body statements, and
 * the scope it was created in. A call binds arguments in a fresh child of that stored scope,
 * evaluates the statements in order, and returns the value of the first ReturnValue, or UNDEFINED
 * if none appears.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CustomFunction extends BaseFunction {

    public final ArrayList<String> names;
    public final ArrayList<ScriptValue> body;
    public final Scope scope;

    public CustomFunction(String functionName, ArrayList<ScriptValue> parameters, List<ScriptValue> body, Scope scope) {
        super(functionName);
        this.names = new ArrayList<>();
        this.scope = scope;
        if (!parameters.isEmpty()) {
            for (ScriptValue param : parameters) {
                this.names.add(param.asString());
            }
        }
        // The body is copied, so later changes to the caller's list do not alter the function.
        this.body = new ArrayList<>(body);
    }

    @Override
    public final ScriptValue call(Scope environment, List arguments) {

        Scope functionEnvironment = this.scope.createChild();
        Evaluator interpreter = (Evaluator) functionEnvironment.evaluator;
        for (int i = 0; i < this.names.size(); i++) {
            if (i < arguments.size()) {
                ScriptValue argument = (ScriptValue) arguments.get(i);
                // Arguments are evaluated in the caller's environment with the caller's evaluator,
                // then bound by position; arguments beyond the parameter count are never
                // evaluated, and missing ones are bound to UNDEFINED.
                functionEnvironment.declare(this.names.get(i), ((Evaluator) environment.evaluator).evaluate(environment, argument));
            } else {
                functionEnvironment.declare(this.names.get(i), ScriptValue.UNDEFINED);
            }
        }

        for (ScriptValue statement : this.body) {
            ScriptValue result = interpreter.evaluate(functionEnvironment, statement);
            // A PendingValue result causes the same statement to be evaluated once more; a second
            // PendingValue is not retried.
            if (result instanceof PendingValue) {
                result = interpreter.evaluate(functionEnvironment, statement);
            }
            if (result instanceof ReturnValue) {
                return ((ReturnValue) result).value;
            }
        }

        return ScriptValue.UNDEFINED;
    }

    @Override
    public final ScriptValue copy() {
        return new CustomFunction(this);
    }

    /**
     * Copies both lists but shares the captured scope object with the source function.
     */
    public CustomFunction(CustomFunction function) {
        super(function.name);
        this.names = new ArrayList<>(function.names.size());
        this.names.addAll(function.names);
        this.body = new ArrayList<>(function.body.size());
        this.body.addAll(function.body);
        this.scope = function.scope;
    }
}
