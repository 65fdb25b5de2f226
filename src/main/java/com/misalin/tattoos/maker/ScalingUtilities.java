/*
 * Holds only an enum naming two scaling modes: crop and fit.
 */
package com.misalin.tattoos.maker;

public class ScalingUtilities {
 
    public enum ScalingLogic {
        CROP, FIT
    }

}
