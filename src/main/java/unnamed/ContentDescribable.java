package unnamed;

/** An item whose picture has a spoken description (a string resource, 0 for none). */
public interface ContentDescribable {
    int getContentDescriptionRes();
}
