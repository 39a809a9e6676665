package unnamed;

public final class DefaultObjectFactory implements Action2 {

  @Override
  public final Object invoke() {
    return new DefaultObject();
  }
}
