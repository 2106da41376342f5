package com.daltedex.permission.samsung;

/**
 * The Samsung phone the guide runs on.
 */
public class Samsung {
    /**
     * As getSamsung fills it from Build.MODEL; kept exactly as given, case included.
     */
    public final String model;

    /**
     * The Android major version (7 for "7.1.1").
     */
    public final int versionNum;

    public Samsung(String model, int versionNum) {
        this.model = model;
        this.versionNum = versionNum;
    }

    @Override
    public String toString() {
        return "Samsung{model=" + model + ", versionNum=" + versionNum + "}";
    }
}
