/*
 * Mutable holder for one API row: an int id and four strings, each set through its setter, with no
 * checks on the values given.
 */
package com.bradelix.statusdownloader;

/**
 * One video, category or language row as the API sends it.
 */
public class DataParser {
    /**
     * Stays 0, and the strings stay null, until the matching setter runs.
     */
    private int id;
    private String nm, vc, cat, lan;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getvc() {
        return vc;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }
}
