/*
 * Keeps one greenDAO database per logged-in user and wraps the queries the chat screens need for
 * messages, recent conversations and pending uploads. getInstance compares the stored user id with
 * the current one and reopens the database when they differ, so call sites must fetch the manager
 * through it rather than holding an old instance. The methods mix DAO query builders with raw SQL
 * on the same tables. A small set of target ids is kept in per-user SharedPreferences beside the
 * database.
 */
package com.neusoft.snap.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.db.dao2.DaoMaster;
import com.neusoft.snap.db.dao2.DaoSession;
import com.neusoft.snap.db.dao2.MessageVoDao;
import com.neusoft.snap.db.dao2.RecentChatVoDao;
import com.neusoft.snap.db.dao2.UploadTaskVODao;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地数据库（每个用户一个库）：消息、最近会话、上传任务
 */
public class SnapDBManager {

    /**
     * The process-wide current manager. It is replaced whenever the user changes and cleared by
     * close.
     */
    private static SnapDBManager instance;

    private final Context mContext;
    private final String mUserId;
    private final DaoMaster.OpenHelper mHelper;
    private final DaoSession mSession;

    private SnapDBManager(Context context, String userId) {
        // The application context is kept so that the static instance never holds an Activity.
        mContext = context.getApplicationContext();
        mUserId = userId;
        // The file name embeds the user id, so user 42 gets snap_42.db and two users never share
        // rows.
        mHelper = new DaoMaster.OpenHelper(mContext, "snap_" + userId + ".db") {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // Any schema version change drops every table and recreates them empty. Local
                // messages, recent chats and upload tasks are lost rather than migrated.
                DaoMaster.dropAllTables(db, true);
                onCreate(db);
            }
        };
        // 不缓存实体：下面的 SQL 更新直接生效
        mSession = new DaoMaster(mHelper.getWritableDb()).newSession(IdentityScopeType.None);
    }

    /** 当前登录用户的库；换了用户时重新打开 */
    public static synchronized SnapDBManager getInstance(Context context) {
        // The current user id is read on every call, which is what lets a login switch be noticed.
        String userId = String.valueOf(UserProfileManager.getInstance().getCurrentUserId());
        if (instance == null || !instance.mUserId.equals(userId)) {
            // The old helper is closed before the new one opens, so two user databases are never
            // held open at once.
            if (instance != null) {
                instance.close();
            }
            instance = new SnapDBManager(context, userId);
        }
        return instance;
    }

    public synchronized void close() {
        mHelper.close();
        // Clears the static slot only if it still points here, so closing a stale instance does
        // not drop a newer user's manager.
        if (instance == this) {
            instance = null;
        }
    }

    private Database db() {
        return mSession.getDatabase();
    }

    // ---------------- MESSAGE_VO ----------------

    /**
     * 保存一条消息（同一消息 id 只存一条）
     *
     * @param sendState 0 自己发出的，1 收到的
     */
    public void saveMessage(int sendState, String conversationId, String msgId, long time, String json) {
        // A message id that is already stored keeps its row and only BODY is overwritten. The
        // sendState, time and conversation id from the first save therefore remain.
        if (isMessageExist(msgId)) {
            updateMessageContent(json, msgId);
            return;
        }
        // The MessageVO constructor derives the other columns from the parsed JSON; the explicit
        // arguments and the raw JSON are then set on top.
        MessageVO vo = new MessageVO(JsonUtils.fromJson(json, ReceivedMessageBodyBean.class));
        vo.setBothId(conversationId);
        vo.setSendState(sendState);
        vo.setDate(time);
        vo.setBody(json);
        mSession.getMessageVODao().insert(vo);
    }

    public boolean isMessageExist(String msgId) {
        // Counts the matching rows instead of loading them.
        return mSession.getMessageVODao().queryBuilder().where(MessageVoDao.Properties.Mid.eq(msgId)).count() > 0;
    }

    public void updateMessageContent(String json, String msgId) {
        db().execSQL("UPDATE MESSAGE_VO SET BODY = ? WHERE MID = ?", new Object[]{json, msgId});
    }

    /** 删除一条消息（聊天界面长按删除） */
    public void deleteMessage(String msgId) {
        db().execSQL("DELETE FROM MESSAGE_VO WHERE MID = ?", new Object[]{msgId});
    }

    /** 会话中的消息按时间排列；单聊和安全会话的会话 id 相同，按类型区分 */
    public List<MessageVO> getMessages(String conversationId, String type) {
        // Both the conversation id and the message type must match, and results come oldest first.
        return mSession.getMessageVODao().queryBuilder().where(MessageVoDao.Properties.BothId.eq(conversationId),
                MessageVoDao.Properties.MsgType.eq(type)).orderAsc(MessageVoDao.Properties.Date).list();
    }

    public void updateImageRecordState(String bothId, String mid) {
        db().execSQL("UPDATE MESSAGE_VO SET RECORD_STATE = 1 WHERE BOTH_ID = ? AND MID = ?", new Object[]{bothId, mid});
    }

    /** 删除会话中消息体类型为 type、id 为 msgId 的消息 */
    public void deleteMessageByType(String conversationId, String type, String msgId) {
        // The id match narrows the rows. The type check needs the JSON body, so each candidate is
        // parsed, and a row is kept when parsing gives no message or a different type.
        List<MessageVO> list = mSession.getMessageVODao().queryBuilder()
                .where(MessageVoDao.Properties.BothId.eq(conversationId), MessageVoDao.Properties.Mid.eq(msgId)).list();
        for (MessageVO vo : list) {
            ReceivedMessageBodyBean bean = JsonUtils.fromJson(vo.getBody(), ReceivedMessageBodyBean.class);
            if (bean != null && bean.getMessage() != null && type.equals(bean.getMessage().getType())) {
                mSession.getMessageVODao().delete(vo);
            }
        }
    }

    /** 会话中收到的未读消息数 */
    public Long queryNewMsgCount(String conversationId, String type) {
        // Unread means readState 0 and sendState 1, so the user's own sent messages never count.
        return mSession.getMessageVODao().queryBuilder().where(MessageVoDao.Properties.BothId.eq(conversationId),
                MessageVoDao.Properties.MsgType.eq(type), MessageVoDao.Properties.ReadState.eq(0),
                MessageVoDao.Properties.SendState.eq(1)).count();
    }

    /** 会话标为已读：消息的 readState 和最近会话的未读数 */
    public void markAsRead(String id, String type) {
        // Messages are matched on the conversation id that ChatMessageUtils resolves from id and
        // type, while the recent chat row is matched on the raw id. Both statements run so that
        // the message flags and the list's unread count agree.
        db().execSQL("UPDATE MESSAGE_VO SET READ_STATE = 1 WHERE BOTH_ID = ? AND MSG_TYPE = ?",
                new Object[]{ChatMessageUtils.resolveConversationId(id, type), type});
        db().execSQL("UPDATE RECENT_CHAT_VO SET NEW_MSG_COUNT = 0 WHERE TARGET_ID = ? AND MSG_TYPE = ?", new Object[]{id, type});
    }

    public void markSecurityAsRead(String conversationId, String type) {
        // Unlike markAsRead, this uses the conversation id exactly as given and leaves the recent
        // chat's unread count untouched.
        db().execSQL("UPDATE MESSAGE_VO SET READ_STATE = 1 WHERE BOTH_ID = ? AND MSG_TYPE = ?", new Object[]{conversationId, type});
    }

    // ---------------- RECENT_CHAT_VO ----------------

    /** 按 targetId + msgType 新增或覆盖 */
    public void saveRecentChats(List<RecentChatVO> list) {
        for (RecentChatVO vo : list) {
            // Looks up an existing row with the same targetId and msgType. limit(1) picks a single
            // row even if several match.
            RecentChatVO old = mSession.getRecentChatVODao().queryBuilder().where(
                    RecentChatVoDao.Properties.TargetId.eq(vo.getTargetId()),
                    RecentChatVoDao.Properties.MsgType.eq(vo.getMsgType())).limit(1).unique();
            // Reusing the old primary key makes insertOrReplace overwrite that row. A null id
            // inserts a new row with an autoincremented key.
            vo.setId(old == null ? null : old.getId());
            mSession.getRecentChatVODao().insertOrReplace(vo);
        }
    }

    public void updateRecentChats(List<RecentChatVO> list) {
        // Runs the same upsert as saveRecentChats; there is no separate update path.
        saveRecentChats(list);
    }

    public List<RecentChatVO> getRecentChats() {
        return mSession.getRecentChatVODao().loadAll();
    }

    public void deleteRecentChats(List<RecentChatVO> list) {
        // Deletes by the entities' keys in one transaction, so the objects passed in must carry
        // their ids.
        mSession.getRecentChatVODao().deleteInTx(list);
    }

    public void deleteRecentChat(String id, String type) {
        db().execSQL("DELETE FROM RECENT_CHAT_VO WHERE TARGET_ID = ? AND MSG_TYPE = ?", new Object[]{id, type});
    }

    // ---------------- 其它 ----------------

    /** 删除群的本地会话消息 */
    public void deleteGroup(String groupId) {
        // Removes every message whose conversation id equals the group id, whatever its type. The
        // recent chat row is left alone.
        db().execSQL("DELETE FROM MESSAGE_VO WHERE BOTH_ID = ?", new Object[]{groupId});
    }

    /** 记下最近会话的目标 id */
    public void saveTargetIds(Set<String> ids) {
        SharedPreferences prefs = mContext.getSharedPreferences("snap_db_" + mUserId, Context.MODE_PRIVATE);
        // The stored set is copied before it is changed, because Android does not allow modifying
        // the set that getStringSet returns. New ids are merged in and never replace old ones.
        Set<String> all = new HashSet<>(prefs.getStringSet("targetIds", new HashSet<String>()));
        all.addAll(ids);
        // apply writes asynchronously, so the caller gets no confirmation that the write finished.
        prefs.edit().putStringSet("targetIds", all).apply();
    }

    public void saveUploadTask(UploadTaskVO task) {
        // A plain insert: the table assigns the id and the DAO writes it back to the task.
        mSession.getUploadTaskVODao().insert(task);
    }

    public List<UploadTaskVO> getUploadTasks(String targetId, String msgType, String pathId) {
        return mSession.getUploadTaskVODao().queryBuilder().where(UploadTaskVODao.Properties.TargetId.eq(targetId),
                UploadTaskVODao.Properties.MsgType.eq(msgType), UploadTaskVODao.Properties.UploadPathID.eq(pathId)).list();
    }

    /** 上传完成的任务不再保存 */
    public void deleteUploadTask(String uploadId) {
        // Deletes by uploadId in a single SQL statement without loading the rows first.
        mSession.getUploadTaskVODao().queryBuilder().where(UploadTaskVODao.Properties.UploadId.eq(uploadId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
