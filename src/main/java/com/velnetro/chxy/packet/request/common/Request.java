package com.velnetro.chxy.packet.request.common;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * 请求对象的顶层定义
 */
@ApiModel
public class Request implements Serializable {

}
