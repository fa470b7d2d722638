/*
 * Holds a recommendation's name, an integer affect value and a message, set once in the
 * constructor and read through getters.
 */
package com.norriria.cto.model.dbObjects;

public class recommendationToDB {
    String name;
    int affect;
    String msg;

    public recommendationToDB(String name, int affect, String msg)
    {
        this.name = name;
        this.affect = affect;
        this.msg = msg;
    }

    public String getName() {return name;}
    public int getAffect() {return affect;}
    public String getMsg() {return msg;}
}
