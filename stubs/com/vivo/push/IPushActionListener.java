package com.vivo.push;

/** Stand-in for vivo push's IPushActionListener (no registry serves it): the state of a push action. */
public interface IPushActionListener {

    void onStateChanged(int state);
}
