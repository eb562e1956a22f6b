/*
 * Wraps a bean with a display name and a first word so that a list can be grouped under letter
 * headers. convertSortList groups the items by first word and inserts an index item, flagged by
 * isIndex, ahead of each group.
 */
package garbezo.e_watch.data.entity;

import android.text.TextUtils;

import garbezo.e_watch.base.ApiBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreItem<T> extends ApiBase.BaseEntity {

    private String name;

    private String firstWord;

    /**
     * True only for header rows made by getIndexItem; those carry just a first word and leave name
     * and bean null.
     */
    private boolean isIndex;

    private T bean;

    public StoreItem() {
    }

    public StoreItem(String name, String firstWord, T t) {
        this.name = name;
        this.firstWord = firstWord;
        this.bean = t;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstWord() {
        return firstWord;
    }

    public void setFirstWord(String firstWord) {
        this.firstWord = firstWord;
    }

    public boolean isIndex() {
        return isIndex;
    }

    public void setIndex(boolean index) {
        isIndex = index;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    /**
     * Groups the items by their upper-cased first word ("#" when empty), sorts the groups by key and
     * puts an index item in front of each group. Returns the flat list under "sortList" and the
     * sorted keys under "keys".
     */
    public static Map<String, Object> convertSortList(List<StoreItem<QueryStoreResult.DataBean>> list) {
        Map<String, List<StoreItem<QueryStoreResult.DataBean>>> map = new HashMap<>();
        for (StoreItem<QueryStoreResult.DataBean> item : list) {
            // A null or empty first word goes under "#". Otherwise the whole word is upper-cased
            // with the default locale, so "ab" and "AB" share the key "AB", while "a" forms a
            // separate group.
            String key = TextUtils.isEmpty(item.getFirstWord()) ? "#" : item.getFirstWord().toUpperCase();
            if (map.containsKey(key)) {
                map.get(key).add(item);
            } else {
                List<StoreItem<QueryStoreResult.DataBean>> tempList = new ArrayList<>();
                tempList.add(item);
                map.put(key, tempList);
            }
        }

        Object[] keys = map.keySet().toArray();
        // The keys are Strings, so natural order applies. For first words "b", "", "a", "B" the
        // keys sort as "#", "A", "B", giving [#, "", A, a, B, b, B]; items inside a group keep
        // their input order. An empty input list yields an empty list and no keys.
        Arrays.sort(keys);

        List<StoreItem<QueryStoreResult.DataBean>> sortList = new ArrayList<>();
        for (Object key : keys) {
            sortList.add(getIndexItem(key.toString()));
            sortList.addAll(map.get(key.toString()));
        }

        Map<String, Object> result = new HashMap<>();
        result.put("sortList", sortList);
        result.put("keys", keys);

        return result;
    }

    private static StoreItem getIndexItem(String name) {
        StoreItem item = new StoreItem();
        item.setFirstWord(name);
        item.setIndex(true);
        return item;
    }
}
