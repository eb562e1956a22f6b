/*
 * LitePal table row keyed by a unique, non-null name with a non-null guide flag, which the only
 * constructor sets to true.
 */
package garbezo.e_watch.data.entity;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class DBShowGuide extends DataSupport {
    @Column(unique = true, nullable = false)
    private String keyname;
    @Column(nullable = false)
    private boolean ishasguide;

    public String getKeyName() {
        return keyname;
    }

    public void setKeyName(String keyname) {
        this.keyname = keyname;
    }

    public boolean isHasGuide() {
        return ishasguide;
    }

    public void setHasGuide(boolean ishasguide) {
        this.ishasguide = ishasguide;
    }

    /**
     * A second row with an existing keyname violates the unique constraint on that column.
     */
    public DBShowGuide(String keyname) {
        this.keyname = keyname;
        this.ishasguide = true;
    }
}
