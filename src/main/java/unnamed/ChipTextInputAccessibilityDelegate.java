/*
 * Adds to the framework's node info for the combo view's edit text. The node's text is the field's
 * current content, its hint is the text of combo view field f, and it declares at most two
 * characters; the framework fills the node first, so these values replace its own.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.material.timepicker.ChipTextInputComboView;

public final class ChipTextInputAccessibilityDelegate extends AccessibilityDelegateBase {
    public final ChipTextInputComboView comboView;

    public ChipTextInputAccessibilityDelegate(ChipTextInputComboView view) {
        this.comboView = view;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        AccessibilityNodeInfo accessibilityNodeInfo = info.nodeInfo;
        frameworkDelegate.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfo);
        info.setText(((EditText) host).getText());
        info.setHintText(this.comboView.f.getText());
        accessibilityNodeInfo.setMaxTextLength(2);
    }
}
