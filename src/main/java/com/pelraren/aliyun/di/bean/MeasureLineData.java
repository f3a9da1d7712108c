/*
 * Stores one LitePal row per measurement time, holding the nine float values Ua through Pc with
 * plain getters and setters.
 */
package com.pelraren.aliyun.di.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class MeasureLineData extends LitePalSupport {
    /**
     * The unique constraint allows at most one stored row for each time value.
     */
    @Column(unique = true, defaultValue = "unknown")
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getUa() {
        return Ua;
    }

    public void setUa(float ua) {
        Ua = ua;
    }

    public float getUb() {
        return Ub;
    }

    public void setUb(float ub) {
        Ub = ub;
    }

    public float getUc() {
        return Uc;
    }

    public void setUc(float uc) {
        Uc = uc;
    }

    public float getIa() {
        return Ia;
    }

    public void setIa(float ia) {
        Ia = ia;
    }

    public float getIb() {
        return Ib;
    }

    public void setIb(float ib) {
        Ib = ib;
    }

    public float getIc() {
        return Ic;
    }

    public void setIc(float ic) {
        Ic = ic;
    }

    public float getPa() {
        return Pa;
    }

    public void setPa(float pa) {
        Pa = pa;
    }

    public float getPb() {
        return Pb;
    }

    public void setPb(float pb) {
        Pb = pb;
    }

    public float getPc() {
        return Pc;
    }

    public void setPc(float pc) {
        Pc = pc;
    }


    /**
     * Each value is 0 until its setter is called.
     */
    private float Ua;
    private float Ub;
    private float Uc;
    private float Ia;
    private float Ib;
    private float Ic;
    private float Pa;
    private float Pb;
    private float Pc;

}
