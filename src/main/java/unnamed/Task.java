/*
 * Abstract task with one execute method; class initialization creates two distinct TaskInstance
 * objects as static fields.
 */
package unnamed;

public abstract class Task {
    public static final TaskInstance FIRST_INSTANCE;

    public static final TaskInstance SECOND_INSTANCE;

    static {
        FIRST_INSTANCE = new TaskInstance();
        SECOND_INSTANCE = new TaskInstance();
    }

    public abstract void execute();
}
