/*
 * Base for paged requests, holding a page number and page size that every paged subclass inherits.
 */
package com.velnetro.chxy.packet.request.common;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class PageRequest extends Request{

    /**
     * A request whose paging is never set reads as page 1 with 10 records; calling a setter with
     * null replaces the default with null.
     */
    @ApiModelProperty("页码")
    private Integer page = 1;
    @ApiModelProperty("每页记录数")
    private Integer size = 10;

    /**
     * Returns PageRequest, not the subclass, so in a chain it has to follow the subclass's own
     * setters.
     */
    public PageRequest setPage(Integer page) {
        this.page = page;
        return this;
    }

    public PageRequest setSize(Integer size) {
        this.size = size;
        return this;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getSize() {
        return size;
    }

}
