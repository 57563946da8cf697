/*
 * Forwards a video to moments with its text content, an image string in pic_1 and the video. The
 * fields are private, so they must be filled through the setters before bulitReqMap reads them.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 转发视频到朋友圈
 */
public class POST_Forward_REQ extends BaseRequest {
    private String content;
    private String pic_1;
    private String video;

    public void setContent(String content) {
        this.content = content;
    }

    public void setPic_1(String pic_1) {
        this.pic_1 = pic_1;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("content", content);
        datas.put("pic_1", pic_1);
        datas.put("video", video);
        return datas;
    }
}
