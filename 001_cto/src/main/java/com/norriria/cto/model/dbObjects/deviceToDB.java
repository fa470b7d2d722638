/*
 * Holds pass and fail counts for a device whose id, model and OS are split out of one identifier
 * by the constructor.
 */
package com.norriria.cto.model.dbObjects;

public class deviceToDB {
    String model;
    String os;
    String id;
    int pass;
    int fail;

    public deviceToDB (String longID, int pass, int fail)
    {
        // With "::" past the first character, the form is id::model::os; otherwise the whole
        // string is the id and model and os stay null.
        if (longID.indexOf("::") >0) {
            String[] fullName = longID.split("::");
            id = fullName[0];
            model = fullName[1];
            os = fullName[2];
        }
        else
        {
            id = longID;
        }
        this.pass = pass;
        this.fail = fail;
    }

    public String getModel() {return model;}
    public String getOs() {return os;}
    public String getId() {return id;}
    public int getPass() {return pass;}
    public int getFail() {return fail;}
}
