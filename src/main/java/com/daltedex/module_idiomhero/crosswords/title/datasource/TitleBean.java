/*
 * Holds a nickname string paired with an integer level index, with plain getters and setters and a
 * debug toString; nothing here checks either value or links the two.
 */
package com.daltedex.module_idiomhero.crosswords.title.datasource;

/**
 * 称号
 */

public class TitleBean {
    private String nick_name;
    private int level_index;

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setLevel_index(int level_index) {
        this.level_index = level_index;
    }

    public int getLevel_index() {
        return level_index;
    }

    @Override
    public String toString() {
        return "TitleBean{" +
                "nick_name='" + nick_name + '\'' +
                ", level_index=" + level_index +
                '}';
    }
}
