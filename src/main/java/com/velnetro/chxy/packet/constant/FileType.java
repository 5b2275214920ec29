package com.velnetro.chxy.packet.constant;

/**
 * 文件类型定义
 */
public interface FileType extends BaseConstant {
    /**
     * 用户头像
     */
    int USER_AVATAR = 1;
    /**
     * 机构执照
     */
    int ORG_LICENSE = 2;
    /**
     * 内容封面图
     */
    int CONTENT_COVER = 3;
    /**
     * 内容图片
     */
    int CONTENT_IMG = 4;
    /**
     * 内容视频
     */
    int CONTENT_VIDEO = 5;
    /**
     * 内容附件
     */
    int CONTENT_ATT = 6;
    /**
     * 视频缩略图
     */
    int VIDEO_THUMB = 7;
    /**
     * 机构LOGO
     */
    int ORG_LOGO = 8;
    /**
     * 机构法人身份证照
     */
    int ORG_LEGAL_ID_CARD = 9;
}
