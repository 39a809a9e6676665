package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prilanix.batterymeter.ui.activities.MainActivity;
import com.google.android.material.button.MaterialButton;

public final class AppExitBottomSheet extends com.google.android.material.bottomsheet.c {

  public AppExitBinding binding;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // getClass() acts as a null check, so a null inflater throws here.
    inflater.getClass();
    // attachToRoot is false, leaving the fragment to attach the view.
    return inflater.inflate(com.prilanix.batterymeter.R.layout.bottom_sheet_app_exit, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    // id_ always holds the ID being looked up, so the failure report names the first missing view.
    int id_ = com.prilanix.batterymeter.R.id.ad_container;
    view.getClass();
    FrameLayout adContainer = (FrameLayout) ViewFinder.findChildViewById(view, com.prilanix.batterymeter.R.id.ad_container);
    if (adContainer != null) {
      id_ = com.prilanix.batterymeter.R.id.btn_exit;
      MaterialButton btnExit = (MaterialButton) ViewFinder.findChildViewById(view, com.prilanix.batterymeter.R.id.btn_exit);
      if (btnExit != null) {
        this.binding = new AppExitBinding((LinearLayout) view, adContainer, btnExit);
        Activity2 activity = this.g();
        MainActivity mainActivity = null;
        if (activity instanceof MainActivity) {
          mainActivity = (MainActivity) activity;
        }
        if (mainActivity != null) {
          View pendingCallback = mainActivity.pendingCallback;
          if (pendingCallback != null) {
            // A View can have only one parent, so it is detached before addView, which would
            // otherwise throw.
            ViewParent parent = pendingCallback.getParent();
            ViewGroup parentGroup = null;
            if (parent instanceof ViewGroup) {
              parentGroup = (ViewGroup) parent;
            }
            if (parentGroup != null) {
              parentGroup.removeView(pendingCallback);
            }
            AppExitBinding bi = this.binding;
            if (bi != null) {
              ((FrameLayout) bi.adContainer).addView(pendingCallback);
            }
          }
        }

        AppExitBinding currentBinding = this.binding;
        if (currentBinding != null) {
          ((MaterialButton) currentBinding.btnExit).setOnClickListener(new FragmentClickListener(0, this));
        }

        // The back callback goes only to the dialog's dispatcher, tied to lifecycleOwner; without
        // a dialog, none is registered.
        Dialog bs = this.i0;
        if (bs != null) {
          BackPressedDispatcher rawDispatcher = ((com.google.android.material.bottomsheet.b) bs).c;
          LifecycleSource lifecycleOwner = this.p();
          FragmentBackAction backCallback = new FragmentBackAction(0, this);
          rawDispatcher.getClass();
          rawDispatcher.addCallback(lifecycleOwner, new LambdaBackPressedCallback(true, backCallback));
        } else {
          PaintFactory.illegalState(this, " does not have a Dialog.", "DialogFragment ");
        }

        return;
      }
    }

    // Reached only when ad_container or btn_exit is absent; nothing is bound or registered.
    Resources resources = view.getResources();
    String missingId = "Missing required view with ID: ".concat(resources.getResourceName(id_));
    ErrorReporter.report(missingId);
  }

  @Override
    public final void onDismiss(DialogInterface dialog) {
        dialog.getClass();
        super.onDismiss(dialog);
        AppExitBinding current = this.binding;
        // Empties the ad container so the moved view no longer sits in this sheet's layout.
        if (current != null) {
            ((FrameLayout) current.adContainer).removeAllViews();
        }

        // Dropping binding makes later reads skip the view work until onViewCreated binds again.
        this.binding = null;
    }


}
