package com.fenritec.ylxjshop.widget.loading;

/**
 * A button of the prompt dialog; PromptButtonListener receives the one that was tapped. No screen
 * builds one yet.
 */
public class PromptButton {
}
