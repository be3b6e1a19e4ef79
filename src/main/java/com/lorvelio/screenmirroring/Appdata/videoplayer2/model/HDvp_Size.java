/*
 * Holds a height and a width as two mutable public ints.
 */
package com.lorvelio.screenmirroring.Appdata.videoplayer2.model;

public class HDvp_Size {
    public int height;
    public int width;

    public HDvp_Size() {
    }
}
