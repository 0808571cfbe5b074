/*
 * Holds the name, description texts and image reference for one sport entry as a plain
 * serializable value object. Every getter turns a null field into an empty string, so callers can
 * bind or compare text without null checks. Setters store whatever they are given, null included.
 * Being Serializable lets instances travel inside a Bundle or Intent extra.
 */
package com.dorrora.android.qiuqiu.bean;

import java.io.Serializable;

public class SportBean implements Serializable {
    private String ming;//项目名称
    private String jianjie;//项目简介
    private String lishi;//项目历史
    private String yaoqiu;//项目要求
    private String guize;//项目规则
    private String picture;//项目图片

    /**
     * Null maps to "" here and in every other getter, so an unset name displays and compares as
     * empty instead of throwing.
     */
    public String getMing() {
        if (ming == null){
            return "";
        }
        return ming;
    }

    public void setMing(String ming) {
        this.ming = ming;
    }

    public String getJianjie() {
        if (jianjie == null){
            return "";
        }
        return jianjie;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    public String getLishi() {
        if (lishi == null){
            return "";
        }
        return lishi;
    }

    public void setLishi(String lishi) {
        this.lishi = lishi;
    }

    public String getYaoqiu() {
        if (yaoqiu == null){
            return "";
        }
        return yaoqiu;
    }

    public void setYaoqiu(String yaoqiu) {
        this.yaoqiu = yaoqiu;
    }

    public String getGuize() {
        if (guize == null){
            return "";
        }
        return guize;
    }

    public void setGuize(String guize) {
        this.guize = guize;
    }

    public String getPicture() {
        if (picture == null){
            return "";
        }
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
