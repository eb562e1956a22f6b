// Stand-in for BiliShare's SocializeMedia (not served for this build): the share targets.
package com.bilibili.socialize.share.core;

public enum SocializeMedia {
    WEIXIN, WEIXIN_MONMENT, QQ, QZONE, SINA, GENERIC, COPY
}
