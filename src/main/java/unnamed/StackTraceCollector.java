/*
 * Captures the current call stack and returns the frames of whoever called the logging API,
 * skipping both the capture frames and the API's own frames. maxDepth limits how many frames are
 * returned, and -1 returns all of them.
 */
package unnamed;

public final class StackTraceCollector implements StackTraceProvider {
    public StackTraceCollector() {
    }

    @Override
    public StackTraceElement[] getStackTrace2(int maxDepth) {
        final byte depthValid;
        // Only positive values and -1 are accepted; 0 and any other negative value take the
        // failure path.
        if (maxDepth != -1 && maxDepth <= 0) {
            depthValid = 0;
        } else {
            depthValid = 1;
        }

        if (depthValid != 0) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            String clsName = LogCallerApi.class.getName();
            // The scan starts at index 3, so the three innermost frames, the first being this
            // method, are never examined.
            int start = 3;
            int inLoggingApi = 0;

            // Find the first frame after the logging API's own frames.
            while(true) {
                if (start >= stack.length) {
                    start = -1;
                    break;
                }

                // A LogCallerApi frame must be seen before the scan can stop. If none appears, or
                // LogCallerApi frames run to the end of the stack, start becomes -1 and an empty
                // array is returned.
                if (stack[start].getClassName().equals(clsName)) {
                    inLoggingApi = 1;
                } else if (inLoggingApi != 0) {
                    break;
                }

                ++start;
            }

            if (start == -1) {
                return new StackTraceElement[0];
            } else {
                final int size = stack.length - start;
                // For example, with 10 frames from start, maxDepth 4 copies 4 frames, while -1 or
                // 20 copies all 10.
                if (maxDepth <= 0 || maxDepth >= size) {
                    maxDepth = size;
                }

                final StackTraceElement[] trace = new StackTraceElement[maxDepth];
                System.arraycopy(stack, start, trace, 0, maxDepth);
                return trace;
            }
        } else {
            Logger3.fail("maxDepth must be > 0 or -1");
            return null;
        }
    }
}
