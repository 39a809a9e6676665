package unnamed;

import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Purchase events of the main screen: the billing client's updates, its ready signal, a refresh
 * request and the restore button.
 */
public interface PurchasesListener extends PurchasesUpdatedListener {
    void onReady();

    void onRefresh();

    void onRestorePurchaseClicked();
}
