package unnamed;

import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;

/** Removes the dim preview overlay and gives the window its brightness back. */
public final class HideOverlayTask implements Runnable {
    public final int kind;
    public final StyleFragment fragment;

    public HideOverlayTask(int kind, StyleFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetOverlay();
    }
}
