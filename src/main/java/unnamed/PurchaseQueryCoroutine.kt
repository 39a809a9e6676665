/*
 * Queries the billing client for in-app purchases as a suspend call, returning null when the
 * activity has no billing client yet.
 */
package unnamed

import com.prilanix.batterymeter.ui.activities.MainActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync

@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
internal class PurchaseQueryCoroutine(private val activity: MainActivity) {
    suspend operator fun invoke(): PurchasesResult? {
        val client = activity.billingClient ?: return null
        return client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        )
    }
}
