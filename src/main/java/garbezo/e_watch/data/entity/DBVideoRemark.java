/*
 * LitePal table row mapping a unique, non-null file name to a non-null remark column that declares
 * a default value.
 */
package garbezo.e_watch.data.entity;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class DBVideoRemark extends DataSupport {
    @Column(unique = true, nullable = false)
    private String filename;
    @Column(nullable = false, defaultValue = "")
    private String remark;

    public String getFileName() {
        return filename;
    }

    public void setFileName(String filename) {
        this.filename = filename;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Stores the remark as given; a null here conflicts with the column's nullable = false.
     */
    public DBVideoRemark(String filename, String remark) {
        this.filename = filename;
        this.remark = remark;
    }
}
