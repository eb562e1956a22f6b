/*
 * Declares an empty serializable base entity class nested in an interface.
 */
package garbezo.e_watch.base;

import java.io.Serializable;

public interface ApiBase {
    class BaseEntity implements Serializable {}
}
