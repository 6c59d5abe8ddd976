/*
 * Click callback that is handed the PromptButton that was clicked.
 */
package com.fenritec.ylxjshop.widget.loading;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
