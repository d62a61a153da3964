package com.alritra.alonesdk.internal.data.info;

import java.util.List;

/** The accounts the server knows for a token (getUserInfo). */
public class UserListInfo {
    public List<ServerUserInfo> userList;
}
