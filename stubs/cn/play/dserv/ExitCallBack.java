/*
 * Stand-in for the store SDK's exit callback, which no registry serves.
 */
package cn.play.dserv;

public interface ExitCallBack {

    void exit();

    void cancel();
}
