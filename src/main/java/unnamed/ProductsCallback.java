package unnamed;

/** Told of the products a paywall query returned (optional). */
public interface ProductsCallback {
    void onProducts(java.util.List<com.android.billingclient.api.ProductDetails> products);
}
