/*
 * Wraps a single definition int, set by the constructor and changeable later through setDefinition
 * without checks.
 */
package com.wg.live.view.model.bean;

public class VideoSettingBean {
    private int definition;

    public VideoSettingBean(int definition) {
        this.definition = definition;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }
}
