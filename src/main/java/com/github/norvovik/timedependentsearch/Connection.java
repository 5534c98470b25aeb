/*
 * One connection found by a search: its rides in travel order. equals and hashCode use the whole
 * list, so two searches that end on the same rides give equal connections.
 */
package com.github.norvovik.timedependentsearch;

import java.util.ArrayList;

public class Connection {

    public ArrayList<ElementaryConnection> elementaryConnections;

    public Connection(ArrayList<ElementaryConnection> elementaryConnections) {
        this.elementaryConnections = elementaryConnections;
    }

    @Override
    public int hashCode() {
        return elementaryConnections.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        return elementaryConnections.equals(((Connection) obj).elementaryConnections);
    }
}
