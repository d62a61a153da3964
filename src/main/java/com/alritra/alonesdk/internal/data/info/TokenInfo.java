package com.alritra.alonesdk.internal.data.info;

import java.io.Serializable;

public class TokenInfo implements Serializable {
    public String token;
    /** Login type the token was got with. */
    public String type;
    /** Whether the account may log in automatically next time. */
    public boolean auto;

    public TokenInfo(String token, String type, boolean auto) {
        this.token = token;
        this.type = type;
        this.auto = auto;
    }

    @Override
    public String toString() {
        return "TokenInfo{type='" + type + "', auto=" + auto + '}';
    }
}
