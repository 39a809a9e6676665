/*
 * Saves the stored items through the owner's repository when provide is called, reading the
 * repository at that moment, then returns null.
 */
package unnamed;

public final class IterableTask implements TaskRunner.ResultProvider {
  public final RepositoryOwner owner;
  public final Iterable items;

  public IterableTask(RepositoryOwner owner, Iterable items) {
    this.owner = owner;
    this.items = items;
  }

  @Override
  public final Object provide() {
    Iterable items = this.items;
    this.owner.repository.saveAll(items);
    return null;
  }
}
