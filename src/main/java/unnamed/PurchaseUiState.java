/*
 * The paywall's purchase states: Idle and Loading carry no data and each has a shared INSTANCE,
 * while Success carries a product.
 */
package unnamed;

/** Purchase state of the paywall. */
public abstract class PurchaseUiState {
    public static final class Idle extends PurchaseUiState {
        public static final Idle INSTANCE = new Idle();
    }

    public static final class Loading extends PurchaseUiState {
        public static final Loading INSTANCE = new Loading();
    }

    public static final class Success extends PurchaseUiState {
        public final ProductInfo product;

        public Success(ProductInfo product) {
            this.product = product;
        }
    }
}
