/*
 * Handler built from an n47 formatter and a Level handed to t47; e returns that formatter, f
 * returns the handler itself, and c always returns n55.b.
 */
package unnamed;

import java.util.logging.Level;

public final class ConsoleLogHandler extends t47 implements k47 {
    
    public final n47 formatter;
    public ConsoleLogHandler(n47 formatter, Level level) {
        super(level);
        this.formatter = formatter;
    }
    
    @Override
    public final ConsoleLogHandler f() {
        return this;
    }
    
    @Override
    public final boolean d(h57 loggable) {
        ly4 logFormatter = g();
        int d = logFormatter.d();
        int i = 0;
        while (i < d) {
            if (logFormatter.e(i).a != "") {
                i++;
                continue;
            }
            if (logFormatter.g(r47.a) == null) {
                l57 key = r47.i;
                if (logFormatter.g(key) == null) {
                    i(key, u57.SMALL);
                }
            }
            break;
        }
        return super.d(loggable);
    }
    
    @Override
    public final n47 e() {
        return this.formatter;
    }
    
    @Override
    public final n55 c() {
        return n55.b;
    }
}
