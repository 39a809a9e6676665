/*
 * Shows the onboarding permission step, with cards for the overlay permission and for the
 * notification permission, which is only live on Android 13 and later. onCreate checks that every
 * view it needs is in the layout, wires the click listeners, shows an extra card when
 * PermissionTutorials recommends it and starts a coroutine collector in the lifecycle scope. On
 * each resume the view model's overlay state flow is refreshed from Settings.canDrawOverlays, and
 * refreshSwitchStates then mirrors the current grants onto the switches. Both result launchers are
 * registered in the constructor, before the activity starts.
 */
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

import unnamed.ActionClickListener;
import unnamed.ActivityOverlayPermissionBinding;
import unnamed.AdditionalPermsClickListener;
import unnamed.BaseActivity;
import unnamed.BatteryPrefs;
import unnamed.ClickDispatcher2;
import unnamed.HowToEnableClickListener;
import unnamed.NotificationPermissionResultCallback;
import unnamed.NotificationSwitchClickListener;
import unnamed.OverlayCardClickListener;
import unnamed.OverlayPermissionViewModel;
import unnamed.OverlaySettingsResultCallback;
import unnamed.OverlayStateCollector;
import unnamed.OverlaySwitchClickListener;
import unnamed.PermissionTutorials;

public final class OverlayPermissionActivity extends BaseActivity {

    public ActivityOverlayPermissionBinding binding;
    /**
     * Taken from the launching intent's extra_from_settings flag in onCreate; false when the extra
     * is missing.
     */
    public boolean fromSettings;

    private OverlayPermissionViewModel viewModel;

    /** Overlay settings and the overlay tutorial: either returns, and the switches are refreshed. */
    public final ActivityResultLauncher<Intent> overlaySettingsLauncher;

    /**
     * Requests one permission by name and hands the granted result to
     * NotificationPermissionResultCallback.
     */
    public final ActivityResultLauncher<String> notificationPermissionLauncher;

    public OverlayPermissionActivity() {
        // Registering at construction puts both launchers in place before onCreate;
        // registerForActivityResult throws IllegalStateException once the activity has reached
        // STARTED.
        overlaySettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new OverlaySettingsResultCallback(this));
        notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new NotificationPermissionResultCallback(this));
    }

    /** Created on first use, in the activity's view model store. */
    public final OverlayPermissionViewModel getViewModel() {
        if (viewModel == null) {
            // ViewModelProvider keeps the same instance across configuration changes; the cached
            // field only spares later lookups.
            viewModel = new ViewModelProvider(this).get(OverlayPermissionViewModel.class);
        }
        return viewModel;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_overlay_permission, null, false);
        // Id of the view reported if binding fails
        int missingId = R.id.additionalPermsCard;
        LinearLayout additionalPermsCard = (LinearLayout) ViewBindings.findChildViewById(view, R.id.additionalPermsCard);
        if (additionalPermsCard != null) {
            missingId = R.id.buttonContainer;
            // buttonContainer and headerSection are only checked for presence; neither is passed
            // into the binding.
            if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.buttonContainer) != null) {
                missingId = R.id.continueButton;
                MaterialButton continueButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.continueButton);
                if (continueButton != null) {
                    missingId = R.id.headerSection;
                    if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.headerSection) != null) {
                        missingId = R.id.howToEnableLink;
                        MaterialTextView howToEnableLink = (MaterialTextView) ViewBindings.findChildViewById(view,
                                R.id.howToEnableLink);
                        if (howToEnableLink != null) {
                            missingId = R.id.notificationCard;
                            LinearLayout notificationCard = (LinearLayout) ViewBindings.findChildViewById(view,
                                    R.id.notificationCard);
                            if (notificationCard != null) {
                                missingId = R.id.notificationDescription;
                                MaterialTextView notificationDescription = (MaterialTextView) ViewBindings.findChildViewById(view,
                                        R.id.notificationDescription);
                                if (notificationDescription != null) {
                                    missingId = R.id.notificationSwitch;
                                    MaterialSwitch notificationSwitch = (MaterialSwitch) ViewBindings.findChildViewById(view,
                                            R.id.notificationSwitch);
                                    if (notificationSwitch != null) {
                                        missingId = R.id.overlayCard;
                                        LinearLayout overlayCard = (LinearLayout) ViewBindings.findChildViewById(view,
                                                R.id.overlayCard);
                                        if (overlayCard != null) {
                                            missingId = R.id.overlaySwitch;
                                            MaterialSwitch overlaySwitch = (MaterialSwitch) ViewBindings.findChildViewById(view,
                                                    R.id.overlaySwitch);
                                            if (overlaySwitch != null) {
                                                // The inflated root must be a ConstraintLayout, or
                                                // this cast throws ClassCastException.
                                                ConstraintLayout root = (ConstraintLayout) view;
                                                binding = new ActivityOverlayPermissionBinding(root, additionalPermsCard,
                                                        continueButton, howToEnableLink, notificationCard,
                                                        notificationDescription, notificationSwitch, overlayCard,
                                                        overlaySwitch);
                                                setContentView(root);

                                                fromSettings = getIntent().getBooleanExtra("extra_from_settings", false);

                                                binding.overlayCard.setOnClickListener(new OverlayCardClickListener(this, 2));
                                                binding.overlaySwitch.setOnClickListener(new OverlaySwitchClickListener(0, this));
                                                binding.howToEnableLink.setOnClickListener(new HowToEnableClickListener(2, this));
                                                binding.notificationCard.setOnClickListener(new ActionClickListener(2, this));
                                                binding.notificationSwitch.setOnClickListener(new NotificationSwitchClickListener(1, this));
                                                binding.continueButton.setOnClickListener(new ClickDispatcher2(0, this));

                                                // The additional permissions card gets visible and
                                                // clickable only when this check passes; otherwise
                                                // it keeps the visibility the layout gives it.
                                                if (PermissionTutorials.isManufacturerRecommended()) {
                                                    binding.additionalPermsCard.setVisibility(View.VISIBLE);
                                                    binding.additionalPermsCard.setOnClickListener(new AdditionalPermsClickListener(2, this));
                                                }

                                                // The collector runs in the lifecycle scope, so it
                                                // is cancelled when the activity is destroyed and
                                                // cannot outlive the binding.
                                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                                                        CoroutineStart.DEFAULT, new OverlayStateCollector(this));

                                                // Sets the starting switch states; onResume does the
                                                // same again, so returning from any settings screen
                                                // updates them too.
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
        // Reached only when a lookup returned null; missingId names the last view checked, for
        // example overlaySwitch when every earlier view was found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The state flow is updated before the switches, so collectors and switches both reflect
        // the permission as it stands after returning from settings.
        OverlayPermissionViewModel model = getViewModel();
        MutableStateFlow<Boolean> overlayState = model.overlayPermissionState;
        Application application = model.getApplication();
        // Checked against the application context the view model holds.
        Boolean overlayGranted = Settings.canDrawOverlays(application);
        overlayState.setValue(overlayGranted);
        refreshSwitchStates();
    }

    public final void refreshSwitchStates() {
        boolean overlayGranted = Settings.canDrawOverlays(this);
        binding.overlaySwitch.setChecked(overlayGranted);


        // POST_NOTIFICATIONS is a runtime permission only from API level 33, so only there does
        // the switch follow the real grant.
        if (Build.VERSION.SDK_INT >= 33) {
            boolean notificationGranted =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            binding.notificationSwitch.setChecked(notificationGranted);
        } else {
            // Below Android 13 no notification permission is needed
            binding.notificationCard.setAlpha(0.5f);
            // Disabled and forced checked, together with the dimmed card and replaced text, so the
            // row reads as already met and cannot be toggled.
            binding.notificationSwitch.setEnabled(false);
            binding.notificationDescription.setText(
                    getString(R.string.notification_not_required));
            binding.notificationSwitch.setChecked(true);
        }

        updateContinueButton();
    }

    public final void updateContinueButton() {
        // Enabled at full opacity whatever the switches show, so the user can continue without
        // granting either permission.
        binding.continueButton.setEnabled(true);
        binding.continueButton.setAlpha(1.0f);
    }

    public final void openOverlaySettings() {
        // The package URI opens the overlay settings page for this app; started with
        // startActivity, so no result returns here, unlike launches through
        // overlaySettingsLauncher.
        startActivity(new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())
        ));
    }

    public final void openUpgrade() {
        // Leaving the permission step for the paywall ends the onboarding, so the next start goes
        // straight to the main screen.
        BatteryPrefs.markOnboardingDone();
        Intent intent = new Intent(this, UpgradeActivity.class);
        // The boolean extra is set to true on the intent that opens UpgradeActivity.
        intent.putExtra("extra_from_onboarding", true);
        startActivity(intent);
    }

}
