/*
 * Adds no fields, so its payload is just the inherited time string.
 */
package com.velnetro.chxy.packet.notice.notice;

import com.velnetro.chxy.packet.notice.constant.ContentType;

public class UserDisableNotice extends BaseNotice<UserDisableNotice> implements ContentType {


}
