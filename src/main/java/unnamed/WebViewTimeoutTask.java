/*
 * Runnable that, when run, reports a LoadError with code 4 and the message "Web view timed out."
 * to its WebViewLoader's onFailure.
 */
package unnamed;

public final class WebViewTimeoutTask implements Runnable {
   public final WebViewLoader loader;

   public WebViewTimeoutTask(WebViewLoader loader) {
      this.loader = loader;
   }

   @Override
   public final void run() {
      LoadError error = new LoadError(4, "Web view timed out.");
      this.loader.onFailure(error);
   }
}
