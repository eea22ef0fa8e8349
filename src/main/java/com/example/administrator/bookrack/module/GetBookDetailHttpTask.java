/*
 * Pins the api path, GET method and BookBean result type of a lookup by ISBN; getBookIsbn stays
 * abstract, so only a subclass can be created and it must supply the ISBN.
 */
package com.example.administrator.bookrack.module;

import com.example.administrator.bookrack.bean.BookBean;
import com.example.administrator.bookrack.net.FormRequest;
import com.example.administrator.bookrack.net.HttpMethod;

public abstract class GetBookDetailHttpTask extends FormRequest {

    @Override
    public String getApi() {
        return "v2/book/isbn/";
    }

    @Override
    public int getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected abstract String getBookIsbn();

    @Override
    public Class getModelClass() {
        return BookBean.class;
    }


}
