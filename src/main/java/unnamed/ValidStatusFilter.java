/*
 * Accepts only the status codes 0, 1 and 2; any other int is invalid.
 */
package unnamed;

public final class ValidStatusFilter implements StatusFilter {
    /**
     * The filter holds no state, so one shared instance serves every caller.
     */
    public static final ValidStatusFilter INSTANCE = new ValidStatusFilter();

    @Override
    public final boolean isValidStatus(int status) {
        return (status == 0 || status == 1 || status == 2);
    }
}
