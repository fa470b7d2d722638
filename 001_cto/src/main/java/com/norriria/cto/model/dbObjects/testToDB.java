package com.norriria.cto.model.dbObjects;

/**
 * One test row of a snapshot: its name and its pass and fail counts.
 */
public class testToDB {
    /**
     * dbConnection.setTest reads these through the getters and inserts one tests row per object.
     */
    String name;
    int pass;
    int fail;

    public testToDB (String name, int pass, int fail)
    {
        this.name = name;
        this.pass = pass;
        this.fail = fail;
    }

    public String getName() {return name;}
    public int getPass() {return pass;}
    public int getFail() {return fail;}
}
