/*
 * Contract for a view that can be toggled focused or unfocused.
 */
package com.pelbelia.main.game.view;

public interface ItemView {

    //设置聚焦
    void setFocus(boolean bool);
}
