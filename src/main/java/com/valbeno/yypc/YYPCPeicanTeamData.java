/*
 * Keeps a single eagerly created instance holding one YYPCFavPeicanListData slot, null until set,
 * so screens can hand over a chosen entry; each write replaces the last.
 */
package com.valbeno.yypc;

public class YYPCPeicanTeamData {
    private static YYPCPeicanTeamData instance = new YYPCPeicanTeamData();
    private YYPCFavPeicanListData dishteaminfo;

    private YYPCPeicanTeamData() {
        dishteaminfo = null;
    }

    public static YYPCPeicanTeamData getSigleton() {
        return instance;
    }

    public YYPCFavPeicanListData getDishTeamData() {
        return dishteaminfo;
    }

    public void setDishTeamData(YYPCFavPeicanListData dishteaminfo) {
        this.dishteaminfo = dishteaminfo;
    }
}
