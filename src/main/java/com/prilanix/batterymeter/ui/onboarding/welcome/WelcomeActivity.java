/*
 * Inflates the welcome layout, checks that each required child view is present and builds the
 * binding, throwing with the missing view's resource name otherwise. For each permission tutorial
 * the user still lacks, it launches a coroutine on the Activity's IO scope that prefetches that
 * tutorial's video URL. It then wires the start button and, on first creation only, runs a
 * staggered entrance animation over the bound views. Binding must happen before the listener and
 * animations, which read it, and onDestroy cancels the prefetch scope.
 */
package com.prilanix.batterymeter.ui.onboarding.welcome;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Property;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilanix.batterymeter.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBindings;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import unnamed.ActivityWelcomeBinding;
import unnamed.BaseActivity;
import unnamed.OnboardingClickListener;
import unnamed.PermissionTutorials;
import unnamed.PrefetchUrlCoroutine;

public final class WelcomeActivity extends BaseActivity {
	/**
	 * Assigned in onCreate only once every required view has been found. If a view is missing, the
	 * method throws first and this stays null.
	 */
	public ActivityWelcomeBinding binding;

	/**
	 * Scope of the tutorial video prefetches, cancelled when the Activity is destroyed.
	 */
	private final CoroutineScope prefetchScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

	@Override
	protected void onDestroy() {
		// Cancelling before super.onDestroy stops any prefetch still running, each of which was
		// handed this Activity. After cancellation the scope's job is done, so it cannot run new
		// launches.
		CoroutineScopeKt.cancel(prefetchScope, null);
		super.onDestroy();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated with no parent and not attached, so the root is taken as a
		// standalone view and is only placed by setContentView below.
		View rootView = getLayoutInflater().inflate(R.layout.activity_welcome, null, false);
		// Keeps the id of the latest lookup, so the throw after the block can name exactly which
		// view was absent.
		int id;
		// Any required view that is missing from the layout ends in the error report below
		bind: {
			id = R.id.appIcon;
			ImageView appIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
			if (appIcon == null) {
				break bind;
			}
			id = R.id.btnLanguage;
			MaterialButton btnLanguage = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
			if (btnLanguage == null) {
				break bind;
			}
			id = R.id.btnStart;
			MaterialButton btnStart = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
			if (btnStart == null) {
				break bind;
			}
			id = R.id.buttonContainer;
			LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (buttonContainer == null) {
				break bind;
			}
			id = R.id.contentSection;
			LinearLayout contentSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (contentSection == null) {
				break bind;
			}
			id = R.id.glowEffect;
			View glowEffect = ViewBindings.findChildViewById(rootView, id);
			if (glowEffect == null) {
				break bind;
			}
			id = R.id.ringOuter;
			View ringOuter = ViewBindings.findChildViewById(rootView, id);
			if (ringOuter == null) {
				break bind;
			}
			id = R.id.tvAppName;
			// The two text views are only checked for presence; they are not passed to the binding
			// constructor.
			if ((MaterialTextView) ViewBindings.findChildViewById(rootView, id) == null) {
				break bind;
			}
			id = R.id.tvTagline;
			if ((MaterialTextView) ViewBindings.findChildViewById(rootView, id) == null) {
				break bind;
			}
			// This cast requires the layout's root to be a ConstraintLayout; any other root type
			// fails here with a ClassCastException.
			ConstraintLayout root = (ConstraintLayout) rootView;
			// Built before setContentView and before any use of binding below, since the listener
			// and the animators read its fields.
			binding = new ActivityWelcomeBinding(root, appIcon, btnLanguage, btnStart,
					buttonContainer, contentSection, glowEffect, ringOuter);
			setContentView(root);
			// The tutorial types are checked in this order, which is also the order the prefetches
			// are launched.
			PermissionTutorials.TutorialType[] permissions = new PermissionTutorials.TutorialType[] {
					PermissionTutorials.TutorialType.OVERLAY,
					PermissionTutorials.TutorialType.ADDITIONAL_PERMS
			};
			for (PermissionTutorials.TutorialType perm : permissions) {
				// OVERLAY counts as granted only when the system overlay permission is held, while
				// ADDITIONAL_PERMS always counts as not granted. So with the overlay already
				// allowed one prefetch starts, and without it two start.
				boolean isGranted = switch (perm) {
					case OVERLAY -> Settings.canDrawOverlays(this);
					case ADDITIONAL_PERMS -> false;
				};
				if (!isGranted) {
					// Despite its name, this variable holds the tutorial video URL for the
					// permission.
					String message = PermissionTutorials.getVideoUrl(perm);
					// A null vendor video falls back to the generic video for the same
					// permission.
					if (message == null) {
						message = PermissionTutorials.getGenericVideoUrl(perm);
					}
					// One coroutine per permission not granted, each in the Activity's prefetch scope, that
					// prefetches the tutorial video (on the IO dispatcher, as it downloads).
					BuildersKt.launch(prefetchScope, EmptyCoroutineContext.INSTANCE,
							CoroutineStart.DEFAULT, new PrefetchUrlCoroutine(this, message));
				}
			}
			binding.btnStart.setOnClickListener(new OnboardingClickListener(3, this));
			// The language button has no picker to open, so it stays without a listener.
			// The entrance runs only on first creation; after recreation the views keep their
			// layout values and appear at once.
			if (savedInstanceState == null) {
				// Start values are set by hand because each animator waits out its start delay
				// before touching its property. Without these, the views would show at their final
				// state for up to 900 ms and then jump.
				binding.glowEffect.setAlpha(0.0f);
				binding.glowEffect.setScaleX(0.6f);
				binding.glowEffect.setScaleY(0.6f);
				binding.ringOuter.setAlpha(0.0f);
				binding.ringOuter.setScaleX(0.5f);
				binding.ringOuter.setScaleY(0.5f);
				binding.ringOuter.setRotation(-30.0f);
				binding.appIcon.setAlpha(0.0f);
				binding.appIcon.setTranslationY(80.0f);
				binding.contentSection.setAlpha(0.0f);
				binding.contentSection.setTranslationY(40.0f);
				binding.buttonContainer.setAlpha(0.0f);
				binding.buttonContainer.setTranslationY(60.0f);
				// The stagger comes only from each animator's own start delay: icon at 200 ms,
				// glow at 400, ring at 500, text at 700, buttons at 900. The last to end is the
				// button slide, at 900 + 600 = 1500 ms.
				ObjectAnimator iconFadeIn = ObjectAnimator.ofFloat(binding.appIcon, View.ALPHA, 0.0f, 1.0f);
				iconFadeIn.setDuration(600);
				iconFadeIn.setStartDelay(200);
				ObjectAnimator iconSlideUp = ObjectAnimator.ofFloat(binding.appIcon, View.TRANSLATION_Y, 80.0f, 0.0f);
				iconSlideUp.setDuration(700);
				iconSlideUp.setStartDelay(200);
				// A tension of 0.8 lets the icon pass slightly beyond its resting position before
				// it settles at 0.
				iconSlideUp.setInterpolator(new OvershootInterpolator(0.8f));
				ObjectAnimator glowFade = ObjectAnimator.ofFloat(binding.glowEffect, (Property<View, Float>) View.ALPHA, 0.0f, 1.0f);
				glowFade.setDuration(800);
				glowFade.setStartDelay(400);
				ObjectAnimator glowScaleX = ObjectAnimator.ofFloat(binding.glowEffect, (Property<View, Float>) View.SCALE_X, 0.6f, 1.0f);
				glowScaleX.setDuration(900);
				glowScaleX.setStartDelay(400);
				glowScaleX.setInterpolator(new DecelerateInterpolator());
				ObjectAnimator glowScaleY = ObjectAnimator.ofFloat(binding.glowEffect, (Property<View, Float>) View.SCALE_Y, 0.6f, 1.0f);
				glowScaleY.setDuration(900);
				glowScaleY.setStartDelay(400);
				glowScaleY.setInterpolator(new DecelerateInterpolator());
				ObjectAnimator ringsFade = ObjectAnimator.ofFloat(binding.ringOuter, (Property<View, Float>) View.ALPHA, 0.0f, 1.0f);
				ringsFade.setDuration(700);
				ringsFade.setStartDelay(500);
				ObjectAnimator ringsScaleX = ObjectAnimator.ofFloat(binding.ringOuter, (Property<View, Float>) View.SCALE_X, 0.5f, 1.0f);
				ringsScaleX.setDuration(800);
				ringsScaleX.setStartDelay(500);
				ringsScaleX.setInterpolator(new DecelerateInterpolator());
				ObjectAnimator ringsScaleY = ObjectAnimator.ofFloat(binding.ringOuter, (Property<View, Float>) View.SCALE_Y, 0.5f, 1.0f);
				ringsScaleY.setDuration(800);
				ringsScaleY.setStartDelay(500);
				ringsScaleY.setInterpolator(new DecelerateInterpolator());
				// Turns the ring from -30 to 0 degrees over 900 ms after a 500 ms delay, so it
				// ends at 1400 ms.
				ObjectAnimator ringsRotation = ObjectAnimator.ofFloat(binding.ringOuter, (Property<View, Float>) View.ROTATION, -30.0f, 0.0f);
				ringsRotation.setDuration(900);
				ringsRotation.setStartDelay(500);
				ringsRotation.setInterpolator(new DecelerateInterpolator());
				ObjectAnimator textsFade = ObjectAnimator.ofFloat(binding.contentSection, View.ALPHA, 0.0f, 1.0f);
				textsFade.setDuration(500);
				textsFade.setStartDelay(700);
				ObjectAnimator textsSlide = ObjectAnimator.ofFloat(binding.contentSection, View.TRANSLATION_Y, 40.0f, 0.0f);
				textsSlide.setDuration(600);
				textsSlide.setStartDelay(700);
				textsSlide.setInterpolator(new DecelerateInterpolator());
				ObjectAnimator buttonsFade = ObjectAnimator.ofFloat(binding.buttonContainer, View.ALPHA, 0.0f, 1.0f);
				buttonsFade.setDuration(500);
				buttonsFade.setStartDelay(900);
				ObjectAnimator buttonsSlide = ObjectAnimator.ofFloat(binding.buttonContainer, View.TRANSLATION_Y, 60.0f, 0.0f);
				buttonsSlide.setDuration(600);
				buttonsSlide.setStartDelay(900);
				buttonsSlide.setInterpolator(new DecelerateInterpolator());
				AnimatorSet entranceSet = new AnimatorSet();
				// All children start together, and AnimatorSet honours each child's own start
				// delay, so the timings above hold as set.
				entranceSet.playTogether(
						iconFadeIn, iconSlideUp,
						glowFade, glowScaleX, glowScaleY,
						ringsFade, ringsScaleX, ringsScaleY, ringsRotation,
						textsFade, textsSlide,
						buttonsFade, buttonsSlide
				);
				entranceSet.start();
				// The 1400 ms matches the end of the ring rotation (500 + 900), while the buttons
				// are still moving until 1500.
				// The glow and the ring get no reveal of their own at 1400 ms; they keep their entrance
				// end state.
			}
			// Leaving here skips the throw, which is reached only by breaking out of the block.
			return;
		}
		// getResourceName returns the full "package:type/name" form, so the message identifies the
		// first view the lookup failed on.
		throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
	}

}
