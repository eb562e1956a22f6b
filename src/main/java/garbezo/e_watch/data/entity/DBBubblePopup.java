/*
 * LitePal table row keyed by a unique, non-null name with a non-null flag; the constructor always
 * sets the flag to true.
 */
package garbezo.e_watch.data.entity;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class DBBubblePopup extends DataSupport {
    @Column(unique = true, nullable = false)
    private String keyname;
    @Column(nullable = false)
    private boolean ishaspopup;

    public String getKeyName() {
        return keyname;
    }

    public void setKeyName(String keyname) {
        this.keyname = keyname;
    }

    public boolean isHasPopup() {
        return ishaspopup;
    }

    public void setHasPopup(boolean ishaspopup) {
        this.ishaspopup = ishaspopup;
    }

    /**
     * Column names follow the fields keyname and ishaspopup, not the accessor names.
     */
    public DBBubblePopup(String keyname) {
        this.keyname = keyname;
        this.ishaspopup = true;
    }
}
