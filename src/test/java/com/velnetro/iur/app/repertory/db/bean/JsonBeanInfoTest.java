/*
 * Checks the JSON bean cache on a Robolectric database. A bean saved under a three-part key comes
 * back with its creation date. A second save under the same key replaces the first, and a
 * different key finds nothing.
 */
package com.velnetro.iur.app.repertory.db.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import com.velnetro.chxy.packet.dto.Tag;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.frame.util.CommonUtil;
import com.velnetro.iur.app.repertory.db.AppDbInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class JsonBeanInfoTest {

    /**
     * One tag with a fixed id, where only the name varies, so the two saves differ by name alone.
     */
    private static TagListResponse tags(String name) {
        return new TagListResponse().setList(Collections.singletonList(new Tag().setId(7L).setTagName(name)));
    }

    @Test
    public void savedBeansComeBackByKeyAndASecondSaveReplacesTheFirst() {
        // The database is set up with the app's info before any cache call.
        DatabaseManage.init(RuntimeEnvironment.getApplication(), new AppDbInfo("iur"));
        // A key that was never saved reads back as null.
        assertNull(JsonBeanInfo.getBeanWithCreateDate(-1L, -1L, 1, TagListResponse.class));

        JsonBeanInfo.saveBean(-1L, -1L, 1, tags("old"));
        JsonBeanInfo.saveBean(-1L, -1L, 1, tags("new"));
        JsonBeanInfo.BeanInfo<TagListResponse> cached = JsonBeanInfo.getBeanWithCreateDate(-1L, -1L, 1, TagListResponse.class);

        assertEquals("new", cached.getBean().getList().get(0).getTagName());
        assertNotNull(CommonUtil.stringToDate(cached.getCreateDate()));
        // Exactly one row in the table shows that the second save replaced the first rather than
        // adding a row.
        assertEquals(1, DatabaseManage.getList(JsonBeanInfo.class, null).size());
        // Changing only the third part of the key finds nothing.
        assertNull(JsonBeanInfo.getBeanWithCreateDate(-1L, -1L, 2, TagListResponse.class));
    }
}
