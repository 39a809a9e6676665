/*
 * Writes a ProductInfo's origin associated product id into an EncoderContext under one fixed key.
 * The first argument must be the ProductInfo and the second the context.
 */
package unnamed;

import java.io.IOException;

public final class OriginAssociatedProductEncoder implements ValueEncoder {
    public static final OriginAssociatedProductEncoder INSTANCE = new OriginAssociatedProductEncoder();
    public static final FieldKey ORIGIN_ASSOCIATED_PRODUCT_ID_KEY = FieldKey.of("originAssociatedProductId");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ((EncoderContext) obj2).add(ORIGIN_ASSOCIATED_PRODUCT_ID_KEY, ((ProductInfo) obj).getOriginAssociatedProductId());
    }
}
