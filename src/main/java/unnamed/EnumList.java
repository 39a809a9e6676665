package unnamed;

import java.util.List;

public interface EnumList<E extends Enum<E>> extends List<E>, Closeable2 {}
