package com.alritra.alonesdk.internal.data.info;

/** setUserAvatar / setUserInfo reply: a success carries an (otherwise unread) AvatarInfo. */
public class AvatarInfo {
}
