/*
 * Plain data holder for a titled message with a left button and a right button; it has no logic,
 * and every field stays null until its setter is called.
 */
package com.fenritec.ylxjshop.mvp.ui.home.model;

public class Toast {
    /**
     * Each side pairs a button title with an action string, which this class stores without
     * reading.
     */
    private String leftAction;

    private String leftTitle;

    private String message;

    private String rightAction;

    private String rightTitle;

    private String title;

    public String getLeftAction() {
        return leftAction;
    }

    public void setLeftAction(String leftAction) {
        this.leftAction = leftAction;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRightAction() {
        return rightAction;
    }

    public void setRightAction(String rightAction) {
        this.rightAction = rightAction;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
