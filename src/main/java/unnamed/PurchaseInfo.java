package unnamed;

/** A purchase the main screen reports to the battery view-model. */
public final class PurchaseInfo {
}
