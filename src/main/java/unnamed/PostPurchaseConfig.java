package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * What the thank-you screen shows (extra "postpurchase_config"): title a with the part b
 * highlighted, description c, feature rows d, stamp label e, continue labels f (while unlocking)
 * and g (done).
 */
public final class PostPurchaseConfig implements Serializable {
    public final String a;
    public final String b;
    public final String c;
    public final List<String> d;
    public final String e;
    public final String f;
    public final String g;

    public PostPurchaseConfig(String a, String b, String c, List<String> d, String e, String f, String g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
