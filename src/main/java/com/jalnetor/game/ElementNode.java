/*
 * A plain record of a circle in world pixels and the element number in force inside it, read by
 * WaterTile.
 */
package com.jalnetor.game;

/**
 * A circle of the world where another element is in force than the world's own.
 */
public class ElementNode {
    public float x;
    public float y;
    public float radius;
    public int element;

    /**
     * Lets Json build nodes when a World is read.
     */
    public ElementNode() {
    }

    public ElementNode(float x, float y, float radius, int element) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.element = element;
    }
}
