/*
 * Response body wrapping a list of UserSearch results; setList keeps the caller's list reference
 * rather than a copy and returns this, and getList returns that reference.
 */
package com.velnetro.chxy.packet.response.user;

import com.velnetro.chxy.packet.dto.UserSearch;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class UserSearchResponse extends Response{

    @ApiModelProperty("搜索结果")
    private List<UserSearch> list;

    public UserSearchResponse setList(List<UserSearch> list) {
        this.list = list;
        return this;
    }

    public List<UserSearch> getList() {
        return list;
    }
}
