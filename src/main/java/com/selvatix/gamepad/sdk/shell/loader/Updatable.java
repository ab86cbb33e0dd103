package com.selvatix.gamepad.sdk.shell.loader;

/**
 * A step of the shell's start that puts something in place.
 */
public interface Updatable {
    void run();
}
