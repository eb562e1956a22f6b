// Stand-in for BiliShare's BaseShareParam (not served for this build): title, text and link of a share.
package com.bilibili.socialize.share.core.shareparam;

public abstract class BaseShareParam {
    protected String mTitle;
    protected String mContent;
    protected String mTargetUrl;

    public BaseShareParam(String title, String content, String targetUrl) {
        mTitle = title;
        mContent = content;
        mTargetUrl = targetUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }
}
