/*
 * Caches any object as Gson JSON in one table row, keyed by user id, record id and cache type,
 * with the save time taken from BaseEntity's createDate. saveBean deletes the row for a key and
 * then inserts a fresh one, so the row's createDate comes from that insert. getBeanWithCreateDate
 * looks up the same key and parses the JSON back into the requested class. Both methods build
 * their query from WHERE and key(), so the three placeholders and the array order must stay
 * aligned.
 */
package com.velnetro.iur.app.repertory.db.bean;

import com.velnetro.frame.SFrame;
import com.velnetro.frame.repertory.dbTool.BaseEntity;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.frame.repertory.dbTool.Table;

/**
 * 接口返回数据的本地缓存表: 以 (userId, tid, type) 为键保存对象的 json 和保存时间
 */
@Table(name = "JsonBeanInfo")
public class JsonBeanInfo extends BaseEntity {

    public JsonBeanInfo() {
    }

    private Long userId;//所属用户id
    private Long tid;//数据id
    private Integer type;//缓存类型
    private String json;//对象的json

    /**
     * 读取缓存, 没有时返回 null
     */
    public static <T> BeanInfo<T> getBeanWithCreateDate(Long userId, Long tid, Integer type, Class<T> clazz) {
        JsonBeanInfo info = DatabaseManage.getBean(JsonBeanInfo.class, WHERE, key(userId, tid, type));
        if (info == null) {
            return null;
        }
        // clazz should match what was saved; Gson fills only the fields whose names match the
        // JSON.
        return new BeanInfo<>(SFrame.getGson().fromJson(info.json, clazz), info.getCreateDate());
    }

    /**
     * 保存缓存, 替换同一键的旧数据, 保存时间为当前时间
     */
    public static void saveBean(Long userId, Long tid, Integer type, Object bean) {
        // Deleting first means repeated saves for one key leave a single row, not a growing
        // history.
        DatabaseManage.delete(JsonBeanInfo.class, WHERE, key(userId, tid, type));
        JsonBeanInfo info = new JsonBeanInfo();
        info.userId = userId;
        info.tid = tid;
        info.type = type;
        info.json = SFrame.getGson().toJson(bean);
        DatabaseManage.insert(info);
    }

    private static final String WHERE = "userId=? and tid=? and type=?";

    private static String[] key(Long userId, Long tid, Integer type) {
        // String.valueOf turns a null id into the text "null", which is bound as a string rather
        // than as SQL NULL.
        return new String[]{String.valueOf(userId), String.valueOf(tid), String.valueOf(type)};
    }

    /**
     * 缓存的对象和保存时间(yyyy-MM-dd HH:mm:ss)
     */
    public static class BeanInfo<T> {
        private final T bean;
        private final String createDate;

        BeanInfo(T bean, String createDate) {
            this.bean = bean;
            this.createDate = createDate;
        }

        public T getBean() {
            return bean;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
