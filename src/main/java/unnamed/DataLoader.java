/*
 * Callable that, each time it runs, wraps the data field its DataSource holds at that moment in a
 * new LoadedData.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DataLoader implements Callable {
   public final DataSource dataSource;

   public DataLoader(DataSource dataSource) {
      this.dataSource = dataSource;
   }

   @Override
   public final Object call() {
      return new LoadedData(this.dataSource.data);
   }
}
