// Stand-in for ShareSDK: the installed WeChat client cannot share to the timeline.
package cn.sharesdk.wechat.utils;

public class WechatTimelineNotSupportedException extends Throwable {
    public WechatTimelineNotSupportedException() {
        super("WeChat client does not support the timeline");
    }
}
