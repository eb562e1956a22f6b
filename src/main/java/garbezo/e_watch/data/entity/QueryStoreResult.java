/*
 * Receives the outlet search reply: a list of shops, each with an ID, UUID, alias and the ints
 * TodayNeedNum, YesterdayNeedNum and Exemption. Each shop implements Comparable, so a list of them
 * can be sorted by the pinyin of its alias.
 */
package garbezo.e_watch.data.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

import java.util.ArrayList;

public class QueryStoreResult extends ApiBase.BaseEntity {

    @SerializedName("Code")
    public int                mCode;
    @SerializedName("Message")
    public String             mMessage;
    @SerializedName("Remark")
    public String             mRemark;
    @SerializedName("Data")
    public ArrayList<DataBean> mData;

    public static class DataBean extends ApiBase.BaseEntity implements Comparable<DataBean> {

        @SerializedName("ShopID")
        public String mShopID;
        @SerializedName("ShopUUID")
        public String mShopUUID;
        @SerializedName("ShopAlias")
        public String mShopAlias;
        @SerializedName("TodayNeedNum")
        public int    mTodayNeedNum;
        @SerializedName("YesterdayNeedNum")
        public int    mYesterdayNeedNum;
        @SerializedName("Exemption")
        public int    mExemption;

        /**
         * Returns Pinyin.toPinyin applied to the alias with an empty second argument; compareTo treats an
         * empty result as no pinyin.
         */
        public String getPinyin() {
            // Recomputed on every call and never cached. As a result, compareTo converts this
            // alias up to twice and the other alias once per comparison.
            return Pinyin.toPinyin(mShopAlias, "");
        }

        /** Compares by pinyin, falling back to the shop alias where no pinyin is available. */
        @Override
        public int compareTo(@NonNull DataBean namePinyinPair) {
            // Despite the names, pinyin1 holds the other shop's raw alias and pinyin2 its pinyin.
            // pinyin1 is used only when pinyin2 is empty.
            String pinyin1 = namePinyinPair.mShopAlias;
            String pinyin2 = namePinyinPair.getPinyin();
            // In both branches the other side uses its pinyin when it is non-empty. For example,
            // this pinyin abc against the other's pinyin ABD compares case-insensitively to a
            // negative value, so this shop sorts first.
            if (TextUtils.isEmpty(getPinyin())) {
                return this.mShopAlias.compareToIgnoreCase(TextUtils.isEmpty(pinyin2) ? pinyin1 : pinyin2);
            } else {
                return getPinyin().compareToIgnoreCase(TextUtils.isEmpty(pinyin2) ? pinyin1 : pinyin2);
            }
        }
    }
}
