package unnamed;

import androidx.viewbinding.ViewBinding;

/** A view binding a list row is built from; its root is the row's view. */
public interface BindingRoot extends ViewBinding {
}
