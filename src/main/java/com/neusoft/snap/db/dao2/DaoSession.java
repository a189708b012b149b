/*
 * Holds one instance of each of the four DAOs for a single session. The constructor copies each
 * DAO's shared config, gives the copy an identity scope of the requested type, builds the DAO on
 * it, and registers the DAO under its entity class. The session's generic entity methods find
 * their DAO through that registration, and the getters return these same instances.
 */
package com.neusoft.snap.db.dao2;

import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are session-private copies of the configs held by DaoMaster. Cloning keeps one
     * session's identity scope from being shared with another session.
     */
    private final DaoConfig uploadTaskVODaoConfig;
    private final DaoConfig contactsInfoVODaoConfig;
    private final DaoConfig messageVODaoConfig;
    private final DaoConfig recentChatVODaoConfig;

    private final UploadTaskVODao uploadTaskVODao;
    private final ContactsInfoVODao contactsInfoVODao;
    private final MessageVoDao messageVODao;
    private final RecentChatVoDao recentChatVODao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, and clone() would then
        // throw NullPointerException. Each DAO built here therefore needs its registerDaoClass
        // call in DaoMaster.
        uploadTaskVODaoConfig = daoConfigMap.get(UploadTaskVODao.class).clone();
        // The scope must be set before the DAO is constructed, because AbstractDao takes its
        // identity scope from this config when it is created.
        uploadTaskVODaoConfig.initIdentityScope(type);

        contactsInfoVODaoConfig = daoConfigMap.get(ContactsInfoVODao.class).clone();
        contactsInfoVODaoConfig.initIdentityScope(type);

        messageVODaoConfig = daoConfigMap.get(MessageVoDao.class).clone();
        messageVODaoConfig.initIdentityScope(type);

        recentChatVODaoConfig = daoConfigMap.get(RecentChatVoDao.class).clone();
        recentChatVODaoConfig.initIdentityScope(type);

        uploadTaskVODao = new UploadTaskVODao(uploadTaskVODaoConfig, this);
        contactsInfoVODao = new ContactsInfoVODao(contactsInfoVODaoConfig, this);
        messageVODao = new MessageVoDao(messageVODaoConfig, this);
        recentChatVODao = new RecentChatVoDao(recentChatVODaoConfig,this);

        // Maps each entity class to its DAO, so session-level calls such as insert(entity) can
        // pick the right DAO from the entity's class.
        registerDao(UploadTaskVO.class, uploadTaskVODao);
        registerDao(ContactsInfoVO.class, contactsInfoVODao);
        registerDao(MessageVO.class, messageVODao);
        registerDao(RecentChatVO.class, recentChatVODao);
    }

    public UploadTaskVODao getUploadTaskVODao() {
        return uploadTaskVODao;
    }

    public ContactsInfoVODao getContactsInfoVODao() {
        return contactsInfoVODao;
    }

    public MessageVoDao getMessageVODao() {
        return messageVODao;
    }

    public RecentChatVoDao getRecentChatVODao() {
        return recentChatVODao;
    }
    
}
