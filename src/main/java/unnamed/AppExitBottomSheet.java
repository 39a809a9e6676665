/*
 * Shows an exit-confirmation bottom sheet. onCreateView inflates its layout, and onViewCreated
 * finds the ad container and exit button, moves the host MainActivity's pendingCallback view into
 * the ad container, and wires up exit and back handling. The binding field is shared by
 * onViewCreated and onDismiss. onDismiss empties the ad container and clears the binding, so the
 * moved view is detached whenever the sheet closes. Exit finishes the activity, while back only
 * dismisses the sheet.
 */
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

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.viewbinding.ViewBindings;

import com.prilanix.batterymeter.ui.activities.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

public final class AppExitBottomSheet extends BottomSheetDialogFragment {

  /**
   * Set only after both child views are found, so it is null before onViewCreated and again after
   * onDismiss.
   */
  public AppExitBinding binding;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Dereferencing inflater fails fast with a NullPointerException if it is null.
    inflater.getClass();
    return inflater.inflate(com.prilanix.batterymeter.R.layout.bottom_sheet_app_exit, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    // id_ always holds the view currently being looked up, so the exception at the end names the
    // first required view that was missing.
    int id_ = com.prilanix.batterymeter.R.id.ad_container;
    view.getClass();
    FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.ad_container);
    if (adContainer != null) {
      id_ = com.prilanix.batterymeter.R.id.btn_exit;
      MaterialButton btnExit = (MaterialButton) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.btn_exit);
      if (btnExit != null) {
        this.binding = new AppExitBinding((LinearLayout) view, adContainer, btnExit);
        android.app.Activity activity = getActivity();
        MainActivity mainActivity = null;
        if (activity instanceof MainActivity) {
          mainActivity = (MainActivity) activity;
        }
        if (mainActivity != null) {
          View pendingCallback = mainActivity.pendingCallback;
          if (pendingCallback != null) {
            // A view can have only one parent, and addView throws if the child is still attached,
            // so it is removed from its current parent first.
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
          // Exit leaves the app: the sheet closes and so does its activity.
          ((MaterialButton) currentBinding.btnExit).setOnClickListener(v -> {
            dismiss();
            requireActivity().finish();
          });
        }

        // getDialog is null when the fragment is not shown as a dialog, and that case throws
        // instead of registering back handling.
        Dialog bs = getDialog();
        if (bs != null) {
          // The callback is tied to the view lifecycle owner, so it is removed when the sheet's
          // view is destroyed.
          OnBackPressedDispatcher rawDispatcher = ((BottomSheetDialog) bs).getOnBackPressedDispatcher();
          // Back on the sheet closes the sheet and keeps the app open.
          rawDispatcher.addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
              dismiss();
            }
          });
        } else {
          throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        }

        return;
      }
    }

    // Reached when either lookup returns null; getResourceName turns id_ into its full resource
    // name for the message.
    Resources resources = view.getResources();
    String missingId = "Missing required view with ID: ".concat(resources.getResourceName(id_));
    throw new NullPointerException(missingId);
  }

  @Override
    public final void onDismiss(DialogInterface dialog) {
        dialog.getClass();
        super.onDismiss(dialog);
        // Emptying the container releases the moved view so it can be attached to another parent
        // later.
        AppExitBinding current = this.binding;
        if (current != null) {
            ((FrameLayout) current.adContainer).removeAllViews();
        }

        this.binding = null;
    }


}
