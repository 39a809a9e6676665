/*
 * Builder based on pw4 that takes an ad listener and ad options, then builds a yu4.
 */
package unnamed;

public interface RequestBuilder extends pw4 {
   RequestBuilder withAdListener(ds adListener);
   RequestBuilder withAdOptions(es adOptions);
   yu4 build();
}
