/*
 * Holds one frequently asked question with its answer; it is Serializable and exposes read-only
 * getters.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 常见问题
 */
public class Question implements Serializable {
    private String question; // 问题
    private String answer; // 解答

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
