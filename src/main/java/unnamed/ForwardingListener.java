/*
 * Watches a source view for a drag out of its bounds or a long press, then hands the rest of the
 * gesture to a popup's list view. onTouch switches between two modes held in mForwarding. While
 * observing, onTouchObserved decides when to start. While forwarding, onTouchForwarded maps each
 * event into the list's coordinates until the list stops accepting events or the gesture ends.
 * Subclasses supply the popup and the start hook, and the default stop hook dismisses the popup.
 * Two delayed runnables posted on the source view handle the tap and long-press timeouts.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public abstract class ForwardingListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public int mActivePointerId;
    public DisallowInterceptRunnable mDisallowIntercept;
    public boolean mForwarding;
    public LongPressRunnable mLongPress;
    public final float mScaledTouchSlop;
    public final View mSrc;
    public final int mTapTimeout;
    /**
     * The delay is the midpoint of the system long-press and tap timeouts; for example, 500 and
     * 100 ms give 300 ms.
     */
    public final int mLongPressTimeout = (ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout()) / 2;
    /**
     * Reused for screen locations, so forwarding does not allocate an array per event.
     */
    public final int[] mTmpLocation = new int[2];

    public abstract PopupController getPopup();

    public abstract boolean onForwardingStarted();

    /**
     * Returning true lets onTouch end forwarding; an override returning false keeps forwarding on
     * after the list stops accepting events.
     */
    public boolean onForwardingStopped() {
        PopupController popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View v) {
    }

    /**
     * LongPressRunnable only starts forwarding when the source is not long-clickable, so setting
     * the flag here holds that path back until something clears it.
     */
    public ForwardingListener(View src) {
        this.mSrc = src;
        src.setLongClickable(true);
        src.addOnAttachStateChangeListener(this);
        ViewConfiguration config = ViewConfiguration.get(src.getContext());
        this.mScaledTouchSlop = config.getScaledTouchSlop();
        this.mTapTimeout = ViewConfiguration.getTapTimeout();
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        boolean wasForwarding = this.mForwarding;
        // Short-circuiting sets the order: the stop hook runs only when the list rejected the
        // event, and the start hook runs only after the drag test fires.
        boolean forwarding = wasForwarding ? onTouchForwarded(event) || !onForwardingStopped() : onTouchObserved(event) && onForwardingStarted();
        this.mForwarding = forwarding;
        // Forwarding just started: cancel the touch sequence on the source view
        if (!wasForwarding && forwarding) {
            long now = SystemClock.uptimeMillis();
            // Action 3 is ACTION_CANCEL; the synthetic event is recycled right after the source
            // handles it.
            MotionEvent event2 = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
            this.mSrc.onTouchEvent(event2);
            event2.recycle();
        }
        // The event also counts as consumed on the way out of forwarding, so the final up or
        // cancel is not left for the source.
        return forwarding || wasForwarding;
    }

    /**
     * Returns true only for a move of the tracked pointer outside the view, with the bounds
     * widened by the touch slop on every side.
     */
    private boolean onTouchObserved(MotionEvent event) {
        View src = this.mSrc;
        if (src.isEnabled()) {
            int actionMasked = event.getActionMasked();
            switch (actionMasked) {
                // On down (0), the pointer is remembered and both timeouts are scheduled; each
                // runnable is created once and then reused.
                case 0:
                    this.mActivePointerId = event.getPointerId(0);
                    DisallowInterceptRunnable disallowInterceptRunnable = this.mDisallowIntercept;
                    if (disallowInterceptRunnable == null) {
                        this.mDisallowIntercept = new DisallowInterceptRunnable();
                    }
                    src.postDelayed(this.mDisallowIntercept, this.mTapTimeout);
                    LongPressRunnable longPressRunnable = this.mLongPress;
                    if (longPressRunnable == null) {
                        this.mLongPress = new LongPressRunnable();
                    }
                    src.postDelayed(this.mLongPress, this.mLongPressTimeout);
                    return false;
                case 1:
                // Up (1) or cancel (3) ends the gesture, so both pending timeouts are removed.
                case 3:
                    cancelPendingRunnables();
                    return false;
                // On move (2), an index below 0 means the tracked pointer is absent from this
                // event, and nothing happens.
                case 2:
                    int pointerIndex = event.findPointerIndex(this.mActivePointerId);
                    if (pointerIndex >= 0) {
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);
                        float f = this.mScaledTouchSlop;
                        // The bounds are in the view's own coordinates. With width 100 and slop 8,
                        // x from -8 up to 107.99 counts as inside, and 108 counts as outside.
                        if (x < (-f) || y < (-f) || x >= (src.getRight() - src.getLeft()) + f || y >= (src.getBottom() - src.getTop()) + f) {
                            cancelPendingRunnables();
                            // Stops the parent from intercepting the rest of the gesture, for
                            // example as a scroll.
                            src.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                        break;
                    }
                    break;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Maps an event from source to list coordinates by adding the source's screen position and
     * subtracting the list's; obtainNoHistory makes a copy, so the original event is left
     * unchanged. Forwarding stops when the popup or list is not showing, when the list rejects the
     * event, or on up or cancel.
     */
    private boolean onTouchForwarded(MotionEvent event) {
        View src = this.mSrc;
        PopupController popup = getPopup();
        if (popup != null && popup.isShowing()) {
            PopupListView dst = popup.getListView();
            if (dst != null && dst.isShown()) {
                MotionEvent dstEvent = MotionEvent.obtainNoHistory(event);
                int[] tmpCoords = this.mTmpLocation;
                src.getLocationOnScreen(tmpCoords);
                dstEvent.offsetLocation(tmpCoords[0], tmpCoords[1]);
                dst.getLocationOnScreen(tmpCoords);
                dstEvent.offsetLocation(-tmpCoords[0], -tmpCoords[1]);
                boolean handled = dst.forwardTouchEvent(dstEvent, this.mActivePointerId);
                dstEvent.recycle();
                int actionMasked = event.getActionMasked();
                return handled && actionMasked != 1 && actionMasked != 3;
            }
        }
        return false;
    }

    /**
     * Either runnable may still be null if no down has been seen yet.
     */
    public final void cancelPendingRunnables() {
        LongPressRunnable longPressRunnable = this.mLongPress;
        View view = this.mSrc;
        if (longPressRunnable != null) {
            view.removeCallbacks(longPressRunnable);
        }
        DisallowInterceptRunnable disallowInterceptRunnable = this.mDisallowIntercept;
        if (disallowInterceptRunnable != null) {
            view.removeCallbacks(disallowInterceptRunnable);
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View v) {
        // Detaching resets the mode and forgets the tracked pointer by setting it to -1.
        this.mForwarding = false;
        this.mActivePointerId = -1;
        DisallowInterceptRunnable disallowInterceptRunnable = this.mDisallowIntercept;
        if (disallowInterceptRunnable != null) {
            this.mSrc.removeCallbacks(disallowInterceptRunnable);
        }
    }

    /**
     * Fires after the tap timeout of a press that has not yet ended, keeping the parent from
     * intercepting the gesture.
     */
    public final class DisallowInterceptRunnable implements Runnable {
        public DisallowInterceptRunnable() {
        }

        @Override // java.lang.Runnable
        public final void run() {
            ForwardingListener forwardingListener = ForwardingListener.this;
            ViewParent parent = forwardingListener.mSrc.getParent();
            // The source may have lost its parent by the time this runs, hence the null check.
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * Fires after mLongPressTimeout when the press neither left the bounds nor ended, starting
     * forwarding without a drag.
     */
    public final class LongPressRunnable implements Runnable {
        public LongPressRunnable() {
        }

        @Override // java.lang.Runnable
        public final void run() {
            ForwardingListener forwardingListener = ForwardingListener.this;
            // Also removes the disallow-intercept runnable, since this path makes the same request
            // itself.
            forwardingListener.cancelPendingRunnables();
            View src = forwardingListener.mSrc;
            if (src.isEnabled() && !src.isLongClickable() && forwardingListener.onForwardingStarted()) {
                src.getParent().requestDisallowInterceptTouchEvent(true);
                long now = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                src.onTouchEvent(event);
                event.recycle();
                // Sets the mode directly because this starts forwarding outside onTouch; the next
                // event then goes to onTouchForwarded.
                forwardingListener.mForwarding = true;
            }
        }
    }
}
