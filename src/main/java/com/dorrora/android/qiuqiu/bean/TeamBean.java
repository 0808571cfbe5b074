/*
 * Holds one football team's name, image reference and descriptive texts as a serializable value
 * object; getters replace a null field with an empty string, and setters keep null as given.
 */
package com.dorrora.android.qiuqiu.bean;

import java.io.Serializable;

public class TeamBean implements Serializable {
    private String name;//球队名称
    private String picture;//球队图片
    private String summary;//足球队简介
    private String history;//足球队历史
    private String reform;//足球队改制历史

    /**
     * FirstFragment's search calls contains on this value; because null becomes "" here, a team
     * with no name is never matched by a non-empty query and never throws.
     */
    public String getName() {
        if (name == null){
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getSummary() {
        if (summary == null){
            return "";
        }
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getHistory() {
        if (history == null){
            return "";
        }
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getReform() {
        if (reform == null){
            return "";
        }
        return reform;
    }

    public void setReform(String reform) {
        this.reform = reform;
    }
}
