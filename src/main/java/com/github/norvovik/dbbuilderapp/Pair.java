/*
 * Holds two values whose equality and hash come from both, with nulls allowed through Objects. The
 * fields are public and mutable, so changing one after the pair is used as a hash key changes its
 * hash code.
 */
package com.github.norvovik.dbbuilderapp;

import java.io.Serializable;
import java.util.Objects;

/**
 * Dvojice hodnot, pouzitelna jako klic v hashovaci tabulce.
 */
public class Pair<A, B> implements Serializable {

    private static final long serialVersionUID = 1L;

    public A v1;
    public B v2;

    public Pair(A v1, B v2) {
        this.v1 = v1;
        this.v2 = v2;
    }

    @Override
    public int hashCode() {
        return Objects.hash(v1, v2);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Pair<?, ?> other = (Pair<?, ?>) obj;
        return Objects.equals(v1, other.v1) && Objects.equals(v2, other.v2);
    }
}
