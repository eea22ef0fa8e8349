/*
 * Carries one book's fields between the network parser, the database and the screens. greenDAO
 * skips the fields marked @Transient, so a book read back through BookBeanDao has null author,
 * translator and tags and carries only the save* strings. Code that shows a stored book must
 * therefore read those strings. Implementing Serializable lets the whole object, BookTags
 * included, travel as one Intent extra.
 */
package com.example.administrator.bookrack.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * One book: filled by fastjson from the book API's JSON, stored by greenDAO (BookBeanDao), and
 * passed between screens in an Intent under "BOOKBEAN". The author and translator arrays and the
 * tag list come from the network only; the stored copy keeps them flattened in the save* strings.
 */
@Entity
public class BookBean implements Serializable {

    /**
     * Held fixed so a serialized book still reads back into this class after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The primary key, bound as column _id by BookBeanDao. Being a primitive long, it is 0 and
     * never null until set, and ScanBookFragment looks up stored books by it.
     */
    @Id
    private long id;
    private String title;
    @Transient
    private String[] author;
    @Transient
    private String[] translator;
    @Transient
    private List<BookTags> tags;
    /**
     * Column SAVE_AUTHOR, the only author data that survives a database round trip.
     */
    private String saveAuthor;
    private String saveTranslator;
    private String saveTag;
    private String price;
    private String publisher;
    private String pubdate;
    private String pages;
    private String isbn13;
    private String summary;
    private String image;
    /**
     * ScanBookFragment sets this from a database lookup, and stored rows keep it in column
     * COLLECTED as 0 or 1.
     */
    private boolean collected;

    /**
     * 书籍标签
     */
    public static class BookTags implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The only field, so a tag is nothing more than its name.
         */
        private String name;

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the bare name, so printing one tag gives just its name and a tag list prints as
         * its names in brackets.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getAuthor() {
        return author;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show through this bean.
     */
    public void setAuthor(String[] author) {
        this.author = author;
    }

    public String[] getTranslator() {
        return translator;
    }

    public void setTranslator(String[] translator) {
        this.translator = translator;
    }

    public List<BookTags> getTags() {
        return tags;
    }

    public void setTags(List<BookTags> tags) {
        this.tags = tags;
    }

    public String getSaveAuthor() {
        return saveAuthor;
    }

    public void setSaveAuthor(String saveAuthor) {
        this.saveAuthor = saveAuthor;
    }

    public String getSaveTranslator() {
        return saveTranslator;
    }

    public void setSaveTranslator(String saveTranslator) {
        this.saveTranslator = saveTranslator;
    }

    public String getSaveTag() {
        return saveTag;
    }

    public void setSaveTag(String saveTag) {
        this.saveTag = saveTag;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public String getIsbn13() {
        return isbn13;
    }

    public void setIsbn13(String isbn13) {
        this.isbn13 = isbn13;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * Changes only the object in memory until the book is written again through BookBeanDao.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
