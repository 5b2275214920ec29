/*
 * Shows one demand or harvest detail as a RecyclerView list: a header row, one row per content
 * block, a middle row with the staff contact, then one row per user who has exchanged messages
 * with the author. loadDemandData or loadHarvestData must be called first, because until then
 * getItemCount returns zero; each load clears the previous lists and keeps only one of the two
 * models. loadData parses the content JSON and groups the messages by conversation partner into
 * shared state that onBindViewHolder reads by position. Taps are passed on to the Listener
 * supplied by the host screen.
 */
package com.velnetro.iur.app.presenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.constant.UserType;
import com.velnetro.chxy.packet.dto.Author;
import com.velnetro.chxy.packet.dto.ContentJson;
import com.velnetro.chxy.packet.dto.Message;
import com.velnetro.chxy.packet.dto.StaffBase;
import com.velnetro.chxy.packet.dto.UserBase;
import com.velnetro.chxy.packet.response.demand.DemandDetailResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestDetailResponse;
import com.velnetro.frame.SFrame;
import com.velnetro.frame.util.CommonUtil;
import com.velnetro.frame.util.DateUtil;
import com.velnetro.frame.util.ViewUtils;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 需求/成果详情列表适配器
 */
public class DemandOrHarvestDetailsAdapter extends RecyclerView.Adapter<DemandOrHarvestDetailsAdapter.MyViewHolder> {
    private static final int TYPE_HEAD = 0;//头
    private static final int TYPE_CONTENT = 1;//内容
    private static final int TYPE_MIDDLE = 2;//中间
    private static final int TYPE_MESSAGE = 3;
    /**
     * One day in milliseconds, 86,400,000, which still fits in an int; checkTime uses it both as
     * the threshold and as the divisor.
     */
    private static final int DAY_TIME = 24 * 60 * 60 * 1000;
    /**
     * After any load, exactly one of these two models is non-null, and every bind picks its texts
     * from whichever one it is.
     */
    private DemandDetailResponse demandModel;
    private HarvestDetailResponse harvestModel;
    private Context context;
    private List<ContentJson.Content> contents;
    /**
     * Message groups keyed by conversation partner; each key is the instance taken from loadData's
     * id-type lookup, so one partner always maps to one list.
     */
    private Map<UserBase, List<Message>> messages;
    /**
     * The same partners as the keys of messages, in the order their first message appeared, so
     * that a message row's position can be turned into a partner; its size always equals
     * messages.size().
     */
    private List<UserBase> messageUsers;
    private LayoutInflater inflater;
    private Listener listener;

    public DemandOrHarvestDetailsAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        messageUsers = new ArrayList<>();
        contents = new ArrayList<>();
        messages = new HashMap<>();
    }

    /**
     * Replaces everything shown with a harvest detail; clearing the three collections before
     * loadData stops rows from a previous load being appended to.
     */
    public void loadHarvestData(HarvestDetailResponse model) {
        harvestModel = model;
        demandModel = null;
        contents.clear();
        messages.clear();
        messageUsers.clear();
        loadData(model.getDetail().getContent(), model.getUserInfo(), model.getAuthor(), model.getMessage());
    }

    public void loadDemandData(DemandDetailResponse model) {
        demandModel = model;
        harvestModel = null;
        contents.clear();
        messages.clear();
        messageUsers.clear();
        loadData(model.getDetail().getContent(), model.getUserInfo(), model.getAuthor(), model.getMessage());
    }

    /**
     * Builds the row data. Content blocks come from the JSON's data list, and an empty content
     * string adds no blocks. Each message is kept only if the author is the sender or the
     * receiver, and it is filed under the other party; messages between two other users, or with a
     * party missing from userInfo, are dropped.
     */
    private void loadData(String content, List<UserBase> userInfo, Author author, List<Message> message) {
        if (!TextUtils.isEmpty(content)) {
            contents.addAll(SFrame.getGson().fromJson(content, ContentJson.class).getData());
        }
        // Keys look like "12-1" (id, dash, type), so the same id with different types gives
        // separate users; a later duplicate key replaces an earlier one.
        Map<String, UserBase> users = new HashMap<>();
        for (UserBase user : userInfo) {
            users.put(user.getId() + "-" + user.getType(), user);
        }
        // With no author in the response, the logged-in account is treated as the author: its
        // organisation if it has one (type ORG), otherwise the user itself (type PERSON).
        if (author == null) {
            author = new Author();
            author.setType(AppContext.self().CURRENT_LOGIN_USER.getOrgId() == null ? UserType.PERSON : UserType.ORG);
            Long orgId = AppContext.self().CURRENT_LOGIN_USER.getOrgId();
            if (orgId == null) {
                orgId = AppContext.self().CURRENT_LOGIN_USER.getUserId();
            }
            author.setId(orgId);
        }
        long aid = author.getId();
        long atype = author.getType();
        for (Message m : message) {
            UserBase ub = null;
            if (m.getFromId() == aid && m.getFromType() == atype) {
                ub = users.get(m.getToId() + "-" + m.getToType());
            } else if (m.getToId() == aid && m.getToType() == atype) {
                ub = users.get(m.getFromId() + "-" + m.getFromType());
            }
            // The first message seen for a partner creates that partner's list and records the
            // partner in messageUsers, which fixes the order of the message rows.
            if (ub != null) {
                List<Message> ms = messages.get(ub);
                if (ms == null) {
                    ms = new ArrayList<>();
                    messages.put(ub, ms);
                    messageUsers.add(ub);
                }
                ms.add(m);
            }
        }
        // Redraws every row, since the row count and every row's type may have changed.
        notifyDataSetChanged();
    }

    public DemandDetailResponse getDemandModel() {
        return demandModel;
    }

    public HarvestDetailResponse getHarvestModel() {
        return harvestModel;
    }

    /**
     * Inflates the layout that matches getItemViewType; any other type would return null.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        if (viewType == TYPE_HEAD) {
            holder = new MyViewHolder(inflater.inflate(R.layout.item_need_details_head, parent, false));
        } else if (viewType == TYPE_CONTENT) {
            holder = new MyViewHolder(inflater.inflate(R.layout.item_need_details_content, parent, false));
        } else if (viewType == TYPE_MIDDLE) {
            holder = new MyViewHolder(inflater.inflate(R.layout.item_need_details_middle, parent, false));
        } else if (viewType == TYPE_MESSAGE) {
            holder = new MyViewHolder(inflater.inflate(R.layout.item_need_details_message, parent, false));
        }
        return holder;
    }

    /**
     * Maps position to data: 0 is the header, 1..contents.size() are content blocks at index
     * position-1, contents.size()+1 is the middle row, and anything above that is a message
     * partner. For example, with 3 blocks and 2 partners, positions 5 and 6 bind messageUsers[0]
     * and [1].
     */
    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        if (position == 0) {
            Author author = null;
            if (demandModel != null) {
                author = demandModel.getAuthor();
            } else if (harvestModel != null) {
                author = harvestModel.getAuthor();
            }
            // The author block is shown only for someone other than the current account; for one's
            // own post, or when the response has no author, it is hidden.
            if (author != null && !AppContext.self().isOwer(author.getId(), author.getType())) {
                ((TextView) viewHolder.itemView.findViewById(R.id.tv_name)).setText(author.getName());
                ImageLoaderUtil.loadImageSU(author.getAvatar(), (ImageView) viewHolder.itemView.findViewById(R.id.iv_head), R.mipmap.head1);
                final Author finalAuthor = author;
                viewHolder.itemView.findViewById(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.userInfoHeadClick(finalAuthor);
                    }
                });
                ((TextView) viewHolder.itemView.findViewById(R.id.tv_about)).setText(author.getAbout());
                Button btn_follow = viewHolder.itemView.findViewById(R.id.btn_follow);
                // A follow value of 1 draws the followed style; every other value draws the follow
                // prompt.
                if (author.getFollow() == 1) {
                    btn_follow.setText("已关注");
                    btn_follow.setTextColor(context.getResources().getColor(R.color.text3));
                    btn_follow.setBackgroundResource(R.drawable.shape_care);
                } else {
                    btn_follow.setText("+关注");
                    btn_follow.setTextColor(context.getResources().getColor(R.color.white));
                    btn_follow.setBackgroundResource(R.drawable.shape_care1);
                }
                final long aid = author.getId();
                final int atype = author.getType();
                btn_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The author's user type is converted to the content type that
                        // followAuthor expects: ORG stays ORG, and every other type is sent as
                        // USER.
                        if (atype == UserType.ORG) {
                            listener.followAuthor(aid, ContentType.ORG);
                        } else {
                            listener.followAuthor(aid, ContentType.USER);
                        }

                    }
                });
                viewHolder.itemView.findViewById(R.id.ll_zuozhe).setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemView.findViewById(R.id.ll_zuozhe).setVisibility(View.GONE);
            }

            // Tags, title, publish time and price come from whichever model was loaded; the tag
            // background tells a demand from a harvest.
            if (demandModel != null) {
                ((TextView) viewHolder.itemView.findViewById(R.id.tv_tag)).setText(demandModel.getDetail().getTags());
                ((TextView) viewHolder.itemView.findViewById(R.id.tv_title)).setText(demandModel.getDetail().getTitle());
                ((TextView) viewHolder.itemView.findViewById(R.id.tv_time)).setText(demandModel.getDetail().getPublishTime());
                ((TextView) viewHolder.itemView.findViewById(R.id.tv_price)).setText(demandModel.getDetail().getPrice());
            } else if (harvestModel != null) {
                ((TextView) viewHolder.itemView.findViewById(R.id.tv_tag)).setText(harvestModel.getDetail().getTags());
                ((TextView) viewHolder.itemView.findViewById(R.id.tv_title)).setText(harvestModel.getDetail().getTitle());
                ((TextView) viewHolder.itemView.findViewById(R.id.tv_time)).setText(harvestModel.getDetail().getPublishTime());
                ((TextView) viewHolder.itemView.findViewById(R.id.tv_price)).setText(harvestModel.getDetail().getPrice());
            }
            if (demandModel != null) {
                viewHolder.itemView.findViewById(R.id.tv_tag).setBackgroundResource(R.drawable.details_tag_bg);
            } else if (harvestModel != null) {
                viewHolder.itemView.findViewById(R.id.tv_tag).setBackgroundResource(R.drawable.details_tag2_bg);
            }
        } else if (position > 0 && position <= contents.size()) {
            // Holders are reused, so every block view is hidden first and only the view for this
            // block's type is shown again; otherwise a recycled row could show an earlier block's
            // image or file.
            final ContentJson.Content content = contents.get(position - 1);
            viewHolder.itemView.findViewById(R.id.item_rc_text).setVisibility(View.GONE);
            // A text block has no tap, so an earlier block's tap is dropped first.
            viewHolder.itemView.setOnClickListener(null);
            final ImageView img = viewHolder.itemView.findViewById(R.id.item_rc_img);
            img.setVisibility(View.GONE);
            // The row's block, so that a frame read for an earlier block is not shown here.
            img.setTag(content);
            viewHolder.itemView.findViewById(R.id.item_rc_file).setVisibility(View.GONE);
            viewHolder.itemView.findViewById(R.id.video_layout).setVisibility(View.GONE);
            viewHolder.itemView.findViewById(R.id.video_img).setVisibility(View.GONE);
            if (content.getType() == ContentJson.Type.TEXT) {
                viewHolder.itemView.findViewById(R.id.item_rc_text).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.itemView.findViewById(R.id.item_rc_text)).setText(content.getContent());
            }
            // An image is shown inside video_layout without the play icon, and tapping the row
            // opens that image's URL.
            if (content.getType() == ContentJson.Type.IMG) {
                viewHolder.itemView.findViewById(R.id.video_layout).setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadImageSU(content.getContent(), img, R.mipmap.add_image);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.showImg(content.getContent());
                    }
                });
            }
            // A video shows the play icon at once; the thumbnail is read on a background task
            // because reading a remote video would block the UI thread.
            if (content.getType() == ContentJson.Type.VIDEO) {
                img.setVisibility(View.GONE);
                viewHolder.itemView.findViewById(R.id.video_layout).setVisibility(View.VISIBLE);
                viewHolder.itemView.findViewById(R.id.video_img).setVisibility(View.VISIBLE);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.playVideo(content.getContent());
                    }
                });
                // The task reads the first available frame from the URL, releases the retriever
                // whether or not that worked, and hands the frame to the UI thread; the context
                // must be a BaseActivity for the cast to work.
                x.task().run(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        final Bitmap frameAtTime;
                        try {
                            try {
                                //根据视频地址读取
                                retriever.setDataSource(content.getContent(), new HashMap());
                                //取一帧作为缩略图
                                frameAtTime = retriever.getFrameAtTime();
                            } finally {
                                retriever.release();
                            }
                        } catch (Exception e) {
                            // An unreachable or unreadable video leaves the row without a frame.
                            return;
                        }
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The holder may have been rebound to another block while the
                                // frame was being read; a reference comparison with the tag set
                                // above drops the stale frame.
                                if (img.getTag() != content) {
                                    return;
                                }
                                img.setImageBitmap(frameAtTime);
                                img.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });

            }
            // An attachment shows its extra value as the file name, or an empty text when it is
            // null, and a tap passes both the URL and that name to downFile.
            if (content.getType() == ContentJson.Type.ATTACHMENT) {
                viewHolder.itemView.findViewById(R.id.item_rc_file).setVisibility(View.VISIBLE);
                TextView tvFileName = viewHolder.itemView.findViewById(R.id.fileName);
                tvFileName.setText(content.getExtra() == null ? "" : content.getExtra());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.downFile(content.getContent(), content.getExtra());
                    }
                });

            }
        } else if (position == contents.size() + 1) {
            // The heading for the message section is shown only when at least one partner has
            // messages.
            if (messages.size() == 0) {
                viewHolder.itemView.findViewById(R.id.tv_liuyan).setVisibility(View.GONE);
            } else {
                viewHolder.itemView.findViewById(R.id.tv_liuyan).setVisibility(View.VISIBLE);
            }
            // The staff contact and its three divider views are hidden first and shown again only
            // when the loaded model has staff, so a recycled middle row does not keep an earlier
            // contact.
            viewHolder.itemView.findViewById(R.id.ll_kefu).setVisibility(View.GONE);
            viewHolder.itemView.findViewById(R.id.v1).setVisibility(View.GONE);
            viewHolder.itemView.findViewById(R.id.v2).setVisibility(View.GONE);
            viewHolder.itemView.findViewById(R.id.v3).setVisibility(View.GONE);
            StaffBase staff = null;
            if (demandModel != null) {
                staff = demandModel.getStaff();
            } else if (harvestModel != null) {
                staff = harvestModel.getStaff();
            }
            if (staff != null) {
                viewHolder.itemView.findViewById(R.id.ll_kefu).setVisibility(View.VISIBLE);
                viewHolder.itemView.findViewById(R.id.v1).setVisibility(View.VISIBLE);
                viewHolder.itemView.findViewById(R.id.v2).setVisibility(View.VISIBLE);
                viewHolder.itemView.findViewById(R.id.v3).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.itemView.findViewById(R.id.tv_kefu_name)).setText(staff.getName());
                ((TextView) viewHolder.itemView.findViewById(R.id.tv_kefu_phone)).setText(staff.getTel());
            }
        } else if (position > contents.size() + 1) {
            // Subtracting contents.size()+2 skips the header, the blocks and the middle row; for
            // example, 4 blocks at position 6 gives index 0.
            final UserBase ub = messageUsers.get(position - contents.size() - 2);
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_uname)).setText(ub.getName());
            ImageLoaderUtil.loadImageSU(ub.getAvatar(), (ImageView) viewHolder.itemView.findViewById(R.id.iv_head), R.mipmap.image);
            viewHolder.itemView.findViewById(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.userLiuYanHeadClick(ub);
                }
            });
            // An auth value of 1 shows the verified badge; any other value shows the other badge.
            if (ub.getAuth() == 1) {
                ((ImageView) viewHolder.itemView.findViewById(R.id.iv_renzheng)).setImageResource(R.mipmap.renzheng);
            } else {
                ((ImageView) viewHolder.itemView.findViewById(R.id.iv_renzheng)).setImageResource(R.mipmap.renzheng1);
            }
            // Sorts the partner's list in the map itself, oldest first, on every bind; the parsed
            // times are compared rather than the strings.
            List<Message> messages = this.messages.get(ub);
            Collections.sort(messages, new Comparator<Message>() {
                @Override
                public int compare(Message m1, Message m2) {
                    long t1 = DateUtil.stringToDate(m1.getTime(), CommonUtil.DATE_PATTERN).getTime();
                    long t2 = DateUtil.stringToDate(m2.getTime(), CommonUtil.DATE_PATTERN).getTime();
                    return t1 > t2 ? 1 : (t1 < t2 ? -1 : 0);
                }
            });
            LinearLayout ll = viewHolder.itemView.findViewById(R.id.message);
            ll.removeAllViews();
            boolean isf = true;
            Message last = null;
            LinearLayout convertView;
            // The first message uses its own layout with no speaker label; each later message is
            // labelled with the partner's name when the partner sent it, and otherwise as the
            // author.
            for (Message m : messages) {
                if (isf) {
                    isf = false;
                    convertView = (LinearLayout) inflater.inflate(R.layout.item_need_details_message_itemf, ll, false);
                    ((TextView) convertView.findViewById(R.id.tv_content)).setText(m.getContent());
                    ll.addView(convertView);
                } else {
                    convertView = (LinearLayout) inflater.inflate(R.layout.item_need_details_message_item, ll, false);
                    if (m.getFromId().equals(ub.getId())&&m.getFromType().equals(ub.getType())) {
                        ((TextView) convertView.findViewById(R.id.tv_name)).setText(ub.getName() + "：");
                    } else {
                        ((TextView) convertView.findViewById(R.id.tv_name)).setText("作者：");
                    }
                    ((TextView) convertView.findViewById(R.id.tv_content)).setText(m.getContent());
                    ll.addView(convertView);
                }
                last = m;
            }
            // A null author in the response means loadData treated the current account as the
            // author, so reply and report are offered only in that case.
            Author author = null;
            if (demandModel != null) {
                author = demandModel.getAuthor();
            } else if (harvestModel != null) {
                author = harvestModel.getAuthor();
            }
            // The time shown is that of the newest message, which is the last one after the sort.
            if (last != null) {
                ((TextView) viewHolder.itemView.findViewById(R.id.tv_huifu_time)).setText(checkTime(last.getTime()));
                if (author != null) {
                    viewHolder.itemView.findViewById(R.id.btn_huifu).setVisibility(View.GONE);
                } else {
                    viewHolder.itemView.findViewById(R.id.btn_huifu).setVisibility(View.VISIBLE);
                    viewHolder.itemView.findViewById(R.id.btn_huifu).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.showLiuyanDialog(ub);
                        }
                    });
                }
            }
            // The report menu is hidden when the partner's id equals the current user's id; only
            // the id is compared here, not the type.
            if (author == null) {
                if (AppContext.self().CURRENT_LOGIN_USER.getUserId().equals(ub.getId())) {
                    viewHolder.itemView.findViewById(R.id.iv_menu).setVisibility(View.GONE);
                } else {
                    viewHolder.itemView.findViewById(R.id.iv_menu).setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.itemView.findViewById(R.id.iv_menu).setVisibility(View.GONE);
            }
            final Author finalAuthor = author;
            viewHolder.itemView.findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This check repeats the visibility rule, so a report menu is opened only when
                    // the current account is the author.
                    if (finalAuthor == null) {
                        String msg = "您正要举报用户：" + ub.getName();
                        showMessageMenu(ub.getId(), ub.getType(), msg, view);
                    }
                }
            });
        }
    }

    /**
     * Header plus blocks plus middle plus one row per partner; for example, 3 blocks and 2
     * partners gives 7 rows, and no load gives none.
     */
    @Override
    public int getItemCount() {
        return harvestModel == null && demandModel == null ? 0 : contents.size() + 2 + messages.size();
    }


    /**
     * Uses the same position ranges as onBindViewHolder; the two must be kept in step, or a row
     * would be bound against a layout of the wrong type.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : (position > 0 && position <= contents.size() ? TYPE_CONTENT : (position == contents.size() + 1 ? TYPE_MIDDLE : TYPE_MESSAGE));
    }


    /**
     * Formats a message time as elapsed whole days once more than a day has passed, otherwise as
     * the clock time of the message. For example, 50 hours ago gives 180,000,000 / 86,400,000 = 2,
     * so "2天"; 5 hours ago gives its "HH:mm".
     */
    private String checkTime(String dataTime) {
        Date d = DateUtil.stringToDate(dataTime, CommonUtil.DATE_PATTERN);
        if ((new Date().getTime() - d.getTime()) > DAY_TIME) {
            return (new Date().getTime() - d.getTime()) / DAY_TIME + "天";
        } else {
            return DateUtil.dateToString(d, "HH:mm");
        }
    }

    /**
     * A bare holder; the views are looked up with findViewById on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks through which the host screen handles every tap in the list; the adapter itself
     * does no navigation, network or download work.
     */
    public interface Listener {
        /**
         * 点击头像
         *
         * @param ub
         */
        void userLiuYanHeadClick(UserBase ub);

        /**
         * 展示图片
         *
         * @param url
         */
        void showImg(String url);

        /**
         * 播放视频
         *
         * @param url
         */
        void playVideo(String url);

        /**
         * 下载文件
         *
         * @param url
         */
        void downFile(String url, String name);

        /**
         * 举报
         *
         * @param userId
         * @param type
         * @param msg
         */
        void jubaoUser(long userId, int type, String msg);

        /**
         * 留言对话框
         *
         * @param ub
         */
        void showLiuyanDialog(UserBase ub);

        /**
         * 关注
         *
         * @param userId
         * @param type
         */
        void followAuthor(long userId, int type);

        /**
         * 单击用户信息头像
         *
         * @param author
         */
        void userInfoHeadClick(Author author);
    }

    /**
     * Opens a drop-down under the tapped menu icon whose report item calls jubaoUser and then
     * closes the popup. The activity is dimmed to 0.7 alpha while it is open, and full alpha is
     * restored on any dismissal, so the context must be an Activity.
     */
    private void showMessageMenu(final long userId, final int type, final String msg, View view) {
        final View windowView = LayoutInflater.from(context).inflate(R.layout.window_demand_or_harvest_message_menu, null);
        final PopupWindow popupWindow = new PopupWindow(windowView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        windowView.findViewById(R.id.tv_jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.jubaoUser(userId, type, msg);
                popupWindow.dismiss();
            }
        });
        // A focusable popup with a background drawable can be closed by tapping outside it or
        // pressing back, and either way the dismiss listener below runs.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAsDropDown(view, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtils.backgroundAlpha((Activity) context, 1f);
            }
        });
        ViewUtils.backgroundAlpha((Activity) context, 0.7f);
    }

}
