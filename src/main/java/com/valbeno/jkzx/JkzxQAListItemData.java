/*
 * Holds the data for one Q&A list row. All eleven values are set once through the full constructor
 * and read back through getters. The class has no setters, so nothing changes a value after
 * construction.
 */
package com.valbeno.jkzx;

public class JkzxQAListItemData {
    private int _cid;
    private int _uid;
    private boolean _firstAnswer;
    private String _uDegree;
    private String _avatar;
    private String _name;
    private String _content;
    private String _time;
    private int _zanNum;
    private int _direc;
    private int _zaned;

    /**
     * Leaves every field at its Java default (ints 0, boolean false, Strings null). With no
     * setters, they stay that way.
     */
    public JkzxQAListItemData (){
    }

    /**
     * Copies each argument into the field of the same name, in order. Strings are stored as
     * passed, so a null argument comes back as null from its getter.
     */
    public JkzxQAListItemData(
    int cid,
    int uid,
    boolean firstAnswer,
    String uDegree,
    String avatar,
    String name,
    String content,
    String time,
    int zanNum,
    int direc,
    int zaned) {
        _cid = cid;
        _uid = uid;
        _firstAnswer = firstAnswer;
        _uDegree = uDegree;
        _avatar = avatar;
        _name = name;
        _content = content;
        _time = time;
        _zanNum = zanNum;
        _direc = direc;
        _zaned = zaned;
    }

    public int getCID() {
        return _cid;
    }

    public int getUID() {
        return _uid;
    }

    public boolean getFirstAnswer() {
        return _firstAnswer;
    }

    public String getUDegree() {
        return _uDegree;
    }

    /**
     * Returns the stored avatar string exactly as given to the constructor.
     */
    public String getAvatarUrl() {
        return _avatar;
    }

    public String getName() {
        return _name;
    }

    public String getContent() {
        return _content;
    }

    public String getTime() {
        return _time;
    }

    public int getZanNum() {
        return _zanNum;
    }

    public int getDirec() {
        return _direc;
    }

    public int getZaned() {
        return _zaned;
    }

}
