/*
 * Maps BookBean to and from table BOOK_BEAN for greenDAO. Properties, createTable, bindValues and
 * readEntity all follow the same order of thirteen columns. Index n in Properties is column n in
 * the table, parameter n + 1 in an insert and cursor offset + n when reading. Adding a column
 * therefore means changing all four places together. Keys are the book's own id, written back into
 * the bean after an insert.
 */
package com.example.administrator.bookrack.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.administrator.bookrack.bean.BookBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_BEAN", written in the style of greenDAO's generator. The author and
 * translator arrays and the tag list are not stored; their save* strings are.
 */
public class BookBeanDao extends AbstractDao<BookBean, Long> {

    public static final String TABLENAME = "BOOK_BEAN";

    /**
     * Properties of entity BookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These indices must equal the offsets readEntity adds and be one less than the parameter
         * numbers bindValues uses.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property SaveAuthor = new Property(2, String.class, "saveAuthor", false, "SAVE_AUTHOR");
        public final static Property SaveTranslator = new Property(3, String.class, "saveTranslator", false, "SAVE_TRANSLATOR");
        public final static Property SaveTag = new Property(4, String.class, "saveTag", false, "SAVE_TAG");
        public final static Property Price = new Property(5, String.class, "price", false, "PRICE");
        public final static Property Publisher = new Property(6, String.class, "publisher", false, "PUBLISHER");
        public final static Property Pubdate = new Property(7, String.class, "pubdate", false, "PUBDATE");
        public final static Property Pages = new Property(8, String.class, "pages", false, "PAGES");
        public final static Property Isbn13 = new Property(9, String.class, "isbn13", false, "ISBN13");
        public final static Property Summary = new Property(10, String.class, "summary", false, "SUMMARY");
        public final static Property Image = new Property(11, String.class, "image", false, "IMAGE");
        public final static Property Collected = new Property(12, boolean.class, "collected", false, "COLLECTED");
    }

    public BookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes creation fail if the table already exists; DaoMaster.OpenHelper
        // passes false because it only creates tables in a new database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // COLLECTED is NOT NULL while every text column allows NULL, matching bindValues, which
        // always binds collected but may skip texts.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"SAVE_AUTHOR\" TEXT," + // 2: saveAuthor
                "\"SAVE_TRANSLATOR\" TEXT," + // 3: saveTranslator
                "\"SAVE_TAG\" TEXT," + // 4: saveTag
                "\"PRICE\" TEXT," + // 5: price
                "\"PUBLISHER\" TEXT," + // 6: publisher
                "\"PUBDATE\" TEXT," + // 7: pubdate
                "\"PAGES\" TEXT," + // 8: pages
                "\"ISBN13\" TEXT," + // 9: isbn13
                "\"SUMMARY\" TEXT," + // 10: summary
                "\"IMAGE\" TEXT," + // 11: image
                "\"COLLECTED\" INTEGER NOT NULL );"); // 12: collected
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookBean entity) {
        // Clears what the previous entity left, so a skipped null text ends up as SQL NULL rather
        // than an earlier value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // The order must follow Properties 1 to 11, because texts[i] goes to parameter i + 2:
        // title at 0 goes to 2 and image at 10 goes to 12.
        String[] texts = {entity.getTitle(), entity.getSaveAuthor(), entity.getSaveTranslator(),
                entity.getSaveTag(), entity.getPrice(), entity.getPublisher(), entity.getPubdate(),
                entity.getPages(), entity.getIsbn13(), entity.getSummary(), entity.getImage()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // Parameter 13 is column COLLECTED, stored as 1 or 0.
        stmt.bindLong(13, entity.isCollected() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookBean entity) {
        // Wraps the platform statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at the given offset.
        return cursor.getLong(offset + 0);
    }

    @Override
    public BookBean readEntity(Cursor cursor, int offset) {
        BookBean entity = new BookBean();
        // Fills a new bean in place; the transient author, translator and tags stay null.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookBean entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(readString(cursor, offset + 1));
        entity.setSaveAuthor(readString(cursor, offset + 2));
        entity.setSaveTranslator(readString(cursor, offset + 3));
        entity.setSaveTag(readString(cursor, offset + 4));
        entity.setPrice(readString(cursor, offset + 5));
        entity.setPublisher(readString(cursor, offset + 6));
        entity.setPubdate(readString(cursor, offset + 7));
        entity.setPages(readString(cursor, offset + 8));
        entity.setIsbn13(readString(cursor, offset + 9));
        entity.setSummary(readString(cursor, offset + 10));
        entity.setImage(readString(cursor, offset + 11));
        // Any non-zero value reads as collected, which matches the 1 that bindValues writes.
        entity.setCollected(cursor.getShort(offset + 12) != 0);
    }

    private static String readString(Cursor cursor, int index) {
        // Checks for NULL first so that a NULL column stays null on the bean.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(BookBean entity, long rowId) {
        // Copies the SQLite row id into the bean; for an INTEGER PRIMARY KEY column the row id is
        // the _id value itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookBean entity) {
        // A null entity gives null; any other entity gives its id, 0 included, since the key is a
        // primitive.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BookBean entity) {
        // Throws on every call, because a primitive key is always present; callers must not rely
        // on this method.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows by key, not only insert new ones.
        return true;
    }
}
