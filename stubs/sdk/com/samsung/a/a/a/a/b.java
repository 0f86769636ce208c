/*
 * Stand-in for the listener type of Samsung's pen-insert helper: told whether the pen is in.
 */
package com.samsung.a.a.a.a;

public interface b {

    void a(boolean inserted);
}
