/*
 * Pairs a dish ID with its FenLiang string; the public fields can be read directly or through the
 * getters.
 */
package com.valbeno.yypc;

public class YYPCPeicanFavInfo {
    public int DishID;
    public String FenLiang;

    public YYPCPeicanFavInfo() {
    }

    public YYPCPeicanFavInfo(int dishID, String fenLiang) {
        DishID = dishID;
        FenLiang = fenLiang;
    }

    public int getDishID() {
        return DishID;
    }

    public String getFenliang() {
        return FenLiang;
    }
}
