/*
 * A min-heap over int keys whose caller-owned nodes sit in circular doubly linked lists: one root
 * list entered through min, and a child list under each node. insert resets a node and splices it
 * into the root list, and decreaseKey cuts a node that now beats its parent and cascades up
 * through marked ancestors. removeMin moves the minimum's children to the root list, unlinks the
 * minimum and merges roots of equal degree. Callers keep node references to call decreaseKey and
 * contains.
 */
package com.github.norvovik.dbbuilderapp;

import java.util.ArrayList;

/**
 * Fibonacciho halda: vlozeni a snizeni klice v amortizovane konstantni dobe,
 * odebrani minima v amortizovane logaritmicke dobe.
 */
public class FibonacciHeap<T> {

    /**
     * Smallest-key root and the entry point into the root list; null only when no node is left.
     */
    private FibonacciHeapNode<T> min;

    public boolean isEmpty() {
        return min == null;
    }

    /**
     * Vraci true, dokud uzel nebyl z haldy odebran pomoci removeMin.
     */
    public boolean contains(FibonacciHeapNode<T> node) {
        // Reads only the node's own flag, so it cannot tell which heap a node was inserted into.
        return node != null && node.inHeap;
    }

    /**
     * Every link and counter is reset, so a node returned by removeMin can be inserted again.
     */
    public void insert(FibonacciHeapNode<T> node, int key) {
        node.key = key;
        node.degree = 0;
        node.mark = false;
        node.parent = null;
        node.child = null;
        node.left = node;
        node.right = node;
        node.inHeap = true;
        addToRootList(node);
    }

    public void decreaseKey(FibonacciHeapNode<T> node, int key) {
        node.key = key;
        FibonacciHeapNode<T> parent = node.parent;
        // A node is cut only when it now breaks order with its parent; a root has no parent and
        // stays where it is.
        if (parent != null && node.key < parent.key) {
            cut(node, parent);
            cascadingCut(parent);
        }
        // Checked after the cut, because the node may just have become a root with the new
        // smallest key.
        if (node.key < min.key)
            min = node;
    }

    public FibonacciHeapNode<T> removeMin() {
        FibonacciHeapNode<T> removed = min;
        if (removed == null)
            return null;

        // deti minima se presunou do seznamu korenu
        FibonacciHeapNode<T> child = removed.child;
        while (child != null) {
            // The next sibling is taken before removeFromList turns the child into a self-loop;
            // null marks the last child.
            FibonacciHeapNode<T> next = child.right == child ? null : child.right;
            removeFromList(child);
            removed.child = next;
            child.parent = null;
            addToRootList(child);
            child = next;
        }

        // The children were already moved, so a self-linked minimum means the heap is now empty.
        if (removed.right == removed) {
            min = null;
        } else {
            // Any other root will do here, because consolidate recomputes min.
            min = removed.right;
            removeFromList(removed);
            consolidate();
        }
        removed.left = removed;
        removed.right = removed;
        removed.inHeap = false;
        return removed;
    }

    private void consolidate() {
        ArrayList<FibonacciHeapNode<T>> byDegree = new ArrayList<>();
        // A snapshot is taken first, because link removes roots from the circular list that is
        // being walked.
        ArrayList<FibonacciHeapNode<T>> roots = new ArrayList<>();
        FibonacciHeapNode<T> node = min;
        do {
            roots.add(node);
            node = node.right;
        } while (node != min);

        for (FibonacciHeapNode<T> root : roots) {
            FibonacciHeapNode<T> x = root;
            int degree = x.degree;
            // Roots of equal degree merge until the slot is free; for degrees 0, 0, 1 the second 0
            // links with the first into degree 1, which then meets the stored 1 and becomes degree
            // 2.
            while (degree < byDegree.size() && byDegree.get(degree) != null) {
                FibonacciHeapNode<T> y = byDegree.get(degree);
                // The smaller key stays the root and the other becomes its child; on a tie the
                // current root x wins.
                if (y.key < x.key) {
                    FibonacciHeapNode<T> swap = x;
                    x = y;
                    y = swap;
                }
                link(y, x);
                byDegree.set(degree, null);
                degree++;
            }
            while (byDegree.size() <= degree)
                byDegree.add(null);
            byDegree.set(degree, x);
        }

        // The surviving roots are exactly the non-null entries of byDegree, so min is found by
        // scanning them.
        min = null;
        for (FibonacciHeapNode<T> root : byDegree) {
            if (root != null && (min == null || root.key < min.key))
                min = root;
        }
    }

    /**
     * Koren y se stane ditetem korene x.
     */
    private void link(FibonacciHeapNode<T> y, FibonacciHeapNode<T> x) {
        // y leaves the root list, joins x's child list and loses its mark.
        removeFromList(y);
        y.parent = x;
        if (x.child == null) {
            x.child = y;
        } else {
            insertAfter(x.child, y);
        }
        x.degree++;
        y.mark = false;
    }

    private void cut(FibonacciHeapNode<T> node, FibonacciHeapNode<T> parent) {
        // The parent's child pointer moves to a sibling, or to null when node was its only child.
        if (parent.child == node)
            parent.child = node.right == node ? null : node.right;
        removeFromList(node);
        parent.degree--;
        node.parent = null;
        node.mark = false;
        addToRootList(node);
    }

    /**
     * A parent's first lost child only marks it; a second loss cuts the parent as well and repeats
     * the check one level up.
     */
    private void cascadingCut(FibonacciHeapNode<T> node) {
        FibonacciHeapNode<T> parent = node.parent;
        if (parent != null) {
            if (!node.mark) {
                node.mark = true;
            } else {
                cut(node, parent);
                cascadingCut(parent);
            }
        }
    }

    private void addToRootList(FibonacciHeapNode<T> node) {
        if (min == null) {
            node.left = node;
            node.right = node;
            min = node;
        } else {
            insertAfter(min, node);
            if (node.key < min.key)
                min = node;
        }
    }

    /**
     * Overwrites node's own links, so node must not still belong to another list.
     */
    private void insertAfter(FibonacciHeapNode<T> anchor, FibonacciHeapNode<T> node) {
        node.left = anchor;
        node.right = anchor.right;
        anchor.right.left = node;
        anchor.right = node;
    }

    /**
     * Leaves the node as a self-loop, ready to be spliced into another list.
     */
    private void removeFromList(FibonacciHeapNode<T> node) {
        node.left.right = node.right;
        node.right.left = node.left;
        node.left = node;
        node.right = node;
    }
}
