package com.prilanix.batterymeter.ui.onboarding.permission;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;

import unnamed.ActivityOverlayPermissionBinding;
import unnamed.AdditionalPermsClickListener;
import unnamed.BaseActivity;
import unnamed.ContinueClickListener;
import unnamed.CoroutineLauncher;
import unnamed.DeviceVendor;
import unnamed.ErrorReporter;
import unnamed.Function0;
import unnamed.HowToEnableClickListener;
import unnamed.Lambda;
import unnamed.LifecycleScopes;
import unnamed.NotificationCardClickListener;
import unnamed.NotificationPermissionResultCallback;
import unnamed.NotificationSwitchClickListener;
import unnamed.OverlayCardClickListener;
import unnamed.OverlayPermissionViewModel;
import unnamed.OverlaySettingsResultCallback;
import unnamed.OverlayStateCollector;
import unnamed.OverlaySwitchClickListener;
import unnamed.PermissionCompat;
import unnamed.Reflection;
import unnamed.RequestPermissionContract;
import unnamed.ResultLauncher;
import unnamed.StartActivityForResultContract;
import unnamed.StateFlowImpl;
import unnamed.ViewFinder;
import unnamed.ViewModelLazy;

/**
 * Onboarding step for the overlay and notification permissions, with an optional vendor-specific
 * extra permissions card.
 */
public final class OverlayPermissionActivity extends BaseActivity {

    public ActivityOverlayPermissionBinding binding;
    public boolean fromSettings;

    public final ViewModelLazy viewModel;

    public final ResultLauncher overlaySettingsLauncher;

    public final ResultLauncher notificationPermissionLauncher;

    public OverlayPermissionActivity() {
        // Each producer is passed as a function, so the store, factory and extras are read when
        // invoked, not during construction.
        final class FactoryProducer extends Lambda implements Function0 {
            public FactoryProducer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return OverlayPermissionActivity.this.getDefaultViewModelProviderFactory();
            }
        }
        FactoryProducer factoryProducer = new FactoryProducer();
        final class StoreProducer extends Lambda implements Function0 {
            public StoreProducer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return OverlayPermissionActivity.this.getViewModelStore();
            }
        }
        final class ExtrasProducer extends Lambda implements Function0 {
            public ExtrasProducer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return OverlayPermissionActivity.this.getDefaultViewModelCreationExtras();
            }
        }
        viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(OverlayPermissionViewModel.class),
                new StoreProducer(),
                factoryProducer,
                new ExtrasProducer());
        StartActivityForResultContract overlayContract = new StartActivityForResultContract();
        overlaySettingsLauncher = (ResultLauncher) M(new OverlaySettingsResultCallback(this), overlayContract);
        RequestPermissionContract permissionContract = new RequestPermissionContract();
        notificationPermissionLauncher = (ResultLauncher) M(new NotificationPermissionResultCallback(this), permissionContract);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_overlay_permission, null, false);
        // Id of the view reported if binding fails
        int missingId = R.id.additionalPermsCard;
        LinearLayout additionalPermsCard = (LinearLayout) ViewFinder.findChildViewById(view, R.id.additionalPermsCard);
        if (additionalPermsCard != null) {
            // Updated before each lookup so the failure message names the first required view that
            // is missing.
            missingId = R.id.buttonContainer;
            if ((LinearLayout) ViewFinder.findChildViewById(view, R.id.buttonContainer) != null) {
                missingId = R.id.continueButton;
                MaterialButton continueButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.continueButton);
                if (continueButton != null) {
                    missingId = R.id.headerSection;
                    if ((LinearLayout) ViewFinder.findChildViewById(view, R.id.headerSection) != null) {
                        missingId = R.id.howToEnableLink;
                        MaterialTextView howToEnableLink = (MaterialTextView) ViewFinder.findChildViewById(view,
                                R.id.howToEnableLink);
                        if (howToEnableLink != null) {
                            missingId = R.id.notificationCard;
                            LinearLayout notificationCard = (LinearLayout) ViewFinder.findChildViewById(view,
                                    R.id.notificationCard);
                            if (notificationCard != null) {
                                missingId = R.id.notificationDescription;
                                MaterialTextView notificationDescription = (MaterialTextView) ViewFinder.findChildViewById(view,
                                        R.id.notificationDescription);
                                if (notificationDescription != null) {
                                    missingId = R.id.notificationSwitch;
                                    MaterialSwitch notificationSwitch = (MaterialSwitch) ViewFinder.findChildViewById(view,
                                            R.id.notificationSwitch);
                                    if (notificationSwitch != null) {
                                        missingId = R.id.overlayCard;
                                        LinearLayout overlayCard = (LinearLayout) ViewFinder.findChildViewById(view,
                                                R.id.overlayCard);
                                        if (overlayCard != null) {
                                            missingId = R.id.overlaySwitch;
                                            MaterialSwitch overlaySwitch = (MaterialSwitch) ViewFinder.findChildViewById(view,
                                                    R.id.overlaySwitch);
                                            if (overlaySwitch != null) {
                                                ConstraintLayout root = (ConstraintLayout) view;
                                                binding = new ActivityOverlayPermissionBinding(root, additionalPermsCard,
                                                        continueButton, howToEnableLink, notificationCard,
                                                        notificationDescription, notificationSwitch, overlayCard,
                                                        overlaySwitch);
                                                setContentView(root);

                                                // Defaults to false when the extra is absent.
                                                fromSettings = getIntent().getBooleanExtra("extra_from_settings", false);

                                                binding.overlayCard.setOnClickListener(new OverlayCardClickListener(this, 2));
                                                binding.overlaySwitch.setOnClickListener(new OverlaySwitchClickListener(0, this));
                                                binding.howToEnableLink.setOnClickListener(new HowToEnableClickListener(2, this));
                                                binding.notificationCard.setOnClickListener(new NotificationCardClickListener(2, this));
                                                binding.notificationSwitch.setOnClickListener(new NotificationSwitchClickListener(1, this));
                                                binding.continueButton.setOnClickListener(new ContinueClickListener(1, this));

                                                // The card is made visible only on vendors that need
                                                // extra permissions; otherwise the layout's own
                                                // visibility is left unchanged.
                                                if (DeviceVendor.needsAdditionalPermissions()) {
                                                    binding.additionalPermsCard.setVisibility(View.VISIBLE);
                                                    binding.additionalPermsCard.setOnClickListener(new AdditionalPermsClickListener(2, this));
                                                }

                                                CoroutineLauncher.launch(LifecycleScopes.getLifecycleScope(this), null, null,
                                                        new OverlayStateCollector(this, null), 3);

                                                // Switches reflect current grants right away;
                                                // onResume repeats this after the user returns from
                                                // settings.
                                                refreshSwitchStates();
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        OverlayPermissionViewModel model = (OverlayPermissionViewModel) viewModel.getValue();
        StateFlowImpl overlayState = model.overlayPermissionState;
        Application application = model.application;
        // Re-checked on every resume because the grant can change while the user is in system
        // settings; the fresh value is pushed into the view model's state.
        Boolean overlayGranted = Settings.canDrawOverlays(application);
        overlayState.updateState(null, overlayGranted);
        refreshSwitchStates();
    }

    public final void refreshSwitchStates() {
        boolean overlayGranted = Settings.canDrawOverlays(this);
        binding.overlaySwitch.setChecked(overlayGranted);


        // POST_NOTIFICATIONS is a runtime permission only from API 33 (Android 13).
        if (Build.VERSION.SDK_INT >= 33) {
            boolean notificationGranted =
                    PermissionCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            binding.notificationSwitch.setChecked(notificationGranted);
        } else {
            // Below Android 13 no notification permission is needed
            binding.notificationCard.setAlpha(0.5f);
            binding.notificationSwitch.setEnabled(false);
            binding.notificationDescription.setText(
                    getString(R.string.notification_not_required));
            // Shown checked but disabled so it cannot be toggled.
            binding.notificationSwitch.setChecked(true);
        }

        updateContinueButton();
    }

    public final void updateContinueButton() {
        // Continue is enabled and fully opaque regardless of which permissions are granted.
        binding.continueButton.setEnabled(true);
        binding.continueButton.setAlpha(1.0f);
    }

    public final void openOverlaySettings() {
        startActivity(new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())
        ));
    }

    public final void openUpgrade() {
        Intent intent = new Intent(this, UpgradeActivity.class);
        // Marks the upgrade screen as opened from onboarding.
        intent.putExtra("extra_from_onboarding", true);
        startActivity(intent);
    }

}
