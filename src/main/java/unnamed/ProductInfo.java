package unnamed;

import java.util.List;

/** The app's products; a purchase maps to one by its product id. */
public enum ProductInfo {
    YEARLY("product_yearly", "subs"),
    MONTHLY("product_monthly", "subs"),
    ONE_TIME("product_one_time", "inapp");

    public final String productId;
    public final String type;

    ProductInfo(String productId, String type) {
        this.productId = productId;
        this.type = type;
    }

    /** The first of the purchase's product ids that is one of the app's products, or null. */
    public static ProductInfo fromPurchase(List<String> productIds) {
        for (String id : productIds) {
            for (ProductInfo info : values()) {
                if (info.productId.equals(id)) return info;
            }
        }
        return null;
    }
}
