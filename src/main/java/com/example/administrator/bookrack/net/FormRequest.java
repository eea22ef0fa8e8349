/*
 * Sends the request's mBodyMap as a UTF-8 form body, supplying both the content type and the
 * encoded text that BaseRequest needs.
 */
package com.example.administrator.bookrack.net;

import okhttp3.MediaType;

/**
 * A request whose body is form-encoded from mBodyMap.
 */
public abstract class FormRequest<T> extends BaseRequest<T> {

    public static final MediaType Media_Form = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    @Override
    public MediaType getMediaType() {
        return Media_Form;
    }

    @Override
    protected String getRequestString() {
        return encodeParameters(mBodyMap, "utf-8");
    }
}
