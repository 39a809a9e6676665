/*
 * Base for serializable function objects that keep the fixed arity given at construction and build
 * their string form through LambdaRenderer.
 */
package unnamed;

import java.io.Serializable;

public abstract class AbstractLambda<R> implements ArityFunction<R>, Serializable {
    private final int arity;

    @Override
    public final int getArity() {
        return this.arity;
    }

    public AbstractLambda(int i) {
        this.arity = i;
    }

    @Override
    public final String toString() {
        ReflectionSupport.factory.getClass();
        String receiverName = LambdaRenderer.render(this);
        return receiverName;
    }
}
