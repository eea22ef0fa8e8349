package com.example.administrator.bookrack.orm;

import android.content.Context;

/**
 * Opens the app's database; DaoMaster.OpenHelper creates the tables on first use.
 */
public class MySqlOpenHelper extends DaoMaster.OpenHelper {

    public MySqlOpenHelper(Context context, String name) {
        super(context, name);
    }
}
