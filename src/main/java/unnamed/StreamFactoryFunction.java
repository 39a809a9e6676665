/*
 * Function that, on each call, builds a new TransporterStream over a TransporterFactory made from
 * the stored client and config, then marks the shared state enabled.
 */
package unnamed;

import java.util.function.Function;

public final class StreamFactoryFunction implements Function {

    public final StreamClient client;

    public final StreamConfig config;

    public final StreamState state;

    public StreamFactoryFunction(StreamClient client, StreamConfig config, StreamState state) {
        this.client = client;
        this.config = config;
        this.state = state;
    }

    @Override
    public final Object apply(Object obj) {
        String it = (String) obj;
        TransporterFactory transporterFactory = new TransporterFactory(this.client, this.config);
        TransporterStream t = new TransporterStream(transporterFactory);
        // enabled is set only after both objects are constructed, so a constructor failure leaves
        // it unchanged.
        this.state.enabled = true;
        return t;
    }
}
