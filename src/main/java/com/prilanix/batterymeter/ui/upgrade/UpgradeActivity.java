/*
 * Shows a purchase screen where the user picks one of three plans (yearly, monthly, one-time) and
 * buys it or restores earlier subscriptions through the Play Billing client. onCreate binds the
 * views, connects billing, wires the click listeners, starts the product-loading observer and
 * preselects the yearly plan. selectProduct stores the choice in the shared view model, restyles
 * the three cards and calls updateSubscribeButton, which reads the chosen plan from the view
 * model's plans map. Billing results come back through onPurchasesUpdated, which checks each
 * purchase, acknowledges it when needed and reports success or failure through the view model's
 * purchaseState and events. formatBillingPeriod is a standalone helper that turns an ISO-style
 * period such as "P1M" into a short label.
 */
package com.prilanix.batterymeter.ui.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelLazy;
import androidx.viewbinding.ViewBindings;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.color.MaterialColors;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

import unnamed.AcknowledgeListener;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.ActivityResultHandler;
import unnamed.BillingSetupListener;
import unnamed.CasHelper;
import unnamed.ClickHandler2;
import unnamed.InstanceIdListener;
import unnamed.LifetimeCardClickListener;
import unnamed.LoadProductsBlock;
import unnamed.PlanInfo;
import unnamed.ClickDispatcher3;
import unnamed.ProductInfo;
import unnamed.PurchaseQueryListener;
import unnamed.PurchaseUiState;
import unnamed.RestoreClickListener;
import unnamed.SkipClickListener;
import unnamed.UiEvent;
import unnamed.UpgradeBinding;
import unnamed.UpgradeViewModel;
import unnamed.ClickDispatcher;

/**
 * Registers itself with the billing client as the purchases-updated listener, so every purchase
 * flow result on this client lands in onPurchasesUpdated.
 */
public final class UpgradeActivity extends BaseActivity implements PurchasesUpdatedListener {

    /**
     * Resolved lazily on the first getViewModel call from this activity's ViewModelStore, so the
     * plan selection and purchase state are kept across configuration changes.
     */
    public final ViewModelLazy viewModel;
    /**
     * Assigned in onCreate only after every required view is found; methods that use it must not
     * run before that.
     */
    public UpgradeBinding binding;
    /**
     * Read from the "extra_from_onboarding" intent extra; when true the skip button is shown and
     * the back button hidden, and the reverse when false.
     */
    public boolean fromOnboarding;
    /**
     * Stays null if onCreate throws before building it, which is why onDestroy checks it.
     */
    public BillingClient billingClient;
    /**
     * Registered in the constructor; its results are handled by ActivityResultHandler.
     */
    public final ActivityResultLauncher launcher;
    public static final int RESULT_NONE = 0;


    /**
     * The lazy view model gets the store, factory and creation extras as suppliers rather than
     * values, because none of them can be read before the activity is attached.
     */
    public UpgradeActivity() {
        super();
        Function0 f2 = this::getDefaultViewModelProviderFactory;
        Function0 function0 = this::getViewModelStore;
        Function0 function02 = this::getDefaultViewModelCreationExtras;
        viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(UpgradeViewModel.class), function0, f2, function02);
        ActivityResultContracts.StartActivityForResult bc = new ActivityResultContracts.StartActivityForResult();
        // The Activity Result API requires registration before the activity reaches STARTED; doing
        // it in the constructor meets that rule.
        ActivityResultLauncher ac = (ActivityResultLauncher) registerForActivityResult(bc, new ActivityResultHandler(4, this));
        this.launcher = ac;
    }

    /**
     * The first call creates or fetches the view model; later calls return the same instance.
     */
    public final UpgradeViewModel getViewModel() {
        return (UpgradeViewModel) viewModel.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so the root can be handed to setContentView as is.
        View root = getLayoutInflater().inflate(com.prilanix.batterymeter.R.layout.activity_upgrade, null, false);
        // the first view that cannot be found is reported after this block
        int missingId;
        // Each lookup that returns null leaves the labelled block early, skipping binding and
        // setup; the success path returns at its end, so the throw below runs only after a break.
        bindViews:
        {
            // missingId is set before each lookup so that, on a break, it holds the ID of the view
            // that failed.
            missingId = com.prilanix.batterymeter.R.id.btnBack;
            ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(root, missingId);
            if (btnBack == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.btnRestore;
            MaterialButton btnRestore = (MaterialButton) ViewBindings.findChildViewById(root, missingId);
            if (btnRestore == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.btnSkip;
            MaterialButton btnSkip = (MaterialButton) ViewBindings.findChildViewById(root, missingId);
            if (btnSkip == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.btnSubscribe;
            MaterialButton btnSubscribe = (MaterialButton) ViewBindings.findChildViewById(root, missingId);
            if (btnSubscribe == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.cardLifetime;
            MaterialCardView cardLifetime = (MaterialCardView) ViewBindings.findChildViewById(root, missingId);
            if (cardLifetime == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.cardMonthly;
            MaterialCardView cardMonthly = (MaterialCardView) ViewBindings.findChildViewById(root, missingId);
            if (cardMonthly == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.cardYearly;
            MaterialCardView cardYearly = (MaterialCardView) ViewBindings.findChildViewById(root, missingId);
            if (cardYearly == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.headerLayout;
            LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(root, missingId);
            if (headerLayout == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.shimmerLayout;
            ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(root, missingId);
            if (shimmerLayout == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.subscriptionOptions;
            LinearLayout subscriptionOptions = (LinearLayout) ViewBindings.findChildViewById(root, missingId);
            if (subscriptionOptions == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvLifetimePrice;
            TextView tvLifetimePrice = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (tvLifetimePrice == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvLifetimeStrikethrough;
            TextView tvLifetimeStrikethrough = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (tvLifetimeStrikethrough == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvMonthlyFree;
            TextView tvMonthlyFree = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (tvMonthlyFree == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvMonthlyPrice;
            TextView tvMonthlyPrice = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (tvMonthlyPrice == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvMonthlyTrial;
            TextView tvMonthlyTrial = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (tvMonthlyTrial == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvYearlyFree;
            TextView tvYearlyFree = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (tvYearlyFree == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvYearlyPrice;
            TextView tvYearlyPrice = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (tvYearlyPrice == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvYearlySavings;
            TextView tvYearlySavings = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (tvYearlySavings == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvYearlyTrial;
            TextView tvYearlyTrial = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (tvYearlyTrial == null) break bindViews;

            // The layout's root is taken to be a ScrollView; it becomes the binding's root and the
            // content view.
            ScrollView scrollView = (ScrollView) root;
            binding = new UpgradeBinding(scrollView, btnBack, btnRestore, btnSkip, btnSubscribe, cardLifetime,
                    cardMonthly, cardYearly, headerLayout, shimmerLayout, subscriptionOptions, tvLifetimePrice,
                    tvLifetimeStrikethrough, tvMonthlyFree, tvMonthlyPrice, tvMonthlyTrial, tvYearlyFree,
                    tvYearlyPrice, tvYearlySavings, tvYearlyTrial);
            // setContentView runs after the binding is complete, so no listener set below can see
            // a half-built binding.
            setContentView(scrollView);
            fromOnboarding = getIntent().getBooleanExtra("extra_from_onboarding", false);
            // The header is padded below the status bar.
            ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout, (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(v.getPaddingLeft(), bars.top, v.getPaddingRight(), v.getPaddingBottom());
                return insets;
            });
            // Exactly one of skip and back is visible, chosen by fromOnboarding.
            binding.btnSkip.setVisibility(fromOnboarding ? View.VISIBLE : View.GONE);
            binding.btnBack.setVisibility(fromOnboarding ? View.GONE : View.VISIBLE);
            // The button starts disabled; selecting a plan enables it (selectProduct).
            binding.btnSubscribe.setEnabled(false);
            // request the analytics app instance id when the view model has none yet
            if (getViewModel().appInstanceId == null) {
                FirebaseAnalytics.getInstance(this).getAppInstanceId()
                        .addOnCompleteListener(this, new InstanceIdListener(3, this));
            }
            // The client uses this activity as its listener and accepts pending one-time
            // purchases, which arrive in onPurchasesUpdated with a state other than purchased.
            billingClient = BillingClient.newBuilder(this)
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
            // The connection is set up asynchronously; what happens once it is ready is left to
            // BillingSetupListener.
            billingClient.startConnection(new BillingSetupListener(this));
            binding.btnBack.setOnClickListener(new BackClickListener(1, this));
            binding.btnSkip.setOnClickListener(new SkipClickListener(2, this));
            binding.cardYearly.setOnClickListener(new ClickDispatcher(2, this));
            binding.cardMonthly.setOnClickListener(new ClickDispatcher3(3, this));
            binding.cardLifetime.setOnClickListener(new LifetimeCardClickListener(0, this));
            binding.btnSubscribe.setOnClickListener(new ClickHandler2(2, this));
            binding.btnRestore.setOnClickListener(new RestoreClickListener(1, this));
            // Starts collecting product data for this activity; it relies on the binding already
            // being set.
            new LoadProductsBlock(this, null).observe();
            // Done last so the yearly card starts selected and the subscribe button is enabled
            // once the binding and listeners exist.
            selectProduct("product_yearly");
            return;
        }
        // Turns the numeric ID into its resource name so the error names the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * refreshSilently false disables the restore button while the query runs; true leaves the UI
     * untouched, as used after an already-owned result.
     */
    public final void querySubscriptions(boolean refreshSilently) {
        if (!refreshSilently) {
            binding.btnRestore.setEnabled(false);
        }
        BillingClient billingClient2 = billingClient;
        // Only subscriptions are queried; one-time purchases are not part of this result.
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        // The result is delivered asynchronously to PurchaseQueryListener, which gets the same
        // refreshSilently flag.
        billingClient2.queryPurchasesAsync(params, new PurchaseQueryListener(this, refreshSilently));
    }

    /**
     * Any ID other than the three known ones marks no card as selected yet still enables the
     * subscribe button.
     */
    public final void selectProduct(String productId) {
        getViewModel().selectPlan(productId);
        // Each theme color falls back to 0 when the attribute is not defined in the current theme.
        Integer colorPrimary = MaterialColors.getColorOrNull(this, com.google.android.material.R.attr.colorPrimary);
        int defaultColor = colorPrimary != null ? colorPrimary.intValue() : 0;
        Integer colorOutline = MaterialColors.getColorOrNull(this, com.google.android.material.R.attr.colorOutlineVariant);
        int defaultOutline = colorOutline != null ? colorOutline.intValue() : 0;
        Integer cardBackgroundColor = MaterialColors.getColorOrNull(this, com.google.android.material.R.attr.colorPrimaryContainer);
        int selectedBackgroundColor = cardBackgroundColor != null ? cardBackgroundColor.intValue() : 0;
        Integer unselectedBackgroundColor = MaterialColors.getColorOrNull(this, com.google.android.material.R.attr.colorSurfaceContainer);
        if (unselectedBackgroundColor == null) {
            unselectedBackgroundColor = 0;
        }
        // These hold dimension resource IDs, not pixel values; they are converted with
        // getDimensionPixelSize in the loop.
        int selectedStrokeWidth = com.prilanix.batterymeter.R.dimen.space_2dp;
        int unselectedStrokeWidth = com.prilanix.batterymeter.R.dimen.space_1dp;

        // Pairs each card with whether it matches productId; for "product_monthly" only the
        // monthly card gets the primary stroke, the 2dp width and the primary-container
        // background, while the others get the outline color, 1dp and the surface-container
        // background.
        Pair[] pairs = {
            new Pair<>(binding.cardYearly, Boolean.valueOf(productId.equals("product_yearly"))),
            new Pair<>(binding.cardMonthly, Boolean.valueOf(productId.equals("product_monthly"))),
            new Pair<>(binding.cardLifetime, Boolean.valueOf(productId.equals("product_one_time")))
        };
        for (Pair pair : CollectionsKt.listOf(pairs)) {
            MaterialCardView card = (MaterialCardView) pair.getFirst();
            boolean isSelected = (Boolean) pair.getSecond();
            card.setStrokeColor(isSelected ? defaultColor : defaultOutline);
            card.setStrokeWidth(getResources().getDimensionPixelSize(isSelected ? selectedStrokeWidth : unselectedStrokeWidth));
            card.setCardBackgroundColor(isSelected ? selectedBackgroundColor : unselectedBackgroundColor);
        }
        // A plan is chosen, so the purchase can start.
        binding.btnSubscribe.setEnabled(true);
        // Refreshes the label for the new plan; if its details have not loaded yet the label is
        // left as it was.
        updateSubscribeButton();
    }

    public final void updateSubscribeButton() {
        // Looks up the plan by the view model's current selection; nothing changes when the plan
        // or its productDetails is missing, for example before products have loaded.
        PlanInfo productDetails = getViewModel().plans.get(getViewModel().selectedPlanId.getValue());
        if (productDetails != null && productDetails.productDetails != null) {
            TextView subscribeButton = binding.btnSubscribe;
            String trialText = productDetails.freeTrialPeriod;
            String buttonText;
            // A non-empty free-trial period takes priority over any price text.
            if (trialText != null && trialText.length() != 0) {
                buttonText = getString(com.prilanix.batterymeter.R.string.start_free_trial);
            } else {
                // The one-time product gets the buy wording and subscriptions the subscribe
                // wording, both with priceString as the format argument.
                boolean isOneTime = productDetails.productId.equals("product_one_time");
                String formattedPrice = productDetails.priceString;
                buttonText = isOneTime ? getString(com.prilanix.batterymeter.R.string.buy_for, formattedPrice)
                        : getString(com.prilanix.batterymeter.R.string.subscribe_for, formattedPrice);
            }
            subscribeButton.setText(buttonText);
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        UpgradeViewModel viewModel = null;
        // Codes follow BillingClient.BillingResponseCode: 0 is OK, 1 is user cancelled, 7 is item
        // already owned, and anything else is treated as a failure.
        switch (billingResult.getResponseCode()) {
            case 0:
                // An OK result with a null list leaves the state unchanged.
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        ProductInfo productInfo = ProductInfo.fromPurchase(purchase.getProducts());
                        // Skips purchases that do not map to a known product and any whose state
                        // is not 1 (purchased), so pending purchases are left alone here.
                        if (productInfo == null || purchase.getPurchaseState() != 1) continue;
                        getViewModel();
                        String jsonData = purchase.getOriginalJson();
                        String signed = purchase.getSignature();
                        // Starts false so that a verification call that throws an IOException
                        // counts as invalid.
                        boolean valid = false;
                        try {
                            valid = CasHelper.verifyPurchase(jsonData, signed);
                        } catch (Exception e) {
                            // an IOException during the check counts as an invalid purchase
                            if (!(e instanceof IOException)) {
                                // Any exception other than IOException is rethrown and ends this
                                // callback.
                                throw (RuntimeException) e;
                            }
                        }
                        // A failed check resets the purchase state to idle and shows the
                        // purchase_failed message, then moves to the next purchase.
                        if (!valid) {
                            viewModel = getViewModel();
                            String errorMsg = getString(com.prilanix.batterymeter.R.string.purchase_failed);
                            viewModel.purchaseState.setValue(PurchaseUiState.Idle.INSTANCE);
                            viewModel.events.setValue(new UiEvent.ShowError(errorMsg));
                            continue;
                        }
                        boolean acknowledged;
                        try {
                            // A missing "acknowledged" key, or JSON that cannot be parsed, is
                            // treated as already acknowledged, so such a purchase goes straight to
                            // onPurchase.
                            acknowledged = new JSONObject(jsonData).optBoolean("acknowledged", true);
                        } catch (org.json.JSONException e) {
                            acknowledged = true;
                        }
                        // Unacknowledged purchases are acknowledged first and onPurchase is not
                        // called here; AcknowledgeListener gets productInfo to finish once the
                        // acknowledgement returns.
                        if (!acknowledged) {
                            String token = purchase.getPurchaseToken();
                            if (token == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            AcknowledgePurchaseParams paramsBuilder = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                            BillingClient billingClient = this.billingClient;
                            billingClient.acknowledgePurchase(paramsBuilder, new AcknowledgeListener(this, productInfo));
                            continue;
                        }
                        // Reached only for a verified, already acknowledged purchase.
                        viewModel = getViewModel();
                        viewModel.onPurchase(productInfo, true);
                    }
                    break;
                }
                break;
            // A cancelled flow only returns the UI to idle and shows no error.
            case 1:
                viewModel = getViewModel();
                viewModel.purchaseState.setValue(PurchaseUiState.Idle.INSTANCE);
                break;
            // When the item is already owned, a silent subscription query follows so the existing
            // purchase can be picked up without disabling the restore button.
            case 7:
                viewModel = getViewModel();
                viewModel.purchaseState.setValue(PurchaseUiState.Idle.INSTANCE);
                querySubscriptions(true);
                break;
            // Every other code is reported with the same purchase_failed message as a failed
            // verification.
            default:
                viewModel = getViewModel();
                String errorMsg = getString(com.prilanix.batterymeter.R.string.purchase_failed);
                viewModel.purchaseState.setValue(PurchaseUiState.Idle.INSTANCE);
                viewModel.events.setValue(new UiEvent.ShowError(errorMsg));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BillingClient billingClient = this.billingClient;
        // The client is null when onCreate stopped before creating it, so it is only disconnected
        // when it exists.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Builds the intent for opening this screen from elsewhere in the app.
     */
    public static final class Launcher {
        public static Intent createIntent(Context context) {
            // Always false here, so a screen opened through this intent shows the back button and
            // hides skip.
            boolean fromOnboarding = false;
            Intent intent = new Intent(context, UpgradeActivity.class);
            return intent.putExtra("extra_from_onboarding", fromOnboarding);
        }
    }

    /**
     * Null or empty input returns an empty string; input the pattern cannot find is returned
     * unchanged.
     */
    public static String formatBillingPeriod(String isoBillingPeriod) {
        String isShort;
        if (isoBillingPeriod != null && !(isoBillingPeriod.length() == 0)) {
            // Each unit has its own capture group, so the single non-empty group gives both the
            // count and the unit.
            String pattern = "P(?:(\\d+)D|(\\d+)W|(\\d+)M|(\\d+)Y)";
            // find searches for the first match instead of matching the whole string, so for
            // "P1Y2M" only "P1Y" is used and the result is "1-year".
            MatchResult result = new Regex(pattern).find(isoBillingPeriod, 0);
            if (result == null) {
                return isoBillingPeriod;
            }
            List<String> groups = result.getGroupValues();
            // Group 0 is the whole match, so the unit groups start at 1; for "P3M" groups 1 and 2
            // are empty and group 3 is "3", giving "3-month".
            if (((CharSequence) groups.get(1)).length() > 0) {
                isShort = groups.get(1) + "-day";
            } else if (((CharSequence) groups.get(2)).length() > 0) {
                isShort = groups.get(2) + "-week";
            } else if (((CharSequence) groups.get(3)).length() > 0) {
                isShort = groups.get(3) + "-month";
            } else if (((CharSequence) groups.get(4)).length() > 0) {
                isShort = groups.get(4) + "-year";
            } else {
                isShort = isoBillingPeriod;
            }
            return isShort;
        }
        // Returned only for null or empty input.
        return "";
    }
}
