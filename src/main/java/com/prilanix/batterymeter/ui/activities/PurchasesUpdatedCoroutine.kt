package com.prilanix.batterymeter.ui.activities

// Body of the coroutine launched by onPurchasesUpdated.
suspend fun MainActivity.purchasesUpdatedCoroutine() {
    // The returned code is discarded; only the side effects of the refresh matter here.
    refreshPurchases(false)
}
