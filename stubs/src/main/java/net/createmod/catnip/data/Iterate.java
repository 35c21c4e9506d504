// Stand-in for Catnip's Iterate: arrays to loop over.
package net.createmod.catnip.data;

public class Iterate {
    public static final boolean[] trueAndFalse = {true, false};
}
