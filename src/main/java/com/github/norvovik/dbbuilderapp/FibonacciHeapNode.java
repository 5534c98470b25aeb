/*
 * A payload and int key plus the links FibonacciHeap edits directly: the parent, one child, and
 * left and right neighbours in a circular sibling list.
 */
package com.github.norvovik.dbbuilderapp;

/**
 * Uzel Fibonacciho haldy, nese data a klic.
 */
public class FibonacciHeapNode<T> {

    T data;
    int key;
    int degree;
    boolean mark;
    boolean inHeap;
    FibonacciHeapNode<T> parent;
    FibonacciHeapNode<T> child;
    FibonacciHeapNode<T> left;
    FibonacciHeapNode<T> right;

    public FibonacciHeapNode(T data, int key) {
        this.data = data;
        this.key = key;
        this.left = this;
        this.right = this;
    }

    public T getData() {
        return data;
    }
}
