/*
 * Stores collected books through a greenDAO session over the "ORMDB" database. It can insert a
 * book, delete one by id, list all with the highest id first, or look one up by id. getInstance
 * lazily builds one shared instance, and the database is opened writable as soon as it is
 * constructed. Every method goes through that single DaoSession.
 */
package com.example.administrator.bookrack.orm;

import android.content.Context;

import com.example.administrator.bookrack.bean.BookBean;

import java.util.List;

import org.greenrobot.greendao.query.Query;

public class OrmHelper {

    private static OrmHelper instance;
    private DaoMaster daoMaster=null;
    private DaoSession daoSession=null;

    public OrmHelper(Context context){
        MySqlOpenHelper helper = new MySqlOpenHelper(context, "ORMDB");
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    /**
     * Only the context given on the first call is used; contexts passed later are ignored.
     */
    public static OrmHelper getInstance(Context context){
        if(instance == null){
            instance = new OrmHelper(context);
        }
        return instance;
    }

    public void insertBook(BookBean bookBean){
        daoSession.insert(bookBean);
    }

    public void deleteBook(long bookBeanId){
        BookBeanDao bookBeanDao = daoSession.getBookBeanDao();
        bookBeanDao.deleteByKey(bookBeanId);
    }

    public List<BookBean> queryCollectedBooks(){
        BookBeanDao bookBeanDao = daoSession.getBookBeanDao();
        Query<BookBean> query = bookBeanDao.queryBuilder().orderDesc(BookBeanDao.Properties.Id).build();
        return query.list();
    }

    public BookBean queryIsCollectedBook(long bookId){
        BookBeanDao bookBeanDao = daoSession.getBookBeanDao();
        // unique() yields null when no stored book has this id.
        return bookBeanDao.queryBuilder().where(BookBeanDao.Properties.Id.eq(bookId)).unique();
    }

}
