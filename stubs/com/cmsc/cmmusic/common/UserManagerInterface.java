/*
 * Stand-in for the cmmusic SDK (com.cmsc.cmmusic, not served; its sign-in service can't be had
 * here): the user query answers success and holds nothing more.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.Result;

public class UserManagerInterface {

    public static Result getUserInfo(Context context) {
        return StandInAccount.answer(new Result(), StandInAccount.OK, null);
    }
}
