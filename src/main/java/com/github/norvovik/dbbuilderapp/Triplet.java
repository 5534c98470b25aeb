/*
 * Holds three values whose equality and hash come from all three, with nulls allowed through
 * Objects. A change to a public field after insertion into a hash table changes the hash code.
 */
package com.github.norvovik.dbbuilderapp;

import java.io.Serializable;
import java.util.Objects;

/**
 * Trojice hodnot, pouzitelna jako klic v hashovaci tabulce.
 */
public class Triplet<A, B, C> implements Serializable {

    private static final long serialVersionUID = 1L;

    public A v1;
    public B v2;
    public C v3;

    public Triplet(A v1, B v2, C v3) {
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
    }

    @Override
    public int hashCode() {
        return Objects.hash(v1, v2, v3);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Matching on exact class means an instance of a subclass never equals a plain Triplet.
        if (obj == null || getClass() != obj.getClass())
            return false;
        Triplet<?, ?, ?> other = (Triplet<?, ?, ?>) obj;
        return Objects.equals(v1, other.v1) && Objects.equals(v2, other.v2) && Objects.equals(v3, other.v3);
    }
}
