/*
 * Calls the held manager's loadAd when run, so the load can be posted as a Runnable.
 */
package unnamed;

public final class DelegatingRunnable implements Runnable {
   public final InterstitialAdManager target;

   public DelegatingRunnable(InterstitialAdManager target) {
      this.target = target;
   }

   @Override
   public final void run() {
      this.target.loadAd();
   }
}
