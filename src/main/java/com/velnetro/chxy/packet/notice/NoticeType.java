/*
 * Registry that ties each notice type string to the class of its payload, so a receiver holding
 * only the type string can choose the class to build. get and getClass resolve a string against
 * these pairs. The strings live in the nested Type interface, where they are constants that other
 * code can reuse.
 */
package com.velnetro.chxy.packet.notice;

import com.velnetro.chxy.packet.notice.notice.BaseNotice;
import com.velnetro.chxy.packet.notice.notice.CheckDemandNotice;
import com.velnetro.chxy.packet.notice.notice.CheckHarvestNotice;
import com.velnetro.chxy.packet.notice.notice.CheckOrgNotice;
import com.velnetro.chxy.packet.notice.notice.FollowPushNotice;
import com.velnetro.chxy.packet.notice.notice.MsgDemandNotice;
import com.velnetro.chxy.packet.notice.notice.MsgHarvestNotice;
import com.velnetro.chxy.packet.notice.notice.SystemPushNotice;
import com.velnetro.chxy.packet.notice.notice.TagPushNotice;
import com.velnetro.chxy.packet.notice.notice.UserDisableNotice;

public enum NoticeType {

    /**
     * Each constant's string equals its own name, so looking up by name() and by type gives the
     * same constant. Adding a notice needs a matching Type string and a payload class.
     */
    BASE(Type.BASE,       BaseNotice.class),                /*基础消息*/
    CHECK_DEMAND(Type.CHECK_DEMAND,   CheckDemandNotice.class),         /*审核需求结果*/
    CHECK_HARVEST(Type.CHECK_HARVEST,  CheckHarvestNotice.class),        /*审核货源结果*/
    CHECK_ORG(Type.CHECK_ORG,      CheckOrgNotice.class),               /*机构审核结果*/
    MSG_DEMAND(Type.MSG_DEMAND,     MsgDemandNotice.class),              /*邀约报价（求购）*/
    MSG_HARVEST(Type.MSG_HARVEST,    MsgHarvestNotice.class),             /*邀约报价（销售）*/
    TAG_PUSH(Type.TAG_PUSH,       TagPushNotice.class),             /*话题变动*/
    FOLLOW_PUSH(Type.FOLLOW_PUSH,    FollowPushNotice.class),          /*关注发布的信息*/
    SYS_PUSH(Type.SYS_PUSH,       SystemPushNotice.class),          /*公告/广告*/
    DISABLE_PUSH(Type.DISABLE_PUSH,   UserDisableNotice.class),         /*用户被封*/
    ;

    /**
     * Fields of an interface are implicitly public static final, so each string here is a
     * compile-time constant, usable for example as a switch case label.
     */
    public interface Type{
        String  BASE = "BASE";
        String  CHECK_DEMAND = "CHECK_DEMAND";
        String  CHECK_HARVEST = "CHECK_HARVEST";
        String  CHECK_ORG = "CHECK_ORG";
        String  MSG_DEMAND = "MSG_DEMAND";
        String  MSG_HARVEST = "MSG_HARVEST";
        String  TAG_PUSH = "TAG_PUSH";
        String  FOLLOW_PUSH = "FOLLOW_PUSH";
        String  SYS_PUSH = "SYS_PUSH";
        String  DISABLE_PUSH = "DISABLE_PUSH";
    }

    /**
     * Both fields are public and final, set once by the constructor.
     */
    public final String type;
    public final Class<?> clazz;
    NoticeType(String type, Class<?> clazz) {
        this.type = type;
        this.clazz = clazz;
    }
    /**
     * Linear scan over values(); the first entry whose type equals the given type wins. A null or
     * unknown type never throws and falls back to BASE.
     */
    public static NoticeType get(String type){
        for(NoticeType value : NoticeType.values()){
            if(value.type.equals(type)){
                return  value;
            }
        }
        return BASE;
    }
    /**
     * A static overload taking a string, not Object.getClass(). An unknown type yields
     * BaseNotice.class.
     */
    public static Class<?> getClass(String type){
        return get(type).clazz;
    }
}
