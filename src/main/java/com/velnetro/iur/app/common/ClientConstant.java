/*
 * Shared constants: cache paths, left null until AppContext.init fills them from the cache
 * directory, plus the preference key for the saved login id, intent extra keys and activity
 * request codes.
 */
package com.velnetro.iur.app.common;

public class ClientConstant {
	/**
	 * 数据库保存地址
	 */
	public static String PATH_DB_NAME;
	public static String PATH_HOME_AD;
	/**
	 * Holds the logged-in user's id; AppContext writes -1 here on logout and treats only positive
	 * values as a saved login.
	 */
	public static final String SPREFERENCES_LOGIN_USER_ID = "SHARED_PREFERENCES_LOGIN_USER_ID";
	public static String PATH_IMAGE_TEMP;
	public static String PATH_MESSAGE_FILE_TEMP;
	public static String PATH_FILE_TEMP_HEAD;


	/**
	 * Keys for intent extras passed between screens; sender and receiver must use the same
	 * constant.
	 */
	public static final String EXTRA_MARK_SEARCH_KEYWORD = "MARK_SEARCH_KEYWORD";
	public static final String EXTRA_MARK_SEARCH_TYPE = "MARK_SEARCH_TYPE";
	public static final String EXTRA_MARK_USER_ID = "MARK_USER_ID";
	public static final String EXTRA_MARK_ARTICLE_ID = "MARK_ARTICLE_ID";
	public static final String EXTRA_MARK_DEMAND_ID = "MARK_DEMAND_ID";
	public static final String EXTRA_MARK_TAGS_NAME = "MARK_TAGS_NAME";
	public static final String EXTRA_MARK_PHONE_CODE="MARK_PHONE_CODE";
	public static final String EXTRA_MARK_PHONE_NUMBER="MARK_PHONE_NUMBER";
	public static final String EXTRA_MARK_ARTICLE_NAME="MARK_ARTICLE_NAME";
	public static final String EXTRA_MARK_VIDEO_URL="MARK_VIDEO_URL";

	/**忘记密码*/
	public static final int EXTRA_MARK_FORGET_PS=0x2bd;
	public static final String EXTRA_MARK_PREVIEW_TITLE="EXTRA_MARK_PREVIEW_TITLE";
	public static final String EXTRA_MARK_PREVIEW_CONTENT="EXTRA_MARK_PREVIEW_CONTENT";

	//照片id
	public static final String EXTRA_MARK_ID_CARD1 = "EXTRA_MARK_ID_CARD1";
	public static final String EXTRA_MARK_ID_CARD2 = "EXTRA_MARK_ID_CARD2";

	/**
	 * Codes 0x320 to 0x323 form one block and 0x2bd to 0x2c4 another, each consecutive; a new code
	 * must not reuse a value from either, or results could reach the wrong handler.
	 */
	public static final int REQUEST_GALLERY = 0x320;
	public static final int REQUEST_PHOTO = 0x321;
	public static final int REQUEST_SELECT_IDCARD_IMAGE = 0x322;
	public static final int REQUEST_SELECT_CAMERA = 0x323;
	// 图文选择目标请求码
	public static final int REQUEST_SL_GALLERY = 0x2be;
	public static final int REQUEST_SL_PHOTOGRAPH = 0x2bf;
	public static final int REQUEST_SL_VIDEO = 0x2c0;
	public static final int REQUEST_SL_FILE = 0x2c1;
	public static final int REQUEST_SL_GALLERY_LIST = 0x2c2;
	public static final int REQUEST_SL_PHOTOGRAPH_LIST = 0x2c3;

	// 发布页面请求标签页面
	public static final int REQUEST_SL_SELECT_TAG = 0x2c4;

}
