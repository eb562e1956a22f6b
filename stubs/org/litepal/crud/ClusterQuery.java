// Stand-in for LitePal's ClusterQuery (LitePal is not served for this build): the where(...) query of the DataSupport stand-in.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = DataSupport.find(modelClass, conditions, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
