/*
 * Holds one dated snapshot: a ratio, counts of lab, orchestration, other and unknown issues, and a
 * total, all set by the constructor.
 */
package com.norriria.cto.model.dbObjects;

public class snapshotToDB {
    String date;
    int ratio;
    int labIssue;
    int orchestrationissue;
    int unknown;
    int otherissue;
    int total;


    /**
     * Arguments run otherissue then unknown, unlike the field order, so callers must pass them in
     * this parameter order.
     */
    public snapshotToDB (String date, int ratio, int labIssue, int orchestrationissue, int otherissue, int unknown, int total)
    {
        this.date = date;
        this.labIssue = labIssue;
        this.otherissue = otherissue;
        this.unknown = unknown;
        this.orchestrationissue = orchestrationissue;
        this.ratio = ratio;
        this.total = total;
    }

    public String getDate () {return date;}
    public int getRatio() {return ratio;}
    public int getLabIssue () {return labIssue ;}
    public int getorchestrationissue () {return orchestrationissue ;}
    public int getUnknown () {return unknown;}
    public int getOtherissue () {return otherissue;}
    public int getTotal () {return total;}
}
