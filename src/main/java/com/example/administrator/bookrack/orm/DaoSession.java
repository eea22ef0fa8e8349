/*
 * Builds a session's BookBeanDao from the master's shared config and registers it, so generic
 * entity calls on the session find it through the BookBean class.
 */
package com.example.administrator.bookrack.orm;

import com.example.administrator.bookrack.bean.BookBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the BookBeanDao of one session, written in the style of greenDAO's generator; insert and
 * delete come from AbstractDaoSession.
 */
public class DaoSession extends AbstractDaoSession {

    private final BookBeanDao bookBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so each session gets its own identity scope instead of changing the master's
        // config; get would return null if DaoMaster had not registered BookBeanDao.
        DaoConfig bookBeanDaoConfig = daoConfigMap.get(BookBeanDao.class).clone();
        bookBeanDaoConfig.initIdentityScope(type);

        bookBeanDao = new BookBeanDao(bookBeanDaoConfig, this);

        registerDao(BookBean.class, bookBeanDao);
    }

    public BookBeanDao getBookBeanDao() {
        return bookBeanDao;
    }
}
