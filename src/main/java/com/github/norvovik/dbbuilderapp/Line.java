/*
 * A serializable pairing of a numeric line ID with its name; the fixed serialVersionUID keeps the
 * stored form stable.
 */
package com.github.norvovik.dbbuilderapp;

import java.io.Serializable;

public class Line implements Serializable {
    private static final long serialVersionUID = -2884853407775588465L;
    public int lineID;
    public String lineName;

    public Line(int lineID, String lineName) {
        this.lineID = lineID;
        this.lineName = lineName;
    }

}
