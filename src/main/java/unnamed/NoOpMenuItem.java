/*
 * A MenuItem that keeps no state and does nothing. Every setter ignores its argument and returns
 * null rather than the item, every getter returns null, zero, the null char or false, and
 * setShowAsAction has an empty body.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public final class NoOpMenuItem implements MenuItem {

    @Override
    public MenuItem setActionView(int resId) {
        // Returning null instead of this means setter calls cannot be chained:
        // item.setTitle(x).setIcon(y) throws NullPointerException on the second call.
        return null;
    }

    @Override
    public MenuItem setActionView(View view) {
        return null;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return null;
    }

    @Override
    public boolean expandActionView() {
        // No action view exists, so expanding and collapsing both report false, and
        // isActionViewExpanded stays false as well.
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener onActionExpandListener) {
        return null;
    }

    @Override
    public int getItemId() {
        // Id, group and order are all zero, so separate instances cannot be told apart by id.
        return 0;
    }

    @Override
    public int getGroupId() {
        return 0;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public MenuItem setTitle(int titleRes) {
        return null;
    }

    @Override
    public MenuItem setTitle(CharSequence charSequence) {
        return null;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence charSequence) {
        return null;
    }

    @Override
    public MenuItem setIcon(Drawable drawable) {
        return null;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        return null;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        return null;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        return null;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        return null;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        return null;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        return null;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        return null;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        // Callers must handle a null title and a null condensed title, since setTitle stores
        // nothing.
        return null;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public Intent getIntent() {
        return null;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        return null;
    }

    @Override
    public char getAlphabeticShortcut() {
        // Both shortcuts read as the null char, whatever was passed to the shortcut setters.
        return (char) 0;
    }

    @Override
    public char getNumericShortcut() {
        return (char) 0;
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public boolean isVisible() {
        // isVisible and isEnabled both return false, so code that filters menu items on these
        // flags skips this one.
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean hasSubMenu() {
        // Reporting no submenu is consistent with getSubMenu returning null.
        return false;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    /**
     * This is the only void method; the flags it receives are discarded.
     */
    @Override
    public void setShowAsAction(int actionEnum) {}

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        return null;
    }

    @Override
    public ActionProvider getActionProvider() {
        // No action provider or action view is ever returned, matching the setters that drop them.
        return null;
    }

    @Override
    public View getActionView() {
        return null;
    }
}
