package com.velnetro.chxy.packet.constant;

import java.io.Serializable;

/**
 * 常量定义基接口, 可以作为通用的标志
 */
public interface BaseConstant extends Serializable {

}
