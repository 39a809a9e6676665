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

import unnamed.AcknowledgeListener;
import unnamed.AcknowledgeParams;
import unnamed.ActivityResultHandler;
import unnamed.ActivityResultLauncher;
import unnamed.AnalyticsExecutor;
import unnamed.AnalyticsInstanceIdCallable;
import unnamed.ArgumentErrors;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.BillingPurchase;
import unnamed.BillingSetupListener;
import unnamed.CasHelper;
import unnamed.CollectionUtils;
import unnamed.CoroutineBuilders;
import unnamed.ErrorLogTask;
import unnamed.FirebaseAnalyticsHolder;
import unnamed.FirebaseApp;
import unnamed.FragmentAddTransaction;
import unnamed.FragmentManager;
import unnamed.Function0;
import unnamed.InsetsListener;
import unnamed.InstanceIdListener;
import unnamed.LifecycleFragment;
import unnamed.LifetimeCardClickListener;
import unnamed.ListenerAdapter;
import unnamed.LoadProductsBlock;
import unnamed.MeasurementClient;
import unnamed.MonthlyCardClickListener;
import unnamed.Pair;
import unnamed.PendingPurchasesFactory;
import unnamed.ProductDetails;
import unnamed.PurchaseQueryListener;
import unnamed.PurchasesUpdatedListener;
import unnamed.QueryParams;
import unnamed.Reflection;
import unnamed.RegexGroups;
import unnamed.RegexMatcher;
import unnamed.RestoreClickListener;
import unnamed.SelectedProductState;
import unnamed.SkipClickListener;
import unnamed.StartActivityContract;
import unnamed.StopCallback;
import unnamed.SubscribeClickListener;
import unnamed.TaskHelper;
import unnamed.TaskImpl;
import unnamed.TaskListenerWrapper;
import unnamed.TaskThreads;
import unnamed.ThemeUtils;
import unnamed.ThrowHelper;
import unnamed.UiEvent;
import unnamed.UiState;
import unnamed.UpgradeBinding;
import unnamed.UpgradeViewModel;
import unnamed.ViewFinder;
import unnamed.ViewModelLazy;
import unnamed.ViewSupport;
import unnamed.YearlyCardClickListener;

/**
 * Paywall screen. It starts its own billing connection, handles purchase results as the purchases
 * listener and draws the three plan cards.
 */
public final class UpgradeActivity extends BaseActivity implements PurchasesUpdatedListener {

    public final ViewModelLazy viewModel;
    public UpgradeBinding binding;
    public boolean fromOnboarding;
    public com.android.billingclient.api.b billingClient;
    public final ActivityResultLauncher launcher;
    public static final int DEFAULT_FLAG = 0;


    public UpgradeActivity() {
        super();
        Function0 f2 = this::getDefaultViewModelProviderFactory;
        Function0 function0 = this::getViewModelStore;
        Function0 function02 = this::getDefaultViewModelCreationExtras;
        viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(UpgradeViewModel.class), function0, f2, function02);
        StartActivityContract bc = new StartActivityContract();
        // Registered in the constructor because AndroidX requires result launchers to be
        // registered before the activity reaches STARTED.
        ActivityResultLauncher ac = (ActivityResultLauncher) registerForActivityResult(new ActivityResultHandler(4, this), bc);
        this.launcher = ac;
    }

    public final UpgradeViewModel getViewModel() {
        return (UpgradeViewModel) viewModel.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(com.prilanix.batterymeter.R.layout.activity_upgrade, null, false);
        // the first view that cannot be found is reported after this block
        int missingId;
        // Each lookup sets missingId before it runs, so a break leaves missingId naming the first
        // view the layout lacks.
        bindViews:
        {
            missingId = com.prilanix.batterymeter.R.id.btnBack;
            ImageButton btnBack = (ImageButton) ViewFinder.findChildViewById(root, missingId);
            if (btnBack == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.btnRestore;
            MaterialButton btnRestore = (MaterialButton) ViewFinder.findChildViewById(root, missingId);
            if (btnRestore == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.btnSkip;
            MaterialButton btnSkip = (MaterialButton) ViewFinder.findChildViewById(root, missingId);
            if (btnSkip == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.btnSubscribe;
            MaterialButton btnSubscribe = (MaterialButton) ViewFinder.findChildViewById(root, missingId);
            if (btnSubscribe == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.cardLifetime;
            MaterialCardView cardLifetime = (MaterialCardView) ViewFinder.findChildViewById(root, missingId);
            if (cardLifetime == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.cardMonthly;
            MaterialCardView cardMonthly = (MaterialCardView) ViewFinder.findChildViewById(root, missingId);
            if (cardMonthly == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.cardYearly;
            MaterialCardView cardYearly = (MaterialCardView) ViewFinder.findChildViewById(root, missingId);
            if (cardYearly == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.headerLayout;
            LinearLayout headerLayout = (LinearLayout) ViewFinder.findChildViewById(root, missingId);
            if (headerLayout == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.shimmerLayout;
            ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewFinder.findChildViewById(root, missingId);
            if (shimmerLayout == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.subscriptionOptions;
            LinearLayout subscriptionOptions = (LinearLayout) ViewFinder.findChildViewById(root, missingId);
            if (subscriptionOptions == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvLifetimePrice;
            TextView tvLifetimePrice = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (tvLifetimePrice == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvLifetimeStrikethrough;
            TextView tvLifetimeStrikethrough = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (tvLifetimeStrikethrough == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvMonthlyFree;
            TextView tvMonthlyFree = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (tvMonthlyFree == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvMonthlyPrice;
            TextView tvMonthlyPrice = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (tvMonthlyPrice == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvMonthlyTrial;
            TextView tvMonthlyTrial = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (tvMonthlyTrial == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvYearlyFree;
            TextView tvYearlyFree = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (tvYearlyFree == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvYearlyPrice;
            TextView tvYearlyPrice = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (tvYearlyPrice == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvYearlySavings;
            TextView tvYearlySavings = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (tvYearlySavings == null) break bindViews;
            missingId = com.prilanix.batterymeter.R.id.tvYearlyTrial;
            TextView tvYearlyTrial = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (tvYearlyTrial == null) break bindViews;

            ScrollView scrollView = (ScrollView) root;
            binding = new UpgradeBinding(scrollView, btnBack, btnRestore, btnSkip, btnSubscribe, cardLifetime,
                    cardMonthly, cardYearly, headerLayout, shimmerLayout, subscriptionOptions, tvLifetimePrice,
                    tvLifetimeStrikethrough, tvMonthlyFree, tvMonthlyPrice, tvMonthlyTrial, tvYearlyFree,
                    tvYearlyPrice, tvYearlySavings, tvYearlyTrial);
            setContentView(scrollView);
            // A missing extra counts as false, which shows the back button and hides skip.
            fromOnboarding = getIntent().getBooleanExtra("extra_from_onboarding", false);
            ViewSupport.impl.setOnApplyWindowInsetsListener(binding.headerLayout, new InsetsListener(6));
            binding.btnSkip.setVisibility(fromOnboarding ? View.VISIBLE : View.GONE);
            binding.btnBack.setVisibility(fromOnboarding ? View.GONE : View.VISIBLE);
            // The button starts disabled. Nothing in this method enables it again.
            binding.btnSubscribe.setEnabled(false);
            // request the analytics app instance id when the view model has none yet
            if (getViewModel().appInstanceId == null) {
                // Double-checked locking: the instance is created at most once, even if several
                // threads race here.
                if (FirebaseAnalyticsHolder.instance == null) {
                    synchronized (FirebaseAnalyticsHolder.lock) {
                        if (FirebaseAnalyticsHolder.instance == null) {
                            FirebaseApp app = FirebaseApp.getInstance();
                            app.checkNotDeleted();
                            FirebaseAnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.applicationContext);
                        }
                    }
                }
                FirebaseAnalytics analytics = FirebaseAnalyticsHolder.instance;
                TaskImpl task;
                try {
                    AnalyticsExecutor executor;
                    // The executor is created lazily under the class lock. Core size 0 and a
                    // maximum of 1 give at most one worker thread, which ends after 30 s idle, and
                    // up to 100 tasks can wait in the queue.
                    synchronized (FirebaseAnalytics.class) {
                        executor = analytics.b;
                        if (executor == null) {
                            executor = analytics.b = new AnalyticsExecutor(0, 1, 30L, TimeUnit.SECONDS,
                                    new ArrayBlockingQueue<>(100));
                        }
                    }
                    task = TaskHelper.call(new AnalyticsInstanceIdCallable(analytics), executor);
                } catch (RuntimeException e) {
                    MeasurementClient client = analytics.a;
                    client.execute(new ErrorLogTask(client, "Failed to schedule task for getAppInstanceId", null));
                    task = TaskHelper.forException(e);
                }
                InstanceIdListener instanceIdListener = new InstanceIdListener(3, this);
                ListenerAdapter adapter = new ListenerAdapter(instanceIdListener);
                // Completion is delivered on the main thread, where touching the activity and view
                // model is allowed.
                TaskListenerWrapper completionListener = new TaskListenerWrapper(TaskThreads.MAIN_THREAD, adapter);
                task.listenerQueue.add(completionListener);
                FragmentManager fragmentManager = getSupportFragmentManager();
                WeakHashMap fragments = LifecycleFragment.instances;
                // One lifecycle fragment is kept per activity. The weak map lets a destroyed
                // activity and its fragment be collected.
                Reference reference = (WeakReference) fragments.get(this);
                LifecycleFragment fragment;
                if (reference == null || (fragment = (LifecycleFragment) reference.get()) == null) {
                    try {
                        fragment = (LifecycleFragment) fragmentManager.findFragmentByTag("SLifecycleFragmentImpl");
                    } catch (ClassCastException e) {
                        throw new IllegalStateException("Fragment with tag SLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl",
                                e);
                    }
                    // A fragment that is being removed cannot be reused, so a new one is added
                    // under the same tag.
                    if (fragment == null || fragment.removing) {
                        fragment = new LifecycleFragment();
                        FragmentAddTransaction transaction = new FragmentAddTransaction(fragmentManager);
                        transaction.addOp(0, fragment, "SLifecycleFragmentImpl", 1);
                        transaction.commit(true);
                    }
                    fragments.put(this, new WeakReference<>(fragment));
                }
                StopCallback stopCallback;
                // Reuses the stop callback already registered on the fragment and creates one only
                // when none exists.
                synchronized (fragment) {
                    stopCallback = StopCallback.class.cast(fragment.callbacks.byTag.get("TaskOnStopCallback"));
                    if (stopCallback == null) {
                        stopCallback = new StopCallback(fragment);
                    }
                }
                ArrayList stopListeners = stopCallback.listeners;
                synchronized (stopListeners) {
                    // The completion listener is held weakly here.
                    stopListeners.add(new WeakReference(completionListener));
                }
                task.notifyIfComplete();
            }
            // This activity is passed in as the listener for purchase updates, so
            // onPurchasesUpdated receives the results.
            com.android.billingclient.api.a.a_2 builder = new com.android.billingclient.api.a.a_2(this);
            builder.c = this;
            builder.a = new PendingPurchasesFactory(5);
            builder.d = true;
            billingClient = builder.a();
            billingClient.f(new BillingSetupListener(this));
            binding.btnBack.setOnClickListener(new BackClickListener(1, this));
            binding.btnSkip.setOnClickListener(new SkipClickListener(2, this));
            binding.cardYearly.setOnClickListener(new YearlyCardClickListener(2, this));
            binding.cardMonthly.setOnClickListener(new MonthlyCardClickListener(3, this));
            binding.cardLifetime.setOnClickListener(new LifetimeCardClickListener(0, this));
            binding.btnSubscribe.setOnClickListener(new SubscribeClickListener(0, this));
            binding.btnRestore.setOnClickListener(new RestoreClickListener(1, this));
            CoroutineBuilders.launch(CasHelper.getLifecycleScope(this), null, null, new LoadProductsBlock(this, null), 3);
            // The yearly plan is preselected on every create, which also sets the subscribe button
            // text if its details are already loaded.
            selectProduct("product_yearly");
            return;
        }
        // Reached only through a break out of bindViews. The success path returns before this
        // point.
        ThrowHelper.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * refreshSilently=false disables the restore button for the duration of the query. Only the
     * "subs" product type is queried, so the one-time product never appears in this result.
     */
    public final void querySubscriptions(boolean refreshSilently) {
        if (!refreshSilently) {
            binding.btnRestore.setEnabled(false);
        }
        com.android.billingclient.api.b billingClient2 = billingClient;
        QueryParams.Builder build = new QueryParams.Builder();
        build.productType = "subs";
        billingClient2.c(build.build(), new PurchaseQueryListener(this, refreshSilently));
    }

    /**
     * Only the card whose id matches is highlighted. An unknown id leaves all three cards
     * unselected.
     */
    public final void selectProduct(String productId) {
        SelectedProductState prop = getViewModel().selectedProductState;
        prop.updateState(null, productId);
        Integer colorPrimary = ThemeUtils.resolveColor(this, com.prilanix.batterymeter.R.attr.colorPrimary);
        // A theme attribute that does not resolve falls back to 0, which is a fully transparent
        // color.
        int defaultColor = colorPrimary != null ? colorPrimary.intValue() : 0;
        Integer colorOutline = ThemeUtils.resolveColor(this, com.prilanix.batterymeter.R.attr.colorOutlineVariant);
        int defaultOutline = colorOutline != null ? colorOutline.intValue() : 0;
        Integer cardBackgroundColor = ThemeUtils.resolveColor(this, com.prilanix.batterymeter.R.attr.colorPrimaryContainer);
        int selectedBackgroundColor = cardBackgroundColor != null ? cardBackgroundColor.intValue() : 0;
        Integer unselectedBackgroundColor = ThemeUtils.resolveColor(this, com.prilanix.batterymeter.R.attr.colorSurfaceContainer);
        if (unselectedBackgroundColor == null) {
            unselectedBackgroundColor = 0;
        }
        // These are resource ids, not pixel sizes. They are converted per card with
        // getDimensionPixelSize.
        int selectedStrokeWidth = com.prilanix.batterymeter.R.dimen.space_2dp;
        int unselectedStrokeWidth = com.prilanix.batterymeter.R.dimen.space_1dp;

        Pair[] pairs = {
            new Pair<>(binding.cardYearly, Boolean.valueOf(productId.equals("product_yearly"))),
            new Pair<>(binding.cardMonthly, Boolean.valueOf(productId.equals("product_monthly"))),
            new Pair<>(binding.cardLifetime, Boolean.valueOf(productId.equals("product_one_time")))
        };
        for (Pair pair : CollectionUtils.listOf(pairs)) {
            MaterialCardView card = (MaterialCardView) pair.first;
            boolean isSelected = (Boolean) pair.second;
            card.setStrokeColor(isSelected ? defaultColor : defaultOutline);
            card.setStrokeWidth(getResources().getDimensionPixelSize(isSelected ? selectedStrokeWidth : unselectedStrokeWidth));
            card.setCardBackgroundColor(isSelected ? selectedBackgroundColor : unselectedBackgroundColor);
        }
        updateSubscribeButton();
    }

    public final void updateSubscribeButton() {
        // The button text is left unchanged until details for the selected id are in the map.
        ProductDetails productDetails = (ProductDetails) getViewModel().productDetailsMap.get(getViewModel().selectedProduct.state.getValue());
        if (productDetails != null) {
            TextView subscribeButton = binding.btnSubscribe;
            String trialText = productDetails.freeTrialPeriod;
            String buttonText;
            // A non-empty free-trial period takes precedence over showing a price. For example, a
            // monthly plan with a trial reads "start free trial", not the price.
            if (trialText != null && trialText.length() != 0) {
                buttonText = getString(com.prilanix.batterymeter.R.string.start_free_trial);
            } else {
                boolean isOneTime = productDetails.productId.equals("product_one_time");
                String formattedPrice = productDetails.price;
                buttonText = isOneTime ? getString(com.prilanix.batterymeter.R.string.buy_for, formattedPrice)
                        : getString(com.prilanix.batterymeter.R.string.subscribe_for, formattedPrice);
            }
            subscribeButton.setText(buttonText);
        }
    }

    @Override
    public final void onPurchasesUpdated(com.android.billingclient.api.d billingResult, List<? extends BillingPurchase> purchases) {
        UpgradeViewModel viewModel = null;
        // These are Play Billing response codes: 0 is OK, 1 is user canceled and 7 is item already
        // owned.
        switch (billingResult.a) {
            case 0:
                // An OK result with a null list changes nothing, and uiState keeps its current
                // value.
                if (purchases != null) {
                    for (BillingPurchase purchase : purchases) {
                        ProductInfo productInfo = ProductInfo.Companion.fromPurchase(purchase.getProducts());
                        // Purchases of unknown products are skipped, and so are purchases that are
                        // not in the purchased state (1), such as pending ones.
                        if (productInfo == null || purchase.getPurchaseState() != 1) continue;
                        getViewModel();
                        String jsonData = purchase.originalJson;
                        String signed = purchase.signature;
                        boolean valid = false;
                        try {
                            valid = CasHelper.verifyPurchase(jsonData, signed);
                        } catch (Exception e) {
                            // an IOException during the check counts as an invalid purchase
                            if (!(e instanceof IOException)) {
                                throw e;
                            }
                        }
                        // A failed signature check reports an error and moves on to the next
                        // purchase. It does not unlock anything.
                        if (!valid) {
                            viewModel = getViewModel();
                            String errorMsg = getString(com.prilanix.batterymeter.R.string.purchase_failed);
                            viewModel.uiState.setValue(UiState.Idle.INSTANCE);
                            viewModel.events.send(new UiEvent.ShowError(errorMsg));
                            continue;
                        }
                        JSONObject jsonObject = purchase.json;
                        // A missing "acknowledged" field is treated as already acknowledged.
                        boolean acknowledged = jsonObject.optBoolean("acknowledged", true);
                        if (!acknowledged) {
                            String token = purchase.getPurchaseToken();
                            if (token == null) {
                                ArgumentErrors.fail("Purchase token must be set");
                                break;
                            }
                            AcknowledgeParams params = new AcknowledgeParams();
                            AcknowledgeParams paramsBuilder = params;
                            paramsBuilder.purchaseToken = token;
                            com.android.billingclient.api.b billingClient = this.billingClient;
                            // For an unacknowledged purchase, onPurchase is not called here. It is
                            // left to the acknowledge listener.
                            billingClient.a(paramsBuilder, new AcknowledgeListener(this, productInfo));
                            continue;
                        }
                        viewModel = getViewModel();
                        // Reached only for verified, acknowledged purchases.
                        viewModel.onPurchase(productInfo, true);
                    }
                    break;
                }
                break;
            case 1:
                viewModel = getViewModel();
                // A cancel just returns the screen to idle and shows no error.
                viewModel.uiState.setValue(UiState.Idle.INSTANCE);
                break;
            case 7:
                viewModel = getViewModel();
                viewModel.uiState.setValue(UiState.Idle.INSTANCE);
                // For an owned item, subscriptions are re-queried silently, so the restore button
                // stays enabled.
                querySubscriptions(true);
                break;
            // Every other response code ends in the generic purchase-failed error.
            default:
                viewModel = getViewModel();
                String errorMsg = getString(com.prilanix.batterymeter.R.string.purchase_failed);
                viewModel.uiState.setValue(UiState.Idle.INSTANCE);
                viewModel.events.send(new UiEvent.ShowError(errorMsg));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        com.android.billingclient.api.b billingClient = this.billingClient;
        // Ends the billing connection that was started in onCreate.
        billingClient.b();
    }

    public static final class Launcher {
        public static Intent createIntent(Context context) {
            // Always false, so screens opened through this intent show back instead of skip.
            boolean fromOnboarding = false;
            Intent intent = new Intent(context, UpgradeActivity.class);
            return intent.putExtra("extra_from_onboarding", fromOnboarding);
        }
    }

    /**
     * Turns a single-unit ISO 8601 period into a label. For example, "P1W" becomes "1-week" and
     * "P14D" becomes "14-day".
     */
    public static String formatBillingPeriod(String isoBillingPeriod) {
        String isShort;
        // A null or empty input gives "", and input the pattern does not find is returned
        // unchanged.
        if (isoBillingPeriod != null && !(isoBillingPeriod.length() == 0)) {
            // Only the first unit after P is captured. For example, "P1Y2M" yields "1-year" and
            // the "2M" part is ignored.
            String pattern = "P(?:(\\d+)D|(\\d+)W|(\\d+)M|(\\d+)Y)";
            Matcher matcher = Pattern.compile(pattern).matcher(isoBillingPeriod);
            RegexMatcher result = matcher.find(0) ? new RegexMatcher(matcher, isoBillingPeriod) : null;
            if (result == null) {
                return isoBillingPeriod;
            }
            RegexGroups groups = (RegexGroups) result.getGroupValues();
            // Groups that did not take part in the match are checked as empty text, so exactly one
            // branch below fires.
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
        return "";
    }
}
